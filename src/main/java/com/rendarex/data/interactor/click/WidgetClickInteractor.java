/*
 * Contract for reporting a widget click body, answering with a Completable that carries no value.
 */
package com.rendarex.data.interactor.click;

import com.rendarex.data.model.widget.WidgetContentBody;

import io.reactivex.Completable;

public interface WidgetClickInteractor {
    Completable widgetClick(WidgetContentBody body);
}
