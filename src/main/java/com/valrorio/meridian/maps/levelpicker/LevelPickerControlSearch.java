/*
 * Builds a map-level picker that collapses to a small square button and expands into a searchable
 * list of buildings and floors. FilteredMapInfoList groups the given maps by group key, sorts
 * floors by level and groups by name, and keeps a filtered copy that setFilter rebuilds from the
 * search text. When the group count exceeds buildingThreshold, the list first shows
 * BuildingListAdapter rows, and tapping one swaps in FloorListAdapter for that building with a
 * back arrow to return; otherwise FloorListAdapter alone shows each group as a header row followed
 * by its floors. The control and both adapters share the inBuilding, selectedBuildingName and
 * selectedLevelId fields, and BuildingListAdapter resets the first two while binding rows. Floor
 * rows are given a FloorItemClickListener built from the adapter and the row position.
 */
package com.valrorio.meridian.maps.levelpicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.valrorio.meridian.Meridian;
import com.valrorio.meridian.R;
import com.valrorio.meridian.editor.EditorKey;
import com.valrorio.meridian.internal.util.Dev;
import com.valrorio.meridian.internal.util.FontUtil;
import com.valrorio.meridian.log.MeridianLogger;
import com.valrorio.meridian.maps.MapInfo;
import com.valrorio.meridian.maps.MapOptions;
import com.valrorio.meridian.util.Strings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Everything is drawn inside one RelativeLayout container, whose layout params switch between a
 * fixed square and full width as expansion changes.
 */
@SuppressLint("ViewConstructor")
public class LevelPickerControlSearch extends LevelPickerControl {

    static {
        MeridianLogger.forTag("PickerControl");
    }

    /**
     * Side of the collapsed square container in pixels; getOriginalContainerParams uses it for
     * both width and height.
     */
    private final int containerSize = Dev.get().dpToPix(56);

    private final RelativeLayout container;
    private final ImageView levelIcon;
    /**
     * Hidden until expanded; its text drives the debounced filter through the watcher installed in
     * the constructor.
     */
    final EditText searchField;
    private final ImageView backIcon;
    private final ListView listView;
    private final View divider;
    private final FloorListAdapter floorAdapter;
    private final BuildingListAdapter buildingAdapter;
    private final ImageView clearIcon;
    /**
     * True while the floor adapter shows one building's floors in many-buildings mode;
     * BuildingListAdapter.getView resets it to false on every bind.
     */
    private boolean inBuilding;
    /**
     * Holds the displayed label of the tapped building row, not a key; getGroupKeyByName maps it
     * back to a group key.
     */
    private String selectedBuildingName;
    private FilteredMapInfoList mapList = new FilteredMapInfoList();
    /**
     * Group count above which the picker starts with a building list instead of one combined floor
     * list.
     */
    private int buildingThreshold;
    /**
     * Id of the highlighted level; while it is null every position lookup returns -1.
     */
    private String selectedLevelId = null;
    /**
     * Debounce delay between the last edit and the filter being applied.
     */
    private long searchDelayMs = 1000l;

    private int accentColor;

    public LevelPickerControlSearch(Context context, List<MapInfo> maps, int buildingThreshold) {
        this(context, null, maps, buildingThreshold);
    }

