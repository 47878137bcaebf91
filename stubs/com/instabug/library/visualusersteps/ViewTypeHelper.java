/*
 * Stands in for the SDK's view classifier: a view the user drags a thumb along counts as movable.
 */
package com.instabug.library.visualusersteps;

import android.view.View;
import android.widget.AbsSeekBar;

public class ViewTypeHelper {

    public static boolean isMovableView(View view) {
        return view instanceof AbsSeekBar;
    }
}
