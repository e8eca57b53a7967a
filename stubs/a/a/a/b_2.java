package a.a.a;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

/**
 * Stand-in for the progress dialog library that the registry does not serve: a plain dialog that
 * shows the given text. Built by a_2: c(size) the box size in dp, a(color) the text colour,
 * a(text) the text, d(size) the text size in sp, b(color) the box colour, a() builds it. show()
 * and dismiss() are the platform's.
 */
public class b_2 extends Dialog {

    b_2(Context context, int size, int textColor, String text, int textSize, int backgroundColor) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        TextView textView = new TextView(context);
        int sizePx = (int) (size * context.getResources().getDisplayMetrics().density);
        textView.setMinWidth(sizePx);
        textView.setMinHeight(sizePx);
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        textView.setTextColor(textColor);
        textView.setTextSize(textSize);
        textView.setBackgroundColor(backgroundColor);
        setContentView(textView);
    }

    public static class a_2 {
        private final Context context;
        private int size;
        private int textColor;
        private String text;
        private int textSize;
        private int backgroundColor;

        public a_2(Context context) {
            this.context = context;
        }

        public a_2 c(int size) {
            this.size = size;
            return this;
        }

        public a_2 a(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public a_2 a(String text) {
            this.text = text;
            return this;
        }

        public a_2 d(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public a_2 b(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public b_2 a() {
            return new b_2(context, size, textColor, text, textSize, backgroundColor);
        }
    }
}
