/*
 * Supplies a ViewPager with card pages in one of two modes fixed by the constructor: a list of
 * card View descriptors, or one game-stats object whose page count depends on which league app is
 * running. instantiateItem builds each page through CardCreator or DriveCardCreator, or inflates
 * an image page, then adds it to the container and reports its measured height to the
 * ChildHeightListener. Pages that need game stats or team data register cache callbacks; the first
 * result is stored in a field and triggers notifyDataSetChanged on the UI thread. Because
 * getItemPosition returns POSITION_NONE, the pager then rebuilds the pages with the stored data.
 * setPrimaryItem passes the selected position to the SelectedItemListener.
 */
package com.belravel.nba.mobile.home.cards.pager;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.analytics.MParticleAttributes;
import com.belravel.nba.mobile.analytics.MParticleManager;
import com.belravel.nba.mobile.gamestats.GameStatsCache;
import com.belravel.nba.mobile.gamestats.GameStatsCardData;
import com.belravel.nba.mobile.gamestats.football.FootballStatsCardData;
import com.belravel.nba.mobile.home.cards.Card;
import com.belravel.nba.mobile.home.cards.CardCreator;
import com.belravel.nba.mobile.home.cards.View;
import com.belravel.nba.mobile.home.cards.creator.DriveCardCreator;
import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingRelativeLayout;
import com.belravel.nba.mobile.home.cards.view_extension.RenderThirdPartyCard;
import com.belravel.nba.mobile.statistics.team.data.TeamData;
import com.belravel.nba.mobile.statistics.team.data.TeamDataCache;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import uk.co.spurs.official.R;

/**
 * Pager adapter for card pages: box score, shot tracker, game flow, drives, standings and image views.
 */
public class ViewPagerAdapter extends PagerAdapter
{
	/**
	 * Null until the first TeamDataCache callback fills it; the callbacks only assign while it is
	 * still null, so later deliveries are ignored.
	 */
	TeamData teamData;

	private ChildHeightListener mHeightChangeListener;
	/**
	 * Page descriptors for Views mode; getCount returns their length, so a position indexes this
	 * array directly.
	 */
	View[] views;
	/**
	 * Optional, set only by the five-argument constructor. It supplies accessibility text, the
	 * path parameter for team-data loading, and analytics attributes; every use checks it for null
	 * first.
	 */
	Card card;

	Handler mHandler = new Handler();

	public interface SelectedItemListener
	{
		public void onItemSelected(int position);
	}

	public interface ChildHeightListener
	{
		/**
		 * Receives the height of a page measured with no size constraint, taken right after the
		 * page is added.
		 */
		public void notifyChildHeight(int heightPx);
	}

	public void setChildHeightListener(ChildHeightListener l)
	{
		mHeightChangeListener = l;
	}

	/**
	 * Set by the GameStats constructor, or in Views mode by the first game-stats callback. It is
	 * shared by all matchup, shot tracker, game flow and drive pages, and once non-null it is
	 * never replaced.
	 */
	GameStatsCardData gameStatsCardData;

	String resourceMajor;

	SelectedItemListener listener;
	Activity context;
	/**
	 * Decides both getCount and which branch instantiateItem takes.
	 */
	Card.ContentType contentType;

	public ViewPagerAdapter(GameStatsCardData gameStatsCardData,
                            Activity context,
                            SelectedItemListener listener, String resourceMajor){
		this.gameStatsCardData = gameStatsCardData;
		this.context = context;
		this.listener = listener;
		this.resourceMajor = resourceMajor;
		contentType = Card.ContentType.GameStats;
	}

	public ViewPagerAdapter(View[] views,
                            Activity context,
                            SelectedItemListener listener, String resourceMajor){
		this.views = views;
		this.context = context;
		this.listener = listener;
		this.resourceMajor = resourceMajor;
		contentType = Card.ContentType.Views;
	}

