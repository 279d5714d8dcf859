/*
 * Holds one private khatm entry, filled by Gson from the JSON keys named in the annotations. The
 * getters for id, title, creation date, username and image turn a null or empty value into "" and
 * write it back, so these fields hold a non-null value after their first read. Description and
 * thanks sentence are returned exactly as stored and may be null.
 */
package isca.quran.seraj.khatm.model;

import com.google.gson.annotations.SerializedName;

public class MyPrivateKhatmItem {
    @SerializedName("khatmId")
    private String khatmId;
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("createdOnShamsi")
    private String createdOnShamsi;
    @SerializedName("username")
    private String username;
    @SerializedName("image")
    private String image;
    /**
     * Filled from the JSON key "amIThere", not "joined".
     */
    @SerializedName("amIThere")
    private boolean joined;
    /**
     * Filled from the JSON key "isMine".
     */
    @SerializedName("isMine")
    private boolean mine;
    @SerializedName("thanksSentence")
    private String thanksSentence;

    public String getKhatmId() {
        // Reading has a side effect: a null or empty id is replaced in the field itself, so later
        // reads skip this branch.
        if (khatmId == null || khatmId.length() < 1)
            khatmId = "";
        return khatmId;
    }

    public void setKhatmId(String khatmId) {
        this.khatmId = khatmId;
    }

    public String getTitle() {
        if (title == null || title.length() < 1)
            title = "";
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreatedOnShamsi() {
        if (createdOnShamsi == null || createdOnShamsi.length() < 1)
            createdOnShamsi = "";
        return createdOnShamsi;
    }

    public void setCreatedOnShamsi(String createdOnShamsi) {
        this.createdOnShamsi = createdOnShamsi;
    }

    public String getUsername() {
        if (username == null || username.length() < 1)
            username = "";
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getImage() {
        if (image == null || image.length() < 1)
            image = "";
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getThanksSentence() {
        return thanksSentence;
    }

    public void setThanksSentence(String thanksSentence) {
        this.thanksSentence = thanksSentence;
    }

    public boolean isJoined() {
        return joined;
    }

    public void setJoined(boolean joined) {
        this.joined = joined;
    }

    public boolean isMine() {
        return mine;
    }

    public void setMine(boolean mine) {
        this.mine = mine;
    }

    /**
     * Unlike the getters above, null is passed through unchanged.
     */
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
