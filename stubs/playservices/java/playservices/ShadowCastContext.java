/*
 * The cast context and its session manager are made once, without their constructors, and each is
 * tied to its own shadow, so later calls land on the no-op methods below. Unlike Play services,
 * getSharedInstance works on any thread and needs no options provider declared in the manifest.
 */
package playservices;

import android.content.Context;

import androidx.mediarouter.app.MediaRouteButton;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;

/**
 * Stand-in for Google Play services' cast module, which a device has and this host lacks
 * (CastContext loads it): a cast framework that finds no cast device (no session, state listeners
 * never called). Global shadows of every Robolectric run (src/test/resources/robolectric.properties,
 * with instrumentedPackages = com.google.android.gms.cast.framework).
 */
public final class ShadowCastContext {

    private ShadowCastContext() {
    }

    /** An instance made without its constructor (which needs the cast module), with its shadow. */
    private static Object allocate(Class<?> type, Object shadow) {
        try {
            Field field = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
            field.setAccessible(true);
            Object unsafe = field.get(null);
            Object instance = unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, type);
            Field roboData = type.getDeclaredField("__robo_data__");
            roboData.setAccessible(true);
            roboData.set(instance, shadow);
            return instance;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implements(CastContext.class)
    public static class ContextShadow {
        private static CastContext instance;
        private static SessionManager sessionManager;

        @Implementation
        protected static CastContext getSharedInstance(Context context) {
            if (instance == null) {
                instance = (CastContext) allocate(CastContext.class, new ContextShadow());
                sessionManager = (SessionManager) allocate(SessionManager.class, new SessionManagerShadow());
            }
            return instance;
        }

        @Implementation
        protected SessionManager getSessionManager() {
            return sessionManager;
        }

        @Implementation
        protected void addCastStateListener(CastStateListener listener) {
        }
    }

    @Implements(SessionManager.class)
    public static class SessionManagerShadow {
        @Implementation
        protected Session getCurrentSession() {
            return null;
        }

        @Implementation
        protected CastSession getCurrentCastSession() {
            return null;
        }

        @Implementation
        protected <T extends Session> void addSessionManagerListener(SessionManagerListener<T> listener, Class<T> type) {
        }

        @Implementation
        protected void addSessionManagerListener(SessionManagerListener<Session> listener) {
        }

        @Implementation
        protected void removeSessionManagerListener(SessionManagerListener<Session> listener) {
        }

        @Implementation
        protected <T extends Session> void removeSessionManagerListener(SessionManagerListener<T> listener, Class<T> type) {
        }
    }

    @Implements(CastButtonFactory.class)
    public static class ButtonFactoryShadow {
        /**
         * The button's route selector is left unset, while the library's factory gives it the cast
         * context's selector.
         */
        @Implementation
        protected static void setUpMediaRouteButton(Context context, MediaRouteButton button) {
        }
    }
}
