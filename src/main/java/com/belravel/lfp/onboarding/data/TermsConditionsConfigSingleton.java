/*
 * Holds one process-wide terms-and-conditions config in a single enum constant; getConfig returns
 * null until setConfig is called.
 */
package com.belravel.lfp.onboarding.data;

public enum TermsConditionsConfigSingleton {

    INSTANCE;

    private TermsConditionsConfigData termsConditionsConfigData;


    public TermsConditionsConfigData getConfig() {
        return termsConditionsConfigData;
    }

    public void setConfig(TermsConditionsConfigData termsConditionsConfigData){
        this.termsConditionsConfigData = termsConditionsConfigData;
    }

}
