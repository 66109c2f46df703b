/*
 * Builds a URL from AppConfig.baseUrl and the path and sends the form parameters in the query
 * string or as a POST body. It reads the whole answer as UTF-8 text and reports it through the
 * callback. The callback runs on the same thread that called send, before send returns.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Sends a form-encoded request to the splash server at AppConfig.baseUrl and waits for the answer,
 * so it runs off the UI thread.
 */
public class ApiRequest {

    public interface ApiResponseCallback {
        void onSuccess(int responseCode, String response);

        void onFailure(int responseCode, String response);
    }

    /**
     * Sends params by GET when get is true and by POST otherwise. A 2xx answer goes to onSuccess
     * with its body; any other answer, or none, to onFailure (code -1 when the server can't be
     * reached).
     */
    public static void send(String path, String params, boolean get, ApiResponseCallback callback) {
        int code;
        String body;
        HttpURLConnection connection = null;
        try {
            // For GET the parameters are appended after a question mark as given, so they must
            // already be URL-encoded. The same holds for the POST body.
            connection = (HttpURLConnection) new URL(AppConfig.baseUrl + path + (get ? "?" + params : ""))
                    .openConnection();
            if (!get) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // try-with-resources closes the body stream before the response code is read.
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(params.getBytes("UTF-8"));
                }
            }
            code = connection.getResponseCode();
            // Codes of 400 and above carry their body in the error stream, which may be null when
            // there is none; an empty stream is read in that case.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            Scanner scanner = new Scanner(in == null ? new ByteArrayInputStream(new byte[0]) : in, "UTF-8")
                    .useDelimiter("\\A");
            body = scanner.hasNext() ? scanner.next() : "";
        } catch (IOException e) {
            code = -1;
            // String.valueOf turns a null exception message into the text "null" rather than
            // passing null on.
            body = String.valueOf(e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // A 3xx code reaches onFailure with its body read from the normal input stream.
        if (code >= 200 && code < 300) {
            callback.onSuccess(code, body);
        } else {
            callback.onFailure(code, body);
        }
    }
}
