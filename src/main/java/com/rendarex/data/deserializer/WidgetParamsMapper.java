/*
 * Enumerates widget parameter kinds, each paired with a key string that getParamKey returns.
 */
package com.rendarex.data.deserializer;

public enum WidgetParamsMapper {
    FULFILMENT_POINT_ID("fulfilmentPointId"),
    FULFILMENT_POINT_CATEGORY_ID("fulfilmentPointCategoryId"),
    UNKNOWN_PARAMS("");

    private final String paramKey;

    WidgetParamsMapper(String paramKey) {
        this.paramKey = paramKey;
    }

    public final String getParamKey() {
        return paramKey;
    }
}
