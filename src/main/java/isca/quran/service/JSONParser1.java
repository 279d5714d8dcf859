package isca.quran.service;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONArray;

/**
 * Reads a JSON feed with a plain HTTP GET. It blocks, so it must run off the main thread.
 */
public class JSONParser1 {

	/**
	 * The reply must be a JSON array. params are not sent (the one caller passes an empty list).
	 * Any failure, including a non-2xx reply, returns null.
	 */
	public JSONArray getJSONFromUrl(String url, List<String> params) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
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

			return new JSONArray(bytes.toString("UTF-8"));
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
