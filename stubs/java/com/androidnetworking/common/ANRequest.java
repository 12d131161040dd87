// Stand-in for Fast Android Networking's ANRequest (not served here): a multipart/form-data POST over HttpURLConnection, run on a background thread, with callbacks on the main thread.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.UploadProgressListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class ANRequest implements Runnable, Comparable<ANRequest> {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final int TIMEOUT_MS = 30 * 1000;
    private static final AtomicLong SEQUENCE = new AtomicLong();

    private final String url;
    private final List<String[]> parameters;
    private final List<Object[]> files;
    private final Map<String, String> headers;
    private final Priority priority;
    private final long sequence = SEQUENCE.incrementAndGet();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private UploadProgressListener uploadProgressListener;
    private JSONObjectRequestListener jsonObjectRequestListener;
    private int lastPercent = -1;

    private ANRequest(MultiPartBuilder builder) {
        this.url = builder.url;
        this.parameters = new ArrayList<>(builder.parameters);
        this.files = new ArrayList<>(builder.files);
        this.headers = new LinkedHashMap<>(builder.headers);
        this.priority = builder.priority;
    }

    public ANRequest setUploadProgressListener(UploadProgressListener uploadProgressListener) {
        this.uploadProgressListener = uploadProgressListener;
        return this;
    }

    /**
     * Queues the request; the reply must be a JSON object.
     */
    public void getAsJSONObject(JSONObjectRequestListener requestListener) {
        this.jsonObjectRequestListener = requestListener;
        AndroidNetworking.enqueue(this);
    }

    /**
     * Higher priority first, then in the order the requests were made.
     */
    @Override
    public int compareTo(ANRequest other) {
        if (priority != other.priority) {
            return other.priority.ordinal() - priority.ordinal();
        }
        return sequence < other.sequence ? -1 : (sequence == other.sequence ? 0 : 1);
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            String boundary = "----ANRequestBoundary" + System.currentTimeMillis() + sequence;
            List<byte[]> partHeads = new ArrayList<>();
            long totalBytes = 0;
            for (String[] parameter : parameters) {
                byte[] head = ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + parameter[0]
                        + "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" + parameter[1] + "\r\n").getBytes(UTF_8);
                partHeads.add(head);
                totalBytes += head.length;
            }
            for (Object[] filePart : files) {
                File file = (File) filePart[1];
                if (!file.isFile()) {
                    throw new IOException("File not found: " + file.getPath());
                }
                String contentType = URLConnection.guessContentTypeFromName(file.getName());
                if (contentType == null) {
                    contentType = "application/octet-stream";
                }
                byte[] head = ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + filePart[0]
                        + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: " + contentType + "\r\n\r\n").getBytes(UTF_8);
                partHeads.add(head);
                totalBytes += head.length + file.length() + 2;
            }
            byte[] closing = ("--" + boundary + "--\r\n").getBytes(UTF_8);
            totalBytes += closing.length;

            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(totalBytes);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }

            OutputStream out = connection.getOutputStream();
            long written = 0;
            int index = 0;
            for (; index < parameters.size(); index++) {
                out.write(partHeads.get(index));
                written += partHeads.get(index).length;
            }
            byte[] buffer = new byte[8192];
            for (Object[] filePart : files) {
                byte[] head = partHeads.get(index++);
                out.write(head);
                written += head.length;
                InputStream in = new FileInputStream((File) filePart[1]);
                try {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        written += read;
                        postProgress(written, totalBytes);
                    }
                } finally {
                    in.close();
                }
                out.write("\r\n".getBytes(UTF_8));
                written += 2;
            }
            out.write(closing);
            written += closing.length;
            out.close();
            postProgress(written, totalBytes);

            int code = connection.getResponseCode();
            InputStream replyStream = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String reply = readAll(replyStream);
            if (code < 200 || code >= 300) {
                // An HTTP failure reaches onError with its status code and body only inside the
                // message text, whereas the library's ANError exposes them separately as an error
                // code and an error body.
                postError(new ANError("HTTP " + code + (reply.isEmpty() ? "" : ": " + reply), null));
                return;
            }
            final JSONObject response;
            try {
                response = new JSONObject(reply);
            } catch (JSONException e) {
                // Here the kind of failure is only a prefix of the message, whereas the library's
                // ANError reports parseError or connectionError through its error detail.
                postError(new ANError("parseError: " + e.getMessage(), e));
                return;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (jsonObjectRequestListener != null) {
                        jsonObjectRequestListener.onResponse(response);
                    }
                }
            });
        } catch (IOException | RuntimeException e) {
            postError(new ANError("connectionError: " + e, e));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void postProgress(final long bytesUploaded, final long totalBytes) {
        final UploadProgressListener listener = uploadProgressListener;
        // Reported once per whole percent, so a large file does not flood the main thread.
        int percent = totalBytes > 0 ? (int) (bytesUploaded * 100 / totalBytes) : 100;
        if (listener != null && percent != lastPercent) {
            lastPercent = percent;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onProgress(bytesUploaded, totalBytes);
                }
            });
        }
    }

    private void postError(final ANError error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (jsonObjectRequestListener != null) {
                    jsonObjectRequestListener.onError(error);
                }
            }
        });
    }

    private static String readAll(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        try {
            while ((read = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
        } finally {
            in.close();
        }
        return new String(bytes.toByteArray(), UTF_8);
    }

    /**
     * Collects the form fields, files and headers of one upload.
     */
    public static class MultiPartBuilder {

        private final String url;
        private final List<String[]> parameters = new ArrayList<>();
        private final List<Object[]> files = new ArrayList<>();
        private final Map<String, String> headers = new LinkedHashMap<>();
        private Priority priority = Priority.MEDIUM;
        private Object tag; // kept for the caller; nothing cancels by tag here

        public MultiPartBuilder(String url) {
            this.url = url;
        }

        public MultiPartBuilder addMultipartParameter(String key, String value) {
            parameters.add(new String[]{key, value == null ? "" : value});
            return this;
        }

        public MultiPartBuilder addMultipartFile(String key, File file) {
            files.add(new Object[]{key, file});
            return this;
        }

        public MultiPartBuilder addHeaders(String key, String value) {
            headers.put(key, value);
            return this;
        }

        public MultiPartBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public MultiPartBuilder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