	public ViewPagerAdapter(View[] views,
                            Activity context,
                            SelectedItemListener listener,
                            String resourceMajor, Card card){
		this.views = views;
		this.context = context;
		this.listener = listener;
		this.resourceMajor = resourceMajor;
		contentType = Card.ContentType.Views;
		this.card = card;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		DLog.v("in instantiateItem position = " + position);

		ViewGroup container_score_board = null;

		switch(contentType)
		{
			case Views:



				View finalView = views[position];

				LayoutInflater inflater = LayoutInflater.from(context);

				switch(finalView.type)
				{
					case GameMatchup:
						DLog.v("viewType = GameMatchup");
						// Registers under this view's id. The callback keeps the data only if none
						// is stored yet, then posts notifyDataSetChanged through runOnUiThread so
						// the adapter changes on the main thread, whatever thread the cache calls
						// from.
						Config.gameStatsCache.registerForGameStatsCallback(finalView.id, new GameStatsCache.GameStatsListener()
						{
							@Override
							public void onGameStatsLoaded(String uniqueMatchID, GameStatsCardData gameStatsCardData)
							{
								DLog.v("in onGameStatsLoaded for id "+ uniqueMatchID);
								if (ViewPagerAdapter.this.gameStatsCardData == null)
								{
									DLog.v("setting gameStatsCardData");

									ViewPagerAdapter.this.gameStatsCardData = gameStatsCardData;
									ViewPagerAdapter.this.context.runOnUiThread(new Runnable()
									{
										@Override
										public void run() {
											ViewPagerAdapter.this.notifyDataSetChanged();
										}
									});

								}
							}
						});

						// Built with the current stats, which may still be null on the first pass;
						// the page is rebuilt once the callback stores data.
						container_score_board = CardCreator.getBoxCard(container, gameStatsCardData, context, resourceMajor);
						break;
					case ShotTracker:

						Config.gameStatsCache.registerForGameStatsCallback(finalView.id, new GameStatsCache.GameStatsListener()
						{
							@Override
							public void onGameStatsLoaded(String uniqueMatchID, GameStatsCardData gameStatsCardData)
							{
								if (ViewPagerAdapter.this.gameStatsCardData == null)
								{
									ViewPagerAdapter.this.gameStatsCardData = gameStatsCardData;
									ViewPagerAdapter.this.context.runOnUiThread(new Runnable()
									{
										@Override
										public void run() {
											ViewPagerAdapter.this.notifyDataSetChanged();
										}
									});

								}
							}
						});

						container_score_board = CardCreator.getShotTrackerCard(container, gameStatsCardData, context, resourceMajor);
						break;
					case GameFlow:

						Config.gameStatsCache.registerForGameStatsCallback(finalView.id, new GameStatsCache.GameStatsListener()
						{
							@Override
							public void onGameStatsLoaded(String uniqueMatchID, GameStatsCardData gameStatsCardData)
							{
								if (ViewPagerAdapter.this.gameStatsCardData == null)
								{
									ViewPagerAdapter.this.gameStatsCardData = gameStatsCardData;
									ViewPagerAdapter.this.context.runOnUiThread(new Runnable()
									{
										@Override
										public void run() {
											ViewPagerAdapter.this.notifyDataSetChanged();
										}
									});

								}
							}
						});

						container_score_board = CardCreator.getGameFlowCard(container, gameStatsCardData, context, resourceMajor);
						break;
					case Drive:
						Config.gameStatsCache.registerForGameStatsCallback(finalView.id, new GameStatsCache.GameStatsListener()
						{
							@Override
							public void onGameStatsLoaded(String uniqueMatchID, GameStatsCardData gameStatsCardData)
							{
								if (ViewPagerAdapter.this.gameStatsCardData == null)
								{
									ViewPagerAdapter.this.gameStatsCardData = gameStatsCardData;
									ViewPagerAdapter.this.context.runOnUiThread(new Runnable()
									{
										@Override
										public void run() {
											ViewPagerAdapter.this.notifyDataSetChanged();
										}
									});

								}
							}
						});

						DriveCardCreator driveCardCreator = new DriveCardCreator();

						// The cast requires the stored stats to be FootballStatsCardData; a null
						// value passes the cast unchanged.
						container_score_board = driveCardCreator.getDriveCard(container, (FootballStatsCardData) gameStatsCardData, context, resourceMajor);
						break;
					case Standings:
					case Player:
						// A card with a non-empty path is passed to the cache together with the
						// activity, so team data is requested for that card; otherwise the plain
						// registration is used.
						if (card != null && card.getParameters().getPath()!= null && card.getParameters().getPath().length() > 0)
						{
							Config.teamDataCache.registerForTeamDataCallback(new TeamDataCache.TeamDataListener() {
								@Override
								public void onTeamDataReceived(TeamData tmpTeamData) {
									if(teamData == null)
									{
										teamData = tmpTeamData;
										context.runOnUiThread(new Runnable() {
											@Override
											public void run()
											{
												notifyDataSetChanged();
											}
										});
									}
								}
							}, context, card);
						}
						else
						{
							Config.teamDataCache.registerForTeamDataCallback(new TeamDataCache.TeamDataListener() {
								@Override
								public void onTeamDataReceived(TeamData tmpTeamData) {
									if(teamData == null)
									{
										teamData = tmpTeamData;
										context.runOnUiThread(new Runnable() {
											@Override
											public void run()
											{
												notifyDataSetChanged();
											}
										});
									}
								}
							});
						}
						// Standings and Player views both get the standings card, built with
						// teamData, which may still be null.
						container_score_board = CardCreator.getLaLigaStandingsCard(container, teamData, context, resourceMajor, finalView.analyticsId, card);
						break;
					default:
						// Any other view type becomes an image page; the cast assumes the layout
						// root is an AnalyticsReportingRelativeLayout.
						container_score_board = (ViewGroup) inflater.inflate(R.layout.card_view_image_page, container, false);
						AnalyticsReportingRelativeLayout card_container = (AnalyticsReportingRelativeLayout) container_score_board;
						card_container.major = resourceMajor;
						card_container.typeMinor = finalView.analyticsId;
						card_container.minor = null;
						ImageView card_thumb = (ImageView) container_score_board.findViewById(R.id.card_view_image_thumb);
						// The card's accessibility text takes precedence over the view's
						// internalName.
						if (card != null && card.getStyle() != null && !TextUtils.isEmpty(card.getStyle().getAccessibilityText())) {
							card_thumb.setContentDescription(card.getStyle().getAccessibilityText());
						} else {
							card_thumb.setContentDescription(finalView.internalName);
						}
						Glide.with(context).load(finalView.imageUrl).into((ImageView) container_score_board.findViewById(R.id.card_view_image_thumb));
						// When both texts are empty the whole text block is hidden; otherwise each
						// empty field is hidden on its own.
						if ("".equals(finalView.title) && "".equals(finalView.description))
							container_score_board.findViewById(R.id.text_fields).setVisibility(android.view.View.GONE);
						else {
							if (!"".equals(finalView.title))
								((TextView) container_score_board.findViewById(R.id.title)).setText(finalView.title);
							else
								container_score_board.findViewById(R.id.title).setVisibility(android.view.View.GONE);
							if (!"".equals(finalView.description))
								((TextView) container_score_board.findViewById(R.id.description)).setText(finalView.description);
							else
								container_score_board.findViewById(R.id.description).setVisibility(android.view.View.GONE);
						}
						// The click only acts on YC links; any other URL does nothing. For a YC
						// link, both analytics events are sent before the URL is resolved.
						container_score_board.setOnClickListener(new android.view.View.OnClickListener() {
							public void onClick(android.view.View v) {
								YCUrl url = new YCUrl(finalView.URL);
								if (url.isYCLink()) {
									trackMParticleCardSelect(card, finalView);
									AnalyticsManager.registerCardViewClickEvent(resourceMajor, null, finalView.analyticsId, Config.APP_ID);
									YCUrlResolver.get().resolveUrl(url, context, URLResolver.LaunchType.PUSH_TOP);
								}
							}
						});
						// Uber views are also handed to the application for drawing, but only if
						// the application object implements RenderThirdPartyCard.
						if (finalView.type.equals(View.ViewType.Uber)) {
							if (context.getApplicationContext() instanceof RenderThirdPartyCard) {
								((RenderThirdPartyCard) context.getApplicationContext()).drawCard(finalView, card_container);
							}
						}
						break;
				}

				// The page root gets the same accessibility rule as the thumbnail, applied to
				// every view type in this mode.
				if(card != null && card.getStyle() != null &&  !TextUtils.isEmpty(card.getStyle().getAccessibilityText())){
					container_score_board.setContentDescription(card.getStyle().getAccessibilityText());
				}else{
					container_score_board.setContentDescription(finalView.internalName);
				}

				// The view is added here, then detached and added again below, so it ends with one
				// parent, but the height listener is notified twice.
				container.addView(container_score_board);
				notifyHieghtChange(container_score_board);
				break;

			default:
				// Position 0 is the box score, 1 is game flow for NBA, WNBA and D-League or drives
				// for CFL and NFL, and 2 is the shot tracker. For example, an NHL app counts one
				// page and shows only the box score. Null stats or an unmatched position leave no
				// view.
				if (gameStatsCardData != null)
				{
					switch(position)
					{
						case 0:
							container_score_board = CardCreator.getBoxCard(container, gameStatsCardData, context, resourceMajor);
							break;
						case 1:
							if (Config.isNBAApp()
									|| Config.isWNBAApp()
									|| Config.isNBADLeagueApp())
							{
								container_score_board = CardCreator.getGameFlowCard(container, gameStatsCardData, context, resourceMajor);
							}
							else if (Config.isCFLApp() || Config.isNFLApp())
							{
								container_score_board = new DriveCardCreator().getDriveCard(container, (FootballStatsCardData) gameStatsCardData, context, resourceMajor);
							}
							break;
						case 2:
							container_score_board = CardCreator.getShotTrackerCard(container, gameStatsCardData, context, resourceMajor);
							break;
					}
				}
				break;
		}

		// An empty FrameLayout placeholder makes sure the pager always receives a view.
		if (container_score_board == null) {
			container_score_board = new FrameLayout(context);
		}

		// A view that already has a parent must be removed from it first, because
		// ViewGroup.addView throws an IllegalStateException for such a child.
		if(container_score_board.getParent() != null && container_score_board.getParent() instanceof ViewGroup){
			((ViewGroup)container_score_board.getParent()).removeView(container_score_board);
		}

		// The tag records which pager position produced this view.
		container_score_board.setTag(position);
		container.addView(container_score_board);

		notifyHieghtChange(container_score_board);
		return container_score_board;
	}

