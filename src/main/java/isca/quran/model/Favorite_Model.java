/*
 * Mutable record of seven values, five ints and two strings, set together by the constructor and
 * exposed through a getter and a setter per field.
 */
package isca.quran.model;

public class Favorite_Model {

	/**
	 * Package-access fields; the single constructor assigns all seven, so these initial values are
	 * always overwritten.
	 */
	int sNum = 0;
	String sNam = null;
	int aNum = 0;
	int fav = 0;
	int ID = 0;
	String arT = null;
	String faT = null;


	public Favorite_Model (int sNum,String sNam,int aNum,int fav,int ID,String arT,String faT){
		this.sNum=sNum;
		this.sNam=sNam;
		this.aNum=aNum;
		this.fav=fav;
		this.ID=ID;
		this.arT=arT;
		this.faT=faT;
	}

	public int getsNum() {
		return this.sNum;
	}

	public void setsNum(int num) {
		this.sNum = num;
	}

	public String getsNam() {
		return this.sNam;
	}

	public void setsNam(String num) {
		this.sNam = num;
	}

	public int getaNum() {
		return this.aNum;
	}

	public void setaNum(int num) {
		this.aNum = num;
	}

	public int getfav() {
		return this.fav;
	}

	public void setfav(int num) {
		this.fav = num;
	}

	public int getID() {
		return this.ID;
	}

	public void setID(int num) {
		this.ID = num;
	}

	public String getarT() {
		return this.arT;
	}

	public void setarT(String num) {
		this.arT = num;
	}

	public String getfaT() {
		return this.faT;
	}

	public void setfaT(String num) {
		this.faT = num;
	}

	@Override
	public String toString() {
		// Space-separated in constructor order; a null sNam, arT or faT prints as null.
		return sNum + " " + sNam + " " + aNum + " " + fav + " " + ID + " " + arT + " " + faT;
	}
}
