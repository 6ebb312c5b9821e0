/*
 * Gathers analytics properties for tracking events that arrive on a named RxBus.
 * initializeHockeyApp stores the client id, derives a session id from the current time, marks the
 * manager initialized and subscribes one handler per event class, each forwarding to a track
 * method. getCommonProperties builds the shared key/value map, stamping time, a running sequence
 * number and the session id, and trackScreenViewEvent adds the fields of a
 * HockeyAppScreenViewEvent to that map. The static fields are shared by all of these, so
 * initialization must come first for the session and client ids to be set.
 */
package com.belravel.lfp.hockeyApp;

import android.app.Application;
import android.util.Log;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.RxBus;
import com.belravel.lfp.hockeyApp.events.HockeyAppAdImpressionEvent;
import com.belravel.lfp.hockeyApp.events.HockeyAppInteractionEvent;
import com.belravel.lfp.hockeyApp.events.HockeyAppNavigationEvent;
import com.belravel.lfp.hockeyApp.events.HockeyAppScreenViewEvent;
import com.belravel.lfp.hockeyApp.events.HockeyAppVideoEvent;
import com.belravel.nba.mobile.util.config.Config;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import rx.functions.Action1;

public class HockeyAppTrackingManager {
    private final static String TAG = HockeyAppTrackingManager.class.getSimpleName();
    /**
     * Incremented once per getCommonProperties call, so the first event carries sequence 1;
     * nothing resets it, not even a later initializeHockeyApp call.
     */
    private static int eventSequence = 0;
    private static boolean isInitialized = false;
    /**
     * Set by initializeHockeyApp; until then it stays null.
     */
    private static String sessionId = null;
    private static String clientId = null;

    /**
     * Property keys used by getCommonProperties; each constant's name field holds the key string,
     * which differs from the enum's own name(), so userId.name is Mdp.UserId while userId.name()
     * is userId.
     */
    public enum CommonProperties{
        userId("Mdp.UserId"),
        userType("Mdp.UserType"),
        guestId("Mdp.GuestId"),
        registeredUserId("Mdp.RegisteredUserId"),
        sessionId("Mdp.SessionId"),
        appVersion("Mdp.AppVersion"),
        language("Mdp.Language"),
        clientId("Mdp.ClientId"),
        ticks("Mdp.Ticks"),
        eventTime("Mdp.EventTime"),
        eventSequence("Mdp.EventSequence");
        String name;
        CommonProperties(String name){
            this.name = name;
        }
    }

    /**
     * Keys for event-specific properties; some keys differ from their constant, e.g. trigger maps
     * to Mdp.TriggeredBy and from to Mdp.FromView.
     */
    public enum AdditionalProperties{
        screenName("Mdp.ScreenName"),
        jornada("Mdp.Jornada"),
        temporada("Mdp.Temporada"),
        competicion("Mdp.Competicion"),
        equipo("Mdp.Equipo"),
        estadistica("Mdp.Estadistica"),
        partido("Mdp.Partido"),
        jugador("Mdp.Jugador"),
        tituloNoticia("Mdp.TituloNoticia"),
        codigoPais("Mdp.CodigoPais"),
        action("Mdp.Action"),
        label("Mdp.Label"),
        trigger("Mdp.TriggeredBy"),
        from("Mdp.FromView"),
        to("Mdp.ToView"),
        videoName("Mdp.VideoName"),
        videoId("Mdp.VideoId"),
        videoAction("Mdp.VideoAction"),
        videoSubscriptionId("Mdp.VideoSubscriptionId"),
        advertisementId("Mdp.IdAdvertisement");
        String name;
        AdditionalProperties(String name){
            this.name = name;
        }
    }

    /**
     * Category strings per event kind, held in the name field like the property keys.
     */
    public enum EventCategory{
        screenView("Mdp.Apps.Android.ScreenView"),
        interaction("Mdp.Apps.Android.Interaction"),
        navigation("Mdp.Apps.Android.Navigation"),
        video("Mdp.Apps.Android.Video"),
        AdImpression("Mdp.Apps.Android.AdImpression");
        String name;
        EventCategory(String name){
            this.name = name;
        }
    }

