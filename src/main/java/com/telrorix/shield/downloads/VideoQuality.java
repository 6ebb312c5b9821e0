/*
 * Renaming a constant changes the request path, because the name is sent as it stands.
 */
package com.telrorix.shield.downloads;

/**
 * Quality asked of the backend for a download; its name is a path segment of the request.
 */
public enum VideoQuality {
  LOW,
  MEDIUM,
  HIGH
}