	/**
	 * Does nothing without a card. The reported position is one-based, so inlinePosition 0 is sent
	 * as "1".
	 */
	private void trackMParticleCardSelect(Card card, View view)
	{
		if (card == null)
			return;
		MParticleAttributes attributes = new MParticleAttributes(resourceMajor, "");
		attributes.placementType = card.getCardTypeMParticleString();
		attributes.analyticsId = view.analyticsId;
		attributes.internalName = view.internalName;
		attributes.position = String.valueOf(card.inlinePosition + 1);
		MParticleManager.trackNavigationEvent(MParticleManager.EventName.cardSelect, attributes);
	}

	/**
	 * The raw UNSPECIFIED constant is passed as the whole measure spec, meaning a size of 0 with
	 * no limit, so the measured height is the view's natural height.
	 */
	public void notifyHieghtChange(final ViewGroup v) {
		v.measure(android.view.View.MeasureSpec.UNSPECIFIED, android.view.View.MeasureSpec.UNSPECIFIED);
		final int mViewHeight = v.getMeasuredHeight();

		if (mHeightChangeListener != null)
			mHeightChangeListener.notifyChildHeight(mViewHeight);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the view returned by instantiateItem; the page object and the view are the same
		// instance.
		container.removeView((android.view.View) object);
	}