    /**
     * Calling again replaces clientId and sessionId, so later events get the new session, while
     * the handlers registered by the first call stay in place.
     */
    public static void initializeHockeyApp(Application application, String clientId) {
        try {
            HockeyAppTrackingManager.clientId = clientId;
            // Whole seconds since the Unix epoch times 10,000,000 plus a fixed offset; integer
            // division drops the milliseconds first, so 1,000 ms and 1,999 ms both give 10,000,000
            // plus the offset.
            Long ticks = (long) Math.floor(System.currentTimeMillis()/ 1000) * 10000000 + 621355968000000000L;
            sessionId = ticks.toString();
            // The flag is set before bus registration, so if registration throws, the catch only
            // logs and isIsInitialized can still report true.
            isInitialized = true;
            registerTrackingBus();
        } catch (Exception e) {
            DLog.v("HockeyApp", "Error Initializing HockeyApp");
        }
    }

    /**
     * Set before any handler is registered, so a failure partway through registration is not
     * retried by a later initializeHockeyApp call.
     */
    private static boolean isBusRegistered = false;

    /**
     * The screens post their events on the HOCKEYAPP_TRACKING_BUS; each kind is handed to its
     * track method. Registered once, however often initializeHockeyApp runs.
     */
    private static void registerTrackingBus() {
        if (isBusRegistered) {
            return;
        }
        isBusRegistered = true;
        RxBus bus = RxBus.getNamedInstance("HOCKEYAPP_TRACKING_BUS");
        bus.register(HockeyAppScreenViewEvent.class, new Action1<HockeyAppScreenViewEvent>() {
            @Override
            public void call(HockeyAppScreenViewEvent event) {
                trackScreenViewEvent(event);
            }
        });
        bus.register(HockeyAppInteractionEvent.class, new Action1<HockeyAppInteractionEvent>() {
            @Override
            public void call(HockeyAppInteractionEvent event) {
                trackInteractionEvent(event);
            }
        });
        bus.register(HockeyAppNavigationEvent.class, new Action1<HockeyAppNavigationEvent>() {
            @Override
            public void call(HockeyAppNavigationEvent event) {
                trackNavigationEvent(event);
            }
        });
        bus.register(HockeyAppVideoEvent.class, new Action1<HockeyAppVideoEvent>() {
            @Override
            public void call(HockeyAppVideoEvent event) {
                trackVideoEvent(event);
            }
        });
        bus.register(HockeyAppAdImpressionEvent.class, new Action1<HockeyAppAdImpressionEvent>() {
            @Override
            public void call(HockeyAppAdImpressionEvent event) {
                trackAdImpressionEvent(event);
            }
        });
    }

    /**
     * Reports the stored flag only when Config.isLFPApp() is true; in any other app it returns
     * false even after initializeHockeyApp ran.
     */
    public static boolean isIsInitialized(){
        if(Config.isLFPApp()){
            return isInitialized;
        }
        else{
            return false;
        }
    }

