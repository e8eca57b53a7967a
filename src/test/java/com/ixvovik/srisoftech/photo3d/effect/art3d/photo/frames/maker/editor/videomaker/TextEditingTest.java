/*
 * Tests the text editor screen. Saving with empty text is refused with a toast. Saving typed text
 * after picking a font card and a colour card finishes with result code 102, returns the text,
 * font index and colour as extras and applies them to the static TextEditing.mainText. A second
 * test drives the colour seek bar directly and checks that progress values map to fixed colours
 * and that only user changes recolour the text.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TextEditingTest {

    /**
     * The holder at that position must already be laid out; otherwise
     * findViewHolderForAdapterPosition returns null and the click throws.
     */
    private static void clickItem(TextEditing activity, int recyclerId, int position, int viewId) {
        RecyclerView list = activity.findViewById(recyclerId);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
    }

    @Test
    public void emptyTextIsRefusedAndSavedTextReturns102WithFontAndColour() {
        TextEditing activity = Robolectric.buildActivity(TextEditing.class).setup().get();
        // Nothing is typed yet, so save only shows the toast and the activity stays open.
        activity.findViewById(R.id.save).performClick();
        assertFalse(activity.isFinishing());
        assertEquals("Please Enter Text...", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.edit_text)).setText("Hello");
        // Lets the text change be handled before the lists are clicked.
        shadowOf(Looper.getMainLooper()).idle();
        clickItem(activity, R.id.fonts_recyclerview, 2, R.id.font_card);
        // Opens the colour section; idling lets its list lay out so item 7 has a holder.
        activity.findViewById(R.id.color_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Colour card 7 is yellow, as the result extras and mainText confirm.
        clickItem(activity, R.id.colors_recycler, 7, R.id.color_card);
        activity.findViewById(R.id.save).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(102, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertTrue(result.getBooleanExtra("text", false));
        assertEquals("Hello", result.getStringExtra("text_str"));
        assertEquals(2, result.getIntExtra("text_font", -1));
        assertEquals(Color.YELLOW, result.getIntExtra("text_color", 0));
        // mainText is static and holds the edited text view, so its text, colour and typeface show
        // what was applied.
        assertEquals("Hello", TextEditing.mainText.getText().toString());
        assertEquals(Color.YELLOW, TextEditing.mainText.getCurrentTextColor());
        // The typeface loaded from the third font file, the one the tapped card previews.
        assertEquals("fonts/f2.ttf", shadowOf(TextEditing.mainText.getTypeface()).getFontDescription().getFamilyName());
    }

    @Test
    public void colourBarMapsProgressToTheDocumentedColours() {
        TextEditing activity = Robolectric.buildActivity(TextEditing.class).setup().get();
        SeekBarColorPicker bar = activity.findViewById(R.id.seekBarColorPicker);
        assertEquals(1791, bar.getMax());
        // Each row is progress, red, green, blue: 0 gives black, 300 gives (0, 44, 211), 1000
        // gives (232, 23, 23) and the maximum 1791 gives white.
        int[][] expected = {{0, 0, 0, 0}, {300, 0, 44, 211}, {1000, 232, 23, 23}, {1791, 255, 255, 255}};
        for (int[] e : expected) {
            bar.onProgressChanged(bar, e[0], true);
            assertEquals(Color.rgb(e[1], e[2], e[3]), TextEditing.mainText.getCurrentTextColor());
        }
        // A change made by code, not by the user's drag, leaves the colour as it was.
        bar.onProgressChanged(bar, 300, false);
        // White is left over from the last user change, at 1791.
        assertEquals(Color.WHITE, TextEditing.mainText.getCurrentTextColor());
    }
}
