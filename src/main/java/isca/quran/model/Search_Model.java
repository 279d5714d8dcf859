/*
 * Mutable record of two ints and one string, set by the constructor; toString joins them with
 * spaces and shows a null text as null.
 */
package isca.quran.model;

public class Search_Model {

	int soreh = 0;
	int ayeh = 0;
	String text = null;

	public Search_Model (int soreh,int ayeh,String text){
		this.soreh=soreh;
		this.ayeh=ayeh;
		this.text=text;
	}

	public int getsoreh() {
		return soreh;
	}

	public void setsoreh(int temp) {
		this.soreh = temp;
	}

	public int getayeh() {
		return ayeh;
	}

	public void setayeh(int temp) {
		this.ayeh = temp;
	}

	public String gettext() {
		return text;
	}

	public void settext(String temp) {
		this.text = temp;
	}

	@Override
	public String toString() {
		return soreh+" "+ayeh+" "+text;
	}


}