    /**
     * Builds a fresh map on each call and advances the event sequence as a side effect, so every
     * call consumes a sequence number.
     */
    public static HashMap<String, String> getCommonProperties(){
        String userId = AnalyticsManager.advertisingId;
        TimeZone tz = TimeZone.getTimeZone("UTC");
        // The S letters print milliseconds zero-padded to six digits, so 123 ms appears as
        // .000123.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'");
        df.setTimeZone(tz);
        String eventTime = df.format(new Date());
        // Same seconds-based formula as the session id, recomputed per event, so two events within
        // the same second share a ticks value.
        Long ticks = (long) Math.floor(System.currentTimeMillis()/ 1000) * 10000000 + 621355968000000000L;
        eventSequence += 1;

        HashMap<String, String> customDimensions = new HashMap<>();
        // Without an advertising id the user, guest and session keys are left out; the keys below
        // are always put, with clientId null if initializeHockeyApp has not run.
        if(userId != null) {
            customDimensions.put(CommonProperties.userId.name, userId);
            customDimensions.put(CommonProperties.guestId.name, userId);
            // Joins the advertising id and session id, e.g. abc and 6370 give abc_6370; a null
            // sessionId gives abc_null.
            customDimensions.put(CommonProperties.sessionId.name, userId + "_" + sessionId);
        }
        customDimensions.put(CommonProperties.userType.name, "Guest");
        customDimensions.put(CommonProperties.appVersion.name, "1.0");
        customDimensions.put(CommonProperties.language.name, Locale.getDefault().getLanguage());
        customDimensions.put(CommonProperties.clientId.name, clientId);
        customDimensions.put(CommonProperties.ticks.name, ticks.toString());
        customDimensions.put(CommonProperties.eventTime.name, eventTime);
        customDimensions.put(CommonProperties.eventSequence.name, Integer.toString(eventSequence));
        Log.i("HockeyApp","Tracking screen view event");
        Log.i("user id", "Hockey "+ userId);
        Log.i("user sessionid", "Hockey "+ userId + "_" + sessionId);
        Log.i("user type", "Hockey Guest");
        Log.i("app version", "Hockey 1.0");
        Log.i("app language", "Hockey "+ Locale.getDefault().getLanguage());
        Log.i("app client id", "Hockey "+ clientId);
        Log.i("app TICKS", "Hockey "+  ticks.toString());
        Log.i("app EventTime", "Hockey "+ eventTime);
        Log.i("app Event sequence", "Hockey " +  Integer.toString(eventSequence));
        return customDimensions;
    }

    /**
     * Returns early on a null screen name, but only after getCommonProperties has advanced the
     * sequence, so a skipped event still uses up a number; a null event throws inside the try and
     * is only logged.
     */
    public static void trackScreenViewEvent(HockeyAppScreenViewEvent event){
        try {
            HashMap<String, String> customProperties = getCommonProperties();
            if(event.getScreenName() == null) {
                return;
            }
            customProperties.put(AdditionalProperties.screenName.name, event.getScreenName());
            // Each optional field is put only when non-null, so an absent value leaves its key out
            // rather than mapping it to null.
            if(event.getJornada() != null) {
                customProperties.put(AdditionalProperties.jornada.name, event.getJornada());
            }
            if(event.getTemporada() != null) {
                customProperties.put(AdditionalProperties.temporada.name, event.getTemporada());
            }
            if(event.getCompeticion() != null) {
                customProperties.put(AdditionalProperties.competicion.name, event.getCompeticion());
            }
            if(event.getEquipo() != null) {
                customProperties.put(AdditionalProperties.equipo.name, event.getEquipo());
            }
            if(event.getEstadistica() != null) {
                customProperties.put(AdditionalProperties.estadistica.name, event.getEstadistica());
            }
            if(event.getPartido() != null) {
                customProperties.put(AdditionalProperties.partido.name, event.getPartido());
            }
            if(event.getJugador() != null) {
                customProperties.put(AdditionalProperties.jugador.name, event.getJugador());
            }
            if(event.getCodigoPais() != null) {
                customProperties.put(AdditionalProperties.codigoPais.name, event.getCodigoPais());
            }
            if(event.getTituloNoticia() != null) {
                customProperties.put(AdditionalProperties.tituloNoticia.name, event.getTituloNoticia());
            }
            // Absent fields log as the text null through string concatenation.
            Log.i("Hockey Screen name", " "+ event.getScreenName() );
            Log.i("Hockey Competicion", " "+event.getCompeticion());
            Log.i("Hockey partido", " "+ event.getPartido());
            Log.i("Hockey jornada", " "+ event.getJornada());
            Log.i("Hockey equipo", " "+ event.getEquipo());
            Log.i("Hockey jugador", " "+ event.getJugador());
            Log.i("Hockey Titulo Noticia", " "+ event.getTituloNoticia());
        } catch (Exception e) {
            DLog.v("Exception", "Error in HockeyApp reporting");
        }
    }

    public static void trackInteractionEvent(HockeyAppInteractionEvent event){

    }

    public static void trackNavigationEvent(HockeyAppNavigationEvent event){

    }

    public static void trackVideoEvent(HockeyAppVideoEvent event){

    }

    public static void trackAdImpressionEvent(HockeyAppAdImpressionEvent event){

    }
}