    @SuppressLint("ClickableViewAccessibility")
    public LevelPickerControlSearch(Context context, MapOptions mapOptions, List<MapInfo> maps, int buildingThreshold) {
        super(context);

        // A null MapOptions falls back to the defaults, so accentColor is set in every case.
        if (mapOptions == null) {
            mapOptions = MapOptions.getDefaultOptions();
        }
        accentColor = mapOptions.ACCENT_COLOR;
        this.buildingThreshold = buildingThreshold;
        container = new RelativeLayout(context);
        container.setBackgroundResource(R.drawable.mr_map_controls_bg_white);
        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere on the container flips between collapsed and expanded;
                // toggleExpanded removes this listener.
                LevelPickerControlSearch.this.setExpanded(!expanded);
            }
        });
        ViewCompat.setElevation(container, Dev.get().dpToPix(2));

        levelIcon = new ImageView(context);
        levelIcon.setImageResource(R.drawable.mr_ic_action_levels);
        levelIcon.setContentDescription(getResources().getString(R.string.mr_mappicker_search_buildings_floors));
        // Fixed ids let the RelativeLayout rules below refer to siblings: 100 level icon, 101
        // search field, 102 list, 103 divider, 104 clear icon, 105 back arrow.
        levelIcon.setId(100);
        levelIcon.setColorFilter(accentColor);
        levelIcon.setClickable(false);

        // Groups and sorts the maps before the adapter is chosen further down, since
        // hasManyBuildings counts the groups built here.
        mapList.setMaps(maps);

        searchField = new EditText(context);
        searchField.setVisibility(View.GONE);
        searchField.setId(101);

        int minimumHeightDp = 48;
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: at density 3.0, 48 * 3.0 + 0.5 = 144.5, truncated to 144.
        int minimumHeightPx = (int) (minimumHeightDp * scale + 0.5f); // Convert dp to pixels

        searchField.setMinHeight(minimumHeightPx);

        searchField.setTextSize(Dev.get().dpToPix(8));
        searchField.setTypeface(FontUtil.getFont(getContext()));
        // The two hint methods differ only in single-list mode, where screen-reader users get the
        // buildings-and-floors string instead of the plain search string.
        if (isExploreByTouchEnabled()) {
            searchField.setHint(getSearchHintContentDescription());
        } else {
            searchField.setHint(getSearchHintText());
        }
        searchField.setHintTextColor(ContextCompat.getColor(context, R.color.mr_search_picker_hint_text));
        searchField.setBackgroundColor(Color.TRANSPARENT);
        searchField.setCompoundDrawablePadding(Dev.get().dpToPix(8));

        Drawable icon = ContextCompat.getDrawable(context, R.drawable.mr_ic_search);

        // Apply the ColorFilter to the icon drawable
        if (icon != null) {
            // BlendModeColorFilter needs API 29; older devices use the PorterDuff overload, both
            // tinting the search icon with the hint color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                icon.setColorFilter(new android.graphics.BlendModeColorFilter(ContextCompat.getColor(context, R.color.mr_search_picker_hint_text), BlendMode.SRC_IN));
            } else {
                icon.setColorFilter(ContextCompat.getColor(context, R.color.mr_search_picker_hint_text), PorterDuff.Mode.SRC_IN);
            }
        }

        searchField.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);

        searchField.addTextChangedListener(new TextWatcher() {
            // Created on the constructing thread's looper and used only to delay and cancel
            // searchRunnable.
            Handler handler = new Handler();

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows only while there is text; emptying the field also resets
                // the hint for the current mode, which may have changed since it was last set.
                if (s.length() > 0) {
                    LevelPickerControlSearch.this.clearIcon.setVisibility(View.VISIBLE);
                } else {
                    LevelPickerControlSearch.this.clearIcon.setVisibility(View.GONE);
                    if (isExploreByTouchEnabled()) {
                        LevelPickerControlSearch.this.searchField.setHint(getSearchHintContentDescription());
                    } else {
                        LevelPickerControlSearch.this.searchField.setHint(getSearchHintText());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cancels any pending search so only the last edit within searchDelayMs triggers a
                // filter.
                if (searchRunnable != null) {
                    handler.removeCallbacks(searchRunnable);
                }
                // Non-empty text waits searchDelayMs (1000 ms by default) before filtering; empty
                // text clears the filter at once so the full list returns without delay.
                if (s.length() > 0) {
                    handler.postDelayed(searchRunnable, searchDelayMs);
                } else {
                    applyFilter(null);
                }
            }
        });

        clearIcon = new ImageView(context);
        clearIcon.setImageResource(R.drawable.mr_ic_action_close);
        clearIcon.setContentDescription(getResources().getString(R.string.mr_mappicker_accessibility_search_clear_text));
        clearIcon.setId(104);
        clearIcon.setColorFilter(ContextCompat.getColor(context, R.color.mr_search_picker_hint_text), PorterDuff.Mode.SRC_IN);
        clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text goes through the watcher, which cancels the pending search and
                // clears the filter.
                searchField.setText("");
            }
        });
        // Starts hidden because the field starts empty.
        clearIcon.setVisibility(View.GONE);

        divider = new View(context);
        divider.setVisibility(View.GONE);
        divider.setBackgroundColor(ContextCompat.getColor(context, R.color.mr_md_gray_100));
        divider.setId(103);

        backIcon = new ImageView(context);
        backIcon.setImageResource(R.drawable.mr_level_picker_back_arrow);
        backIcon.setContentDescription(getResources().getString(R.string.mr_mappicker_search_buildings));
        backIcon.setId(105);
        backIcon.setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
        backIcon.setVisibility(View.GONE);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns from a building's floor list to the building list.
                backToBuildings();
            }
        });

        listView = new ListView(context);
        floorAdapter = new FloorListAdapter(context);
        buildingAdapter = new BuildingListAdapter(context);
        listView.setDivider(null);
        // Above buildingThreshold groups the list starts on building rows, otherwise on the
        // combined floor list.
        listView.setAdapter(hasManyBuildings() ? buildingAdapter : floorAdapter);
        listView.setVisibility(View.GONE);
        listView.setId(102);

        // The container is the only direct child of this control; all other views live inside it.
        addView(container, getOriginalContainerParams());
        container.addView(levelIcon, getLevelIconParams(false));

        RelativeLayout.LayoutParams backIconParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        backIconParams.setMargins(Dev.get().dpToPix(18), Dev.get().dpToPix(18), Dev.get().dpToPix(18), Dev.get().dpToPix(4));
        backIconParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        container.addView(backIcon, backIconParams);

        // The search field starts without the back-arrow indent and sits on the start side of the
        // level icon.
        container.addView(searchField, getSearchParams(false));


        RelativeLayout.LayoutParams clearIconParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        clearIconParams.setMargins(0, Dev.get().dpToPix(12), Dev.get().dpToPix(16), 0);
        // For parent-alignment rules RelativeLayout treats any non-zero subject as true, so
        // passing the search field id only switches right alignment on.
        clearIconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, searchField.getId());
        container.addView(clearIcon, clearIconParams);

        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Dev.get().dpToPix(1));
        dividerParams.setMargins(0, 0, 0, Dev.get().dpToPix(4));
        dividerParams.addRule(RelativeLayout.BELOW, searchField.getId());
        container.addView(divider, dividerParams);

        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        listParams.setMargins(Dev.get().dpToPix(0.5f), 0, Dev.get().dpToPix(0.5f), Dev.get().dpToPix(8));
        listParams.addRule(RelativeLayout.BELOW, divider.getId());
        container.addView(listView, listParams);
    }

    @NonNull
    private RelativeLayout.LayoutParams getLevelIconParams(boolean expanded) {
        // Collapsed, the icon is centered in the square with a 2dp nudge down; expanded, it moves
        // to the end edge with a 10dp top margin, though setExpanded hides it in that state.
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int rule = RelativeLayout.CENTER_IN_PARENT;
        if (!expanded) {
            iconParams.topMargin = Dev.get().dpToPix(2);
        } else {
            iconParams.topMargin = Dev.get().dpToPix(10);
            rule = RelativeLayout.ALIGN_PARENT_END;
        }
        iconParams.addRule(rule);
        return iconParams;
    }

    private void refreshList() {
        // Notifies whichever adapter the list currently shows; both read their rows straight from
        // mapList and the shared fields, so this is how filter and selection changes reach the
        // screen.
        ArrayAdapter adapter = listView.getAdapter() instanceof BuildingListAdapter ? buildingAdapter : floorAdapter;
        adapter.notifyDataSetChanged();
    }

    private void setSelectedStyle(final TextView textView, boolean selected) {
        // Selected rows get the accent-tinted marker on the end side; unselected rows have their
        // relative compound drawables cleared, since recycled rows may still carry the marker.
        if (selected) {
            Drawable drawable = getContext().getDrawable(R.drawable.mr_ic_selected_floor);
            if (drawable != null) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    drawable.setColorFilter(new android.graphics.BlendModeColorFilter(accentColor, BlendMode.SRC_IN));
                } else {
                    drawable.setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
                }
            }
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
            textView.setCompoundDrawablePadding(Dev.get().dpToPix(8));
        } else {
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        }
    }

    private void applyFilter(String filterText) {
        // Passes the current mode so setFilter searches only the open building's floors when
        // inBuilding is true; setFilter ignores a repeat of the same text.
        mapList.setFilter(filterText, hasManyBuildings(), inBuilding, selectedBuildingName, getContext());
        refreshList();
    }

    @NonNull
    private RelativeLayout.LayoutParams getOriginalContainerParams() {
        // Collapsed container: a containerSize square pinned to the top end corner of this
        // control.
        RelativeLayout.LayoutParams clipParams = new RelativeLayout.LayoutParams(containerSize, containerSize);
        clipParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        clipParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        return clipParams;
    }

    @NonNull
    private RelativeLayout.LayoutParams getSearchParams(boolean indent) {
        RelativeLayout.LayoutParams searchParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The 44dp start margin leaves room for the back arrow, which sits 18dp from the start
        // edge; without the arrow the field uses 16dp.
        int sideMargin = indent ?
                Dev.get().dpToPix(44) :
                Dev.get().dpToPix(16);
        searchParams.setMargins(sideMargin, Dev.get().dpToPix(4), Dev.get().dpToPix(16), Dev.get().dpToPix(2));
        searchParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        searchParams.addRule(RelativeLayout.START_OF, levelIcon.getId());
        return searchParams;
    }

    private CharSequence getSearchHintContentDescription() {
        // Inside a building in many-buildings mode it asks for floors, at building level it asks
        // for buildings, and the single combined list uses the buildings-and-floors string.
        return hasManyBuildings() ?
                inBuilding ? getResources().getString(R.string.mr_mappicker_search_floors) : getResources().getString(R.string.mr_mappicker_search_buildings) :
                getResources().getString(R.string.mr_mappicker_search_buildings_floors);
    }

    private CharSequence getSearchHintText() {
        // Same choice as the content-description variant except in single-list mode, where the
        // plain search string is used.
        return hasManyBuildings() ?
                inBuilding ? getResources().getString(R.string.mr_mappicker_search_floors) : getResources().getString(R.string.mr_mappicker_search_buildings) :
                getResources().getString(R.string.mr_search);
    }

    private void backToBuildings() {
        // Resetting inBuilding first makes getFilteredPosition below return the index of the
        // building holding the selected level, which is the row to scroll to in the building list.
        inBuilding = false;
        listView.setAdapter(buildingAdapter);
        clearSearch();
        listView.setSelection(mapList.getFilteredPosition(selectedLevelId, inBuilding, selectedBuildingName, getContext()));

        this.searchField.setHint(getSearchHintText());
        // Drops the indent that made room for the back arrow.
        this.searchField.setLayoutParams(getSearchParams(false)); // Back arrow indent removed
    }

    /**
     * Instance field initializers run before the constructor body, so this runnable already exists
     * when the watcher first uses it; it filters with the text the field holds when it fires.
     */
    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            applyFilter(searchField.getText().toString());
        }
    };

    private void clearSearch() {
        // Hides the soft keyboard before emptying the field; the emptied text reaches the watcher,
        // which drops any pending search and shows the unfiltered list.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
        }
        searchField.setText("");
    }

    public boolean isExploreByTouchEnabled() {
        // Returns true only when accessibility is on and touch exploration is active; a missing
        // service counts as off.
        AccessibilityManager accessibilityManager = (AccessibilityManager) getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (accessibilityManager == null) {
            return false;
        }
        boolean isAccessibilityEnabled = accessibilityManager.isEnabled();
        boolean isExploreByTouchEnabled = accessibilityManager.isTouchExplorationEnabled();
        return isAccessibilityEnabled && isExploreByTouchEnabled;
    }

    @Override
    public void setExpanded(boolean expand) {
        super.setExpanded(expand);
        if (expand) {
            levelIcon.setVisibility(View.GONE);
            levelIcon.setLayoutParams(getLevelIconParams(expand));
            // With search hidden on the floor list, the field is INVISIBLE inside a building, so
            // it keeps its space beside the back arrow, and GONE elsewhere.
            if (listView.getAdapter() instanceof FloorListAdapter) {
                searchField.setVisibility(isSearchHidden() ? inBuilding ? View.INVISIBLE : View.GONE : View.VISIBLE);
            } else {
                searchField.setVisibility(isSearchHidden() ? View.GONE : View.VISIBLE);
            }
            divider.setVisibility(isSearchHidden() ? View.GONE : View.VISIBLE);
            listView.setVisibility(View.VISIBLE);

            if (hasManyBuildings()) {
                // A -1 position means no level is selected (for example before setSelectedLevel is
                // first called) or the selected level is not where the current mode looks, so the
                // picker returns to the building list; otherwise it scrolls to that row.
                if (mapList.getFilteredPosition(selectedLevelId, inBuilding, selectedBuildingName, getContext()) == -1) {
                    backToBuildings();
                } else {
                    listView.setSelection(mapList.getFilteredPosition(selectedLevelId, inBuilding, selectedBuildingName, getContext()));
                }
            } else {
                // Single-list mode scrolls using getMapPosition, whose index counts a header row
                // before each group's floors.
                listView.setSelection(mapList.getMapPosition(selectedLevelId));
            }

            // Expanded, the container spans the full width and wraps its content, with 16dp below
            // it.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, Dev.get().dpToPix(16));

            container.setBackgroundResource(R.drawable.mr_map_controls_bg);
            container.setLayoutParams(params);
        } else {
            // Collapsing clears the search first so the next expansion starts from the unfiltered
            // list.
            clearSearch();
            listView.setVisibility(View.GONE);
            searchField.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            backIcon.setVisibility(View.GONE);
            levelIcon.setImageResource(R.drawable.mr_ic_action_levels);
            levelIcon.setVisibility(View.VISIBLE);
            levelIcon.setLayoutParams(getLevelIconParams(expand));
            container.setBackgroundResource(R.drawable.mr_map_controls_bg_white);
            container.setLayoutParams(getOriginalContainerParams());
        }

        container.requestLayout();
    }

    @Override
    public void setSelectedLevel(EditorKey key) {
        // Delegates using the key's id.
        setSelectedLevel(key.getId());
    }

    /**
     * Used internally to set which level is highlighted in the list.
     */
    public void setSelectedLevel(String id) {
        selectedLevelId = id;
        // Rebinding the rows moves the selected marker to the new level.
        refreshList();
    }

    @Override
    public void toggleExpanded() {
        // Flips expansion, hides the level icon and detaches the container's click handler; if
        // expanded is true afterwards while this view is INVISIBLE or GONE it becomes visible, and
        // every other case, including collapsing, leaves the whole control GONE.
        setExpanded(!expanded);
        levelIcon.setVisibility(View.GONE);
        container.setOnClickListener(null);
        if (expanded && (getVisibility() == View.INVISIBLE || getVisibility() == View.GONE)) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    private boolean hasManyBuildings() {
        // Counts groups, not individual maps, since getMaps returns one list per group; e.g. 4
        // groups with a threshold of 3 gives true.
        return mapList.getMaps().size() > buildingThreshold;
    }

    private boolean isSearchHidden() {
        // Search is hidden only when the shared search setting is off, there are fewer than 10
        // groups, and no group has 10 or more floors.
        return !Meridian.getShared().isMapPickerSearchEnabled() && mapList.getMaps().size() < 10 && !mapList.hasLargeGroup;
    }


    /**
     * Without many buildings each group gives a header row followed by its floors; inside a
     * building in many-buildings mode, row 0 is the building header and rows 1 to n are its
     * floors, filtered while a search is active.
     */
    class FloorListAdapter extends ArrayAdapter {
        final LevelPickerControlSearch picker = LevelPickerControlSearch.this;

        private FloorListAdapter(Context context) {
            super(context, R.layout.mr_map_levels_item);
        }

        /**
         * Returns null for header rows: getFloorInBuilding treats position 0 as the header, and
         * getMapAt returns null at each group's header index.
         */
        public MapInfo getFloorItem(int container) {
            if (LevelPickerControlSearch.this.hasManyBuildings() && LevelPickerControlSearch.this.inBuilding) {
                String buildingKey = LevelPickerControlSearch.this.mapList.getGroupKeyByName(selectedBuildingName, getContext());
                return LevelPickerControlSearch.this.mapList.getFloorInBuilding(buildingKey, container);
            } else {
                return LevelPickerControlSearch.this.mapList.getMapAt(container, true);
            }
        }

        @Override
        public int getCount() {
            // No groups after filtering means no rows; this also covers a building search that
            // matched nothing, since the filtered map then has no entry for that building.
            boolean hasData = LevelPickerControlSearch.this.mapList != null && LevelPickerControlSearch.this.mapList.getFilteredMaps() != null && !LevelPickerControlSearch.this.mapList.getFilteredMaps().isEmpty();
            if (hasData) {
                int numberOfBuildings = 1;
                int count = LevelPickerControlSearch.this.mapList.getFilteredMaps().size();
                // With many buildings and a resolvable building name the count is that building's
                // floors plus one header; if the name resolves to no key, the count falls through
                // to the number of groups.
                if (LevelPickerControlSearch.this.hasManyBuildings()) {
                    String buildingKey = LevelPickerControlSearch.this.mapList.getGroupKeyByName(selectedBuildingName, getContext());
                    if (!Strings.isNullOrEmpty(buildingKey)) {
                        List<MapInfo> floors = LevelPickerControlSearch.this.mapList.getMap().get(buildingKey);
                        return floors.size() + numberOfBuildings;
                    }
                } else {
                    // The single-list count is one header per group plus all floors; e.g. groups
                    // of 2 and 1 floors give 2 + 3 = 5 rows, positions 0 to 4.
                    for (List<MapInfo> floor : LevelPickerControlSearch.this.mapList.getFilteredMaps()) {
                        count += floor.size();
                    }
                }
                return count;
            }
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            // Inside a building only position 0 yields 0, the header value getView checks;
            // elsewhere 0 marks a group header found by getMapAt and 1 a floor.
            if (LevelPickerControlSearch.this.hasManyBuildings() && LevelPickerControlSearch.this.inBuilding) {
                return position;
            }
            return LevelPickerControlSearch.this.mapList.getMapAt(position, true) == null ? 0 : 1;
        }

        @Override
        public Object getItem(int container) {
            return getFloorItem(container);
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            View view;
            ViewHolder holder;
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                TextView textView = (TextView) inflater.inflate(R.layout.mr_map_levels_item, parent, false);
                holder = new ViewHolder();
                holder.textView = textView;
                holder.textView.setTag(holder);
                view = holder.textView;
            } else {
                holder = (ViewHolder) convertView.getTag();
                view = convertView;
            }
            // Recycled rows may carry an earlier selection marker, so it is cleared before
            // rebinding.
            LevelPickerControlSearch.this.setSelectedStyle(holder.textView, false);
            // Each bind also syncs the back arrow and search field with the current mode, so any
            // list refresh updates them.
            backIcon.setVisibility(inBuilding ? View.VISIBLE : View.GONE);
            searchField.setVisibility(isSearchHidden() ? inBuilding ? View.INVISIBLE : View.GONE : View.VISIBLE);

            // Header rows get no click listener, the accent color, a bold font and no background,
            // so they don't look tappable; floor rows get a listener holding this adapter and the
            // row position.
            if (getItemViewType(position) == 0) {
                holder.textView.setOnClickListener(null);
            } else {
                holder.textView.setOnClickListener(new FloorItemClickListener(this, position));
            }
            if (getItemViewType(position) == 0) {
                holder.textView.setTextColor(accentColor);
                holder.textView.setTypeface(FontUtil.getBoldFont(getContext()));
                holder.textView.setBackground(null); // remove click indicator
            } else {
                MapInfo floor = getFloorItem(position);
                holder.textView.setTextColor(ContextCompat.getColor(getContext(), R.color.mr_search_picker_level_text));
                holder.textView.setTypeface(FontUtil.getFont(getContext()));

                // A floor row shows the marker only when its id equals selectedLevelId.
                if (floor != null && floor.getKey().getId().equals(LevelPickerControlSearch.this.selectedLevelId)) {
                    setSelectedStyle(holder.textView, true);
                } else {
                    TypedValue outValue = new TypedValue();
                    getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
                }
            }

            // Inside a building, position 0 takes the building name in upper case and position n
            // the n-th floor; for position 2 with floors [F1, F2], F1 leaves count at 1 and F2
            // raises it to 2, so F2's name is set.
            if (LevelPickerControlSearch.this.hasManyBuildings()) {
                String buildingKey = LevelPickerControlSearch.this.mapList.getGroupKeyByName(selectedBuildingName, getContext());
                if (!Strings.isNullOrEmpty(buildingKey)) {
                    List<MapInfo> floors = LevelPickerControlSearch.this.mapList.getMap().get(buildingKey);
                    int count = 0;
                    for (MapInfo floor : floors) {
                        if (count == position) {
                            if (!Strings.isNullOrEmpty(selectedBuildingName)) {
                                holder.textView.setText(selectedBuildingName.toUpperCase());
                                break;
                            }
                        }
                        count++;

                        if (count == position) {
                            holder.textView.setText(floor.getName());
                            break;
                        }
                    }
                }
            } else {
                int count = 0;
                // Walks groups in display order with the same indexing as getMapAt: a group's
                // header at count, then each floor one step later; a header row breaks out and a
                // floor row returns at once.
                for (List<MapInfo> floor : LevelPickerControlSearch.this.mapList.getFilteredMaps()) {
                    if (count == position) {
                        // A missing group key gives the no-associated-building string, an empty
                        // name gives the generated unnamed label with the key, otherwise the group
                        // name, all upper-cased.
                        if (floor.get(0).getGroupKey() == null) {
                            holder.textView.setText(getResources().getString(R.string.mr_mappicker_no_associated_building).toUpperCase());
                        } else if (Strings.isNullOrEmpty(floor.get(0).getGroupName())) {
                            holder.textView.setText(LevelPickerControlSearch.this.mapList.getUnnamedBuildingName(floor.get(0).getGroupKey().getId(), parent.getContext()).toUpperCase());
                        } else {
                            holder.textView.setText(floor.get(0).getGroupName().toUpperCase());
                        }
                        break;
                    }
                    count++;
                    for (MapInfo floorItem : floor) {
                        if (count == position) {
                            holder.textView.setText(floorItem.getName());
                            return view;
                        }
                        count++;
                    }
                }
            }


            return view;
        }
    }

    /**
     * One row per group in the filtered list, in groupList order.
     */
    private class BuildingListAdapter extends ArrayAdapter<String> {

        private BuildingListAdapter(Context context) {
            super(context, R.layout.mr_map_levels_item);
        }

        @Override
        public int getCount() {
            boolean hasData = LevelPickerControlSearch.this.mapList != null && LevelPickerControlSearch.this.mapList.getFilteredMaps() != null && !LevelPickerControlSearch.this.mapList.getFilteredMaps().isEmpty();
            return hasData ? LevelPickerControlSearch.this.mapList.getFilteredMaps().size() : 0;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                TextView textView = (TextView) inflater.inflate(R.layout.mr_map_levels_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.textView = textView;
                textView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Binding a building row means the building list is showing, so the shared in-building
            // state, back arrow and search field are reset on every bind.
            LevelPickerControlSearch.this.inBuilding = false;
            LevelPickerControlSearch.this.selectedBuildingName = null;
            LevelPickerControlSearch.this.backIcon.setVisibility(View.GONE);
            LevelPickerControlSearch.this.setSelectedStyle(viewHolder.textView, false);
            LevelPickerControlSearch.this.searchField.setVisibility(isSearchHidden() ? View.GONE : View.VISIBLE);

            // Entering a building stores the row's label as selectedBuildingName, indents the
            // search field for the back arrow, swaps in the floor adapter, scrolls to the selected
            // floor, and clears the search last so the floor list starts unfiltered.
            viewHolder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    inBuilding = true;
                    selectedBuildingName = viewHolder.textView.getText().toString();
                    searchField.setLayoutParams(getSearchParams(true)); // Back arrow indent added
                    listView.setAdapter(floorAdapter);
                    listView.setSelection(mapList.getFilteredPosition(selectedLevelId, inBuilding, selectedBuildingName, getContext()));
                    clearSearch();
                }
            });
            viewHolder.textView.setTextColor(ContextCompat.getColor(getContext(), R.color.mr_search_picker_level_text));
            viewHolder.textView.setBackground(null); // remove click indicator
            viewHolder.textView.setTypeface(FontUtil.getFont(getContext()));

            // Finds the group at this row position; the row is marked selected when any of its
            // maps has the selected level id.
            int lastBuilding = 0;
            for (List<MapInfo> building : LevelPickerControlSearch.this.mapList.getFilteredMaps()) {
                if (lastBuilding == position) {
                    // These labels must stay in step with getGroupKeyByName, which turns a tapped
                    // label back into a group key.
                    if (building.get(0).getGroupKey() == null) {
                        viewHolder.textView.setText(getResources().getString(R.string.mr_mappicker_no_associated_building));
                    } else if (Strings.isNullOrEmpty(building.get(0).getGroupName())) {
                        viewHolder.textView.setText(LevelPickerControlSearch.this.mapList.getUnnamedBuildingName(building.get(0).getGroupKey().getId(), parent.getContext()));
                    } else {
                        viewHolder.textView.setText(building.get(0).getGroupName());
                    }

                    for (MapInfo map : building) {
                        if (map != null) {
                            if (map.getKey().getId().equals(LevelPickerControlSearch.this.selectedLevelId)) {
                                LevelPickerControlSearch.this.setSelectedStyle(viewHolder.textView, true);
                                break;
                            }
                        }
                    }
                    break;
                }
                lastBuilding++;
            }
            return viewHolder.textView;
        }
    }

    /**
     * Stored as the row's tag so a recycled row finds its TextView without a lookup.
     */
    static class ViewHolder {
        TextView textView;
    }

    /**
     * Keeps maps keyed by group key id, with "NO_GROUP" for maps without a group key, once for all
     * maps and once for those matching the last filter text; groupList fixes the display order for
     * every list it returns.
     */
    public static class FilteredMapInfoList {
        /**
         * Sorted with NO_GROUP first, then by upper-cased name; each name comes from the group's
         * first floor after sorting.
         */
        private List<Pair<String/*group key*/, String/*group name*/>> groupList = new ArrayList<>();
        private Map<String/*group key*/, List<MapInfo>> mapsByGroup = new HashMap<>();
        private String filterText;
        private Map<String/*group key*/, List<MapInfo>> filteredMapsByGroup = new HashMap<>();
        /**
         * Set once any group reaches 10 floors, which keeps search visible in isSearchHidden.
         */
        private boolean hasLargeGroup = false;

        /**
         * Index in the single-list layout, with one header per group before its floors: for groups
         * A [f1, f2] and B [f3], f1 is 1, f2 is 2 and f3 is 4, B's header being 3; unknown or
         * empty ids give -1, and the walk covers all maps, not the filtered ones.
         */
        private int getMapPosition(String mapId) {
            int iterator = 0;
            if (Strings.isNullOrEmpty(mapId)) {
                return -1;
            }

            for (List<MapInfo> building : getMaps()) {
                iterator++;
                for (MapInfo floor : building) {
                    if (floor.getKey().getId().equals(mapId)) {
                        return iterator;
                    }
                    iterator++;
                }
            }
            return -1;
        }

        /**
         * Inside a building, returns the 1-based index of the level among that building's
         * unfiltered floors, matching the floor adapter's header at 0; otherwise the groupList
         * index of the group holding the level, which lines up with building rows while no filter
         * is active; -1 when the id is empty or not found.
         */
        private int getFilteredPosition(String selectedLevelId, boolean inBuilding, String buildingName, Context context) {
            if (Strings.isNullOrEmpty(selectedLevelId)) {
                return -1;
            }
            if (inBuilding) {
                int iterator = 0;
                String buildingKey = getGroupKeyByName(buildingName, context);
                if (!Strings.isNullOrEmpty(buildingKey)) {
                    List<MapInfo> floors = mapsByGroup.get(buildingKey);
                    for (MapInfo floor : floors) {
                        iterator++;
                        if (floor.getKey().getId().equals(selectedLevelId)) {
                            return iterator;
                        }
                    }
                }
            } else {
                for (String groupKey : mapsByGroup.keySet()) {
                    for (MapInfo floor : mapsByGroup.get(groupKey)) {
                        if (floor.getKey().getId().equals(selectedLevelId)) {
                            for (Pair<String, String> group : groupList) {
                                if (group.first.equals(groupKey)) {
                                    return groupList.indexOf(group);
                                }
                            }
                        }
                    }
                }
            }
            return -1;
        }

        /**
         * Returns null at each group header index and past the end, the floor otherwise; with
         * includeBuildingCheck it walks the filtered groups, else all groups.
         */
        private MapInfo getMapAt(int position, boolean includeBuildingCheck) {
            int iterator = 0;
            for (List<MapInfo> building : includeBuildingCheck ? getFilteredMaps() : getMaps()) {
                if (iterator == position) {
                    return null;
                }
                for (MapInfo floorItem : building) {
                    iterator++;
                    if (iterator == position) {
                        return floorItem;
                    }
                }
                iterator++;
            }
            return null;
        }

        /**
         * Returns the first group in groupList order whose name matches case-insensitively, or,
         * for a group with an empty name, whose no-associated-building or generated unnamed label
         * equals the text; null when nothing matches, and a null context skips the empty-name
         * checks.
         */
        private String getGroupKeyByName(String groupName, Context context) {
            for (Pair<String, String> group : groupList) {
                if (Strings.isNullOrEmpty(group.second) && context != null) {
                    String noAssociatedBuildingStr = context.getResources().getString(R.string.mr_mappicker_no_associated_building);
                    if (noAssociatedBuildingStr.equals(groupName) || getUnnamedBuildingName(group.first, context).equals(groupName)) {
                        return group.first;
                    }
                }
                if (!Strings.isNullOrEmpty(group.second) && group.second.equalsIgnoreCase(groupName)) {
                    return group.first;
                }
            }
            return null;
        }

        /**
         * Orders groups by groupList and skips groups absent from the given map, such as those a
         * filter removed.
         */
        private List<List<MapInfo>> toGroupList(Map<String, List<MapInfo>> mapsByGroup) {
            List<List<MapInfo>> list = new ArrayList<>();
            if (mapsByGroup == null) {
                return list;
            }
            for (Pair<String, String> group : groupList) {
                if (mapsByGroup.get(group.first) != null) {
                    list.add(mapsByGroup.get(group.first));
                }
            }
            return list;
        }

        /**
         * Matches only grouped maps with an empty group name, comparing the query with the
         * generated label case-insensitively.
         */
        private boolean matchesUnnamedGroup(MapInfo map, Context context, String query) {
            return (map.getGroupKey() != null && Strings.isNullOrEmpty(map.getGroupName())
                    && getUnnamedBuildingName(map.getGroupKey().getId(), context).toLowerCase().contains(query.toLowerCase()));
        }

        private String getUnnamedBuildingName(String key, Context context) {
            // For key "B7" this gives the unnamed-building string followed by " (B7)".
            return context.getResources().getString(R.string.mr_mappicker_unnamed_building) + " (" + key + ")";
        }

        public List<List<MapInfo>> getFilteredMaps() {
            // Empty filter text means the unfiltered groups.
            return toGroupList(Strings.isNullOrEmpty(filterText) ? mapsByGroup : filteredMapsByGroup);
        }

        public MapInfo getFloorInBuilding(String buildingKey, int container) {
            // Position 0 is the building header, so floors are 1-based, and 0 or an empty key
            // returns null.
            if (!Strings.isNullOrEmpty(buildingKey) && container != 0) {
                int iterator = 0;
                for (MapInfo floorItem : getMap().get(buildingKey)) {
                    iterator++;
                    if (iterator == container) {
                        return floorItem;
                    }
                }
            }
            return null;
        }

        public Map<String/*group key*/, List<MapInfo>> getMap() {
            return Strings.isNullOrEmpty(filterText) ? mapsByGroup : filteredMapsByGroup;
        }

        public List<List<MapInfo>> getMaps() {
            return toGroupList(mapsByGroup);
        }

        public void setFilter(String filterText, boolean hasManyBuildings, boolean inBuilding, String selectedBuilding, Context context) {
            // Repeating the current non-null text is a no-op; otherwise the previous results are
            // dropped before matching again.
            if (this.filterText != null && this.filterText.equals(filterText)) {
                return;
            }
            this.filterText = filterText;
            filteredMapsByGroup.clear();
            // Null or empty text leaves the filtered map empty, and getFilteredMaps then falls
            // back to all groups.
            if (Strings.isNullOrEmpty(filterText)) {
                return;
            }
            // Inside a building only the selected building's floor names are searched,
            // case-insensitively.
            if (inBuilding) {
                String buildingKey = getGroupKeyByName(selectedBuilding, context);
                if (!Strings.isNullOrEmpty(buildingKey)) {
                    List<MapInfo> floors = mapsByGroup.get(buildingKey);
                    for (MapInfo floor : floors) {
                        if (floor.getName().toLowerCase().contains(filterText.toLowerCase())) {
                            if (filteredMapsByGroup.get(buildingKey) == null) {
                                filteredMapsByGroup.put(buildingKey, new ArrayList<MapInfo>());
                            }
                            filteredMapsByGroup.get(buildingKey).add(floor);
                        }
                    }
                }
            } else {
                for (List<MapInfo> group : mapsByGroup.values()) {
                    for (MapInfo map : group) {
                        // At building level a map is kept when its own name matches (single-list
                        // mode only) or its building label matches: the no-associated-building
                        // string for an empty group name, the generated unnamed label, or the
                        // group name; all checks are lower-cased substring tests.
                        if ((!hasManyBuildings && map.getName().toLowerCase().contains(filterText.toLowerCase())) ||
                                (Strings.isNullOrEmpty(map.getGroupName()) && context.getResources().getString(R.string.mr_mappicker_no_associated_building).toLowerCase().contains(filterText.toLowerCase())) ||
                                matchesUnnamedGroup(map, context, filterText) ||
                                (map.getGroupName() != null && map.getGroupName().toLowerCase().contains(filterText.toLowerCase()))) {
                            // Uses the same keys as setMaps, so toGroupList can order the results
                            // by groupList.
                            String mapKey = map.getGroupKey() == null ? "NO_GROUP" : map.getGroupKey().getId();
                            if (filteredMapsByGroup.get(mapKey) == null) {
                                filteredMapsByGroup.put(mapKey, new ArrayList<MapInfo>());
                            }
                            filteredMapsByGroup.get(mapKey).add(map);
                        }
                    }
                }
            }
        }

        public void setMaps(List<MapInfo> maps) {
            // Maps without a group key are collected under NO_GROUP.
            mapsByGroup.clear();
            for (MapInfo map : maps) {
                if (map.getGroupKey() == null) {
                    if (mapsByGroup.get("NO_GROUP") == null) {
                        mapsByGroup.put("NO_GROUP", new ArrayList<MapInfo>());
                    }
                    mapsByGroup.get("NO_GROUP").add(map);
                } else {
                    if (mapsByGroup.get(map.getGroupKey().getId()) == null) {
                        mapsByGroup.put(map.getGroupKey().getId(), new ArrayList<MapInfo>());
                    }
                    mapsByGroup.get(map.getGroupKey().getId()).add(map);
                }
            }
            for (List<MapInfo> buildingFloors : mapsByGroup.values()) {
                if (!hasLargeGroup && buildingFloors.size() >= 10) {
                    hasLargeGroup = true;
                }
                // Floors are sorted by level, highest first when the shared highest-floor-on-top
                // setting is on, lowest first otherwise.
                Collections.sort(buildingFloors, new Comparator<MapInfo>() {
                    @Override
                    public int compare(MapInfo o1, MapInfo o2) {
                        if (Meridian.getShared().isMapPickerHighestFloorOnTop()) {
                            return Integer.compare(o2.getLevel(), o1.getLevel());
                        } else {
                            return Integer.compare(o1.getLevel(), o2.getLevel());
                        }
                    }
                });
            }
            for (String key : mapsByGroup.keySet()) {
                // Each group's name is read from its first floor after sorting.
                groupList.add(new Pair<>(key, mapsByGroup.get(key).get(0).getGroupName()));
            }

            Collections.sort(groupList, new Comparator<Pair<String, String>>() {
                @Override
                public int compare(Pair<String, String> o1, Pair<String, String> o2) {
                    // NO_GROUP sorts before every named group.
                    if ("NO_GROUP".equals(o1.first)) {
                        return -1;
                    } else if ("NO_GROUP".equals(o2.first)) {
                        return 1;
                    }
                    // Compares names in upper case, so case is ignored; null names count as
                    // empty.
                    String name1 = o1.second == null ? "" : o1.second;
                    String name2 = o2.second == null ? "" : o2.second;
                    return name1.toUpperCase().compareTo(name2.toUpperCase());
                }
            });
        }
    }
}
