/*
 * Shows the media feed for one match as a filterable list inside a parent screen. onCreate reads
 * the match id, match phase and optional media path from the arguments. The base loader passes the
 * parsed feed to loadWithNode, which stores it as MediaData. populate then builds one row list per
 * media type, picks an adapter and layout manager, and shows the list for the current filter.
 * Filter tabs built from the feed's buttons switch lists through onClick and selectType. A news
 * analytics event needs both flags set by setUserVisibleHint and loadWithNode, so whichever path
 * sets the second one sends it.
 */
package com.belravel.nba.mobile.gamestats.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.analytics.ThirdPartyAnalyticsInterface;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.lfp.common.adapters.LaLigaMediaAdapter;
import com.belravel.lfp.firebase.FirebaseTrackingManager;
import com.belravel.lfp.firebase.events.FirebaseScreenViewEvent;
import com.belravel.lfp.hockeyApp.HockeyAppTrackingManager;
import com.belravel.lfp.hockeyApp.events.HockeyAppScreenViewEvent;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.home.recycler.MediaRecyclerViewAdapter;
import com.belravel.nba.mobile.media.MediaActivity;
import com.belravel.nba.mobile.media.data.ButtonData;
import com.belravel.nba.mobile.media.data.MediaData;
import com.belravel.nba.mobile.media.data.MediaGroup;
import com.belravel.nba.mobile.media.list.MediaRow;
import com.belravel.nba.mobile.util.config.Config;

import java.util.ArrayList;
import java.util.HashMap;

import uk.co.spurs.official.R;

/**
 * The MediaData type parameter means getData and setData hold the parsed feed that populate and
 * selectType read.
 */
public class NewsFragment extends GameLoadingFragment<MediaData> implements View.OnClickListener {

	/**
	 * onCreate reads these Bundle keys back the same way they are written: the game id and state
	 * as Serializable, the media path as a String.
	 */
	private static final String ARG_GAME_STATE = "game state variable";
    private static final String ARG_MEDIA_PATH = "media path";
    private static final String ARG_GAME_ID = "ARG_GAME_ID";

    /**
     * Public and static, so a change affects every instance. Only the non-LFP phone branch of
     * populate reads it, and only on its next run.
     */
    public static boolean UseStaggeredGridLayout = false;
	public final static String TAG = NewsFragment.class.getSimpleName();

    @BindView(R.id.media_listview)
    ListView listView;

    @BindView(R.id.media_list)
    RecyclerView recyclerView;

    /**
     * populate creates a new adapter each time it runs, a LaLigaMediaAdapter in the LFP app.
     * selectType pushes rows into whichever instance is current.
     */
    private MediaRecyclerViewAdapter adapter;

    /**
     * Maps each filter type to its rows. populate fills it and selectType reads it, and after
     * populate every list holds at least one row.
     */
    private HashMap<MediaActivity.SelectedType, ArrayList<MediaRow>> rows;

    @BindView(R.id.media_filter_bar_group)
	View mediaFilterBarGroup;

    @BindView(R.id.media_spacer)
	View mediaSpacer;

	private String mediaPath;

    @BindView(R.id.media_filter_button_frame)
    LinearLayout listFilterButtonFrame;

	/**
	 * Set only between onAttach and onDetach; reportIfConditionsMet sends nothing while it is
	 * null.
	 */
	private Context mContext;

	/**
	 * onCreateView resets it to ALL each time the view is created, and populate keeps it, so a
	 * reload shows the same filter.
	 */
	private MediaActivity.SelectedType selectedType;

    /**
     * The tabs from inflateTabs; setButtonSelection marks the one whose tag equals selectedType.
     */
    private ArrayList<View> listFilterButtons;
	/**
	 * Empty string when no game id argument was given. It also serves as the analytics minor
	 * string and as each item's resource minor.
	 */
	private String gameId;

	private Unbinder unbinder;

	/**
	 * Both must be true before reportIfConditionsMet sends anything. Neither is ever cleared, so
	 * after the first load every later switch to visible reports again.
	 */
	private boolean isSeen, isLoaded;

	/**
	 * Chooses the analytics label in reportIfConditionsMet; a null state sends no event.
	 */
	private BoxScoreData.BoxState state;
	
