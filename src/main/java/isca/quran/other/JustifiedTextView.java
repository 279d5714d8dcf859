package isca.quran.other;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.util.AttributeSet;

/**
 * A TextView that stretches the words of every full line to both edges. Justification needs
 * Android 8.0 or later; older systems show the text unjustified.
 */
public class JustifiedTextView extends AppCompatTextView {

	public JustifiedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
		}
	}

	public void setTypeFace(Typeface typeface) {
		setTypeface(typeface);
	}

	/**
	 * spacing multiplies the normal line height, so 1 is single spacing and 2 double.
	 */
	public void setLineSpacing(int spacing) {
		setLineSpacing(0, spacing);
	}
}
