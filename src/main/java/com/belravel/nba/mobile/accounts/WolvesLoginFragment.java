/*
 * Subclass of YCLoginFragment that changes only the layout returned by getLayoutId; newInstance
 * passes the step config through the inherited withArguments helper.
 */
package com.belravel.nba.mobile.accounts;

import com.belravel.nba.mobile.accounts.data.SSOConfigData;

import uk.co.spurs.official.R;

/**
 * The Wolves app's sign-in form: the same form in the Wolves layout.
 */
public class WolvesLoginFragment extends YCLoginFragment {

    public static WolvesLoginFragment newInstance(SSOConfigData.WorkflowStepConfig stepConfig) {
        return withArguments(new WolvesLoginFragment(), stepConfig);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wolves_login_fragment;
    }
}
