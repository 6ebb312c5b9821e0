/*
 * Stand-in for the legacy Kaltura player SDK (com.kaltura.playersdk), which the registry does not
 * serve: only the members the app calls. No web player runs here; see PlayerViewController.
 */
package com.kaltura.playersdk;

import java.util.LinkedHashMap;
import java.util.Map;

/** What the player is asked to load: server, ui conf, partner, entry, KS and extra flashvars. */
public class KPPlayerConfig {
    private final String serverURL;
    private final String uiConfId;
    private final String partnerId;
    private String entryId;
    private String ks;
    private boolean autoPlay;
    private final Map<String, String> extraConfig = new LinkedHashMap<>();

    public KPPlayerConfig(String serverURL, String uiConfId, String partnerId) {
        this.serverURL = serverURL;
        this.uiConfId = uiConfId;
        this.partnerId = partnerId;
    }

    public KPPlayerConfig setEntryId(String entryId) {
        this.entryId = entryId;
        return this;
    }

    public KPPlayerConfig setKS(String ks) {
        this.ks = ks;
        return this;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public KPPlayerConfig addConfig(String key, String value) {
        extraConfig.put(key, value);
        return this;
    }

    public String getServerURL() {
        return serverURL;
    }

    public String getUiConfId() {
        return uiConfId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getEntryId() {
        return entryId;
    }

    public String getKS() {
        return ks;
    }

    public Map<String, String> getExtraConfig() {
        return extraConfig;
    }
}
