/*
 * Client for the khatm server's REST API, shared as a lazily created singleton. Each public call
 * builds a URL from serverUrl, adds the stored user id when one is known, and passes a JSON body
 * to sendRequest. sendRequest makes a blocking OkHttp call and wraps the reply in a ResultModel.
 * The public methods return Object: data, true, the ResultModel or an Exception, so callers test
 * instanceof Exception instead of catching. uID is loaded from PrefManager while empty and
 * replaced whenever a successful reply carries a userId. Calls block on the network, so on Android
 * they must run off the main thread, for example in a Task's backgroundWork.
 */
package isca.quran.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.util.Base64;

import isca.quran.PrefManager;
import isca.quran.seraj.R;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebService {

    /**
     * sendRequest switches on the constant to pick the HTTP verb.
     */
    public enum RequestMethod {
        GET(1), POST(2), PUT(3), DELETE(4);
        private static Map map = new HashMap<>();

        private RequestMethod(int value) {
            this.value = value;
        }

        private int value;
    }

    /**
     * Starts empty; each request method checks its length to decide whether to send a userId.
     */
    private String uID = "";
    private Context context;
    private static WebService webService;
    OkHttpClient client;
    /**
     * Read once at class load; the seraj.serverUrl system property overrides the built-in address.
     */
    public static final String serverUrl = System.getProperty("seraj.serverUrl", "https://qs.example/khatm/api");

    private WebService(Context context) {

        this.context = context;
        // No HTTP cache and 60-second connect, write and read timeouts; a timeout surfaces as an
        // exception inside sendRequest.
        client = new OkHttpClient.Builder()
                .cache(null)
                .connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    /**
     * The context given on the first call is kept for the life of the singleton. changeUID runs on
     * every call, so an id saved to preferences later is still picked up.
     */
    public static WebService getInstance(Context context) {

        if (webService == null) {
            webService = new WebService(context);
        }

        webService.changeUID();
        return webService;
    }

    private void changeUID() {
        // Only fills uID while it is empty; once set, only a server reply in sendRequest changes
        // it.
        if (this.uID.length() < 1)
            uID = PrefManager.getInstance(context).getUserID();
    }

    //Get All Public Khatm Method
    public Object getPublicKhatm() {
        String url = serverUrl + "/khatmpublic";
        // With uID "42" the URL becomes serverUrl + "/khatmpublic?userId=42", and sendRequest then
        // appends "&seed=" and a timestamp.
        if (uID.length() > 0)
            url += "?userId=" + uID;
        Object result = sendRequest(RequestMethod.GET, url, "");
        // An Exception from sendRequest is passed up unchanged. A ResultModel with status true
        // yields its data array. Status false yields an Exception carrying the server message.
        if (result instanceof Exception) {
            return result;
        } else if (result instanceof ResultModel) {
            if (((ResultModel<?>) result).status) {
                return ((ResultModel<?>) result).getData();
            } else {
                return new Exception(((ResultModel<?>) result).message);
            }
        } else {
            return new Exception("");
        }
    }

    //Join Public Khatm Method
    public Object JoinPublicKhatm(ArrayList<Integer> joz, ArrayList<Integer> hezb) {
        RequestMethod requestMethod = RequestMethod.POST;
        String url = serverUrl + "/khatm/join";
        String requestString = "";
        JSONObject jsonObject = new JSONObject();
        try {
            if (uID.length() > 0)
                jsonObject.put("userId", uID);

            // Each list becomes a JSON array, e.g. [1, 5]; the userId key is left out while uID is
            // empty.
            JSONArray jozJson = new JSONArray(joz);
            JSONArray hezbJson = new JSONArray(hezb);
            jsonObject.put("joz", jozJson);
            jsonObject.put("hezb", hezbJson);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestString = jsonObject.toString();

        Object result = sendRequest(requestMethod, url, requestString);
        if (result instanceof Exception) {
            return result;
        } else if (result instanceof ResultModel) {
            if (((ResultModel<?>) result).status) {
                // Success is reported as Boolean true; the reply's data is dropped.
                return true;
            } else {
                return new Exception(((ResultModel<?>) result).message);
            }
        } else {
            return new Exception("");
        }
    }

    //Get Private Khatm List method
    public Object getPrivateKhatm(String page, String rowsPerPage) {
        RequestMethod requestMethod = RequestMethod.GET;
        // page and rowsPerPage are joined in without URL encoding, e.g. "1" and "20" give
        // "?page=1&rowsPerPage=20".
        String url = serverUrl + "/khatmPrivateList?page=" + page + "&rowsPerPage=" + rowsPerPage;
        String requestString = "";

        if (uID.length() > 0)
            url += "&userId=" + uID;

        Object result = sendRequest(requestMethod, url, requestString);
        if (result instanceof Exception) {
            return result;
        } else if (result instanceof ResultModel) {
            if (((ResultModel<?>) result).status) {
                return ((ResultModel<?>) result).getData();
            } else {
                return new Exception(((ResultModel<?>) result).message);
            }
        } else {
            return new Exception("");
        }
    }

    //Get Private Khatm Detail Method
    public Object getPrivateKhatmDetail(String khatmId) {
        RequestMethod requestMethod = RequestMethod.GET;
        // khatmId is inserted without URL encoding; userId, if known, follows with "&".
        String url = serverUrl + "/khatmprivate?khatmId=" + khatmId;
        String requestString = "";

        if (uID.length() > 0)
            url += "&userId=" + uID;

        Object result = sendRequest(requestMethod, url, requestString);
        if (result instanceof Exception) {
            return result;
        } else if (result instanceof ResultModel) {
            if (((ResultModel<?>) result).status) {
                return ((ResultModel<?>) result).getData();
            } else {
                return new Exception(((ResultModel<?>) result).message);
            }
        } else {
            return new Exception("");
        }
    }

    //Get First Page Detail
    public Object getFirstPageDeatil() {
        RequestMethod requestMethod = RequestMethod.GET;
        // No userId is added to this request.
        String url = serverUrl + "/report";
        String requestString = "";

        Object result = sendRequest(requestMethod, url, requestString);
        if (result instanceof Exception) {
            return result;
        } else if (result instanceof ResultModel) {
            if (((ResultModel<?>) result).status) {
                return ((ResultModel<?>) result).getData();
            } else {
                return new Exception(((ResultModel<?>) result).message);
            }
        } else {
            return new Exception("");
        }
    }

    //Join Private Method
    public Object joinPrivateKhatm(ArrayList<Integer> joz, ArrayList<Integer> hezb, String khatmId, String username) {
        RequestMethod requestMethod = RequestMethod.POST;
        String url = serverUrl + "/khatmprivate";
        String requestString = "";

        // The username is saved to preferences before the request, so it stays saved even if the
        // request fails.
        PrefManager.getInstance(context).setUserName(username);
        // Duplicates are removed from the caller's own lists, e.g. [3, 3, 5] becomes [3, 5];
        // HashSet order is unspecified, so the order may change.
        HashSet<Integer> hashSet = new HashSet(joz);
        joz.clear();
        joz.addAll(hashSet);
        HashSet<Integer> hashSet2 = new HashSet(hezb);
        hezb.clear();
        hezb.addAll(hashSet2);

        JSONObject jsonObject = new JSONObject();
        try {
            if (uID.length() > 0)
                jsonObject.put("userId", uID);

            JSONArray jozJson = new JSONArray(joz);
            JSONArray hezbJson = new JSONArray(hezb);
            jsonObject.put("joz", jozJson);
            jsonObject.put("hezb", hezbJson);
            jsonObject.put("khatmId", khatmId);
            jsonObject.put("username", username);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestString = jsonObject.toString();

        Object result = sendRequest(requestMethod, url, requestString);
        if (result instanceof Exception) {
            return result;
        } else if (result instanceof ResultModel) {
            // The whole ResultModel is returned whether status is true or false, so the caller
            // must read status and message itself.
            return result;
        } else {
            return new Exception("");
        }
    }

    //Join Public Method
    public Object joinKhatm(ArrayList<Integer> joz, ArrayList<Integer> hezb, String khatmId, String username) {
        RequestMethod requestMethod = RequestMethod.POST;
        // Same steps as joinPrivateKhatm, including saving the username and removing duplicates in
        // place, but posted to /khatmpublic.
        String url = serverUrl + "/khatmpublic";
        String requestString = "";

        PrefManager.getInstance(context).setUserName(username);
        HashSet<Integer> hashSet = new HashSet(joz);
        joz.clear();
        joz.addAll(hashSet);
        HashSet<Integer> hashSet2 = new HashSet(hezb);
        hezb.clear();
        hezb.addAll(hashSet2);

        JSONObject jsonObject = new JSONObject();
        try {
            if (uID.length() > 0)
                jsonObject.put("userId", uID);

            JSONArray jozJson = new JSONArray(joz);
            JSONArray hezbJson = new JSONArray(hezb);
            jsonObject.put("joz", jozJson);
            jsonObject.put("khatmId", khatmId);
            jsonObject.put("hezb", hezbJson);
            jsonObject.put("username", username);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestString = jsonObject.toString();

        Object result = sendRequest(requestMethod, url, requestString);
        if (result instanceof Exception) {
            return result;
        } else if (result instanceof ResultModel) {
            return result;
        } else {
            return new Exception("");
        }
    }

    //general createPrivatekhatm method
    public Object createPrivateKhatm(String title, String userName, String description, String thanksSentence, String imagePath) {
        RequestMethod requestMethod = RequestMethod.POST;
        String url = serverUrl + "/khatmprivatecreate";
        String requestString = "";

        String base64Image = "";

        // The file is decoded, re-encoded as JPEG at quality 100 and Base64 encoded. If decoding
        // gives no bitmap, an Exception with khatm_image_error is returned before any request is
        // sent.
        if (imagePath != null && imagePath.length() > 0) {
            Bitmap bmp = BitmapFactory.decodeFile(imagePath);
            if (bmp == null)
                return new Exception(context.getString(R.string.khatm_image_error));
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            byte[] byteArray = stream.toByteArray();

            // Encoding Base64
            base64Image = Base64.encodeToString(byteArray, Base64.DEFAULT);
        }

        JSONObject jsonObject = new JSONObject();
        try {
            if (uID.length() > 0)
                jsonObject.put("userId", uID);

            jsonObject.put("username", userName);
            jsonObject.put("thanksSentence",thanksSentence);
            jsonObject.put("title", title);
            // This key is sent with a capital D, unlike the other keys.
            jsonObject.put("Description", description);
            // The image key is left out entirely when no image was chosen.
            if (base64Image.length() > 0)
                jsonObject.put("image", "data:image/jpeg;base64," + base64Image);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestString = jsonObject.toString();

        Object result = sendRequest(requestMethod, url, requestString);
        if (result instanceof Exception) {
            return result;
        } else if (result instanceof ResultModel) {
            if (((ResultModel<?>) result).status) {
                return ((ResultModel<?>) result).getData();
            } else {
                return new Exception(((ResultModel<?>) result).message);
            }
        } else {
            return new Exception("");
        }
    }

    //general editPrivatekhatm method
    public Object editPrivateKhatm(String khatmId, String title, String userName, String description, String thanksSentence, String imagePath) {
        RequestMethod requestMethod = RequestMethod.POST;
        String url = serverUrl + "/khatmprivateedit";
        String requestString = "";

        String base64Image = "";

        if (imagePath != null && imagePath.length() > 0) {
            Bitmap bmp = BitmapFactory.decodeFile(imagePath);
            if (bmp == null)
                return new Exception(context.getString(R.string.khatm_image_error));
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            byte[] byteArray = stream.toByteArray();

            // Encoding Base64
            base64Image = Base64.encodeToString(byteArray, Base64.DEFAULT);
        }

        JSONObject jsonObject = new JSONObject();
        try {
            if (uID.length() > 0)
                jsonObject.put("userId", uID);

            jsonObject.put("khatmId", khatmId);
            jsonObject.put("username", userName);
            jsonObject.put("thanksSentence",thanksSentence);
            jsonObject.put("title", title);
            jsonObject.put("Description", description);
            // Unlike createPrivateKhatm, edit always sends an image key, and sends an empty string
            // when no new image was chosen.
            if (base64Image.length() > 0) {
                jsonObject.put("image", "data:image/jpeg;base64," + base64Image);
            } else {
                jsonObject.put("image", "");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestString = jsonObject.toString();

        Object result = sendRequest(requestMethod, url, requestString);
        if (result instanceof Exception) {
            return result;
        } else if (result instanceof ResultModel) {
            if (((ResultModel<?>) result).status) {
                return ((ResultModel<?>) result).getData();
            } else {
                return new Exception(((ResultModel<?>) result).message);
            }
        } else {
            return new Exception("");
        }
    }

    //method for send request to server
    private Object sendRequest(RequestMethod requestMethod, String url, String jsonString) {

        try {
            String reqUrl = url;
            // Every GET gets a seed parameter set to the current milliseconds, so no two request
            // URLs are the same. The separator is "&" if the URL already has a query, else "?".
            if (requestMethod == RequestMethod.GET) {
                if (url.contains("?"))
                    reqUrl += "&";
                else
                    reqUrl += "?";

                reqUrl += "seed=" + System.currentTimeMillis();
            }
            Response response;
            // These headers go on every request; POST and PUT also add a JSON Content-Type and
            // attach the body, while GET sends no body.
            Request.Builder request = new Request.Builder()
                    .addHeader("content-type", "application/x-www-form-urlencoded")
                    .addHeader("accept", "application/json")
                    .url(reqUrl);
            JSONObject jsonObject = new JSONObject("{}");
            // A null body becomes "{}" so RequestBody.create always gets text.
            if (jsonString == null)
                jsonString = "{}";
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
            switch (requestMethod) {
                case GET:
                    break;
                case POST:
                    request.addHeader("Content-Type", "application/json");
                    request.post(body);
                    break;
                case DELETE:
                    request.delete();
                    break;
                case PUT:
                    request.addHeader("Content-Type", "application/json");
                    request.put(body);
                    break;
            }

            // Blocks until the reply arrives or a timeout throws; any non-2xx status takes the
            // else branch.
            response = client.newCall(request.build()).execute();
            if (response.isSuccessful()) {

                JSONObject jsonResponse = new JSONObject(response.body().string());
                ResultModel result = new ResultModel();
                // A userId in the reply is saved to preferences and to uID, unless it is the text
                // "null".
                if (jsonResponse.has("userId") && jsonResponse.getString("userId") != null && !jsonResponse.getString("userId").equalsIgnoreCase("null")) {
                    PrefManager.getInstance(context).setUserID(jsonResponse.getString("userId"));
                    uID = jsonResponse.getString("userId");
                }


                // status and message are set only when the reply has those keys.
                if (jsonResponse.has("ok")) {
                    result.setStatus(jsonResponse.getBoolean("ok"));
                }

                if (jsonResponse.has("message")) {
                    result.setMessage(jsonResponse.getString("message"));
                }

                // data always becomes a JSONArray: one object is wrapped as a one-element array,
                // an array is kept, and a missing or "null" value becomes []. Any other type fails
                // the cast and reaches the outer catch.
                if (jsonResponse.has("data") && jsonResponse.get("data") != null && !jsonResponse.getString("data").equalsIgnoreCase("null")) {
                    if (jsonResponse.get("data") instanceof JSONObject) {
                        result.setData(new JSONArray().put(jsonResponse.get("data")));
                    } else {
                        result.setData((JSONArray) jsonResponse.get("data"));
                    }

                } else {
                    result.setData(new JSONArray("[]"));
                }

                try {
                    // meta is kept as a string; any error while reading it is ignored.
                    if (jsonResponse.has("meta") && jsonResponse.get("meta") != null && !jsonResponse.getString("meta").equalsIgnoreCase("null")) {
                        result.setMeta(jsonResponse.getString("meta"));
                    }
                } catch (Exception e) {
                }

                String json = result.getData().toString();
                json = json.replaceAll("(\r\n|\n)","<br>");
                result.setData(new JSONArray(json));

                return result;
            } else {
                // For an HTTP error, status is false and data is empty. The message comes from the
                // body's "message" key, or from the HTTP reason phrase if the body has none or is
                // not JSON.
                ResultModel result = new ResultModel();
                result.setStatus(false);
                try {
                    String err = response.body().string();
                    JSONObject res = new JSONObject(err);
                    if (res.has("message")) {
                        result.setMessage(res.getString("message"));
                    } else {
                        result.setMessage(response.message());
                    }
                } catch (Exception e) {
                    result.setMessage(response.message());
                }
                result.setData(new JSONArray());
                return result;
            }
        } catch (Exception ex) {
            // For any exception, such as a timeout or bad JSON, the original is returned only if a
            // network is connected and google.com resolves. Otherwise an Exception with
            // internet_connection text replaces it. The DNS check blocks too.
            if (isNetworkConnected() && isInternetAvailable()) {
                ex.printStackTrace();
                return ex;
            } else {
                return new Exception(context.getString(R.string.internet_connection));
            }
        }

    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // True only when there is an active network and it reports itself connected.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    public boolean isInternetAvailable() {
        try {
            // Returns true once the DNS lookup succeeds; any lookup failure returns false.
            InetAddress ipAddr = InetAddress.getByName("google.com");
            return !ipAddr.equals("");

        } catch (Exception e) {
            return false;
        }

    }
}
