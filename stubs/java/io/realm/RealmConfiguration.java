// Stand-in for Realm's RealmConfiguration (io.realm:realm-android-library), part of the Realm
// stand-in: see Realm.java for why. Called members only.
package io.realm;

import java.io.File;

/** Where a Realm keeps its objects: a file named "default.realm" in the directory Realm.init saw. */
public class RealmConfiguration {
    final File path;
    /**
     * Transactions here run on any thread whatever this says, while Realm refuses writes on the UI
     * thread unless it is true.
     */
    final boolean allowWritesOnUiThread;

    private RealmConfiguration(File path, boolean allowWritesOnUiThread) {
        this.path = path;
        this.allowWritesOnUiThread = allowWritesOnUiThread;
    }

    public String getPath() {
        return path.getAbsolutePath();
    }

    public static class Builder {
        private boolean allowWritesOnUiThread;

        public Builder() {
            if (Realm.filesDir == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
            }
        }

        public Builder allowWritesOnUiThread(boolean allowWritesOnUiThread) {
            this.allowWritesOnUiThread = allowWritesOnUiThread;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(new File(Realm.filesDir, "default.realm"), allowWritesOnUiThread);
        }
    }
}
