/*
 * Mutable five-value record of three ints and two strings, with a getter and a setter per field
 * and a space-joined toString.
 */
package isca.quran.model;

public class List_Model {

	int sorehID = 0;
	String place = null;
	String arabicName = null;
	int ayatCount = 0;
	int nozol = 0;

	
	public List_Model (int sorehID,String place,String arabicName,int ayatCount,int nozol){
		// The assignments run in a different order from the parameters, but each goes to its
		// same-named field, so the order has no effect.
		this.sorehID=sorehID;
		this.arabicName=arabicName;
		this.ayatCount=ayatCount;
		this.nozol=nozol;
		this.place=place;
	}
	
	public int getsorehID() {
		return sorehID;
	}
	
	public void setsorehID(int soreh) {
		this.sorehID = soreh;
	}

	public String getarabicName() {
		return arabicName;
	}
	
	public void setarabicName(String name) {
		this.arabicName = name;
	}

	public int getayatCount() {
		return ayatCount;
	}
	
	public void setayatCount(int ayat) {
		this.ayatCount = ayat;
	}

	public int getnozol() {
		return nozol;
	}
	
	public void setnozol(int nozol) {
		this.nozol = nozol;
	}
	
	public String getplace() {
		return place;
	}
	
	public void setplace(String place) {
		this.place = place;
	}
	

	@Override
	public String toString() {
		// The output order differs from the constructor: place comes last here, though it is the
		// second parameter.
		return sorehID+" "+arabicName+" "+ayatCount+" "+nozol+" "+place;
	}

	
}
