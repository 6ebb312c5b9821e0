/*
 * Shows a debug screen that starts with a campaign list and, when a campaign is picked, replaces
 * it with that campaign's details. The editor key and notification flag come in as intent extras
 * in onCreate and are passed to each fragment as arguments. Toolbar colors follow the dark-theme
 * check and are applied again whenever a fragment reports a new title.
 */
package com.valrorio.meridian.internal.debug;

import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.valrorio.meridian.R;
import com.valrorio.meridian.editor.EditorKey;
import com.valrorio.meridian.internal.util.Dev;

public class CampaignDebugActivity extends AppCompatActivity
	implements CampaignListFragment.OnCampaignSelectedListener
{

	private EditorKey editorKey;

	public static final String EDITOR_KEY_EXTRA = "EDITOR_KEY_EXTRA";
	public static final String NOTIFICATIONS_ACTIVE_EXTRA = "NOTIFICATIONS_ACTIVE_EXTRA";

	private Toolbar toolbar;
	private boolean notificationsActive = false;

	@Override
	public void onCampaignSelected(String campaignId)
	{
		Fragment fragment = new CampaignDetailsFragment();
		Bundle bundle = new Bundle();
		bundle.putString(CampaignDetailsFragment.CAMPAIGN_ID_ARG, campaignId);
		// The key goes under the literal "EDITOR_KEY", not EDITOR_KEY_EXTRA. It is whatever
		// onCreate read from the intent, so it is null when the intent had no such extra.
		bundle.putSerializable("EDITOR_KEY", editorKey);
		fragment.setArguments(bundle);

		// Adding to the back stack makes back or up return to the list instead of finishing the
		// activity.
		getSupportFragmentManager()
			.beginTransaction()
			.addToBackStack((String) null)
			.replace(R.id.container, fragment)
			.commit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mr_campaign_debug_activity);

		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		// This must run after the toolbar field is assigned, because applyThemeColors reads it
		// directly.
		applyThemeColors();

		if(getSupportActionBar() != null && getSupportActionBar().isShowing()) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		}

		editorKey = (EditorKey)getIntent().getSerializableExtra(EDITOR_KEY_EXTRA);
		notificationsActive = getIntent().getBooleanExtra(NOTIFICATIONS_ACTIVE_EXTRA, false);

		// The list is only installed on a fresh start. After recreation, the fragment manager
		// restores its own fragments, and replacing here would discard a restored details screen.
		if(savedInstanceState == null) {
			Fragment fragment = new CampaignListFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable("EDITOR_KEY", editorKey);
			bundle.putBoolean("NOTIFICATIONS_ACTIVE", notificationsActive);
			fragment.setArguments(bundle);

			getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.container, fragment)
				.commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		// The up arrow acts like back, so from the details screen it pops back to the list first.
		if (id == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void applyThemeColors() {
		final int titleTextColor = Dev.isDarkThemeOn(this) ? ContextCompat.getColor(this, R.color.mr_white) : ContextCompat.getColor(this, R.color.mr_directions_header_dark_theme);
		toolbar.setBackgroundColor(Dev.isDarkThemeOn(this) ? ContextCompat.getColor(this, R.color.mr_directions_header_dark_theme) : ContextCompat.getColor(this, R.color.mr_white));
		toolbar.setTitleTextColor(titleTextColor);

		int iconColor;
		if (Dev.isDarkThemeOn(this)) {
			iconColor = ContextCompat.getColor(getApplicationContext(), R.color.mr_white);
		} else {
			iconColor = ContextCompat.getColor(this, R.color.mr_directions_header_dark_theme);
		}
		// Only ImageButton children, such as the navigation icon, are tinted. SRC_IN keeps each
		// icon's shape but paints it in iconColor. Devices on Q or newer use the BlendMode filter,
		// and older ones use the PorterDuff mode.
		for (int i = 0; i < toolbar.getChildCount(); i++) {
			View child = toolbar.getChildAt(i);
			if (child instanceof ImageButton) {
				int sdkVersion = Build.VERSION.SDK_INT;
				ImageButton imageButton = (ImageButton)child;
				final Drawable drawable = imageButton.getDrawable();
				if (sdkVersion >= Build.VERSION_CODES.Q) {
					drawable.setColorFilter(new BlendModeColorFilter(iconColor, BlendMode.SRC_IN));
				} else {
					drawable.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
				}
			}
		}
	}

	/**
	 * Colors are applied again after each title change, so toolbar buttons present at that point
	 * are tinted as well.
	 */
	@Override
	public void onTitleChanged(String title)
	{
		toolbar.setTitle(title);
		applyThemeColors();
	}

}
