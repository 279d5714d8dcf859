package isca.quran.service;

/**
 * One reply of the khatm API: {"ok":bool, "message":str, "data":..., "userId":str}. WebService
 * fills data with a JSONArray and keeps userId itself. status and message are read directly
 * inside this package.
 */
public class ResultModel<T> {
    boolean status;
    String message;
    private T data;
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

    public void setMeta(String meta) {
        this.meta = meta;
    }
}
