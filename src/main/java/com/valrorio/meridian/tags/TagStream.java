/*
 * Streams live tag updates for one location over gRPC, and also offers a one-shot fetch of every
 * asset on a floor. The Builder collects subscriptions that must all share one location key, then
 * builds a stream. startUpdatingTags opens a channel, turns each subscription into an asset
 * request and starts a server stream. The stream's observer merges each message into the shared
 * beacons list and notifies listeners. stopUpdatingTags closes the channel and allows a later
 * restart, while dispose also drops the listeners; the cancelling flag tells the observer which
 * errors come from its own cancellation.
 */
package com.valrorio.meridian.tags;

import com.valrorio.meridian.Meridian;
import com.valrorio.meridian.TrackingGrpc;
import com.valrorio.meridian.editor.EditorKey;
import com.valrorio.meridian.internal.util.Sku;
import com.valrorio.meridian.log.MeridianLogger;
import com.valrorio.meridian.requests.MeridianRequest;
import com.valrorio.meridian.trackProto;

import io.grpc.Context;
import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;
import io.grpc.Metadata;
import io.grpc.stub.MetadataUtils;
import io.grpc.stub.StreamObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * TagStream is the type used to handle listening for updates for tags in a single location. A builder {@link Builder} is provided
 * to create the stream. {@link #startUpdatingTags()} and {@link #stopUpdatingTags()} are used to control the
 * state of the stream. Once an instance is no longer needed, {@link #dispose()} must be called; a new
 * instance must be created to stream again.
 */
public class TagStream {
    private static final MeridianLogger logger = MeridianLogger.forTag("TagStream").andFeature(MeridianLogger.Feature.TAGS);
    /**
     * Beacons seen so far across all messages. The observer reads and changes it only inside
     * synchronized(beacons). Matching uses indexOf, so which update belongs to which stored beacon
     * depends on TagBeacon's equals.
     */
    private final List<TagBeacon> beacons = new ArrayList<>();

    /**
     * Called once per received message, with only the beacons that changed or were removed in that
     * message; an empty list is never passed.
     */
    public interface Listener {
        void onTagsUpdated(List<TagBeacon> tagBeacons);
        void onTagsRemoved(List<TagBeacon> tagBeacons);
    }

    private abstract static class Subscription {
    }

    private static class AppKeySubscription extends Subscription {
        final EditorKey key;
        AppKeySubscription(EditorKey key) { super(); this.key = key; }
    }

    private static class TagLabelSubscription extends Subscription {
        final String label;
        /**
         * Only the label is kept; when the request is built, its location id comes from the
         * stream-wide key.
         */
        TagLabelSubscription(EditorKey key, String label) { super(); this.label = label; }
    }

    private static class ZoneSubscription extends Subscription {
        final EditorKey key;
        final String zoneId;
        ZoneSubscription(EditorKey key, String zoneId) { super(); this.zoneId = zoneId; this.key = key; }
    }

    private static class MapKeySubscription extends Subscription {
        final EditorKey key;
        MapKeySubscription(EditorKey key) {
            super();
            this.key = key;
            // validate the key
            if (key == null || key.getParent() == null) {
                throw new IllegalStateException("MapKey is required to have valid parent");
            }
        }
    }

    private static class TagMacSubscription extends Subscription {
        final String mac;
        /**
         * Only the MAC is kept; the request takes its location id from the stream-wide key.
         */
        TagMacSubscription(EditorKey key, String tagMac) { super(); mac = tagMac; }
    }

    /**
     * Keeps subscriptions in call order. The first key checked fixes the stream's location, so
     * every later add must use the same key.
     */
    public static class Builder {
        private ArrayList<Subscription> subscriptions = new ArrayList<>();
        private Listener listener;
        private EditorKey key;

        public Builder() { }

        /**
         * Example: addAppKey(A) sets the key to A, then addZone(A, z) passes, while addTagMac(B,
         * m) throws. addMapKey passes the map's parent, so a map of location A also fits a stream
         * on A.
         */
        private void validateKey (EditorKey key) {
            if ((this.key != null) && !this.key.equals(key)) {
                throw new IllegalStateException("AppKeys do not match, an instance of TagStream can only target one Location");
            }
            if (this.key == null) {
                this.key = key;
            }
        }

        public Builder addAppKey(EditorKey key) {
            validateKey(key);
            subscriptions.add(new AppKeySubscription(key));
            return this;
        }

        public Builder addMapKey(EditorKey key) {
            validateKey(key.getParent());
            subscriptions.add(new MapKeySubscription(key));
            return this;
        }

        public Builder addTagLabel(EditorKey key, String label) {
            validateKey(key);
            subscriptions.add(new TagLabelSubscription(key, label));
            return this;
        }

        public Builder addTagMac(EditorKey key, String mac) {
            validateKey(key);
            subscriptions.add(new TagMacSubscription(key, mac));
            return this;
        }

        public Builder addZone(EditorKey key, String zoneId) {
            validateKey(key);
            subscriptions.add(new ZoneSubscription(key, zoneId));
            return this;
        }

        public TagStream build() {
            // At least one subscription is required. The listener may stay null, which gives a
            // stream with no listeners and no way to add one later.
            if (subscriptions.size() <= 0) {
                throw new IllegalStateException("No subscriptions specified.");
            }
            return new TagStream(key, subscriptions, listener);
        }

        public Builder setListener(Listener stream) {
            listener = stream;
            return this;
        }
    }

    private List<Listener> listeners = new ArrayList<>();
    private ArrayList<Subscription> subscriptions = new ArrayList<>();

    private boolean cancelling;
    private Context.CancellableContext activeContext;
    private EditorKey key;

    private TagStream(EditorKey key, ArrayList<Subscription> subscriptions, Listener listener) {
        this.key = key;
        // The subscriptions are copied into the stream's own list, so adding to the builder after
        // build() does not change this stream.
        if (subscriptions != null) { this.subscriptions.addAll(subscriptions); }
        if (listener != null) { listeners.add(listener); }
    }

    /**
     * When any custom HTTP headers are configured, they are all sent as ASCII metadata and no
     * authorization header is added. Entries whose value is null, blank or the text "null" are
     * skipped. Only when there are no custom headers is "authorization: Token <editor token>"
     * added, and only if the token is not empty by the same test.
     */
    private static Metadata buildHeaders() {
        Metadata headers = new Metadata();

        Map<String, String> customHttpHeaders = Meridian.getShared().getCustomHttpHeaders();
        if ((customHttpHeaders != null) && (customHttpHeaders.size() > 0)) {
            for (String key : customHttpHeaders.keySet()) {
                Metadata.Key headerKey = Metadata.Key.of(key, Metadata.ASCII_STRING_MARSHALLER);
                String value = customHttpHeaders.get(key);
                if (!com.valrorio.meridian.util.Strings.isNullOrEmpty(value)) {
                    headers.put(headerKey, value);
                }
            }
        } else if (!com.valrorio.meridian.util.Strings.isNullOrEmpty(Meridian.getShared().getEditorToken())) {
            headers.put(Metadata.Key.of("authorization", Metadata.ASCII_STRING_MARSHALLER), "Token " + Meridian.getShared().getEditorToken());
        }

        return headers;
    }

    /**
     * Non-null while a stream has been set up. connect, stopUpdatingTags and dispose test it to
     * decide whether there is a call and channel to tear down.
     */
    private ManagedChannel channel = null;
    private void connect() {
        try {
            // On a restart, the old call is cancelled and its channel shut down first. cancelling
            // is set beforehand, so the old observer's resulting onError is not logged as a
            // failure.
            if (channel != null) {
                cancelling = true;
                if (activeContext != null) {
                    activeContext.cancel((Throwable) null);
                }
                channel.shutdown();
                channel = null;
                activeContext = null;
            }
            // The host comes from the configured tags base URI, and the port is fixed at 50051.
            channel = ManagedChannelBuilder.forAddress(Meridian.getShared().getTagsBaseUri().getHost(), 50051).build();
            final TrackingGrpc.TrackingStub stub = TrackingGrpc.newStub(channel);

            StreamObserver observer = new StreamObserver<trackProto.AssetUpdateList>() {
                @Override
                public void onNext(trackProto.AssetUpdateList value) {
                    try {
                        ArrayList<TagBeacon> updates = new ArrayList<>(1);
                        ArrayList<TagBeacon> removes = new ArrayList<>(1);

                        for (trackProto.AssetUpdate update : value.getAssetUpdatesList()) {
                            // For an UPDATE, an unseen beacon is appended. A known beacon is
                            // updated in place, and that stored instance is the one reported, so
                            // listeners keep seeing the same objects across messages.
                            if (update.getEventType() == trackProto.AssetUpdate.EventType.UPDATE) {
                                TagBeacon newBeacon = TagBeacon.fromAssetUpdate(update);
                                synchronized (beacons) {
                                    int index = beacons.indexOf(newBeacon);
                                    if (index < 0) {
                                        beacons.add(newBeacon);
                                    } else {
                                        newBeacon = beacons.get(index);
                                        newBeacon.updateFromAssetUpdate(update);
                                    }
                                    updates.add(newBeacon);
                                }
                            } else if (update.getEventType() == trackProto.AssetUpdate.EventType.DELETE) {
                                // A DELETE removes a known beacon and reports the stored instance.
                                // A delete for a beacon not in the list is ignored and reported to
                                // no one.
                                TagBeacon newBeacon = TagBeacon.fromAssetUpdate(update);
                                synchronized (beacons) {
                                    int index = beacons.indexOf(newBeacon);
                                    if (index >= 0) {
                                        newBeacon = beacons.get(index);
                                        beacons.remove(index);
                                        removes.add(newBeacon);
                                    }
                                }
                            } else {
                                logger.w("Unknown event type %s", update.getEventType());
                            }
                        }

                        // Listeners are called after the whole batch is processed and outside the
                        // lock. Each listener gets the updates before the removals.
                        if (!listeners.isEmpty()) {
                            for (Listener listener : listeners) {
                                if (updates.size() > 0) { listener.onTagsUpdated(updates); }
                                if (removes.size() > 0) { listener.onTagsRemoved(removes); }
                            }
                        }
                    } catch (Exception e) {
                        // A failure inside one message is logged and that message is dropped; the
                        // stream itself stays open.
                        logger.e("Error handling asset updates", e);
                    }
                }

                @Override
                public void onError(Throwable t) {
                    // cancelling is true only around this class's own cancel calls. The first
                    // error after such a call is taken as the expected cancellation, and the flag
                    // is cleared so later errors are logged again.
                    if (!cancelling) {
                        logger.e("Error occurred (" + Meridian.getShared().getTagsBaseUri().getHost() + ")", t);
                    } else {
                        cancelling = false;
                    }
                }

                @Override
                public void onCompleted() {}
            };

            trackProto.AssetRequestList.Builder builder = trackProto.AssetRequestList.newBuilder();
            // Each subscription becomes one AssetRequest with its own resource type value: app 0,
            // MAC 1, map 2, label 3, zone 4. App and zone requests take the location id from their
            // own key, and the others take it from the stream key. All requests travel in a single
            // AssetRequestList.
            for (Subscription sub : subscriptions) {
                trackProto.AssetRequest.Builder request = null;
                if (sub instanceof TagMacSubscription) {
                    request = trackProto.AssetRequest.newBuilder()
                            .setLocationId(key.getId())
                            .setResourceTypeValue(1)
                            .addResourceIds(((TagMacSubscription) sub).mac);
                } else if (sub instanceof TagLabelSubscription) {
                    request = trackProto.AssetRequest.newBuilder()
                            .setLocationId(key.getId())
                            .setResourceTypeValue(3)
                            .addResourceIds(((TagLabelSubscription) sub).label);
                } else if (sub instanceof MapKeySubscription) {
                    request = trackProto.AssetRequest.newBuilder()
                            .setLocationId(key.getId())
                            .addResourceIds(((MapKeySubscription) sub).key.getId())
                            .setResourceTypeValue(2);
                } else if (sub instanceof AppKeySubscription) {
                    request = trackProto.AssetRequest.newBuilder()
                            .setLocationId(((AppKeySubscription) sub).key.getId())
                            .addResourceIds(((AppKeySubscription) sub).key.getId())
                            .setResourceTypeValue(0);
                } else if (sub instanceof ZoneSubscription) {
                    request = trackProto.AssetRequest.newBuilder()
                            .setLocationId(((ZoneSubscription) sub).key.getId())
                            .addResourceIds(((ZoneSubscription) sub).zoneId)
                            .setResourceTypeValue(4);
                }

                if (request != null) { builder.addAssetRequests(request.build()); }
            }

            final TrackingGrpc.TrackingStub trackingStub = MetadataUtils.attachHeaders(stub, buildHeaders());

            // The flag is cleared before the new call starts, so errors from this call are logged.
            cancelling = false;
            // The call is made inside a cancellable child of the current context. Cancelling that
            // context later ends the server stream, which is how stop, restart and dispose close
            // it.
            activeContext = Context.current().withCancellation();

            try {
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        trackingStub.trackAssets(builder.build(), observer);
                    }
                };
                activeContext.run(r);
            } catch (Exception e) {
                logger.e("Exception occurred while configuring", e);
                // If starting the call throws, the context is cancelled with the flag set, so the
                // observer's cancellation error is not logged a second time.
                cancelling = true;
                activeContext.cancel((Throwable) null);
            }
        } catch (Exception e) {
            // Any failure while setting up leaves channel null, so a later stop or dispose has
            // nothing to tear down and a later start begins fresh.
            logger.e("Exception occurred while configuring", e);
            if (channel != null) {
                channel.shutdown();
                channel = null;
            }
        }
    }

    /**
     * Get all assets from a floor
     *
     * @param emKey         an Editor Key representing the floor
     * @param listener      a Listener that will be called when all the assets have been gathered
     * @param errorListener a Listener that will be called if there is an error connection to the service
     *                      or fetching the assets
     */
    public static void getAllAssetsAsync(EditorKey emKey, final MeridianRequest.Listener<List<TagBeacon>> listener, final MeridianRequest.ErrorListener errorListener) {
        // Beacons are collected across all messages and handed to the listener only in
        // onCompleted. On error, errorListener gets the Throwable and the partial list is never
        // delivered.
        final List<TagBeacon> beacons = new ArrayList<>();
        ManagedChannel channel = null;

        try {
            channel = ManagedChannelBuilder.forAddress(Meridian.getShared().getTagsBaseUri().getHost(), 50051).build();

            final TrackingGrpc.TrackingStub stub = TrackingGrpc.newStub(channel);
            final ManagedChannel streamChannel = channel;

            StreamObserver observer = new StreamObserver<trackProto.AssetUpdateList>() {
                @Override
                public void onNext(trackProto.AssetUpdateList value) {
                    try {
                        for (trackProto.AssetUpdate update : value.getAssetUpdatesList()) {
                            TagBeacon beacon = TagBeacon.fromAssetUpdate(update);
                            beacons.add(beacon);
                        }
                    } catch (Exception e) {
                        logger.e("Error handling asset updates", e);
                    }
                }

                @Override
                public void onError(Throwable t) {
                    logger.e("Error occurred (" + Meridian.getShared().getTagsBaseUri().getHost() + ")", t);
                    if (errorListener != null) {
                        errorListener.onError(t);
                    }
                }

                @Override
                public void onCompleted() {
                    if (listener != null) {
                        listener.onResponse(beacons);
                    }
                    if (streamChannel != null) {
                        streamChannel.shutdown();
                    }
                }
            };

            // emKey is a floor key, and its parent supplies the location id.
            trackProto.AllAssetRequest request = trackProto.AllAssetRequest.newBuilder()
                    .setLocationId(emKey.getParent().getId())
                    .setFloorId(emKey.getId()).build();
            MetadataUtils.attachHeaders(stub, buildHeaders()).getAllAssets(request, observer);

        } catch (Exception e) {
            logger.e("Got error: %s", e.toString());
            if (errorListener != null) {
                errorListener.onError(e);
            }
            if (channel != null) {
                channel.shutdown();
            }
        }
    }


    /**
     * This kills all activity associated with having an active connection to the tag
     * stream. All resources are released and cannot be used.
     */
    public void dispose() {
        // Cancels the call and shuts the channel in the same way as stopUpdatingTags, then clears
        // the listeners so that no later message reaches them.
        if (channel != null) {
            if (activeContext != null) {
                cancelling = true;
                activeContext.cancel((Throwable)null);
            }
            channel.shutdown();
            channel = null;
        }

        listeners.clear();
    }

    /**
     * This tells the stream to start recieving updates. If streaming is not supported or enabled this method does nothing.
     */
    public void startUpdatingTags() {
        // When showTags() is false, nothing is opened. Calling this while a stream is running
        // restarts it through connect.
        if (Sku.getShared().showTags()) {
            connect();
        }
    }

    /**
     * This tells the stream to stop recieving updates. If an instance is stopped, any streaming connections are closed
     * until a call to startUpdatingTags is made again.
     */
    public void stopUpdatingTags() {
        // Acts only while a channel exists, so a second stop, or a stop before any start, does
        // nothing.
        if (channel != null) {
            cancelling = true;
            activeContext.cancel((Throwable) null);
            channel.shutdown();
            channel = null;
        }
    }
}
