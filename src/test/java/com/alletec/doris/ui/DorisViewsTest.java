/*
 * Robolectric tests that the player's view and its view-binding classes match their layouts. The
 * first sets up an ExoDorisPlayerView with a player and binds the view itself; the second inflates
 * the more-videos view, a track list item, the info window and the icon button and touches their
 * named views. A binding whose field is missing from its layout fails here when it is bound or
 * inflated.
 */
package com.alletec.doris.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.alletec.doris.ExoDoris;
import com.alletec.doris.ExoDorisBuilder;
import com.alletec.doris.ui.databinding.IconButtonBinding;
import com.alletec.doris.ui.databinding.InfoWindowBinding;
import com.alletec.doris.ui.databinding.MoreVideosViewBinding;
import com.alletec.doris.ui.databinding.ExoPlayerViewBinding;
import com.alletec.doris.ui.databinding.TrackListItemBinding;
import com.alletec.doris.ui.databinding.VideoTileViewBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The player's views and the layouts that their bindings name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DorisViewsTest {

    @Test
    public void playerViewBindsItsLayoutAndPlayer() {
        Application context = RuntimeEnvironment.getApplication();
        // As the docked player sets it up.
        ExoDorisPlayerView playerView = new ExoDorisPlayerView(context);
        ExoDoris doris = new ExoDorisBuilder(context).build();
        // The controller is switched off before the player is attached, as the docked player does.
        playerView.setUseController(false);
        playerView.setPlayer(doris.getSimpleExoPlayer());

        assertSame(doris.getSimpleExoPlayer(), playerView.getPlayer());
        // Binding the view itself means the fields are found among the player view's own children.
        ExoPlayerViewBinding binding = ExoPlayerViewBinding.bind(playerView);
        // Requires the controller to be a direct child of the player view, not nested deeper.
        assertTrue(binding.exoController.getParent() == playerView);
        assertNotNull(binding.exoSubtitles);
        // Released here because this test has no tearDown.
        doris.release();
    }

    @Test
    public void moreVideosTrackListInfoWindowAndTilesInflate() {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        // attachToParent is true, so the inflated root becomes the parent's first child.
        MoreVideosViewBinding moreVideos = MoreVideosViewBinding.inflate(inflater, parent, true);
        assertSame(moreVideos.getRoot(), parent.getChildAt(0));
        // The tile layout is the first child of the videoTile2 container, so it is bound from
        // there.
        VideoTileViewBinding tile = VideoTileViewBinding.bind(moreVideos.videoTile2.getChildAt(0));
        tile.titleTextView.setText("Highlights");
        assertEquals("Highlights", tile.titleTextView.getText().toString());

        // Inflated without a parent, so its root has no layout parameters from one.
        TrackListItemBinding track = TrackListItemBinding.inflate(inflater);
        track.trackLabel.setText("English");
        assertEquals("English", track.trackLabel.getText().toString());

        InfoWindowBinding info = InfoWindowBinding.inflate(inflater);
        assertNotNull(info.infoTitleTextView);
        assertNotNull(info.infoDescriptionTextView);

        IconButtonBinding icon = IconButtonBinding.inflate(inflater);
        // The icon button's root view is the constraint layout itself.
        assertSame(icon.getRoot(), icon.iconButtonConstraintLayout);
    }
}
