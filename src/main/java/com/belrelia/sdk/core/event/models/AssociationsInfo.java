package com.belrelia.sdk.core.event.models;

/** import java.util.List; */
public class AssociationsInfo {
}
