package isca.quran.model;

/**
 * One row of the Favs table: a folder (parentID 0, ayehID -1), a favorite verse (empty text) or a
 * note (text longer than one character).
 */
public class FavItem {
	private int id;
	private int ayehID;
	private int parentID;
	private String title;
	private String text;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getAyehID() {
		return ayehID;
	}

	public void setAyehID(int ayehID) {
		this.ayehID = ayehID;
	}

	public int getParentID() {
		return parentID;
	}

	public void setParentID(int parentID) {
		this.parentID = parentID;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
