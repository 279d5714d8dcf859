package isca.quran.service;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Reads a JSON feed with a plain HTTP GET. It blocks, so it must run off the main thread.
 */
public class JSONParser1 {

	/**
	 * params are "name=value" pairs added to the query string. A reply that is a single object is
	 * returned wrapped in an array. Any failure, including a non-2xx reply, returns null.
	 */
	public JSONArray getJSONFromUrl(String url, List<String> params) {
		HttpURLConnection connection = null;
		try {
			StringBuilder reqUrl = new StringBuilder(url);
			if (params != null) {
				for (String param : params) {
					int eq = param.indexOf('=');
					String name = eq < 0 ? param : param.substring(0, eq);
					String value = eq < 0 ? "" : param.substring(eq + 1);
					reqUrl.append(reqUrl.indexOf("?") < 0 ? '?' : '&');
					reqUrl.append(URLEncoder.encode(name, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
				}
			}
			connection = (HttpURLConnection) new URL(reqUrl.toString()).openConnection();
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			connection.setRequestProperty("accept", "application/json");
			if (connection.getResponseCode() / 100 != 2) {
				return null;
			}

			InputStream input = connection.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int length;
			while ((length = input.read(buffer)) > 0) {
				bytes.write(buffer, 0, length);
			}
			input.close();

			Object json = new JSONTokener(bytes.toString("UTF-8")).nextValue();
			if (json instanceof JSONArray) {
				return (JSONArray) json;
			} else if (json instanceof JSONObject) {
				return new JSONArray().put(json);
			}
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
