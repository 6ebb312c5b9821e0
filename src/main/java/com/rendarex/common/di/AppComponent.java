/*
 * Adds three member-injection methods to DataComponent's bindings; the generated
 * DaggerAppComponent fills them from appContext, preferences and remoteConfig taken from the data
 * layer.
 */
package com.rendarex.common.di;

import com.rendarex.common.service.DataTrackingPlanningService;
import com.rendarex.common.view.ParameterizableButton;
import com.rendarex.common.view.ParameterizableCardView;
import com.rendarex.data.di.component.DataComponent;

/**
 * The component of the rendarex app: everything the data layer binds, and the members of the
 * common views and services. The SDK component depends on it.
 */
public interface AppComponent extends DataComponent {
    void inject(DataTrackingPlanningService service);

    void inject(ParameterizableButton button);

    void inject(ParameterizableCardView cardView);
}
