// Stand-in for the Meridian maps SDK's EditorKey (the SDK's core is not served by the registry):
// called members only. A key is an id with an optional parent key (a map key's parent is its app key).
package com.valrorio.meridian.editor;

import java.io.Serializable;

public class EditorKey implements Serializable {

    private final String id;
    private final EditorKey parent;

    public EditorKey(String id) {
        this(id, null);
    }

    public EditorKey(String id, EditorKey parent) {
        this.id = id;
        this.parent = parent;
    }

    public static EditorKey forMap(String mapId, EditorKey appKey) {
        return new EditorKey(mapId, appKey);
    }

    public static EditorKey forMap(String mapId, String appId) {
        return new EditorKey(mapId, new EditorKey(appId));
    }

    public String getId() {
        return id;
    }

    public EditorKey getParent() {
        return parent;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof EditorKey)) return false;
        EditorKey other = (EditorKey) o;
        return id.equals(other.id) && (parent == null ? other.parent == null : parent.equals(other.parent));
    }

    @Override
    public int hashCode() {
        return id.hashCode() * 31 + (parent == null ? 0 : parent.hashCode());
    }

    @Override
    public String toString() {
        return parent == null ? id : parent + "/" + id;
    }
}
