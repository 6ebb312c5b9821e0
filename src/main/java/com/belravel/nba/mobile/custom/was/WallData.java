/*
 * Reads the wall node into flat public fields. The game state comes from the root's state
 * attribute, and the assist totals come from the Away, Home and Total child texts. The header
 * fields come from the attributes of the Game child. The RecentGames child goes to
 * RecentGameStats. Missing children leave fields empty rather than failing, except that gameStats
 * is always built.
 */
package com.belravel.nba.mobile.custom.was;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.statistics.player.data.RecentGameStats;

/**
 * The wall feed: the game's state, the assist totals (away, home, all), the game header (minutes,
 * assists, opponent, state text) and the season's games.
 * <pre>
 * &lt;Wall state="CURRENT|FINAL|PREVIEW"&gt;
 *   &lt;Away&gt;..&lt;/Away&gt;&lt;Home&gt;..&lt;/Home&gt;&lt;Total&gt;..&lt;/Total&gt;
 *   &lt;Game minutes=".." assists=".." opponent=".." info=".."/&gt;
 *   &lt;RecentGames Heading=".."&gt;&lt;Header/&gt;&lt;Game Date=".." Opponent=".." IsHome="true"/&gt;...&lt;/RecentGames&gt;
 * &lt;/Wall&gt;
 * </pre>
 */
public class WallData {

    public enum GameState {
        PREVIEW, CURRENT, FINAL;

        /**
         * Matches case-insensitively, so "final" gives FINAL. A missing (null) or unknown value
         * matches nothing and falls back to PREVIEW.
         */
        static GameState fromString(String value) {
            for (GameState state : values()) {
                if (state.name().equalsIgnoreCase(value)) {
                    return state;
                }
            }
            return PREVIEW;
        }
    }

    public GameState state;
    public String away;
    public String home;
    public String total;
    public String game_minutes;
    public String game_assists;
    public int game_assists_int;
    public String game_opponent;
    public String game_info;
    public RecentGameStats gameStats;

    public WallData(Node node) {
        state = GameState.fromString(node.getAttributeWithName("state"));
        away = node.getTextForChild("Away");
        home = node.getTextForChild("Home");
        total = node.getTextForChild("Total");
        Node game = node.getChildWithName("Game");
        // Without a Game child, the game_ text fields stay null and game_assists_int stays 0.
        if (game != null) {
            game_minutes = game.getAttributeWithName("minutes");
            game_assists = game.getAttributeWithName("assists");
            // The same assists attribute is read twice: as text for display and as a number, with
            // 0 as the fallback passed in.
            game_assists_int = game.getIntAttributeWithName("assists", 0);
            game_opponent = game.getAttributeWithName("opponent");
            game_info = game.getAttributeWithName("info");
        }
        Node games = node.getChildWithName("RecentGames");
        // A missing RecentGames child is replaced by an empty node of that name, so gameStats is
        // never null.
        gameStats = new RecentGameStats(games != null ? games : new Node("RecentGames"));
    }
}
