// Stand-in for the Meridian maps SDK (its core is not served by the registry): called members only.
// There is no positioning (no beacons or device location here): a request for the current
// location ends with ErrorType.NO_PROVIDER on the main thread, unless canceled first.
package com.valrorio.meridian.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.valrorio.meridian.editor.EditorKey;

public class LocationRequest {

    public enum ErrorType { CANCELED, NO_PROVIDER, TIMED_OUT }

    public interface LocationRequestListener {
        void onResult(MeridianLocation location);

        void onError(ErrorType error);
    }

    private final LocationRequestListener listener;
    private boolean running = true;

    private LocationRequest(LocationRequestListener listener) {
        this.listener = listener;
    }

    public static LocationRequest requestCurrentLocation(Context context, EditorKey appKey, LocationRequestListener listener) {
        final LocationRequest request = new LocationRequest(listener);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (request.running) {
                    request.running = false;
                    request.listener.onError(ErrorType.NO_PROVIDER);
                }
            }
        });
        return request;
    }

    public boolean isRunning() {
        return running;
    }

    public void cancel() {
        if (running) {
            running = false;
            listener.onError(ErrorType.CANCELED);
        }
    }
}
