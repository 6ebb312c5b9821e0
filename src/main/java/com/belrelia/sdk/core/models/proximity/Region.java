/*
 * Names a proximity region by identifier, type and geofence. Equality and hashing use identifier
 * and geofence only, while ordering uses the identifier alone.
 */
package com.belrelia.sdk.core.models.proximity;

import com.belrelia.sdk.core.enums.proximity.RegionType;

import java.util.Objects;

public class Region implements Comparable<Region> {
    public RegionType type;
    public Geofence geofence;
    public String identifier;
    public String name;

    public Region(String name, String identifier, RegionType type, Geofence geofence) {
        this.name = name;
        this.identifier = identifier;
        this.type = type;
        this.geofence = geofence;
    }

    /**
     * Two regions with the same identifier but different geofences compare as 0 yet are not equal,
     * so a sorted set keeps only one of them; a null identifier throws NullPointerException.
     */
    @Override
    public int compareTo(Region region) {
        return getIdentifier().compareTo(region.getIdentifier());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Region region = (Region) o;
        return getIdentifier().equals(region.getIdentifier()) &&
                getGeofence().equals(region.getGeofence());
    }

    public Geofence getGeofence() {
        return geofence;
    }

    public void setType(RegionType type) {
        this.type = type;
    }

    public RegionType getType() {
        return type;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getName() {
        return name;
    }

    /**
     * Hashes the same two fields that equals compares, so equal regions hash alike even when name
     * or type differ.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getIdentifier(), getGeofence());
    }
}
