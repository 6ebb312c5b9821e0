package com.alletec.doris;

/**
 * Singleton class used for Exoplayer tuning.
 */
public final class ExoDorisConfig {

    /**
     * Lowered to no less than 2 by its setter.
     */
    private int maxHlsManifest404Count = 5;

    private int maxDashManifest404Count = 5;

    private boolean hideCea608TrackWhenNoDeclarations = true;

    private ExoDorisConfig() {
    }

    /**
     * Lazy holder idiom: the instance is created on first call, thread-safely through class
     * initialisation.
     */
    public static final ExoDorisConfig getInstance() {
        return ExoDorisConfig.SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final ExoDorisConfig instance = new ExoDorisConfig();
    }

    public int getMaxHlsManifest404Count() {
        return maxHlsManifest404Count;
    }

    /**
     * Sets the maximum number of 404 manifest files before we consider raising an error
     *
     * <p>If it is necessary to set or update it, please set the value to more than or equal to 2
     * 
     * @param maxHlsManifest404Count Number of max 404 manifest files to retry before error
     */
    public void setMaxHlsManifest404Count(int maxHlsManifest404Count) {
        // Values below 2 are raised to 2, e.g. 0 stores 2.
        this.maxHlsManifest404Count = Math.max(2, maxHlsManifest404Count);
    }

    public int getMaxDashManifest404Count() {
        return maxDashManifest404Count;
    }

    public void setMaxDashManifest404Count(int maxDashManifest404Count) {
        // Stored unchecked, unlike the HLS limit, so any value including zero or negative is kept.
        this.maxDashManifest404Count = maxDashManifest404Count;
    }

    public boolean isHideCea608TrackWhenNoDeclarations() {
        return hideCea608TrackWhenNoDeclarations;
    }

    public void setHideCea608TrackWhenNoDeclarations(boolean hideCea608TrackWhenNoDeclarations) {
        this.hideCea608TrackWhenNoDeclarations = hideCea608TrackWhenNoDeclarations;
    }
}
