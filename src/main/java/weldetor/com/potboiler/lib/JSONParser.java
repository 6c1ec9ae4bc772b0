package weldetor.com.potboiler.lib;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * Posts form-encoded parameters to an API URL and parses the reply as a JSON object. The system
 * property potboiler.api, when set, replaces the API's base address (e.g. a local replacement).
 */
public class JSONParser {

    private static final String API_BASE = "https://api.example/demo/potboiler/pbapi/";

    /**
     * Blocks until the server answers; returns null when the request fails or the reply is not
     * a JSON object.
     */
    public JSONObject getJSONFromUrl(String url, List<NameValuePair> params) {
        String api = System.getProperty("potboiler.api");
        if (api != null && url.startsWith(API_BASE)) {
            url = api + url.substring(API_BASE.length());
        }
        try {
            StringBuilder body = new StringBuilder();
            for (NameValuePair param : params) {
                if (body.length() > 0) body.append('&');
                // A null value is sent as an empty string. Names and values are URL-encoded as
                // UTF-8 and joined with &.
                String value = param.getValue() == null ? "" : param.getValue();
                body.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value, "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder json = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are rejoined with newlines, which do not change the parsed JSON.
                json.append(line).append('\n');
            }
            reader.close();
            return new JSONObject(json.toString());
        } catch (Exception e) {
            Log.e("JSON Parser", "Error requesting " + url + ": " + e);
            return null;
        }
    }
}
