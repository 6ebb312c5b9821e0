/*
 * Fragment that builds a Kaltura player from connection settings stored in default
 * SharedPreferences under SERVICE_URL, PARTNER_ID, UI_CONF_ID, ENTRY_ID, KS and IZsession. The
 * settings are read only when a non-empty SERVICE_URL is stored. Otherwise every field stays null
 * and the config is built from those nulls.
 */
package com.belravel.nba.mobile.kaltura;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.kaltura.playersdk.KPPlayerConfig;
import com.kaltura.playersdk.PlayerViewController;

import uk.co.spurs.official.R;

public class KalturaFragmentfromTest extends Fragment {

    View mFragmentView;
    private PlayerViewController mPlayerView;


    private String SERVICE_URL;
    private  String PARTNER_ID;
    private  String UI_CONF_ID;
    private  String ENTRY_ID;
    private  String KS;
    private  String izsession;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mFragmentView == null) {
            mFragmentView = inflater.inflate(R.layout.kaltura_fragment_from_test, container, false);
        }

        mPlayerView = (PlayerViewController) mFragmentView.findViewById(R.id.player);
        mPlayerView.loadPlayerIntoActivity(getActivity());

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // All six values are read together with "" as the default, so an absent key yields an
        // empty string rather than null. The stored key "IZsession" differs in case from the
        // izsession field.
        if (!sharedPreferences.getString("SERVICE_URL", "").equalsIgnoreCase("")) {
            this.SERVICE_URL = sharedPreferences.getString("SERVICE_URL", "");
            this.PARTNER_ID = sharedPreferences.getString("PARTNER_ID", "");
            this.UI_CONF_ID = sharedPreferences.getString("UI_CONF_ID", "");
            this.ENTRY_ID = sharedPreferences.getString("ENTRY_ID", "");
            this.KS = sharedPreferences.getString("KS", "");
            this.izsession = sharedPreferences.getString("IZsession", "");
        }

        // The config is built from whatever the fields hold, including nulls when no SERVICE_URL
        // was stored.
        KPPlayerConfig config = new KPPlayerConfig(this.SERVICE_URL, this.UI_CONF_ID, this.PARTNER_ID)
                .setEntryId(this.ENTRY_ID);

        // When SERVICE_URL is unset, KS and izsession are null here.
        if (this.KS != null && this.KS.length() > 0) {
            config.setKS(this.KS);
        }
        // Passed to the player as the extra config key "izsession" only when non-empty.
        if (this.izsession != null && this.izsession.length() > 0) {
            config.addConfig("izsession", izsession);
        }

        mPlayerView.initWithConfiguration(config);

        return mFragmentView;
    }

}
