/*
 * Fragment that shows a fixed pre-match tab layout with no data bound to it.
 */
package com.belravel.lfp.match_center.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belravel.common.android.fragment.YinzSupportFragment;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreStatList;

import java.util.List;

import uk.co.spurs.official.R;

public class LFPPreMatchTabView extends YinzSupportFragment {
    public static Fragment newInstance(List<BoxScoreStatList> tabList){
        YinzSupportFragment fragment = new LFPPreMatchTabView();
        return fragment;
    }

    /**
     * Layout resource reported to the base fragment; it matches the one onCreateView inflates
     * directly.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lfp_prematch_tabview;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the same layout without attaching it to container, and returns it unchanged.
        View view = inflater.inflate(R.layout.fragment_lfp_prematch_tabview,container,false);

        return view;
    }

}
