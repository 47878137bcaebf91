/*
 * Show and hide contract; type parameter V appears in neither method.
 */
package com.instabug.library.invocation.floating;

public interface FloatingLifecycle<V> {
    void show();

    void hide();
}
