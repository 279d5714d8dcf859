package isca.quran.service;

import com.google.gson.annotations.SerializedName;

/**
 * One reply of the khatm API: {"ok":bool, "message":str, "data":..., "userId":str}. WebService
 * fills data with a JSONArray. status and message are read directly inside this package.
 */
public class ResultModel<T> {
    @SerializedName("ok")
    boolean status;
    @SerializedName("message")
    String message;
    @SerializedName("data")
    private T data;
    @SerializedName("userId")
    private String userId;
    @SerializedName("meta")
    private String meta;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMeta() {
        return meta;
    }

    public void setMeta(String meta) {
        this.meta = meta;
    }
}
