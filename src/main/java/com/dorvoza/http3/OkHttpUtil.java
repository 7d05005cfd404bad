/*
 * Builds multipart form bodies, for one file or for a list of file paths, and posts them
 * asynchronously through one shared client whose connect, read and write timeouts are each 120
 * seconds. postFile delegates to postImageFile with the file's own name, and both upload methods
 * end in post. post wraps the body in ProgressRequestBody only when a listener is given, then
 * enqueues the call. The Response handed to the caller's callback is closed as soon as onResponse
 * returns, so the caller must read the body inside the callback.
 */
package com.dorvoza.http3;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Multipart uploads (okhttp3). The callback is called on an OkHttp thread, and the response is
 * closed once it returns; the listener, when given, gets the number of bytes sent so far.
 */
public class OkHttpUtil {

    /**
     * Every file part is sent with this generic binary type, whatever the file's extension.
     */
    private static final MediaType STREAM = MediaType.parse("application/octet-stream");

    /**
     * All uploads share this static client, so its connection pool and dispatcher threads are
     * reused across calls.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(120, TimeUnit.SECONDS)
            .readTimeout(120, TimeUnit.SECONDS)
            .writeTimeout(120, TimeUnit.SECONDS)
            .build();

    // Parts: path, filetype, filename and the file as "file" (named after the file).
    public static void postFile(String url, ProgressListener listener, Callback callback, String path, String fileType, File file) {
        postImageFile(url, listener, callback, path, fileType, file.getName(), file);
    }

    // Parts: path, filetype, filename and the file as "file" named fileName.
    public static void postImageFile(String url, ProgressListener listener, Callback callback, String path, String fileType, String fileName, File file) {
        // The three text parts come before the file part, and the file part's filename is
        // fileName, not the name on disk.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("path", path)
                .addFormDataPart("filetype", fileType)
                .addFormDataPart("filename", fileName)
                .addFormDataPart("file", fileName, RequestBody.create(STREAM, file))
                .build();
        post(url, body, listener, callback);
    }

    // Parts: path (a path or a referring id), doccategory and one "files" part per file.
    public static void postFiles(String url, ProgressListener listener, Callback callback, String path, String category, List<String> filePaths) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("path", path)
                .addFormDataPart("doccategory", category);
        // An empty list still yields a valid body holding only the path and doccategory parts; a
        // null list throws before any request is made.
        for (String filePath : filePaths) {
            File file = new File(filePath);
            builder.addFormDataPart("files", file.getName(), RequestBody.create(STREAM, file));
        }
        post(url, builder.build(), listener, callback);
    }

    private static void post(String url, RequestBody body, ProgressListener listener, Callback callback) {
        if (listener != null) {
            // Without a listener the body goes out unwrapped, so no progress counting happens.
            body = new ProgressRequestBody(body, listener);
        }
        client.newCall(new Request.Builder().url(url).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Try-with-resources closes the response even when the caller's onResponse throws;
                // the exception still propagates to OkHttp after the close.
                try (Response closed = response) {
                    callback.onResponse(call, closed);
                }
            }
        });
    }

    private static class ProgressRequestBody extends RequestBody {
        private final RequestBody body;
        private final ProgressListener listener;

        ProgressRequestBody(RequestBody body, ProgressListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // For these multipart bodies of files and strings the length is known in advance; a
            // body reporting -1 would never reach written == total.
            final long total = contentLength();
            // A fresh counter is built on each writeTo call, so a retried write starts counting
            // from zero again.
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    // The listener is told after each chunk the buffer forwards, not after each
                    // byte the body writes.
                    written += byteCount;
                    // The last argument turns true only on the write that brings written up to
                    // total, e.g. 20000 of 20000.
                    listener.onProgress(written, total, written == total);
                }
            });
            body.writeTo(counting);
            // Bytes can still sit in the counting buffer after body.writeTo returns; without this
            // flush they would never reach the real sink and the final progress call would not
            // happen.
            counting.flush();
        }
    }
}
