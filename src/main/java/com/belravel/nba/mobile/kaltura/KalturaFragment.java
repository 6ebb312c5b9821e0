/*
 * Fragment that embeds a Kaltura player configured from the static eventId, ksId and description
 * last set by KalturaActivity.onCreate. The server, UI conf and partner ids come from string
 * resources. The inflated view is cached in mFragmentView and reused by later onCreateView calls,
 * but the player is loaded and configured again on each call. A button forces landscape, and
 * player events are only logged. The player is paused in onPause and removed in onDestroyView.
 */
package com.belravel.nba.mobile.kaltura;

import android.app.Fragment;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kaltura.playersdk.KPPlayerConfig;
import com.kaltura.playersdk.PlayerViewController;
import com.kaltura.playersdk.events.KPEventListener;
import com.kaltura.playersdk.events.KPlayerState;
import com.kaltura.playersdk.types.KPError;

import uk.co.spurs.official.R;

public class KalturaFragment extends Fragment {

    View mFragmentView;
    private PlayerViewController mPlayerView;
    private TextView textView ;
    private ImageView fullScreenButton;
    private String KS;
    private String izsession;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mFragmentView == null) {
            mFragmentView = inflater.inflate(R.layout.kaltura_fragment, container, false);
        }
        fullScreenButton = (ImageView) mFragmentView.findViewById(R.id.btnFullScreen);
        mPlayerView = (PlayerViewController) mFragmentView.findViewById(R.id.player);
        textView = (TextView) mFragmentView.findViewById(R.id.kaltura_description);
        // The description comes from the static field, so it shows whatever the most recent
        // KalturaActivity received. That may be null if its intent lacked the extra.
        textView.setText(KalturaActivity.description);
        mPlayerView.loadPlayerIntoActivity(getActivity());

        KPPlayerConfig config = new KPPlayerConfig(getString(R.string.kaltura_server_url), getString(R.string.kaltura_ui_conf_id), getString(R.string.kaltura_partner_id))
        .setEntryId(KalturaActivity.eventId);

        Log.d("KalturaFragment"," entry id:"+KalturaActivity.eventId);
        // The KS is attached only when non-empty. No izsession is added here.
        if (KalturaActivity.ksId != null &&  KalturaActivity.ksId.length() > 0) {
            config.setKS(KalturaActivity.ksId);

        }

        mPlayerView.initWithConfiguration(config);

        // Requests fixed landscape. Nothing in this fragment restores portrait.
        fullScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        });

        // Every callback only logs, and errors are ignored, so playback here depends on the
        // config's own autoplay setting.
        this.mPlayerView.addEventListener(new KPEventListener() {
            @Override
            public void onKPlayerStateChanged(PlayerViewController playerViewController, KPlayerState kPlayerState) {
                Log.d("KPlayer State Changed",  kPlayerState.toString());
            }

            @Override
            public void onKPlayerPlayheadUpdate(PlayerViewController playerViewController, float v) {
                Log.d("KPlayer State Changed", Float.toString(v));

            }

            @Override
            public void onKPlayerFullScreenToggeled(PlayerViewController playerViewController, boolean b) {
                Log.d("KPlayer toggeled", Boolean.toString(b));
            }

            @Override
            public void onKPlayerError(PlayerViewController playerViewController, KPError kpError) {

            }
        });
        return mFragmentView;
    }

    @Override
    public void onDestroyView() {


        Log.d("Kaltura Fragment"," ondestroyView");
        // Removes the player before super.onDestroyView. mPlayerView was assigned in onCreateView,
        // which runs before this.
        mPlayerView.removePlayer();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pauses only when the media control exists and is playing.
        if (mPlayerView != null && mPlayerView.getMediaControl() != null &&
                mPlayerView.getMediaControl().isPlaying()) {
            mPlayerView.getMediaControl().pause();
        }
        Log.d("Kaltura Fragment"," on pause");

    }

    @Override

    public void onResume() {
        super.onResume();
        Log.d("Kaltura Fragment"," on resume");

    }
}
