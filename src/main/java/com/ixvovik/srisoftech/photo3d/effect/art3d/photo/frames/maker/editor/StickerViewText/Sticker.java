/*
 * Base class for a drawable item placed on a canvas by one transform matrix. Subclasses supply the
 * size, the drawable and the drawing. This class keeps the matrix and the flip flags, and derives
 * from them the rotation, the mapped center, the corner points and a hit test. Corners are built
 * in local coordinates (0..width, 0..height) and mapped through the matrix. The scratch arrays are
 * reused by every call on the same instance.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.StickerViewText;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public abstract class Sticker {

    private final float[] matrixValues = new float[9];
    private final float[] unrotatedBounds = new float[8];
    private final float[] unrotatedPoint = new float[2];
    private final float[] boundPoints = new float[8];
    private final float[] mappedBounds = new float[8];
    private final RectF bounds = new RectF();
    private final Matrix matrix = new Matrix();
    private boolean horizontalFlip;
    private boolean verticalFlip;

    /**
     * Reads one of the nine values (an index such as Matrix.MSCALE_X) of whatever matrix is passed
     * in. The read goes through the shared buffer.
     */
    public float getMatrixValue(Matrix matrix, int valueIndex) {
        matrix.getValues(matrixValues);
        return matrixValues[valueIndex];
    }

    /**
     * Copies the argument's values into the owned matrix, so later changes to the argument do not
     * move the sticker.
     */
    public Sticker setMatrix(Matrix matrix) {
        this.matrix.set(matrix);
        return this;
    }

    /**
     * Only records the flag. The transform is not touched here, but fillCorners uses the flag to
     * order the corners.
     */
    public Sticker setHorizontalFlip(boolean flip) {
        horizontalFlip = flip;
        return this;
    }

    public abstract void draw(Canvas canvas);

    public void computeCenter(PointF dst) {
        dst.set(getWidth() / 2f, getHeight() / 2f);
    }

    /**
     * Maps the local center through the sticker matrix and writes the result back into center.
     * Both arrays are caller buffers that need at least two entries. Example: a 200x100 sticker
     * has its center at (100, 50); a translate by (10, 20) moves it to (110, 70).
     */
    public void mapCenter(PointF center, float[] mappedPoints, float[] points) {
        computeCenter(center);
        points[0] = center.x;
        points[1] = center.y;
        mapPoints(mappedPoints, points);
        center.set(mappedPoints[0], mappedPoints[1]);
    }

    // Corner points as x/y pairs, ordered according to the flip state
    public void fillCorners(float[] points) {
        // The unflipped order is top-left, top-right, bottom-left, bottom-right. A horizontal flip
        // swaps the x values of each row, and a vertical flip swaps the rows. The first pair is
        // therefore (width, 0), (0, height) or (width, height) for a horizontal, vertical or
        // double flip.
        if (!horizontalFlip) {
            if (!verticalFlip) {
                points[0] = 0;
                points[1] = 0;
                points[2] = getWidth();
                points[3] = 0;
                points[4] = 0;
                points[5] = getHeight();
                points[6] = getWidth();
                points[7] = getHeight();
            } else {
                points[0] = 0;
                points[1] = getHeight();
                points[2] = getWidth();
                points[3] = getHeight();
                points[4] = 0;
                points[5] = 0;
                points[6] = getWidth();
                points[7] = 0;
            }
        } else {
            if (!verticalFlip) {
                points[0] = getWidth();
                points[1] = 0;
                points[2] = 0;
                points[3] = 0;
                points[4] = getWidth();
                points[5] = getHeight();
                points[6] = 0;
                points[7] = getHeight();
            } else {
                points[0] = getWidth();
                points[1] = getHeight();
                points[2] = 0;
                points[3] = getHeight();
                points[4] = getWidth();
                points[5] = 0;
                points[6] = 0;
                points[7] = 0;
            }
        }
    }

    public void mapPoints(float[] dst, float[] src) {
        matrix.mapPoints(dst, src);
    }

    /**
     * Degrees from the matrix: a rotation matrix has cos in MSCALE_X and -sin in MSKEW_X. So 30
     * degrees gives atan2(-0.5, 0.866) = -30, which is negated to 30. A uniform positive scale
     * does not change the result.
     */
    public float calculateRotation(Matrix matrix) {
        return (float) Math.toDegrees(-Math.atan2(getMatrixValue(matrix, Matrix.MSKEW_X), getMatrixValue(matrix, Matrix.MSCALE_X)));
    }

    public Sticker setVerticalFlip(boolean flip) {
        verticalFlip = flip;
        return this;
    }

    // Hit test with the sticker's rotation undone, so an axis-aligned box can be used
    public boolean contains(float[] point) {
        // Corners and point are rotated by the same amount about the origin, which keeps their
        // relative position. An axis-aligned box test therefore matches the rotated sticker.
        Matrix tmp = new Matrix();
        tmp.setRotate(-getRotation());
        fillCorners(boundPoints);
        mapPoints(mappedBounds, boundPoints);
        tmp.mapPoints(unrotatedBounds, mappedBounds);
        tmp.mapPoints(unrotatedPoint, point);
        RectHelper.computeBounds(bounds, unrotatedBounds);

        return bounds.contains(unrotatedPoint[0], unrotatedPoint[1]);
    }

    public abstract Drawable getDrawable();

    public abstract int getWidth();

    public abstract int getHeight();

    public boolean isHorizontalFlip() {
        return horizontalFlip;
    }

    public boolean isVerticalFlip() {
        return verticalFlip;
    }

    /**
     * Returns the live matrix, so changing it moves the sticker directly.
     */
    public Matrix getMatrix() {
        return matrix;
    }

    public float getRotation() {
        return calculateRotation(matrix);
    }

}
