/*
 * Holds nine values as one mutable record: seven ints defaulting to 0 and two strings defaulting
 * to null, all set by the constructor and read or replaced through one getter and one setter each.
 */
package isca.quran.model;

public class Content_Model {

	/**
	 * Fields have package access, so other classes in isca.quran.model can read and write them
	 * without going through the accessors.
	 */
	int sNum=0;
	int aNum=0;
	int fav=0;
	int ID=0;
	String arT=null;
	String faT=null;
	int safhe=0;
	int joz=0;
	int hezb=0;
	
	public Content_Model (int sNum,int aNum,int fav,int ID,String arT,String faT,int safhe,int joz,int hezb){
		this.sNum=sNum;
		this.aNum=aNum;
		this.fav=fav;
		this.ID=ID;
		this.arT=arT;
		this.faT=faT;
		this.safhe=safhe;
		this.joz=joz;
		this.hezb=hezb;
	}
	
	public int getsNum() {
		return this.sNum;
	}
	
	public void setsNum(int num) {
		this.sNum = num;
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

	public int getsafhe() {
		return this.safhe;
	}
	
	public void setsafhe(int num) {
		this.safhe = num;
	}
	
	public int getjoz() {
		return this.joz;
	}
	
	public void setjoz(int num) {
		this.joz = num;
	}
	
	public int gethezb() {
		return this.hezb;
	}
	
	public void sethezb(int num) {
		this.hezb = num;
	}

	@Override
	public String toString() {
		// Joins the fields in constructor order with single spaces; a null string prints as the
		// word null, so the defaults give "0 0 0 0 null null 0 0 0".
		return sNum+" "+aNum+" "+fav+" "+ID+" "+arT+" "+faT+" "+safhe+" "+joz+" "+hezb;
	}

	
}
