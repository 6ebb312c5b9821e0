/*
 * A feed row model: each constructor takes one source object, stores it in the matching public
 * field and sets type, leaving the other fields at their defaults. Code that reads a row should
 * switch on type and use only the field that constructor filled. For media, tweets and plays, type
 * is derived from the item's own kind or a size flag. The scores constructor also swaps the game's
 * teams in place under two app configs.
 */
package com.belravel.nba.mobile.home;

import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.model.MediaItem;
import com.belravel.nba.mobile.gamestats.plays.data.Play;
import com.belravel.nba.mobile.gamestats.schedule.data.ClientTeam;
import com.belravel.nba.mobile.gamestats.schedule.data.ScheduleGame;
import com.belravel.nba.mobile.gamestats.scores.ScoresGame;
import com.belravel.nba.mobile.gamestats.scores.Team;
import com.belravel.nba.mobile.live.highlights.data.Highlight;
import com.belravel.nba.mobile.live.highlights.data.HighlightSection;
import com.belravel.nba.mobile.media.data.MediaGroup;
import com.belravel.nba.mobile.social.hub.SocialHubItem;
import com.belravel.nba.mobile.statistics.team.data.TeamData;
import com.belravel.nba.mobile.util.SubMenuEntry;
import com.belravel.nba.mobile.util.config.Config;

public class HomeRow {

	/**
	 * Some kinds are only reachable through the constructors that take a Type directly.
	 */
	public enum Type { TWEET, TWEET_THUMB, NEWS, NEWS_LG, AUDIO, AUDIO_LG, PHOTOS, PHOTOS_LG, VIDEO, VIDEO_LG, HEADER, HIGHLIGHT, NO_HIGLIGHTS, REPLAYS_UNAVAILABLE, DRIVES, HOME_PLAY, AWAY_PLAY, NEUTRAL_PLAY, NO_PLAYS, PLAY_HEADER, SCHEDULE, SCORES_GAME, PADDING, TEAM_FEATURE, SUBMENU_ITEM, CAMERAS, REWIND, INLINE_AD }
	
	public Type type;
	public String header;
	
	public AdsData.Ad ad;
	public MediaItem mediaItem;
	/**
	 * No constructor here sets this; it stays false unless assigned from outside.
	 */
	public boolean twitter_thumb = false;
	public boolean top_crop_image;
	public Play play;
	public ScheduleGame game;
	public ClientTeam team;
	public ScoresGame scoresGame;
	public Highlight highlight;
	public SocialHubItem tweet;
	public TeamData teamData;
	public SubMenuEntry menuEntry;
	public String unavailableText, unavailableImageUrl;

	public HomeRow(AdsData.Ad ad) {
		type = HomeRow.Type.INLINE_AD;
		this.ad = ad;
	}

	/**
	 * item must be non-null because item.type is read. NEWS and BLOG share news rows, and large
	 * picks the _LG variant, so a VIDEO item with large true gives VIDEO_LG. Any other item type
	 * falls back to plain NEWS and ignores large.
	 */
	public HomeRow(MediaItem item, boolean large, boolean top_crop_image)
	{
		mediaItem = item;
		this.top_crop_image = top_crop_image;
		switch(item.type)
		{
		case NEWS:
		case BLOG:
			type = large ? Type.NEWS_LG : Type.NEWS;
			break;
		case VIDEO:
			type = large ? Type.VIDEO_LG : Type.VIDEO;
			break;
		case AUDIO:
			type = large ? Type.AUDIO_LG : Type.AUDIO;
			break;
		case PHOTOS:
			type = large ? Type.PHOTOS_LG : Type.PHOTOS;
			break;
		default:
			type = Type.NEWS;
			break;
		}
	}
	
	public HomeRow(Play play)
	{
		this.play = play;
		// Any play type other than AWAY or HOME, including null, becomes NEUTRAL_PLAY.
		if (play.type == Play.PlayType.AWAY)
			type = Type.AWAY_PLAY;
		else if (play.type == Play.PlayType.HOME)
			type = Type.HOME_PLAY;
		else
			type = Type.NEUTRAL_PLAY;
	}
	
	public HomeRow(ScheduleGame game)
	{
		this.game = game;
		this.type = Type.SCHEDULE;
	}

    public HomeRow(ScheduleGame game, ClientTeam team)
    {
        this.game = game;
        this.team = team;
        this.type = Type.SCHEDULE;
    }

	public HomeRow(ScoresGame game) {
		this.scoresGame = game;
		this.type = Type.SCORES_GAME;
		
		//reverse home/away in NRL and NBL apps
		if (Config.isNRLApp() || Config.isNBLApp()) {
			Team homeTeam = scoresGame.away_team;
			scoresGame.away_team = scoresGame.home_team;
			scoresGame.home_team = homeTeam;
		}
	}

	public HomeRow(Type type)
	{
		// The type is taken as given and no data field is set.
		this.type = type;
	}

	public HomeRow(Type type, String header) {
		this.type = type;
		this.header = header;
	}

    public HomeRow(Type type, String unavailableText, String unavailableImageUrl) {
        this.type = type;
        this.unavailableText = unavailableText;
        this.unavailableImageUrl = unavailableImageUrl;
    }

	public HomeRow(Highlight highlight)
	{
		this.highlight = highlight;
		type = Type.HIGHLIGHT;
	}

	public HomeRow(HighlightSection highlight)
	{
		// Only the heading is kept; the section object itself is not stored.
		this.header = highlight.heading;
		type = Type.HEADER;
	}
	public HomeRow(MediaGroup highlight)
	{
		this.header = highlight.heading;
		type = Type.HEADER;
	}
	
	public HomeRow(SocialHubItem tweet, boolean thumb)
	{
		this.tweet = tweet;
		// The thumb flag only picks the row type and does not set twitter_thumb.
		type = thumb ? Type.TWEET_THUMB : Type.TWEET;
	}
	
	public HomeRow(TeamData teamData) {
		this.teamData = teamData;
		type = Type.TEAM_FEATURE;
	}
	
	public HomeRow(SubMenuEntry menuEntry) {
		this.menuEntry = menuEntry;
		type = Type.SUBMENU_ITEM;
	}

	public HomeRow(String text){
		// Gives the same row as HomeRow(Type.HEADER, text).
		header = text;
		type = Type.HEADER;
	}
}
