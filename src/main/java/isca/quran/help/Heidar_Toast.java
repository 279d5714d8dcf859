/*
 * Shows a bottom-aligned toast whose view is the inflated toast_custom layout, with its text set
 * in a font loaded from the app assets.
 */
package isca.quran.help;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import isca.quran.seraj.R;

public class Heidar_Toast extends Toast {

	

	public Heidar_Toast(Context context, String txt,int Lenght,  Boolean special) {
		super(context);
		this.setDuration(Lenght);
		this.setGravity(Gravity.BOTTOM, 0, 0);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout;
		// The cast requires context to be an Activity; any other Context throws
		// ClassCastException.
		layout = inflater.inflate(R.layout.toast_custom, (ViewGroup) ((Activity) context).findViewById(R.id.toast));
		this.setView(layout);
		
		// The font is loaded from assets again for every toast built.
		Typeface yekan = Typeface.createFromAsset(context.getAssets(), "fonts/font/BYEKAN.TTF");
		TextView t1 = (TextView) layout.findViewById(R.id.TextViewq1);
		t1.setTypeface(yekan);
		t1.setText(txt);
		
	}

	
}
