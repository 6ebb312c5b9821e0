// Stand-in for the Meridian maps SDK's tracking messages (protobuf classes generated from the
// SDK's track.proto, which is not in the tree; the SDK is not served by the registry): called
// members only, as plain immutable messages with builders.
package com.valrorio.meridian;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class trackProto {

    private trackProto() {
    }

    public static final class Tag {
        private final String id;
        private final String name;

        /**
         * Generated protobuf messages are made through newBuilder() and never return null from
         * string getters; this stub takes its fields by constructor and returns a null id or name
         * as given.
         */
        public Tag(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public static final class AssetUpdate {
        /**
         * Unlike a generated protobuf enum, this one has no getNumber or forNumber.
         */
        public enum EventType { UPDATE, DELETE, UNRECOGNIZED }

        private final EventType eventType;
        private final String mac;
        private final String locationId;
        private final String mapId;
        private final double x;
        private final double y;
        private final String name;
        private final String imageUrl;
        private final boolean isControlTag;
        private final String externalId;
        private final double timestamp;
        private final List<Tag> tags;

        /**
         * Built by constructor rather than a builder, and null strings are kept as null, where a
         * protobuf message would give the empty string.
         */
        public AssetUpdate(EventType eventType, String mac, String locationId, String mapId, double x, double y, String name,
                           String imageUrl, boolean isControlTag, String externalId, double timestamp, List<Tag> tags) {
            this.eventType = eventType;
            this.mac = mac;
            this.locationId = locationId;
            this.mapId = mapId;
            this.x = x;
            this.y = y;
            this.name = name;
            this.imageUrl = imageUrl;
            this.isControlTag = isControlTag;
            this.externalId = externalId;
            this.timestamp = timestamp;
            this.tags = Collections.unmodifiableList(new ArrayList<>(tags));
        }

        public EventType getEventType() {
            return eventType;
        }

        public String getMac() {
            return mac;
        }

        public String getLocationId() {
            return locationId;
        }

        public String getMapId() {
            return mapId;
        }

        public double getX() {
            return x;
        }

        public double getY() {
            return y;
        }

        public String getName() {
            return name;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public boolean getIsControlTag() {
            return isControlTag;
        }

        public String getExternalId() {
            return externalId;
        }

        public double getTimestamp() {
            return timestamp;
        }

        public List<Tag> getTagsList() {
            return tags;
        }
    }

    public static final class AssetUpdateList {
        private final List<AssetUpdate> assetUpdates;

        public AssetUpdateList(List<AssetUpdate> assetUpdates) {
            this.assetUpdates = Collections.unmodifiableList(new ArrayList<>(assetUpdates));
        }

        public List<AssetUpdate> getAssetUpdatesList() {
            return assetUpdates;
        }
    }

    public static final class AssetRequest {
        private final String locationId;
        private final int resourceTypeValue;
        private final List<String> resourceIds;

        private AssetRequest(Builder builder) {
            locationId = builder.locationId;
            resourceTypeValue = builder.resourceTypeValue;
            resourceIds = Collections.unmodifiableList(new ArrayList<>(builder.resourceIds));
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public String getLocationId() {
            return locationId;
        }

        public int getResourceTypeValue() {
            return resourceTypeValue;
        }

        public List<String> getResourceIdsList() {
            return resourceIds;
        }

        public static final class Builder {
            private String locationId = "";
            private int resourceTypeValue;
            private final List<String> resourceIds = new ArrayList<>();

            public Builder setLocationId(String locationId) {
                // A protobuf builder throws NullPointerException on a null string; this stub
                // stores it, so getLocationId can return null.
                this.locationId = locationId;
                return this;
            }

            public Builder setResourceTypeValue(int value) {
                this.resourceTypeValue = value;
                return this;
            }

            public Builder addResourceIds(String id) {
                // A null id is added here, where a protobuf builder throws NullPointerException.
                resourceIds.add(id);
                return this;
            }

            public AssetRequest build() {
                return new AssetRequest(this);
            }
        }
    }

    public static final class AssetRequestList {
        private final List<AssetRequest> assetRequests;

        private AssetRequestList(Builder builder) {
            assetRequests = Collections.unmodifiableList(new ArrayList<>(builder.assetRequests));
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public List<AssetRequest> getAssetRequestsList() {
            return assetRequests;
        }

        public static final class Builder {
            private final List<AssetRequest> assetRequests = new ArrayList<>();

            public Builder addAssetRequests(AssetRequest request) {
                assetRequests.add(request);
                return this;
            }

            public AssetRequestList build() {
                return new AssetRequestList(this);
            }
        }
    }

    public static final class AllAssetRequest {
        private final String locationId;
        private final String floorId;

        private AllAssetRequest(Builder builder) {
            locationId = builder.locationId;
            floorId = builder.floorId;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public String getLocationId() {
            return locationId;
        }

        public String getFloorId() {
            return floorId;
        }

        public static final class Builder {
            private String locationId = "";
            private String floorId = "";

            public Builder setLocationId(String locationId) {
                this.locationId = locationId;
                return this;
            }

            public Builder setFloorId(String floorId) {
                this.floorId = floorId;
                return this;
            }

            public AllAssetRequest build() {
                return new AllAssetRequest(this);
            }
        }
    }
}
