/*
 * Runs at each application setup, starting LocalServer or switching its folder.
 */
package localserver;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Starts the local server before Robolectric creates each application (registered in
 * META-INF/services), so the app's own start-up requests reach it, serving -Dstart.data
 * (default src/test/resources/server).
 */
public final class LocalServerPlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            LocalServer.start(new File(System.getProperty("start.data", "src/test/resources/server")));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
