package com.rendarex.common.mvp.view;

/** Marker of the views that the SDK's presenters attach. */
public interface BaseView {
}
