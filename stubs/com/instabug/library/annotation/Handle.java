/*
 * Stands in for the SDK's drag handle: a filled dot drawn at a point in the shape's colour, with a
 * white rim.
 */
package com.instabug.library.annotation;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

public class Handle {

    private static final float RADIUS = 15f;

    private final PointF position = new PointF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public void setPosition(PointF point) {
        position.set(point);
    }

    public void setPosition(float x, float y) {
        position.set(x, y);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void draw(Canvas canvas) {
        int color = paint.getColor();
        paint.setColor(Color.WHITE);
        canvas.drawCircle(position.x, position.y, RADIUS + 3, paint);
        paint.setColor(color);
        canvas.drawCircle(position.x, position.y, RADIUS, paint);
    }
}
