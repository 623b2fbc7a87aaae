/*
 * Sends one POST per call with HttpURLConnection. It builds the form body from the map, sets up
 * HTTPS through a TLS context whose trust and hostname checks delegate to the platform, writes the
 * body in fixed-length mode, rejects non-2xx statuses and reads the body as UTF-8. Both I/O and
 * security failures come out as HttpException carrying the cause.
 */
package com.mirito.szqx.api;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.HttpException;

/**
 * POSTs a form (application/x-www-form-urlencoded, UTF-8) and reads the whole answer as UTF-8 text.
 * Failures, including non-2xx statuses, are thrown as HttpException.
 */
class HttpRequester {

    static HttpResult execute(String url, Map params) throws HttpException {
        try {
            StringBuilder form = new StringBuilder();
            if (params != null) {
                for (Iterator ite = params.entrySet().iterator(); ite.hasNext();) {
                    Map.Entry entry = (Map.Entry) ite.next();
                    // Entries are joined in map iteration order, and a null value gives "key=":
                    // {a: "x y", b: null} becomes "a=x+y&b=". A non-String key or value throws
                    // ClassCastException, which is not wrapped.
                    form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode((String) entry.getKey(), "UTF-8"))
                            .append('=').append(entry.getValue() == null ? "" : URLEncoder.encode((String) entry.getValue(), "UTF-8"));
                }
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Only HTTPS connections get the custom context; plain HTTP uses none.
            if (connection instanceof HttpsURLConnection) {
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(null, new TrustManager[] { new PlatformTrustManager() }, null);
                ((HttpsURLConnection) connection).setSSLSocketFactory(context.getSocketFactory());
                ((HttpsURLConnection) connection).setHostnameVerifier(new PlatformHostnameVerifier());
            }
            // Same timeouts as the framework's HttpUtils client
            connection.setConnectTimeout(10000);
            // Values are milliseconds (10 s and 60 s); the read timeout applies to each blocking
            // read, not to the whole response.
            connection.setReadTimeout(60000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            byte[] body = form.toString().getBytes("UTF-8");
            // The length must equal the bytes written exactly, which is why it is taken from the
            // encoded byte array.
            connection.setFixedLengthStreamingMode(body.length);
            connection.getOutputStream().write(body);
            connection.getOutputStream().close();
            int code = connection.getResponseCode();
            // Integer division keeps the hundreds digit: 204 passes, while 302 and 404 throw.
            if (code / 100 != 2) {
                throw new HttpException("HTTP " + code + " from " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1;) {
                out.write(buffer, 0, n);
            }
            in.close();
            // The header map comes from HttpURLConnection as it stands; the status code is known
            // to be 2xx here.
            return new HttpResult(code, out.toString("UTF-8"), connection.getHeaderFields());
        } catch (IOException e) {
            // A handshake rejected by PlatformTrustManager surfaces as an IOException and is
            // wrapped here too.
            throw new HttpException(e.toString(), e);
        } catch (GeneralSecurityException e) {
            throw new HttpException(e.toString(), e);
        }
    }
}
