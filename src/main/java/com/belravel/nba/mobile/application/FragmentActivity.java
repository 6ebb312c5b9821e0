/*
 * Activity that inflates the fragment layout and, in one committed transaction, puts a new Kaltura
 * test fragment into its frame container with the open-fragment transition.
 */
package com.belravel.nba.mobile.application;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.belravel.nba.mobile.kaltura.KalturaFragmentfromTest;

import uk.co.spurs.official.R;

public class FragmentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        KalturaFragmentfromTest kt = new KalturaFragmentfromTest();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace removes whatever fragment is already in the container, so a recreated activity
        // does not stack copies.
        ft.replace(R.id.frameContainer, kt);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.commit();

    }


}
