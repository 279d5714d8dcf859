/*
 * Binds search results: each row shows a sura number, its name from the sn string resources, a
 * verse number and the verse text with each occurrence of the search string underlined in red. The
 * typ value chosen by the caller picks the text's typeface and size. getView reads rows from the
 * copy of the list made in the constructor.
 */
package isca.quran.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import isca.quran.help.Get_Setting;
import isca.quran.model.Search_Model;
import isca.quran.seraj.R;

import java.util.ArrayList;

public class SearchAdapter extends ArrayAdapter<Search_Model> {

	private Context context;
	private Search_Model SModel;
	private ArrayList<Search_Model> SearchModelList = new ArrayList<>();
	private Typeface tf1, tf2, tf3;
	private String str;
	private Get_Setting GS;
	/**
	 * A value of 0 uses tf1 at size 22, and 1 uses tf3 at 16 with 2 pixels added per line. Any
	 * other value leaves the text view's typeface and size as an earlier bind of a recycled row
	 * set them.
	 */
	private int T;

	public SearchAdapter(Context context, Typeface mtf1, Typeface mtf2, Typeface mtf3, ArrayList<Search_Model> arr, int typ, String str) {
		super(context, R.layout.row_search, arr);
		SearchModelList.addAll(arr);
		GS = new Get_Setting(context);
		this.context = context;
		tf1 = mtf1;
		tf2 = mtf2;
		tf3 = mtf3;
		T = typ;
		this.str = str;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			LayoutInflater l = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = l.inflate(R.layout.row_search, parent, false);
			holder = new ViewHolder();
			holder.tvText = (TextView) convertView.findViewById(R.id.tvText);
			holder.tv00 = (TextView) convertView.findViewById(R.id.tv00);
			holder.tv10 = (TextView) convertView.findViewById(R.id.tv10);
			holder.tv20 = (TextView) convertView.findViewById(R.id.tv20);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SModel = SearchModelList.get(position);

		if (T == 0) {
			holder.tvText.setTypeface(tf1);
		} else if (T == 1) {
			holder.tvText.setTypeface(tf3);
		}
		holder.tv10.setTypeface(tf1);
		holder.tv20.setTypeface(tf2);
		holder.tv10.setTextColor(Color.parseColor("#0000CD"));
		holder.tv20.setTextColor(Color.parseColor("#0000CD"));
		holder.tv10.setTextSize(15);
		holder.tv20.setTextSize(15);

		if (T == 0) {
			holder.tvText.setTextSize(22);
		} else if (T == 1) {
			holder.tvText.setTextSize(16);
			holder.tvText.setLineSpacing(2, 1);
		}
		holder.tv00.setText(SModel.getsoreh() + "");
		holder.tv10.setText(sura(SModel.getsoreh()));
		holder.tv20.setText((SModel.getayeh() + ""));
		// String.replace is literal and case-sensitive, and the result is parsed as HTML. For
		// example, text "a b a" with str "a" shows both "a"s red and underlined around " b ".
		holder.tvText.setText(Html.fromHtml(SModel.gettext().replace(str, "<font color='RED'><u>" + str + "</u></font>")));

		// The fade runs on every bound row, recycled ones too, when the list-animation setting is
		// on.
		if (GS.GetListAnim())
			convertView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_list));
		return convertView;
	}

	/**
	 * Looks up the sn resource for the number, so 3 gives sn3; a number with no such resource
	 * makes getString throw.
	 */
	private String sura(int soreh) {
		int snId = context.getResources().getIdentifier("sn" + soreh, "string", context.getPackageName());
		return context.getString(snId);
	}

	static class ViewHolder {
		TextView tv00, tv10, tv20, tvText;
	}

}
