/*
 * Floor-list picker: a square level button on top of a list of the group's levels, which slides
 * open beneath it. The constructor keeps only the maps in the requested group and sorts them by
 * level number. It wires a button that toggles expansion and a list whose clicks set the
 * highlighted row and notify the listener. setExpanded resizes the container and animates the list
 * height between zero and the rows' total height. That total is capped by the space left in the
 * parent. The adapter reads the same levels list and selectedIndex to draw and highlight rows.
 */
package com.valrorio.meridian.maps.levelpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valrorio.meridian.Meridian;
import com.valrorio.meridian.R;
import com.valrorio.meridian.editor.EditorKey;
import com.valrorio.meridian.internal.util.Dev;
import com.valrorio.meridian.internal.util.FontUtil;
import com.valrorio.meridian.log.MeridianLogger;
import com.valrorio.meridian.maps.MapButton;
import com.valrorio.meridian.maps.MapInfo;
import com.valrorio.meridian.maps.MapOptions;
import com.valrorio.meridian.util.Strings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class LevelPickerControlFloorList extends LevelPickerControl
{
	private static final MeridianLogger logger = MeridianLogger.forTag("LevelsControl")
			.andFeature(MeridianLogger.Feature.MAPS);

	/**
	 * 44dp converted to pixels once; this is the collapsed container's width and height and the
	 * expanded width.
	 */
	private final int buttonSizePx = Dev.get().dpToPix(44);

	/**
	 * Same instance backs the adapter, so positions in the list view are indices into this list.
	 */
	private final List<MapInfo> levels = new ArrayList<MapInfo>();
	private final MapButton levelButton;
	private LinearLayout container;
	private final ListView listView;

	/**
	 * -1 means no row is highlighted.
	 */
	int selectedIndex = -1;

	private final LevelAdapter adapter;


	public LevelPickerControlFloorList(Context context, EditorKey mapGroupKey, List<MapInfo> maps, MapOptions mapOptions)
	{
		super(context);
		if (isInEditMode()) {
			Dev.init(context);
		}

		// The no-options Factory overload passes null: the default options' accent is used then.
		if (mapOptions == null) {
			mapOptions = MapOptions.getDefaultOptions();
		}
		// The accent color tints the level button icon.
		int color = mapOptions.ACCENT_COLOR;



		/* Container for the level button and the level list */
		container = new LinearLayout(context);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		container.setLayoutParams(params);
		container.setBackgroundResource(R.drawable.mr_map_controls_bg);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setClipChildren(true);

		/* Level button will always sit at the top of the button container */
		levelButton = new MapButton(context, R.drawable.mr_ic_action_levels);

		params = new RelativeLayout.LayoutParams(buttonSizePx, buttonSizePx);

		levelButton.setLayoutParams(params);
		levelButton.setBackgroundResource(0);
		levelButton.setColorFilter(color);
		levelButton.setContentDescription(getResources().getString(R.string.mr_mappicker_search_buildings_floors));

		levelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				logger.d("onClick");
				setExpanded(!expanded);
			}
		});

		for (MapInfo map : maps) {
			// A map is kept when its group key equals mapGroupKey, or when both are null. With key
			// G, maps in G stay and others are dropped.
			if ((mapGroupKey != null && mapGroupKey.equals(map.getGroupKey())) || (mapGroupKey == null && map.getGroupKey() == null)) {
				// add any map with the same mapGroupKey
				levels.add(map);
			}
		}

		// Ascending by level, or descending when highest-floor-on-top is set. For example, levels
		// 2,0,1 become 0,1,2, or 2,1,0. The setting is read on every comparison.
		Collections.sort(levels, new Comparator<MapInfo>() {
			@Override
			public int compare(MapInfo lhs, MapInfo rhs) {
				if (Meridian.getShared().isMapPickerHighestFloorOnTop()) {
					return ((Integer)rhs.getLevel()).compareTo(lhs.getLevel());
				}
				return ((Integer)lhs.getLevel()).compareTo(rhs.getLevel());
			}
		});

		adapter = new LevelAdapter(context);

		/* Level list sits beneath the level button and slides open/hides accordingly */
		listView = new ListView(context);
		// Height 0 keeps the list hidden until setExpanded animates it open.
		listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		listView.setAdapter(adapter);
		listView.setSelector(android.R.color.transparent);
		listView.setDivider(null);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				logger.d("onItemClick");
				// Because the adapter is backed by levels, the clicked position is also the index
				// into levels passed to the listener.
				setSelectedIndex(position);
				if (listener != null) {
					listener.onLevelSelected(levels.get(selectedIndex));
				}
			}
		});

		/* Add the views and make sure that the levelButton shows up at the top */
		addView(container, getOriginalContainerParams());
		container.addView(levelButton);
		container.setGravity(Gravity.CENTER);
		container.addView(listView);
	}

	/**
	 * Takes height first, then width, and pins the box to the parent's top end corner.
	 */
	private RelativeLayout.LayoutParams buildLayoutParams(int height, int width) {
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
				width,
				height
		);

		p.addRule(RelativeLayout.ALIGN_PARENT_END);
		p.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		return p;
	}

	private int getRowHeight() {
		return Dev.get().dpToPix(50);
	}

	private void refreshAdapter() {
		adapter.notifyDataSetChanged();
	}

	private RelativeLayout.LayoutParams getOriginalContainerParams() {
		return buildLayoutParams(buttonSizePx, buttonSizePx);
	}

	/**
	 * Redraws the rows so the highlight follows the new index.
	 */
	private void setSelectedIndex(int i) {
		selectedIndex = i;
		refreshAdapter();
	}

	List<MapInfo> getMaps() {
		return levels;
	}

	@Override
	public void setExpanded(boolean expanded) {
		super.setExpanded(expanded);

		// Expanded keeps the button's width but lets height wrap the list; collapsed returns to
		// the square.
		container.setLayoutParams(expanded ?
				buildLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, buttonSizePx) :
				getOriginalContainerParams()
		);
		// Requires the control to sit in a RelativeLayout that has already been measured; the cast
		// fails for any other parent.
		int parentHeight = ((RelativeLayout)getParent()).getMeasuredHeight();

		int maxHeight = parentHeight - levelButton.getMeasuredHeight();

		final int levelsHeight = (levels.size() * getRowHeight());

		final int listHeight = listView.getMeasuredHeight();

		levelButton.setIconResource(expanded ?	R.drawable.mr_ic_action_close: R.drawable.mr_ic_action_levels);

		// Example: 5 levels at 100px rows give 500px; with parent 400px and button 88px, max is
		// 312px, so the list opens to 312px. Collapsing targets 0.
		final int targetHeight = expanded ? Math.min(levelsHeight, maxHeight) : 0;

		Animation anim = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				ViewGroup.LayoutParams lp = listView.getLayoutParams();
				// Linear interpolation from the height measured at start. From 0 to 312px, it is
				// 156px halfway through.
				lp.height = (int) (listHeight + (targetHeight - listHeight) * interpolatedTime);
				listView.requestLayout();
			}
		};

		anim.setDuration(250);

		startAnimation(anim);
	}

	@Override
	public void setSelectedLevel(EditorKey levelKey) {
		// The first level with an equal key is selected; if none matches, the selection stays as
		// it was.
		for (MapInfo level : levels) {
			if (level.getKey().equals(levelKey)) {
				setSelectedIndex(levels.indexOf(level));
				break;
			}
		}
	}

	@Override
	public void toggleExpanded() {
		setExpanded(!expanded);
	}
	private class LevelAdapter extends ArrayAdapter<MapInfo>
	{
		LevelAdapter(Context context)
		{
			super(context, android.R.layout.simple_list_item_1, levels);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// The base adapter inflates simple_list_item_1 or reuses convertView; its text1 view
			// is restyled on every call because rows are recycled.
			View view = super.getView(position, convertView, parent);

			TextView tv = (TextView) view.findViewById(android.R.id.text1);
			tv.setSingleLine(true);
			tv.setTypeface(FontUtil.getFont(getContext()));

			int rowHeight = getRowHeight();
			tv.setMinHeight(rowHeight);
			tv.setHeight(rowHeight);

			// Padding is in raw pixels, not dp.
			tv.setPadding(8, 0, 8, 0);
			tv.setGravity(Gravity.CENTER);

			MapInfo level = levels.get(position);
			boolean highlighted = (position == selectedIndex);
			int highlightColor = ContextCompat.getColor(getContext(), R.color.mr_highlighted);
			int textColor = highlighted ? highlightColor : Color.BLACK;
			tv.setTextColor(textColor);

			String label = level.getLevelLabel();
			// Falls back to the level number in the default locale; level 3 shows as "3".
			if (Strings.isNullOrEmpty(label)) {
				label = String.format(Locale.getDefault(), "%d", level.getLevel());
			}
			tv.setText(label);

			Rect bounds = new Rect();
			Paint textPaint = tv.getPaint();

			if (tv.getText() != null) {
				// measure the length of the string (in pixels)
				CharSequence text = tv.getText();
				textPaint.getTextBounds(text.toString(), 0, text.length(), bounds);

				// The label's measured width is passed through dpToPix. When the picker is
				// expanded and the result exceeds the container's current width, the container is
				// widened to it.
				int strW = Dev.get().dpToPix(bounds.width());
				if (strW > container.getWidth() && expanded) {
					container.setLayoutParams(buildLayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							strW
					));
				}
			}


			// The row view itself is also forced to the row height so the list height math in
			// setExpanded holds.
			ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
			layoutParams.height = rowHeight;
			view.setLayoutParams(layoutParams);

			return view;
		}
	}
}
