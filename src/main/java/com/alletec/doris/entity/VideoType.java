/*
 * Marks a source as a live stream or as video on demand.
 */
package com.alletec.doris.entity;

public enum VideoType {LIVE, VOD}
