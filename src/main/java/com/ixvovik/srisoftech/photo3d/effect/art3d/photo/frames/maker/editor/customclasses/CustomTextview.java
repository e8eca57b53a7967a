/*
 * A text view for layout inflation that reads a fontName attribute and passes it to applyFont,
 * which sets the serif typeface and returns true.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.customclasses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.R;

@SuppressLint("AppCompatCustomView")
public class CustomTextview extends TextView {

    /**
     * This is the only constructor, so the view is built from layout XML or from code that
     * supplies an AttributeSet.
     */
    public CustomTextview(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        readAttributes(context, attributeSet);
    }

    private void readAttributes(Context context, AttributeSet attributeSet) {
        // The array must be recycled once read.
        TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.CustomTextView);
        // getString gives null when the attribute is missing, and applyFont ignores its name
        // argument, so a missing attribute still ends with serif text.
        applyFont(context, a.getString(R.styleable.CustomTextView_fontName));
        a.recycle();
    }

    // The font name is ignored; the serif typeface is always applied.
    public boolean applyFont(Context context, String fontName) {
        Typeface typeface;
        try {
            typeface = Typeface.SERIF;
        } catch (Exception e) {
            return false;
        }
        setTypeface(typeface);
        // Reports success only after the typeface has been set on the view.
        return true;
    }
}
