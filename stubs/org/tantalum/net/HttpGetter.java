/*
 * Stand-in for org.tantalum.net.HttpGetter of the Tantalum library (not served on Maven Central):
 * one HTTP exchange over java.net.HttpURLConnection, with only what HttpAbility uses. exec returns
 * an HttpObject for any HTTP status; a failed connection cancels the chain instead (reason code 2
 * for a timeout, 1 for any other I/O failure or a body over the maximum length).
 */
package org.tantalum.net;

import org.tantalum.Task;
import org.tantalum.util.LOR;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class HttpGetter extends Task {

    private final String url;

    private final int timeout;

    private final byte[] body;

    private final Hashtable requestProperties = new Hashtable();

    private long httpMaxLength;

    public HttpGetter(String url, int timeout, byte[] body) {
        this.url = url;
        this.timeout = timeout;
        this.body = body;
    }

    public void setRequestProperty(String key, String value) {
        requestProperties.put(key, value);
    }

    public void setHttpMaxLength(long maxLength) {
        this.httpMaxLength = maxLength;
    }

    protected Object exec(Object in) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            if (timeout > 0) {
                conn.setConnectTimeout(timeout);
                conn.setReadTimeout(timeout);
            }
            Enumeration keys = requestProperties.keys();
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                conn.setRequestProperty(key, (String) requestProperties.get(key));
            }
            if (body != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream os = conn.getOutputStream();
                os.write(body);
                os.close();
            } else {
                conn.setRequestMethod("GET");
            }

            HttpObject result = new HttpObject();
            result.httpResultCode = conn.getResponseCode();
            for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
                if (header.getKey() != null) {
                    result.respHeaders.put(header.getKey(), header.getValue().toArray(new String[0]));
                }
            }
            InputStream is = result.httpResultCode >= HttpURLConnection.HTTP_BAD_REQUEST ? conn.getErrorStream()
                    : conn.getInputStream();
            result.out = new LOR(readAll(is));
            return result;
        } catch (SocketTimeoutException e) {
            cancel("timeout: " + url, 2);
        } catch (IOException e) {
            cancel(e.toString(), 1);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    private byte[] readAll(InputStream is) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        if (is == null) {
            return bos.toByteArray();
        }
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = is.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
                if (httpMaxLength > 0 && bos.size() > httpMaxLength) {
                    throw new IOException("response longer than " + httpMaxLength);
                }
            }
        } finally {
            is.close();
        }
        return bos.toByteArray();
    }
}
