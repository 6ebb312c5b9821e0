package com.valrorio.meridian.maps.directions;

import com.valrorio.meridian.editor.EditorKey;
import com.valrorio.meridian.log.MeridianLogger;
import com.valrorio.meridian.requests.DirectionsRequest;
import com.valrorio.meridian.requests.MeridianRequest;

/**
 * Class designed to help with calculating directions.
 */
public class Directions {
    private static final MeridianLogger logger = MeridianLogger.forTag("Directions").andFeature(MeridianLogger.Feature.DIRECTIONS);

    private EditorKey appKey;
    private DirectionsDestination destination;
    private DirectionsRequestListener listener;
    private DirectionsRequest request;
    private DirectionsSource source;
    private TransportType transportType;

    /**
     * The reroute flag is accepted but not stored on the instance.
     */
    private Directions(EditorKey appKey, DirectionsSource source, DirectionsDestination destination, TransportType transportType, boolean reroute, DirectionsRequestListener listener) {
        this.appKey = appKey;
        this.source = source;
        this.destination = destination;
        this.transportType = transportType;
        this.listener = listener;
    }

    /**
     * Calculate directions based on the current instance variables.
     */
    public void calculate() {
        logger.d("Calculating directions");
        // A second call while a request is pending reports an error to the listener and starts
        // nothing, so at most one request is in flight per instance.
        if (isCalculating()) {
            listener.onDirectionsRequestError(new Exception("Directions calculation already in progress."));
            return;
        }

        // The start callback fires before the request is built or sent, so a listener sees start
        // even if building then throws.
        listener.onDirectionsRequestStart();
        // A non-null request marks the instance as calculating until completion, an error or cancel clears it.
        request = new DirectionsRequest.Builder()
                .setAppKey(this.appKey)
                .setSource(this.source)
                .setDestination(this.destination)
                .setTransportType(this.transportType)
                .setListener(new MeridianRequest.Listener<DirectionsResponse>() {
                    @Override
                    public void onResponse(DirectionsResponse response) {
                        // The request is cleared before the listener is told, so the complete
                        // callback may call calculate again.
                        request = null;
                        listener.onDirectionsRequestComplete(response);
                    }
                })
                .setErrorListener(new MeridianRequest.ErrorListener() {
                    @Override
                    public void onError(Throwable t) {
                        logger.e("Local Search request error", t);
                        // The request is cleared before the listener is told, so the error
                        // callback may call calculate again.
                        request = null;
                        listener.onDirectionsRequestError(t);
                    }
                })
                .build();

        // The request is stored before sending, so isCalculating is already true if a callback
        // arrives during sendRequest.
        request.sendRequest();
    }

    /**
     * Cancel directions calculation.
     */
    public void cancel() {
        // With no pending request this does nothing and the canceled callback is not fired.
        if (request != null) {
            request.cancel();
            // The request is cleared before the canceled callback, so the listener may start a new
            // calculation from it.
            request = null;
            listener.onDirectionsRequestCanceled();
        }
    }

    /**
     * Returns the destination.
     *
     * @return returns the destination
     */
    public DirectionsDestination getDestination() {
        return this.destination;
    }

    /**
     * Directions request in progress?
     *
     * @return returns if request is in progress.
     */
    public boolean isCalculating() {
        return (request != null);
    }

    /**
     *
     * Callback interface for when directions are calculated.
     */
    public interface DirectionsRequestListener {
        /**
         * Directions request complete.
         *
         * @param response response
         */
        void onDirectionsRequestComplete(DirectionsResponse response);

        /**
         * Directions request canceled.
         */
        void onDirectionsRequestCanceled();

        /**
         * Directions request error.
         *
         * @param t throwable
         */
        void onDirectionsRequestError(Throwable t);

        /**
         * Directions request start.
         */
        void onDirectionsRequestStart();
    }

    /**
     *
     * Builder class for building {@link Directions} objects.
     */
    public static class Builder {
        private EditorKey appKey;
        private DirectionsDestination destination;
        private DirectionsRequestListener listener;
        /**
         * Defaults to false and is passed to the constructor on build.
         */
        private boolean reroute = false;
        private DirectionsSource source;
        /**
         * Used when setTransportType is never called; setTransportType(null) replaces it with
         * null.
         */
        private TransportType transportType = TransportType.WALKING;

        public Builder() {
        }

        /**
         * Construct our builder from an existing Directions object.
         *
         * @param directions Directions built with a previous builder object.
         */
        public Builder(Directions directions) {
            // Copies every field except reroute, so a builder made from an existing instance
            // starts with reroute false.
            this.setAppKey(directions.appKey);
            this.setSource(directions.source);
            this.setDestination(directions.destination);
            this.setTransportType(directions.transportType);
            this.setListener(directions.listener);
        }

        /**
         * Creates and instance of {@link Directions}.
         *
         * @return A new {@link Directions} instance.
         */
        public Directions build() {
            // App key, source and destination are required; listener and transport type may stay
            // null.
            if (this.appKey == null) throw new UnsupportedOperationException("Must call Builder.setApp().");
            if (this.source == null) throw new UnsupportedOperationException("Must call Builder.setSource().");
            if (this.destination == null)
                throw new UnsupportedOperationException("Must call Builder.setDestination().");

            return new Directions(this.appKey, this.source, this.destination, this.transportType, this.reroute, listener);
        }

        /**
         * Set the app key to use for Directions.
         *
         * @param appKey App key
         * @return builder
         */
        public Builder setAppKey(EditorKey appKey) {
            if (appKey == null) {
                throw new IllegalArgumentException("appKey parameter must not be null.");
            }

            this.appKey = appKey;
            return this;
        }

        /**
         * Set the destination for Directions.
         *
         * @param destination directions destination valid value.
         * @return builder
         */
        public Builder setDestination(DirectionsDestination destination) {
            if (destination == null) {
                throw new IllegalArgumentException("destination parameter must not be null.");
            }

            this.destination = destination;
            return this;
        }

        /**
         * Set the directions request listener.
         *
         * @param listener the directions request callback.
         * @return builder
         */
        public Builder setListener(DirectionsRequestListener listener) {
            // A null listener is accepted here, but calculate and cancel call it without a check.
            this.listener = listener;
            return this;
        }

        /**
         * Sets whether these directions are a reroute.
         *
         * @param reroute whether or not this is a reroute.
         * @return builder
         */
        public Builder setReroute(boolean reroute) {
            this.reroute = reroute;
            return this;
        }

        /**
         * Set the source for Directions.
         *
         * @param source directions source value.
         * @return builder
         */
        public Builder setSource(DirectionsSource source) {
            if (source == null) {
                throw new IllegalArgumentException("source parameter must not be null.");
            }

            this.source = source;
            return this;
        }

        /**
         * Set the transportation type for Directions.
         *
         * @param transportType {@link TransportType}
         * @return builder
         */
        public Builder setTransportType(TransportType transportType) {
            this.transportType = transportType;
            return this;
        }
    }
}
