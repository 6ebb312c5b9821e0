/*
 * Each new session's binder and its controller binder are wrapped in dynamic proxies that share a
 * list of controller callbacks and the last metadata, so commands and metadata pass between a
 * session and its controllers with no system service. Only the seven listed transport commands
 * reach the session's callback. A device's service also hands on the rest, such as skipping,
 * prepare requests and custom commands, which here go to the unwrapped controller binder.
 */
package mediasession;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.media.MediaMetadata;
import android.media.session.ISession;
import android.media.session.ISessionCallback;
import android.media.session.ISessionController;
import android.media.session.ISessionControllerCallback;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.os.Bundle;
import android.os.Process;
import android.os.RemoteException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaSessionManager;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the system's media session service, which a device has and this host lacks (here a
 * session's binders answer nothing): a MediaController's transport commands (play, playFromUri,
 * pause, stop, seekTo, rewind, fastForward) reach its session's callback, as the service hands them
 * on a device (ISessionCallback.on&lt;Command&gt;(package, pid, uid, ...), which the session posts to
 * its callback's handler), and the metadata the session sets reaches its controllers' callbacks;
 * a controller's getMetadata answers the session's last metadata (ControllerShadow asks the session's
 * controller binder, where Robolectric's own shadow answers what a test set). The sessions' other calls
 * go on as before. Global shadows of every Robolectric run (src/test/resources/robolectric.properties).
 */
@Implements(MediaSessionManager.class)
public class ShadowMediaSessionService extends ShadowMediaSessionManager {
    private static final List<String> TRANSPORT =
            Arrays.asList("play", "playFromUri", "pause", "stop", "seekTo", "rewind", "fastForward");

    @RealObject
    private MediaSessionManager manager;

    @Implementation
    protected ISession createSession(MediaSession.CallbackStub callback, String tag, Bundle sessionInfo) {
        ISession session = reflector(ManagerReflector.class, manager).createSession(callback, tag, sessionInfo);
        ISessionController controller;
        try {
            controller = session.getController();
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
        List<ISessionControllerCallback> controllers = new CopyOnWriteArrayList<>();
        MediaMetadata[] metadata = new MediaMetadata[1];
        ISessionController commands = proxy(ISessionController.class, (method, args) -> {
            if (TRANSPORT.contains(method.getName())) return send(callback, method, args);
            if (method.getName().equals("getMetadata")) return metadata[0];
            if (method.getName().equals("registerCallback")) controllers.add((ISessionControllerCallback) args[1]);
            if (method.getName().equals("unregisterCallback")) controllers.remove(args[0]);
            return method.invoke(controller, args);
        });
        return proxy(ISession.class, (method, args) -> {
            if (method.getName().equals("getController")) return commands;
            if (method.getName().equals("setMetadata")) {
                metadata[0] = (MediaMetadata) args[0];
                // Only metadata is pushed to controller callbacks here, while a device's service
                // also pushes playback state, queue and extras changes.
                for (ISessionControllerCallback each : controllers) each.onMetadataChanged((MediaMetadata) args[0]);
            }
            return method.invoke(session, args);
        });
    }

    /** The command from the controller (its package first) as the callback takes it: package, pid, uid, the rest. */
    private static Object send(ISessionCallback callback, Method command, Object[] args) throws ReflectiveOperationException {
        Class<?>[] types = command.getParameterTypes();
        Class<?>[] callbackTypes = new Class<?>[types.length + 2];
        Object[] callbackArgs = new Object[args.length + 2];
        callbackTypes[0] = types[0];
        callbackArgs[0] = args[0];
        callbackTypes[1] = callbackTypes[2] = int.class;
        callbackArgs[1] = Process.myPid();
        callbackArgs[2] = Process.myUid();
        System.arraycopy(types, 1, callbackTypes, 3, types.length - 1);
        System.arraycopy(args, 1, callbackArgs, 3, args.length - 1);
        String name = "on" + Character.toUpperCase(command.getName().charAt(0)) + command.getName().substring(1);
        return ISessionCallback.class.getMethod(name, callbackTypes).invoke(callback, callbackArgs);
    }

    private interface Call {
        Object invoke(Method method, Object[] args) throws ReflectiveOperationException, RemoteException;
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, Call call) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            try {
                return call.invoke(method, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        });
    }

    /** A controller asks its session for the metadata, as on a device. */
    @Implements(MediaController.class)
    public static class ControllerShadow extends ShadowMediaController {
        @RealObject
        private MediaController controller;

        @Implementation
        @Override
        protected MediaMetadata getMetadata() {
            return reflector(ControllerReflector.class, controller).getMetadata();
        }
    }

    @ForType(MediaController.class)
    interface ControllerReflector {
        @Direct
        MediaMetadata getMetadata();
    }

    @ForType(MediaSessionManager.class)
    interface ManagerReflector {
        @Direct
        ISession createSession(MediaSession.CallbackStub callback, String tag, Bundle sessionInfo);
    }
}
