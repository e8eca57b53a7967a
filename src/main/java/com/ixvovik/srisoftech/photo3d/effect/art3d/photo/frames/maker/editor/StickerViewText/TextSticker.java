/*
 * Sticker that draws a background drawable with a block of text over it, both through the sticker
 * matrix. The drawable fixes the sticker size and the text box. fitTextToBounds picks a text size
 * that fits the box and cuts the text with an ellipsis if even the minimum size is too tall. It
 * then builds the StaticLayout that draw renders. Setters only store values, so fitTextToBounds
 * must run again after text, alignment or typeface changes. It must also run once with non-empty
 * text before draw, because layout is built nowhere else.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.StickerViewText;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import androidx.core.content.ContextCompat;

import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.R;

public class TextSticker extends Sticker {

    private final Context context;
    /**
     * Both rectangles start at the drawable's intrinsic size. realBounds holds the background, and
     * textBounds is the area the text must fit.
     */
    private final Rect realBounds;
    private final Rect textBounds;
    private final TextPaint textPaint;
    private Drawable drawable;
    private float lineSpacingMultiplier = 1.0f;
    private float textSize;
    private float minTextSize;
    private float lineSpacingExtra = 0.0f;
    private StaticLayout layout;
    private Layout.Alignment alignment;
    private CharSequence text;

    public TextSticker(final Context context) {
        this(context, null);
    }

    public TextSticker(final Context context, final Drawable drawable) {
        this.context = context;

        this.drawable = drawable;
        // The app's sticker_background is the fallback. It must be set before the bounds below,
        // since getWidth and getHeight read the drawable.
        if (this.drawable == null) {
            this.drawable = ContextCompat.getDrawable(context, R.drawable.sticker_background);
        }

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        realBounds = new Rect(0, 0, getWidth(), getHeight());
        textBounds = new Rect(0, 0, getWidth(), getHeight());

        // Converted from sp with the font scale. A scaledDensity of 2 gives a 12 px minimum and a
        // 64 px starting size.
        minTextSize = spToPx(6);
        textSize = spToPx(32);
        alignment = Layout.Alignment.ALIGN_CENTER;
        textPaint.setTextSize(textSize);
    }

    private float spToPx(float sp) {
        return sp * context.getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * As a side effect, sets the shared paint to the trial size. Lays the text out left aligned
     * with padding and returns its height.
     */
    protected int measureTextHeight(final CharSequence text, final int width, final float textSize) {
        textPaint.setTextSize(textSize);
        StaticLayout textLayout = new StaticLayout(
                text, textPaint, width, Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, true);

        return textLayout.getHeight();
    }

    public TextSticker setTextColor(final int color) {
        textPaint.setColor(color);
        return this;
    }

    public TextSticker setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        return this;
    }

    public TextSticker setAlignment(final Layout.Alignment alignment) {
        this.alignment = alignment;
        return this;
    }

    public TextSticker setText(final CharSequence text) {
        this.text = text;
        return this;
    }

    public CharSequence getText() {
        return text;
    }

    @Override
    public void draw(final Canvas canvas) {
        // Background and text each get their own save/restore block around the matrix, so the text
        // translation never shifts the background.
        final Matrix matrix = getMatrix();
        canvas.save();
        canvas.concat(matrix);
        if (drawable != null) {
            drawable.setBounds(realBounds);
            drawable.draw(canvas);
        }
        canvas.restore();
        canvas.save();

        canvas.concat(matrix);
        // A full-width box centers the layout vertically using integer halves: a 200 px tall
        // sticker with an 81 px layout gives 100 - 40 = 60. Otherwise the layout is centered
        // inside textBounds, offset by its left and top.
        if (textBounds.width() == getWidth()) {
            canvas.translate(0, getHeight() / 2 - layout.getHeight() / 2);
        } else {
            canvas.translate(textBounds.left, textBounds.top + textBounds.height() / 2 - layout.getHeight() / 2);
        }
        layout.draw(canvas);
        canvas.restore();
    }

    // Shrinks the text size in steps until it fits; at the minimum size the text is cut and ellipsized
    public TextSticker fitTextToBounds() {
        final int textHeight = textBounds.height();
        final int textWidth = textBounds.width();

        final CharSequence text = getText();
        // Empty text, a non-positive box or a non-positive size returns early, leaving any earlier
        // layout in place.
        if (text == null || text.length() <= 0 || textHeight <= 0 || textWidth <= 0 || textSize <= 0) {
            return this;
        }

        float currentTextSize = textSize;

        int size = measureTextHeight(text, textWidth, currentTextSize);

        // Shrinks 2 px per step, clamped to the minimum. Going from 64 to 12 takes at most 26 more
        // measurements.
        while (size > textHeight && currentTextSize > minTextSize) {
            currentTextSize = Math.max(currentTextSize - 2, minTextSize);
            size = measureTextHeight(text, textWidth, currentTextSize);
        }

        // Reached only when even the minimum size overflows. A paint copy measures the cut so the
        // field stays untouched.
        if (currentTextSize == minTextSize && size > textHeight) {
            TextPaint textPaint = new TextPaint(this.textPaint);
            textPaint.setTextSize(currentTextSize);
            final StaticLayout layout = new StaticLayout(text, textPaint, textWidth, Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, false);
            if (layout.getLineCount() > 0) {
                // The line at the box's bottom edge, minus one, is the last line kept. If the box
                // is shorter than the first line this is -1 and nothing is cut.
                int lastLine = layout.getLineForVertical(textHeight) - 1;
                if (lastLine >= 0) {
                    int start = layout.getLineStart(lastLine);
                    int end = layout.getLineEnd(lastLine);
                    float lineWidth = layout.getLineWidth(lastLine);
                    float ellipsisWidth = textPaint.measureText("…");

                    // Each pass drops one character from the end of that line and remeasures,
                    // until line plus ellipsis fits textWidth. The text before end then replaces
                    // the stored text with the ellipsis appended.
                    while (textWidth < lineWidth + ellipsisWidth) {
                        lineWidth = textPaint.measureText(text.subSequence(start, --end + 1).toString());
                    }
                    setText(text.subSequence(0, end) + "…");
                }
            }
        }

        // The final size goes on the shared paint. The layout is rebuilt from this.text, which may
        // be the shortened version, using the chosen alignment.
        textPaint.setTextSize(currentTextSize);
        layout = new StaticLayout(this.text, textPaint, textBounds.width(), alignment, lineSpacingMultiplier, lineSpacingExtra, true);

        return this;
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    /**
     * A drawable with no intrinsic size reports -1, and fitTextToBounds then returns early.
     */
    @Override
    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

}
