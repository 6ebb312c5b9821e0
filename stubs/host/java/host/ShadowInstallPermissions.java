/*
 * Unlike the platform's AppComponentFactory, whose instantiateApplication only loads and
 * constructs the class, this shadow also throws IllegalStateException when the package manager
 * does not know the current package or when the platform manifest cannot be read.
 */
package host;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.ActivityThread;
import android.app.AppComponentFactory;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.xmlpull.v1.XmlPullParser;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the installer's part, which a device has and this host lacks (here no permission is
 * granted): a device grants the install-time (normal) permissions that the app's manifest asks for
 * when the app is installed, before it runs. This shadow of the factory that creates the application
 * grants them to it before it is created (onCreate), in the start and in every test: those of the
 * requested permissions that the platform's own manifest declares with the normal protection level.
 * A global shadow of every Robolectric run (src/test/resources/robolectric.properties).
 */
@Implements(AppComponentFactory.class)
public class ShadowInstallPermissions {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    @RealObject
    private AppComponentFactory factory;

    @Implementation
    protected Application instantiateApplication(ClassLoader loader, String className)
            throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        Application application = reflector(FactoryReflector.class, factory).instantiateApplication(loader, className);
        // The application has no context yet: the grant goes to this process's uid through the system's.
        ContextWrapper installer = new ContextWrapper(RuntimeEnvironment.systemContext);
        Set<String> requested = new HashSet<>();
        try {
            String[] permissions = RuntimeEnvironment.systemContext.getPackageManager()
                    .getPackageInfo(ActivityThread.currentPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (permissions != null) requested.addAll(Arrays.asList(permissions));
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        try (XmlResourceParser platform = Resources.getSystem().getAssets().openXmlResourceParser("AndroidManifest.xml")) {
            for (int event = platform.next(); event != XmlPullParser.END_DOCUMENT; event = platform.next()) {
                if (event != XmlPullParser.START_TAG || !platform.getName().equals("permission")) continue;
                String name = platform.getAttributeValue(ANDROID, "name");
                int level = platform.getAttributeIntValue(ANDROID, "protectionLevel", PermissionInfo.PROTECTION_NORMAL);
                if (requested.contains(name) && (level & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_NORMAL) {
                    shadowOf(installer).grantPermissions(name);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("the platform's manifest", e);
        }
        return application;
    }

    @ForType(AppComponentFactory.class)
    interface FactoryReflector {
        @Direct
        Application instantiateApplication(ClassLoader loader, String className);
    }
}
