/*
 * Stands in for the SDK's view-presenter contract: a view gives the object it lives in (a
 * Fragment, say); a presenter is a marker.
 */
package com.instabug.library.core.ui;

public interface BaseContract {

    interface View<T> {
        T getViewContext();
    }

    interface Presenter {
    }
}