	@Override
	public int getCount() {
		switch(contentType)
		{
			case Views:
				return views != null ? views.length : 0;
			case GameStats:
				return getGameStatsCount();
			default:
				return 0;
		}
	}

	/**
	 * Returns 3 for the NBA, WNBA and D-League apps, 1 for NHL, and 2 for CFL and NFL; these must
	 * match the positions instantiateItem handles. Null stats or any other app returns 0.
	 */
	private int getGameStatsCount()
	{
		if (gameStatsCardData != null) {
			if (Config.isNBAApp() || Config.isWNBAApp() || Config.isNBADLeagueApp()) {
				return 3;
			} else if (Config.isNHLApp()) {
				return 1;
			} else if (Config.isCFLApp() || Config.isNFLApp()) {
				return 2;
			}
		}
		Log.d("ViewPagerAdapter", "Returning 0 items for GameStatsCount!");
		return 0;
	}

	@Override
	public boolean isViewFromObject(android.view.View view, Object object) {
		// Identity comparison holds because instantiateItem returns the page view itself as the
		// key object.
		return view == object;
	}

	//TO ALLOW THE FRAGMENT TO KNOW WHICH ITEM IN THE PAGE IS SELECTED
	@Override
	public void setPrimaryItem(ViewGroup container, final int position, Object object)
	{
		super.setPrimaryItem(container, position, object);

		// Called on every primary-item update, so listener must not be null.
		listener.onItemSelected(position);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		ViewPagerAdapter that = (ViewPagerAdapter) o;

		// Equality depends only on the activity, so two adapters in the same activity compare
		// equal whatever their content.
		return context != null ? context.equals(that.context) : that.context == null;

	}

	@Override
	public int hashCode() {
		// Hashes the same field as equals, so the two stay consistent.
		return context != null ? context.hashCode() : 0;
	}

    @Override
    public int getItemPosition(Object object) {

        // Treating every page as changed makes notifyDataSetChanged destroy and re-create all
        // pages, which is how late-arriving stats and team data appear.
        return POSITION_NONE;
    }
}
