/*
 * Lists the notification tags from BetterC2DMManager as rows with switches. showTags rebuilds the
 * whole list from the current tag data each time. A flip sends the change through updateSetting
 * and then schedules a rebuild, so the rows reflect any other tags the update changed. Hidden and
 * test tags are skipped, and header tags show a label with no switch.
 */
package com.belravel.nba.mobile.settings.notifications;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.nba.mobile.c2dm.NotificationTag;
import com.belravel.nba.mobile.c2dm.NotificationTags;

import uk.co.spurs.official.R;

/**
 * The push notification categories, each with a switch; a change is stored at once.
 */
public class NotificationSettingsActivity extends YinzMenuActivity {

    private LinearLayout list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_settings_activity);
        setTitle(R.string.settings_notification_settings_text);
        list = (LinearLayout) findViewById(R.id.notification_settings_list);
        showTags();
    }

    private void showTags() {
        list.removeAllViews();
        // When no tag data is held this is null, and the screen stays empty.
        NotificationTags tags = BetterC2DMManager.getTagData();
        if (tags == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        for (final NotificationTag tag : tags) {
            if (tag.hidden || tag.isTest) {
                continue;
            }
            // Inflated against list to get its layout params, but not attached; addView below
            // attaches it.
            View row = inflater.inflate(R.layout.settings_item_custom, list, false);
            ((TextView) row.findViewById(R.id.setting_label)).setText(tag.description);
            CompoundButton toggle = (CompoundButton) row.findViewById(R.id.setting_switch);
            if (tag.isHeader) {
                toggle.setVisibility(View.GONE);
            } else {
                // Checked before the listener exists, so setting the stored state does not call
                // updateSetting.
                toggle.setChecked(tag.enabled);
                toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        BetterC2DMManager.updateSetting(tag.tag_id, isChecked, null);
                        // An exclusive tag may have turned others off.
                        list.post(new Runnable() {
                            @Override
                            public void run() {
                                // Posted rather than called directly, so the views are not removed
                                // while this switch's own change callback is still running.
                                showTags();
                            }
                        });
                    }
                });
            }
            list.addView(row);
        }
    }

    @Override
    public String getAnalyticsMajorString() {
        return "NOTIFICATION_SETTINGS";
    }
}