	/**
	 * Request id handed to the base class; loadWithNode and populate ignore calls for any other
	 * id.
	 */
	public static final int TYPE = 10;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mContext = null;
	}

	public NewsFragment() {
		super(TYPE);
	}

	/**
	 * Includes a media path, so getLoadingUrl has a URL to return.
	 */
	public static Fragment newInstance(String gameId, BoxScoreData.BoxState state, String mediaPath) {
		Bundle args = new Bundle();
		args.putSerializable(ARG_GAME_ID, gameId);
		args.putSerializable(ARG_GAME_STATE, state);
		args.putString(ARG_MEDIA_PATH, mediaPath);
		Fragment fragment = new NewsFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Leaves out the media path, so mediaPath stays null and getLoadingUrl returns null.
	 */
	public static Fragment newInstance(String gameId, BoxScoreData.BoxState state) {
		Bundle args = new Bundle();
		args.putSerializable(ARG_GAME_ID, gameId);
		args.putSerializable(ARG_GAME_STATE, state);
		Fragment fragment = new NewsFragment();
		fragment.setArguments(args);
		return fragment;
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null here, which holds for fragments built by newInstance.
        state = (BoxScoreData.BoxState) getArguments().getSerializable(ARG_GAME_STATE);
        gameId = getArguments().containsKey(ARG_GAME_ID)?(String)getArguments().getSerializable(ARG_GAME_ID):"";
        mediaPath = getArguments().getString(ARG_MEDIA_PATH, null);
    }

    @Override
    protected String getLoadingUrl() {
        // Appends the path to the league-specific base URL. The hosting activity must be a
        // YinzActivity, or the cast throws ClassCastException.
        return mediaPath != null ? BaseConfig.getBaseUrl(((YinzActivity)getActivity()).getOverrideLeagueString()) + mediaPath : null;
    }

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// Only becoming visible counts; hiding the page does not clear isSeen.
		if (isVisibleToUser) {
			isSeen = true;
			reportIfConditionsMet();
		}
	}

	@Override
	protected void loadWithNode(int topLevelUrl, Node node) {
		if (topLevelUrl == TYPE) {
			setData(new MediaData(node));
			// isLoaded is set only when a non-null MediaData was actually stored.
			if (getData() != null) {
				isLoaded = true;
				reportIfConditionsMet();
			}
		}
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout holds both a ListView and a RecyclerView; populate shows the RecyclerView and
		// hides the ListView.
		View view = inflater.inflate(R.layout.media_activity, container, false);
		unbinder = ButterKnife.bind(this, view);
        selectedType = MediaActivity.SelectedType.ALL;

		return view;
	}


	@Override
    public void onDestroyView() {
		super.onDestroyView();

		// Nulls the bound views, so populate must not run after this because it reads them. A
		// second unbind throws IllegalStateException.
		unbinder.unbind();
	}

	@Override
	protected void populate(int topLevelUrl)  {
        super.populate(topLevelUrl);

        if (topLevelUrl == TYPE) {
            MediaData data = getData();

            if (data != null) {

                // A fresh list on every populate; inflateTabs fills it only when it builds the
                // tabs.
                listFilterButtons = new ArrayList<>();

                recyclerView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);

                if(Config.isLFPApp()) {
                    adapter = new LaLigaMediaAdapter();

                    // Two columns, so a span size of 2 fills a row and 1 fills half of one.
                    GridLayoutManager glm =  new GridLayoutManager(getActivity(), 2);
                    glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            // positions 1 and 2 share a row, everything else spans the full width
                            switch (position) {
                                case 1:
                                case 2:
                                    return 1;
                                default:
                                    return 2;
                            }
                        }
                    });
                    recyclerView.setLayoutManager(glm);
                } else {
                    adapter = new MediaRecyclerViewAdapter();

                    if (Config.isTABLET) {
                        // One column fewer than the resource value: 3 gives a two-column grid. The
                        // value must be at least 2, since GridLayoutManager rejects a span count
                        // below 1.
                        int spanCount = this.getResources().getInteger(R.integer.home_screen_span_count);
                        spanCount--;

                        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);
                        recyclerView.setLayoutManager(layoutManager);
                    } else if (UseStaggeredGridLayout) {
                        // Two vertical columns whose items keep their own heights.
                        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                        recyclerView.setLayoutManager(layoutManager);
                    } else {
                        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                        recyclerView.setLayoutManager(layoutManager);
                    }
                }

                recyclerView.setAdapter(adapter);

                // Each type starts with an empty list, and the lists built below replace them
                // before selectType reads the map.
                rows = new HashMap<>();
                rows.put(MediaActivity.SelectedType.ALL, new ArrayList<>());
                rows.put(MediaActivity.SelectedType.AUDIO, new ArrayList<>());
                rows.put(MediaActivity.SelectedType.BLOGS, new ArrayList<>());
                rows.put(MediaActivity.SelectedType.NEWS, new ArrayList<>());
                rows.put(MediaActivity.SelectedType.PHOTOS, new ArrayList<>());
                rows.put(MediaActivity.SelectedType.VIDEO, new ArrayList<>());

                // Tells a listening parent fragment, by this class's simple name, that loading
                // finished.
                Fragment fragment = getParentFragment();
                if (fragment != null && fragment instanceof LoadingCompleteListener) {
                    ((LoadingCompleteListener)fragment).onLoadingComplete(NewsFragment.class.getSimpleName());
                }

                // Tabs are built only while the frame is empty, so a later populate keeps the
                // existing tab views.
                if (listFilterButtonFrame.getChildCount()==0) {
                    inflateTabs(data.buttons);
                }

                DLog.v("Data buttons size = "+data.buttons.size());

                // Two or fewer buttons hide the filter bar and its spacer; for example, ALL plus
                // NEWS gives no bar, while three or more show it.
                if (data.buttons.size() <= 2) {
                    mediaFilterBarGroup.setVisibility(View.GONE);
                    mediaSpacer.setVisibility(View.GONE);
                } else {
                    mediaFilterBarGroup.setVisibility(View.VISIBLE);
                    mediaSpacer.setVisibility(View.VISIBLE);
                }

                ArrayList<MediaRow> allRows = new ArrayList<>();
                ArrayList<MediaRow> newsRows = new ArrayList<>();
                ArrayList<MediaRow> audioRows = new ArrayList<>();
                ArrayList<MediaRow> photosRows = new ArrayList<>();
                ArrayList<MediaRow> videoRows = new ArrayList<>();
                ArrayList<MediaRow> blogRows = new ArrayList<>();

                // Each group adds a header row and then one row per item. The same row object can
                // appear in ALL and in one or more type lists.
                for (MediaGroup group : data) {
                    MediaRow groupRow = new MediaRow(group);

                    // The non-short-circuit OR evaluates every flag. A group with no flag set gets
                    // no header row anywhere.
                    if (group.hasAudio|group.hasBlogs|group.hasNews|group.hasPhotos|group.hasVideo) {
                        allRows.add(groupRow);
                    }
                    if (group.hasAudio) {
                        audioRows.add(groupRow);
                    }
                    if (group.hasBlogs) {
                        blogRows.add(groupRow);
                    }
                    if (group.hasNews) {
                        newsRows.add(groupRow);
                    }
                    if (group.hasPhotos) {
                        photosRows.add(groupRow);
                    }
                    if (group.hasVideo) {
                        videoRows.add(groupRow);
                    }
                    for (MediaItem item : group) {
                        // Items get an analytics major string that differs in the LFP app, and the
                        // game id as their minor string.
                        if(Config.isLFPApp()) {
                            item.setResourceMajor(getString(R.string.analytics_res_major_match_center_media));
                        } else {
                            item.setResourceMajor(getString(R.string.analytics_res_major_media));
                        }
                        item.setResourceMinor(gameId);
                        // The item's own thumbnail type decides the size when it is set: LARGE
                        // means large, any other value small. Only a null thumbnail type falls
                        // back to the feed-wide hasLargeImages.
                        MediaRow row = new MediaRow(item, item.thumbnailType != null ? (item.thumbnailType == MediaItem.ThumbnailType.LARGE) : data.hasLargeImages, data.topCropImages);
                        // Every item goes into ALL, and the switch adds it to at most one type
                        // list. An item type with no case stays in ALL only.
                        allRows.add(row);

                        switch (item.type) {
                            case AUDIO:
                                audioRows.add(row);
                                break;
                            case BLOG:
                                blogRows.add(row);
                                break;
                            case NEWS:
                                newsRows.add(row);
                                break;
                            case PHOTOS:
                                photosRows.add(row);
                                break;
                            case VIDEO:
                                videoRows.add(row);
                                break;
                        }
                    }
                }

                // An empty list gets a single NO_MEDIA row, so each filter shows a placeholder
                // instead of a blank list.
                if (allRows.isEmpty()) {
                    allRows.add(new MediaRow(MediaRow.Type.NO_MEDIA));
                }
                if (audioRows.isEmpty()) {
                    audioRows.add(new MediaRow(MediaRow.Type.NO_MEDIA));
                }
                if (blogRows.isEmpty()) {
                    blogRows.add(new MediaRow(MediaRow.Type.NO_MEDIA));
                }
                if (newsRows.isEmpty()) {
                    newsRows.add(new MediaRow(MediaRow.Type.NO_MEDIA));
                }
                if (photosRows.isEmpty()) {
                    photosRows.add(new MediaRow(MediaRow.Type.NO_MEDIA));
                }
                if (videoRows.isEmpty()) {
                    videoRows.add(new MediaRow(MediaRow.Type.NO_MEDIA));
                }

                rows.put(MediaActivity.SelectedType.ALL, allRows);
                rows.put(MediaActivity.SelectedType.AUDIO, audioRows);
                rows.put(MediaActivity.SelectedType.BLOGS, blogRows);
                rows.put(MediaActivity.SelectedType.NEWS, newsRows);
                rows.put(MediaActivity.SelectedType.PHOTOS, photosRows);
                rows.put(MediaActivity.SelectedType.VIDEO, videoRows);

                // Reapplies the current filter so the new adapter receives the freshly built rows.
                selectType(selectedType);
            }
        }
	}

	private void inflateTabs(ButtonData buttons) {
		listFilterButtons.clear();
		listFilterButtonFrame.removeAllViews();

		for (int i=0;i< buttons.size();i++) {

			// The tab's type comes from the button's type string and drives its icon, label and
			// tag.
			final MediaActivity.SelectedType type = MediaActivity.SelectedType.fromString(buttons.get(i).type);

            View tab = inflate.inflate(R.layout.media_filter_button, null);
			// Width 0 with weight 1 gives every tab an equal share of the frame: four tabs each
			// get a quarter.
			tab.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

			// onClick and setButtonSelection both read this tag back.
			tab.setTag(type);
            ((ImageView)tab.findViewById(R.id.home_filter_button_icon)).setImageResource(getFilterIcon(type));
            tab.setOnClickListener(this);
            tab.setContentDescription(getFilterIconDescription(type));

			listFilterButtonFrame.addView(tab);
            listFilterButtons.add(tab);
		}
	}

    /**
     * Any type not listed falls back to the news icon, and a null type throws NullPointerException
     * at the switch.
     */
    private int getFilterIcon(MediaActivity.SelectedType type) {
        switch(type) {
            case ALL:
                return R.drawable.icon_all;
            case NEWS:
                return R.drawable.icon_news;
            case BLOGS:
                return R.drawable.icon_blogs;
            case AUDIO:
                return R.drawable.icon_audio;
            case VIDEO:
                return R.drawable.icon_video;
            case PHOTOS:
                return R.drawable.icon_photo;
        }
        return R.drawable.icon_news;
    }

    /**
     * Accessibility label for a tab, with the same fallback as getFilterIcon.
     */
    private String getFilterIconDescription(MediaActivity.SelectedType type) {
        switch(type) {
            case ALL:
                return "All Items";
            case NEWS:
                return "News";
            case BLOGS:
                return "Blogs";
            case AUDIO:
                return "Audio";
            case VIDEO:
                return "Video";
            case PHOTOS:
                return "Photo gallery";
        }
        return "News";
    }

	/** A filter tab shows the rows of its media type. */
	@Override
	public void onClick(View view) {
		// Clicks on views without a type tag are ignored.
		if (view.getTag() instanceof MediaActivity.SelectedType) {
			selectType((MediaActivity.SelectedType) view.getTag());
		}
	}

	private void selectType(MediaActivity.SelectedType type) {
        // Returns before data has loaded, leaving the selection unchanged.
        if (getData() == null) {
            return;
        }
		this.selectedType = type;

		setButtonSelection();

        // populate maps all six types to non-empty lists. Any other key would return null here.
        ArrayList<MediaRow> newRows = rows.get(selectedType);
        // Copies the rows into an array and refreshes the whole list instead of animating changes.
        adapter.setItems(newRows.toArray(new MediaRow[newRows.size()]));
        adapter.notifyDataSetChanged();
	}

    private void setButtonSelection() {
        for (View view : listFilterButtons) {
            // Enum constants compare by identity, so every tab tagged with the selected type is
            // marked and all others are cleared.
            view.setSelected(selectedType == view.getTag());
        }
    }

	private void reportIfConditionsMet() {
		// Requires that the page has been seen, data has loaded, the state is known, a context is
		// attached, and the application implements ThirdPartyAnalyticsInterface. A state other
		// than the three cases sends nothing.
		if (isSeen && isLoaded && state != null && mContext != null && mContext.getApplicationContext() instanceof ThirdPartyAnalyticsInterface) {
			switch(state){
				case PREVIEW: ((ThirdPartyAnalyticsInterface) mContext.getApplicationContext()).trackEvent("match centre:pre match:news"); break;
				case CURRENT: ((ThirdPartyAnalyticsInterface) mContext.getApplicationContext()).trackEvent("match centre:live match:news"); break;
                case FINAL: ((ThirdPartyAnalyticsInterface) mContext.getApplicationContext()).trackEvent("match centre:post match:news"); break;
			}
		}
	}

	@Override
	public String getAnalyticsMinorString() {	return gameId;	}

	@Override
	public void trackScreenViewForHockeyApp(Object data) {
        // The argument must be a BoxScoreData or null; any other type throws ClassCastException.
        BoxScoreData boxScoreData = (BoxScoreData) data;
        if(HockeyAppTrackingManager.isIsInitialized()) {
            if(boxScoreData != null) {
                // Only final and preview matches are reported; a live match sends nothing. The
                // last value joins the home and away tri-codes with a hyphen.
                if(boxScoreData.box_state == BoxScoreData.BoxState.FINAL) {
                    RxBus.getNamedInstance("HOCKEYAPP_TRACKING_BUS").post(new HockeyAppScreenViewEvent("Match-Center_PostMatch_Highlights", boxScoreData.roundName, null, boxScoreData.competitionName, boxScoreData.homeTeam.triCode+"-"+boxScoreData.awayTeam.triCode));
                } else if(boxScoreData.box_state == BoxScoreData.BoxState.PREVIEW) {
                    RxBus.getNamedInstance("HOCKEYAPP_TRACKING_BUS").post(new HockeyAppScreenViewEvent("Match-Center_PreMatch_Media", boxScoreData.roundName, null, boxScoreData.competitionName, boxScoreData.homeTeam.triCode+"-"+boxScoreData.awayTeam.triCode));
                }
            }
        }
	}

	@Override
	public void trackScreenViewForFirebase(Object data) {
		// Same rules as the HockeyApp method, but it posts to the Firebase bus with an extra
		// "Match-Center" value.
		BoxScoreData boxScoreData = (BoxScoreData) data;
		if(FirebaseTrackingManager.isIsInitialized()) {
			if(boxScoreData != null) {
				if(boxScoreData.box_state == BoxScoreData.BoxState.FINAL) {
					RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseScreenViewEvent("Match-Center_PostMatch_Highlights", boxScoreData.roundName, null, boxScoreData.competitionName, boxScoreData.homeTeam.triCode+"-"+boxScoreData.awayTeam.triCode, "Match-Center"));
				} else if(boxScoreData.box_state == BoxScoreData.BoxState.PREVIEW) {
					RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseScreenViewEvent("Match-Center_PreMatch_Media", boxScoreData.roundName, null, boxScoreData.competitionName, boxScoreData.homeTeam.triCode+"-"+boxScoreData.awayTeam.triCode, "Match-Center"));
				}
			}
		}
	}
	@Override
	public int getAnalyticsMajorResource() {	return R.string.analytics_res_major_media;	}

	@Override
	protected int getLoadingPath() {
		return R.string.LOADING_PATH_MATCH_MEDIA;
	}

	@Override
	public boolean shouldAutoupdate() {
		return false;
	}
}
