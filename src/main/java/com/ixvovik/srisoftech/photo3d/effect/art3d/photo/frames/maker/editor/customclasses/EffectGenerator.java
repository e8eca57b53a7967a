/*
 * Turns an effect number into a filtered copy of a photo. Cases 1, 2, 3, 4, 6 and 7 copy the
 * bitmap and paint a translucent vertical LinearGradient over the whole copy, then return it at
 * once. Cases 0, 5, 8 and 9 store their copy in temp. For 5, 8 and 9 the copy is first redrawn
 * onto itself through a ColorMatrix filter, and then execution drops to a shared tail. That tail
 * returns temp when it was set and the input bitmap otherwise, after asking for a garbage
 * collection. The input bitmap is never drawn on.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.customclasses;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

public class EffectGenerator {

    // Applies the numbered effect to a mutable copy of the bitmap; unknown effects return the original.
    public static Bitmap applyEffect(int type, Bitmap bmp) {
        // Stays null for unknown effects and for failures before a copy is made, which makes the
        // tail hand back the caller's own bitmap instance.
        Bitmap temp = null;
        try {
            switch (type) {

                case 0:
                    // A plain mutable ARGB_8888 copy with no effect applied.
                    temp = bmp.copy(Bitmap.Config.ARGB_8888, true);
                    break;

                case 1:
                    // With all five stops the same opaque color, the shader paints one uniform
                    // color whatever the positions are.
                    int[] colorsPN = new int[]{
                            Color.parseColor("#1924B1"),
                            Color.parseColor("#1924B1"),
                            Color.parseColor("#1924B1"),
                            Color.parseColor("#1924B1"),
                            Color.parseColor("#1924B1")};
                    float[] positionsPN = new float[]{1f, 1f, 1f, 1f, 1f};

                    Bitmap resultPN = bmp.copy(Bitmap.Config.ARGB_8888, true);
                    Canvas canvasPN = new Canvas(resultPN);
                    // The gradient runs top to bottom over the canvas height, so its stops are
                    // fractions of the image height.
                    LinearGradient shaderPN = new LinearGradient(0, 0, 0, canvasPN.getHeight(),
                            colorsPN, positionsPN, Shader.TileMode.CLAMP);
                    Paint paintPN = new Paint();
                    paintPN.setStyle(Paint.Style.FILL);
                    // Paint alpha scales the shader output, so 80 of 255 gives an overlay of about
                    // 31 percent over the photo.
                    paintPN.setAlpha(80);
                    paintPN.setShader(shaderPN);
                    canvasPN.drawRect(0, 0, canvasPN.getWidth(), canvasPN.getHeight(), paintPN);
                    return resultPN;

                case 2:
                    // Each stop carries alpha 0x80 (128). Combined with paint alpha 110, the
                    // overlay lands near 110 × 128 / 255 ≈ 55 of 255, and identical stops make it
                    // a uniform tint.
                    int[] colorsOO = new int[]{
                            Color.parseColor("#80FF5300"),
                            Color.parseColor("#80FF5300"),
                            Color.parseColor("#80FF5300"),
                            Color.parseColor("#80FF5300"),
                            Color.parseColor("#80FF5300")};
                    float[] positionsOO = new float[]{0.9f, 0.9f, 0.0f, 0.0f, 1.0f};

                    Bitmap resultOO = bmp.copy(Bitmap.Config.ARGB_8888, true);
                    Canvas canvasOO = new Canvas(resultOO);
                    LinearGradient shaderOO = new LinearGradient(0, 0, 0, canvasOO.getHeight(),
                            colorsOO, positionsOO, Shader.TileMode.CLAMP);
                    Paint paintOO = new Paint();
                    paintOO.setStyle(Paint.Style.FILL);
                    paintOO.setAlpha(110);
                    paintOO.setShader(shaderOO);
                    canvasOO.drawRect(0, 0, canvasOO.getWidth(), canvasOO.getHeight(), paintOO);
                    return resultOO;

                case 3:
                    // Every stop sits at position 1, so with CLAMP the rows above the bottom edge
                    // take the first color.
                    int[] colorsEFF1 = new int[]{
                            Color.parseColor("#00ccff"),
                            Color.parseColor("#FF88E624"),
                            Color.parseColor("#ff8fbc8f"),
                            Color.parseColor("#FF4081"),
                            Color.parseColor("#FF59ED57")};
                    float[] positionsEFF1 = new float[]{1f, 1f, 1f, 1f, 1f};

                    Bitmap resultEFF1 = bmp.copy(Bitmap.Config.ARGB_8888, true);
                    Canvas canvasEFF1 = new Canvas(resultEFF1);
                    LinearGradient shaderEFF1 = new LinearGradient(0, 0, 0, canvasEFF1.getHeight(),
                            colorsEFF1, positionsEFF1, Shader.TileMode.CLAMP);
                    Paint paintEFF1 = new Paint();
                    paintEFF1.setStyle(Paint.Style.FILL);
                    paintEFF1.setAlpha(100);
                    paintEFF1.setShader(shaderEFF1);
                    canvasEFF1.drawRect(0, 0, canvasEFF1.getWidth(), canvasEFF1.getHeight(), paintEFF1);
                    return resultEFF1;

                case 4:
                    // The first and last stops are the same opaque color, and all three sit at
                    // 0.5. Rows above the middle clamp to the first stop and rows below it clamp
                    // to the last, so the image gets one tint at paint alpha 110.
                    int[] colorsNN = new int[]{
                            Color.parseColor("#65A092"),
                            Color.parseColor("#8065A092"),
                            Color.parseColor("#65A092")};
                    float[] positionsNN = new float[]{0.5f, 0.5f, 0.5f};

                    Bitmap resultNN = bmp.copy(Bitmap.Config.ARGB_8888, true);
                    Canvas canvasNN = new Canvas(resultNN);
                    LinearGradient shaderNN = new LinearGradient(0, 0, 0, canvasNN.getHeight(),
                            colorsNN, positionsNN, Shader.TileMode.CLAMP);
                    Paint paintNN = new Paint();
                    paintNN.setStyle(Paint.Style.FILL);
                    paintNN.setAlpha(110);
                    paintNN.setShader(shaderNN);
                    canvasNN.drawRect(0, 0, canvasNN.getWidth(), canvasNN.getHeight(), paintNN);
                    return resultNN;

                case 5:
                    temp = bmp.copy(Bitmap.Config.ARGB_8888, true);
                    // The canvas wraps the same bitmap it then draws, so each pixel is replaced in
                    // place by its filtered value (blended for translucent pixels).
                    Canvas canvasM = new Canvas(temp);
                    ColorMatrix colorMatrix = new ColorMatrix(new float[]
                            {
                                    0, 0, 0, 0, 0,
                                    0.3f, 0, 0, 0, 50,
                                    0, 0, 0, 0, 255,
                                    0.2f, 0.4f, 0.4f, 0, -30
                            });
                    // A saturation of 0 makes the filter map each pixel to its gray level.
                    colorMatrix.setSaturation(0);
                    ColorMatrixColorFilter filterM = new ColorMatrixColorFilter(colorMatrix);
                    Paint paintM = new Paint();
                    paintM.setAntiAlias(true);
                    paintM.setColorFilter(filterM);
                    canvasM.drawBitmap(temp, 0, 0, paintM);
                    break;

                case 6:
                    int[] colorsAB = new int[]{
                            Color.parseColor("#27DDAD"),
                            Color.parseColor("#27DDAD"),
                            Color.parseColor("#27DDAD"),
                            Color.parseColor("#27DDAD"),
                            Color.parseColor("#27DDAD")};
                    float[] positionsAB = new float[]{1f, 1f, 1f, 1f, 1f};

                    Bitmap resultAB = bmp.copy(Bitmap.Config.ARGB_8888, true);
                    Canvas canvasAB = new Canvas(resultAB);
                    LinearGradient shaderAB = new LinearGradient(0, 0, 0, canvasAB.getHeight(),
                            colorsAB, positionsAB, Shader.TileMode.CLAMP);
                    Paint paintAB = new Paint();
                    paintAB.setStyle(Paint.Style.FILL);
                    paintAB.setAlpha(100);
                    paintAB.setShader(shaderAB);
                    canvasAB.drawRect(0, 0, canvasAB.getWidth(), canvasAB.getHeight(), paintAB);

                    return resultAB;

                case 7:
                    // Stops run evenly from 0.2 to 1.0, so the top fifth of the image clamps to
                    // the first color and the rest blends through the other four. The two middle
                    // stops carry half alpha on top of paint alpha 110.
                    int[] colorsVI = new int[]{
                            Color.parseColor("#FFD900"),
                            Color.parseColor("#80FF5300"),
                            Color.parseColor("#80FF0D00"),
                            Color.parseColor("#AD009F"),
                            Color.parseColor("#1924B1")};
                    float[] positionsVI = new float[]{0.2f, 0.4f, 0.6f, 0.8f, 1.0f};

                    Bitmap resultVI = bmp.copy(Bitmap.Config.ARGB_8888, true);
                    Canvas canvasVI = new Canvas(resultVI);
                    LinearGradient shaderVI = new LinearGradient(0, 0, 0, canvasVI.getHeight(),
                            colorsVI, positionsVI, Shader.TileMode.CLAMP);
                    Paint paintVI = new Paint();
                    paintVI.setStyle(Paint.Style.FILL);
                    paintVI.setAlpha(110);
                    paintVI.setShader(shaderVI);
                    canvasVI.drawRect(0, 0, canvasVI.getWidth(), canvasVI.getHeight(), paintVI);
                    return resultVI;

                case 8:
                    temp = bmp.copy(Bitmap.Config.ARGB_8888, true);
                    Canvas canvasWW1 = new Canvas(temp);

                    Paint paintWW1 = new Paint();
                    // New red is 0.8 × red, green is kept, new blue is 0.5 × green, and alpha is
                    // kept. For example, (200, 100, 50) becomes (160, 100, 50).
                    ColorMatrix cm = new ColorMatrix(new float[]
                            {
                                    0.8f, 0, 0, 0, 0f,    // R
                                    0, 1f, 0, 0, 0f,    // G
                                    0, 0.5f, 0, 0, 0f,  // B
                                    0, 0, 0, 1f, 0f
                            });
                    paintWW1.setColorFilter(new ColorMatrixColorFilter(cm));
                    // An identity Matrix draws the copy at its own origin, so the filtered pixels
                    // land on top of the originals.
                    canvasWW1.drawBitmap(temp, new Matrix(), paintWW1);
                    break;

                case 9:
                    temp = bmp.copy(Bitmap.Config.ARGB_8888, true);
                    Canvas canvasWW = new Canvas(temp);

                    Paint paintWW = new Paint();
                    // Same as the previous case but red is kept at full strength. For example,
                    // (200, 100, 80) becomes (200, 100, 50), since blue comes from half of green.
                    ColorMatrix cmWW = new ColorMatrix(new float[]
                            {
                                    1f, 0, 0, 0, 0f,    // R
                                    0, 1f, 0, 0, 0f,    // G
                                    0, 0.5f, 0, 0, 0f,  // B
                                    0, 0, 0, 1f, 0f   // A
                            });
                    paintWW.setColorFilter(new ColorMatrixColorFilter(cmWW));
                    canvasWW.drawBitmap(temp, new Matrix(), paintWW);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // A null input makes copy throw and the tail return null. A failure after a case set
            // temp still returns that copy, even if it was only partly filtered.
            e.printStackTrace();
        }
        Bitmap result = bmp;

        if (temp != null) {
            result = temp;
        }
        // Only the temp-based cases reach this call, because the gradient cases return from inside
        // the switch.
        System.gc();

        return result;
    }
}
