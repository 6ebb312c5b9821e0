package com.alriza.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.hardware.Camera;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.alriza.core.activity.PhotoActivity;
import com.rendarex.data.DataTestRule;
import com.rendarex.data.di.RendaRexData;
import com.rendarex.sdk.external.RendaRex;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import uk.co.spurs.official.R;

/** The photo booth: the venue's frames over the camera, opened once its permission is held. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhotoBoothTest {
    @Rule
    public DataTestRule data = new DataTestRule("src/test/resources/server");

    @Before
    public void init() {
        RendaRex.modulesInit(data.context, "app1", "key1");
    }

    @Test
    public void boothShowsFramesAndOpensTheCamera() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        shadowOf((Application) data.context)
                .grantPermissions(Manifest.permission.CAMERA);

        // Frames come as the clock moves, as on a device (not one per request): a layout that
        // never settles asks for a new one on each frame.
        ShadowChoreographer.setPaused(true);
        PhotoActivity activity = Robolectric.buildActivity(PhotoActivity.class).setup().get();
        for (int frame = 0; frame < 10; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        ViewPager frames = activity.findViewById(R.id.imageViewpager);
        assertEquals(2, frames.getAdapter().getCount());
        // Settled, the frames shown over the camera's preview.
        assertFalse(frames.getRootView().isLayoutRequested());
        assertTrue(frames.isShown() && frames.getHeight() > 0);
        assertNotNull(activity.getCameraHelper().getCamera());
    }

    @Test
    public void aFrameIsFetchedByItsId() {
        assertEquals("Derby day", RendaRexData.getComponent().rendaRexApiServiceV3().getFrameById(7).blockingGet().getTitle());
    }
}
