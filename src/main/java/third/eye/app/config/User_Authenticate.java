/*
 * Sends one form-encoded POST and returns the whole response body as a UTF-8 string.
 * get_user_requested_data builds the body from the pairs, writes it, then reads until end of
 * stream. Any failure, including an HTTP error status that makes getInputStream throw, reaches the
 * caller as an exception.
 */
package third.eye.app.config;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Posts the pairs form-encoded to the school's server and hands back the response body.
 */
public class User_Authenticate {

    // Sent as the APKId push tag, so the server can tell this build's installs apart.
    public String apkid = "third.eye.infolabs";

    public String get_user_requested_data(String url, ArrayList<NameValuePair> nameValuePairs) throws Exception {
        StringBuilder form = new StringBuilder();
        for (NameValuePair pair : nameValuePairs) {
            if (form.length() > 0) form.append('&');
            // Names and values are URL-encoded, so a name "a b" with value "x&y" becomes
            // a+b=x%26y. A null value is sent as an empty one.
            form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Connecting waits up to 15 seconds and each read up to 30, so a stalled server ends
            // in an exception rather than a hung task.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) body.write(buffer, 0, n);
            in.close();
            return body.toString("UTF-8");
        } finally {
            // Runs both on success and when any step throws.
            connection.disconnect();
        }
    }
}
