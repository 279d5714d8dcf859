/*
 * A text view that applies a shared static typeface in all three constructors after the superclass
 * setup, so instances created from XML or in code get the same font; while that typeface is null,
 * the default font stays.
 */
package isca.quran.help;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import isca.quran.seraj.G;

public class TextViewEx extends AppCompatTextView {

    Context context;
    public TextViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public TextViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public TextViewEx(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        if (G.mTypeface != null) {
            setTypeface(G.mTypeface);
        }
    }

}
