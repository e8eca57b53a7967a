package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.customclasses;

import android.graphics.PointF;

public class VectorPoint extends PointF {
    // Angle in degrees from a to b; both vectors are normalized in place.
    public static float angleBetween(VectorPoint a, VectorPoint b) {
        // Both arguments are changed in place. The result lies in (-360, 360) degrees.
        a.normalize();
        b.normalize();
        return (float)((Math.atan2(b.y, b.x) - Math.atan2(a.y, a.x)) * 57.29577951308232);
    }

    public void normalize() {
        // A zero-length vector yields NaN components.
        float distance = (float) Math.sqrt(x * x + y * y);
        x /= distance;
        y /= distance;
    }
}
