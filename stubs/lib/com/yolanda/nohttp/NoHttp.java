// Stand-in for the NoHttp library (com.yolanda.nohttp): own code written from the app's calls.
// Real HTTP on HttpURLConnection: GET with a query, POST as a UTF-8 form, or multipart/form-data
// once a File is added; the answer (error answers too) goes to the request's parseResponse.
package com.yolanda.nohttp;

import com.yolanda.nohttp.download.DownloadRequest;
import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.error.ParseError;
import com.yolanda.nohttp.error.TimeoutError;
import com.yolanda.nohttp.error.URLError;
import com.yolanda.nohttp.error.UnKnownHostError;
import com.yolanda.nohttp.rest.IParserRequest;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;
import com.yolanda.nohttp.rest.RestRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class NoHttp {
    static final int TIMEOUT = 10 * 1000;
    private static final Pattern MAX_AGE = Pattern.compile("max-age=(\\d+)");
    private static final Store<Cached> sCacheStore = new Store<>();

    private NoHttp() {
    }

    public static Request<String> createStringRequest(String url) {
        return new RestRequest<String>(url, RequestMethod.GET) {
            @Override
            public String parseResponse(Headers responseHeaders, byte[] responseBody) {
                return new String(responseBody, charset(responseHeaders.getContentType()));
            }
        };
    }

    public static DownloadRequest createDownloadRequest(String url, String fileFolder, String filename, boolean isRange, boolean isDeleteOld) {
        return new DownloadRequest(url, fileFolder, filename, isRange, isDeleteOld);
    }

    public static DownloadQueue newDownloadQueue() {
        return new DownloadQueue();
    }

    public static Store<?> getCacheStore() {
        return sCacheStore;
    }

    /** Runs on the calling thread and never throws: a failure comes back in the Response. */
    public static <T> Response<T> startRequestSync(IParserRequest<T> request) {
        HttpURLConnection connection = null;
        try {
            boolean post = request.getRequestMethod() == RequestMethod.POST;
            Map<String, List<Object>> params = request.getParams();
            String url = request.url();
            if (url == null)
                throw new MalformedURLException("No URL");
            if (!post && !params.isEmpty())
                url += (url.contains("?") ? "&" : "?") + formEncode(params);
            // Only a GET answer with a positive max-age is kept, and only in memory. Once stale it
            // is fetched again without a conditional request, while NoHttp's default cache mode
            // follows HTTP caching and can revalidate with a 304.
            Cached cached = post ? null : sCacheStore.get(url);
            if (cached != null && cached.expires > System.currentTimeMillis())
                return parse(request, cached.headers, cached.body);

            connection = open(url);
            connection.setRequestMethod(post ? "POST" : "GET");
            if (post) {
                String boundary = "----StandInBoundary" + System.nanoTime();
                boolean multipart = hasFile(params);
                byte[] body = multipart ? multipart(params, boundary) : formEncode(params).getBytes("UTF-8");
                connection.setRequestProperty("Content-Type", multipart
                        ? "multipart/form-data; boundary=" + boundary
                        : "application/x-www-form-urlencoded; charset=UTF-8");
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(body.length);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = connection.getResponseCode();
            // An error answer is parsed too: the API's JSON carries its own code.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] body = in == null ? new byte[0] : readAll(in);
            Headers headers = new Headers(connection.getHeaderFields());
            long maxAge = post || code != 200 ? 0 : maxAge(headers.getValue("Cache-Control", 0));
            if (maxAge > 0)
                sCacheStore.put(url, new Cached(headers, body, System.currentTimeMillis() + maxAge * 1000));
            return parse(request, headers, body);
        } catch (Exception e) {
            return new Response<>(null, error(e));
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }

    private static <T> Response<T> parse(IParserRequest<T> request, Headers headers, byte[] body) {
        try {
            return new Response<>(request.parseResponse(headers, body), null);
        } catch (Exception e) {
            return new Response<>(null, new ParseError(e.toString(), e));
        }
    }

    static HttpURLConnection open(String url) throws IOException {
        URLConnection connection = new URL(url).openConnection();
        if (!(connection instanceof HttpURLConnection))
            throw new MalformedURLException("Not an http(s) URL: " + url);
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        return (HttpURLConnection) connection;
    }

    static Exception error(Exception e) {
        String message = e.toString();
        if (e instanceof MalformedURLException || e instanceof IllegalArgumentException)
            return new URLError(message, e);
        if (e instanceof UnknownHostException)
            return new UnKnownHostError(message, e);
        if (e instanceof SocketTimeoutException)
            return new TimeoutError(message, e);
        return new NetworkError(message, e);
    }

    static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) != -1; )
                out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }

    private static Charset charset(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase(Locale.ROOT).startsWith("charset=")) {
                    try {
                        return Charset.forName(part.substring(8).replace("\"", "").trim());
                    } catch (IllegalArgumentException e) {
                        break;
                    }
                }
            }
        }
        return Charset.forName("UTF-8");
    }

    private static long maxAge(String cacheControl) {
        if (cacheControl == null || cacheControl.contains("no-store") || cacheControl.contains("no-cache"))
            return 0;
        Matcher matcher = MAX_AGE.matcher(cacheControl);
        return matcher.find() ? Long.parseLong(matcher.group(1)) : 0;
    }

    private static boolean hasFile(Map<String, List<Object>> params) {
        for (List<Object> values : params.values())
            for (Object value : values)
                if (value instanceof File)
                    return true;
        return false;
    }

    private static String formEncode(Map<String, List<Object>> params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, List<Object>> param : params.entrySet()) {
            for (Object value : param.getValue()) {
                if (form.length() > 0)
                    form.append('&');
                form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
            }
        }
        return form.toString();
    }

    private static byte[] multipart(Map<String, List<Object>> params, String boundary) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, List<Object>> param : params.entrySet()) {
            for (Object value : param.getValue()) {
                StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
                        .append("Content-Disposition: form-data; name=\"").append(param.getKey()).append('"');
                if (value instanceof File) {
                    File file = (File) value;
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    head.append("; filename=\"").append(file.getName()).append("\"\r\n")
                            .append("Content-Type: ").append(type == null ? "application/octet-stream" : type);
                    out.write(head.append("\r\n\r\n").toString().getBytes("UTF-8"));
                    out.write(readAll(new FileInputStream(file)));
                } else {
                    head.append("\r\nContent-Type: text/plain; charset=UTF-8");
                    out.write(head.append("\r\n\r\n").append(value).toString().getBytes("UTF-8"));
                }
                out.write("\r\n".getBytes("UTF-8"));
            }
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        return out.toByteArray();
    }

    private static final class Cached {
        final Headers headers;
        final byte[] body;
        final long expires;

        Cached(Headers headers, byte[] body, long expires) {
            this.headers = headers;
            this.body = body;
            this.expires = expires;
        }
    }
}
