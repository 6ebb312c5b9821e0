package com.rendarex.data.client.model;

import java.util.List;

/**
 * Lets a model expose its translations typed to one Translation subtype.
 */
public interface HasTranslation<T extends Translation> {
    List<T> getTranslations();
}
