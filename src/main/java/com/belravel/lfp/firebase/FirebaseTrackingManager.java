/*
 * Sets up the analytics instance once and forwards screen-view events to it.
 * initializeFirebaseAnalytics stores the FirebaseAnalytics instance in static state and subscribes
 * to a named RxBus, so each FirebaseScreenViewEvent posted there reaches trackScreenViewEvent.
 * That method copies the event's non-null fields into a Bundle and logs it under the openScreen
 * event name. All state is static and shared across the process, and initialization must run
 * before setUserProperty is called directly, since that method dereferences the stored instance.
 */
package com.belravel.lfp.firebase;

import android.app.Application;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.RxBus;
import com.belravel.lfp.firebase.events.FirebaseScreenViewEvent;
import com.belravel.nba.mobile.util.config.Config;

import rx.functions.Action1;

/**
 * Use this class to maintain firebase analytics initialization and reporting of
 * page views
 */

public class FirebaseTrackingManager {

    /**
     * Each constant carries the parameter key actually sent in its name field, which can differ
     * from the built-in name(): category sends "eventCategory", while name() would return
     * "category".
     */
    public enum AdditionalProperties {
        screenName("screenName"),
        jornada("jornada"),
        temporada("temporada"),
        competicion("competicion"),
        equipo("equipo"),
        estadistica("estadistica"),
        partido("partido"),
        jugador("jugador"), tituloNoticia("tituloNoticia"),
        codigoPais("codigoPais"),
        category("eventCategory"),
        action("eventAction"),
        label("eventLabel"),
        advertisementId("advertisementId"),
        contentGroup("contentGroup"),
        menuType("menuType"),
        homeType("homeType");

        String name;

        AdditionalProperties(String name) {
            this.name = name;
        }
    }

    /**
     * Only screenView is used in this class, and its field supplies the logged event name.
     */
    public enum EventCategory {
        screenView("openScreen"),
        interaction("interaction-event"),
        navigation("navigation-event"),
        video("video-event");

        String name;

        EventCategory(String name) {
            this.name = name;
        }
    }

    private final static String TAG = FirebaseTrackingManager.class.getSimpleName();
    /**
     * Null until initialization succeeds; tracking before then fails inside the try and is only
     * logged.
     */
    private static FirebaseAnalytics mFirebaseAnalytics;
    private static boolean isInitialized;

    /**
     * Stays true until a guest id has been set, so the advertising id is retried on each event
     * until it becomes available.
     */
    private static boolean isFirstEvent = true;

    /**
     * Initialize Firebase
     */
    public static void initializeFirebaseAnalytics(Application application) {
        // If getInstance throws, isInitialized stays false and the bus is not subscribed, so no
        // screen views are tracked until a later call succeeds.
        try {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(application);
            isInitialized = true;
            registerTrackingBus();
        } catch (Exception ex) {
            DLog.v("Firebase", "Error Initializing Firebase");
        }
    }

    /**
     * Set before subscribing, so repeated initialization calls add at most one bus subscriber.
     */
    private static boolean isBusRegistered = false;

    /**
     * The screens post their screen views on the FIREBASE_TRACKING_BUS; registered once.
     */
    private static void registerTrackingBus() {
        if (isBusRegistered) {
            return;
        }
        isBusRegistered = true;
        RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").register(FirebaseScreenViewEvent.class, new Action1<FirebaseScreenViewEvent>() {
            @Override
            public void call(FirebaseScreenViewEvent event) {
                trackScreenViewEvent(event);
            }
        });
    }

    /**
     * True only when the app configuration check passes and initialization got past getInstance.
     */
    public static boolean isIsInitialized() {
        return Config.isLFPApp() && isInitialized;
    }

    /**
     * Report Screen View to firebase
     */
    public static void trackScreenViewEvent(FirebaseScreenViewEvent e) {
        try {
            // This runs before the screen name check, so even an event dropped for lacking a name
            // can set the guest id.
            if (isFirstEvent) {
                if (AnalyticsManager.advertisingId!=null) {
                    setUserProperty("guestId", AnalyticsManager.advertisingId);
                    isFirstEvent=false;
                }
            }

            Bundle viewScreenEventBundle = new Bundle();
            // validate if the screen has name for tracking
            if (e.getScreenName() == null) return;


            // Each optional field is added only when non-null, so absent values are left out of
            // the bundle rather than sent as null; keys come from the enum's name field, not
            // name().
            viewScreenEventBundle.putString(AdditionalProperties.screenName.name, e.getScreenName());
            if (e.getCategory() != null)
                viewScreenEventBundle.putString(AdditionalProperties.category.name, e.getCategory());
            if (e.getContentGroup() != null)
                viewScreenEventBundle.putString(AdditionalProperties.contentGroup.name, e.getContentGroup());
            if (e.getHomeType() != null)
                viewScreenEventBundle.putString(AdditionalProperties.homeType.name, e.getHomeType());
            if (e.getMenuType() != null)
                viewScreenEventBundle.putString(AdditionalProperties.menuType.name, e.getMenuType());
            if (e.getJornada() != null)
                viewScreenEventBundle.putString(AdditionalProperties.jornada.name, e.getJornada());
            if (e.getTemporada() != null)
                viewScreenEventBundle.putString(AdditionalProperties.temporada.name, e.getTemporada());

            if (e.getCompeticion() != null)
                viewScreenEventBundle.putString(AdditionalProperties.competicion.name, e.getCompeticion());
            if (e.getEquipo() != null)
                viewScreenEventBundle.putString(AdditionalProperties.equipo.name, e.getEquipo());
            if (e.getEstadistica() != null)
                viewScreenEventBundle.putString(AdditionalProperties.estadistica.name, e.getEstadistica());
            if (e.getPartido() != null)
                viewScreenEventBundle.putString(AdditionalProperties.partido.name, e.getPartido());
            if (e.getJugador() != null)
                viewScreenEventBundle.putString(AdditionalProperties.jugador.name, e.getJugador());
            if (e.getCodigoPais() != null)
                viewScreenEventBundle.putString(AdditionalProperties.codigoPais.name, e.getCodigoPais());
            if (e.getTituloNoticia() != null)
                viewScreenEventBundle.putString(AdditionalProperties.tituloNoticia.name, e.getTituloNoticia());

            // For example, an event with only a screen name and a jornada logs "openScreen" with
            // the keys screenName and jornada.
            mFirebaseAnalytics.logEvent(EventCategory.screenView.name, viewScreenEventBundle);
        } catch (Exception ex) {
            // Any exception, including the null instance before initialization, is swallowed and
            // only logged, so neither callers nor the bus ever see tracking failures.
            DLog.v("Exception", "Firebase reporting Exception");
        }
    }

    // report the custom user property
    public static void setUserProperty(String property, String propertyValue) {
        // Not guarded: calling this before initialization throws NullPointerException to the
        // caller, unlike calls made from inside trackScreenViewEvent.
        mFirebaseAnalytics.setUserProperty(property, propertyValue);
    }

}
