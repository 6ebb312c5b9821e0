// Stand-in for the Meridian maps SDK's gRPC tracking service client (generated from the SDK's
// track.proto, which is not in the tree; the SDK is not served by the registry): called members
// only. Same form as generated stubs: two server-streaming methods on a channel; as the messages
// here are plain classes (trackProto), they travel as JSON.
package com.valrorio.meridian;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.MethodDescriptor;
import io.grpc.stub.AbstractStub;
import io.grpc.stub.ClientCalls;
import io.grpc.stub.StreamObserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds a client for two server-streaming calls of the meridian.Tracking service, TrackAssets and
 * GetAllAssets, whose messages travel as UTF-8 JSON text. Each call's descriptor pairs a request
 * marshaller, which only writes, with the shared update marshaller, which only reads. Using a
 * marshaller in its other direction throws UnsupportedOperationException. A JSON or read error
 * during marshalling surfaces as IllegalArgumentException.
 */
public final class TrackingGrpc {

    public static final String SERVICE_NAME = "meridian.Tracking";

    private TrackingGrpc() {
    }

    private abstract static class JsonMarshaller<T> implements MethodDescriptor.Marshaller<T> {
        abstract JSONObject toJson(T value) throws JSONException;

        abstract T fromJson(JSONObject json) throws JSONException;

        @Override
        public InputStream stream(T value) {
            try {
                return new ByteArrayInputStream(toJson(value).toString().getBytes(StandardCharsets.UTF_8));
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }

        @Override
        public T parse(InputStream stream) {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = stream.read(buffer)) > 0; ) out.write(buffer, 0, n);
                return fromJson(new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8)));
            } catch (IOException | JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }

    private static final JsonMarshaller<trackProto.AssetUpdateList> UPDATES = new JsonMarshaller<trackProto.AssetUpdateList>() {
        @Override
        JSONObject toJson(trackProto.AssetUpdateList value) {
            throw new UnsupportedOperationException("Updates are only received.");
        }

        @Override
        trackProto.AssetUpdateList fromJson(JSONObject json) throws JSONException {
            JSONArray array = json.optJSONArray("asset_updates");
            List<trackProto.AssetUpdate> updates = new ArrayList<>();
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject u = array.getJSONObject(i);
                JSONArray tagArray = u.optJSONArray("tags");
                List<trackProto.Tag> tags = new ArrayList<>();
                for (int j = 0; tagArray != null && j < tagArray.length(); j++) {
                    tags.add(new trackProto.Tag(tagArray.getJSONObject(j).optString("id"), tagArray.getJSONObject(j).optString("name")));
                }
                // An event_type other than UPDATE or DELETE becomes UNRECOGNIZED, so valueOf never
                // sees an unknown name and cannot throw; a missing event_type counts as UPDATE.
                String type = u.optString("event_type", "UPDATE");
                trackProto.AssetUpdate.EventType eventType = "UPDATE".equals(type) || "DELETE".equals(type)
                        ? trackProto.AssetUpdate.EventType.valueOf(type) : trackProto.AssetUpdate.EventType.UNRECOGNIZED;
                updates.add(new trackProto.AssetUpdate(eventType, u.optString("mac"), u.optString("location_id"),
                        u.optString("map_id"), u.optDouble("x"), u.optDouble("y"), u.optString("name"), u.optString("image_url"),
                        u.optBoolean("is_control_tag"), u.optString("external_id"), u.optDouble("timestamp", 0), tags));
            }
            return new trackProto.AssetUpdateList(updates);
        }
    };

    private static final JsonMarshaller<trackProto.AssetRequestList> REQUESTS = new JsonMarshaller<trackProto.AssetRequestList>() {
        @Override
        JSONObject toJson(trackProto.AssetRequestList value) throws JSONException {
            JSONArray array = new JSONArray();
            for (trackProto.AssetRequest request : value.getAssetRequestsList()) {
                array.put(new JSONObject().put("location_id", request.getLocationId())
                        .put("resource_type", request.getResourceTypeValue())
                        .put("resource_ids", new JSONArray(request.getResourceIdsList())));
            }
            return new JSONObject().put("asset_requests", array);
        }

        @Override
        trackProto.AssetRequestList fromJson(JSONObject json) {
            throw new UnsupportedOperationException("Requests are only sent.");
        }
    };

    private static final JsonMarshaller<trackProto.AllAssetRequest> ALL_REQUEST = new JsonMarshaller<trackProto.AllAssetRequest>() {
        @Override
        JSONObject toJson(trackProto.AllAssetRequest value) throws JSONException {
            return new JSONObject().put("location_id", value.getLocationId()).put("floor_id", value.getFloorId());
        }

        @Override
        trackProto.AllAssetRequest fromJson(JSONObject json) {
            throw new UnsupportedOperationException("Requests are only sent.");
        }
    };

    private static final MethodDescriptor<trackProto.AssetRequestList, trackProto.AssetUpdateList> TRACK_ASSETS =
            MethodDescriptor.<trackProto.AssetRequestList, trackProto.AssetUpdateList>newBuilder()
                    .setType(MethodDescriptor.MethodType.SERVER_STREAMING)
                    .setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "TrackAssets"))
                    .setRequestMarshaller(REQUESTS)
                    .setResponseMarshaller(UPDATES)
                    .build();

    private static final MethodDescriptor<trackProto.AllAssetRequest, trackProto.AssetUpdateList> GET_ALL_ASSETS =
            MethodDescriptor.<trackProto.AllAssetRequest, trackProto.AssetUpdateList>newBuilder()
                    .setType(MethodDescriptor.MethodType.SERVER_STREAMING)
                    .setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "GetAllAssets"))
                    .setRequestMarshaller(ALL_REQUEST)
                    .setResponseMarshaller(UPDATES)
                    .build();

    public static TrackingStub newStub(Channel channel) {
        return new TrackingStub(channel, CallOptions.DEFAULT);
    }

    public static final class TrackingStub extends AbstractStub<TrackingStub> {

        private TrackingStub(Channel channel, CallOptions callOptions) {
            super(channel, callOptions);
        }

        @Override
        protected TrackingStub build(Channel channel, CallOptions callOptions) {
            return new TrackingStub(channel, callOptions);
        }

        public void trackAssets(trackProto.AssetRequestList request, StreamObserver<trackProto.AssetUpdateList> observer) {
            ClientCalls.asyncServerStreamingCall(getChannel().newCall(TRACK_ASSETS, getCallOptions()), request, observer);
        }

        public void getAllAssets(trackProto.AllAssetRequest request, StreamObserver<trackProto.AssetUpdateList> observer) {
            ClientCalls.asyncServerStreamingCall(getChannel().newCall(GET_ALL_ASSETS, getCallOptions()), request, observer);
        }
    }
}
