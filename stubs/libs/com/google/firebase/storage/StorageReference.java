// Stand-in for Firebase Storage's com.google.firebase.storage.StorageReference (not on Maven Central):
// uploads POST the bytes to the backend stand-in at <base>files/<path>; that address is the download URL.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class StorageReference {

    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        String child = pathString.replaceAll("/+", "/").replaceAll("^/|/$", "");
        if (child.isEmpty()) return this;
        return new StorageReference(storage, path.isEmpty() ? child : path + "/" + child);
    }

    public String getPath() {
        return "/" + path;
    }

    public String getName() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public FirebaseStorage getStorage() {
        return storage;
    }

    /**
     * Completes at once with an address built from the path, without asking the server, so a
     * missing object still yields a URL, whereas Firebase fails such a request.
     */
    public Task<Uri> getDownloadUrl() {
        TaskCompletionSource<Uri> source = new TaskCompletionSource<>();
        source.setResult(Uri.parse(storage.urlOf(path)));
        return source.getTask();
    }

    public UploadTask putBytes(byte[] bytes) {
        return putBytes(bytes, null);
    }

    public UploadTask putBytes(byte[] bytes, StorageMetadata metadata) {
        return upload(bytes, null, metadata);
    }

    public UploadTask putFile(Uri uri) {
        return putFile(uri, null);
    }

    public UploadTask putFile(Uri uri, StorageMetadata metadata) {
        try {
            // Schemes other than file open through java.net.URL, so a content URI, which Firebase
            // reads through the content resolver, throws MalformedURLException here and gives a
            // failed task.
            InputStream in = "file".equals(uri.getScheme()) || uri.getScheme() == null
                    ? new FileInputStream(new File(uri.getPath())) : new URL(uri.toString()).openStream();
            return putStream(in, metadata);
        } catch (IOException e) {
            return upload(null, e, metadata);
        }
    }

    public UploadTask putStream(InputStream stream) {
        return putStream(stream, null);
    }

    public UploadTask putStream(InputStream stream, StorageMetadata metadata) {
        try (InputStream in = stream) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return upload(out.toByteArray(), null, metadata);
        } catch (IOException e) {
            return upload(null, e, metadata);
        }
    }

    /** Sends the bytes at once on the calling thread; the listeners hear of it on the main looper. */
    private UploadTask upload(byte[] bytes, Exception readError, StorageMetadata metadata) {
        UploadTask task = new UploadTask(this, metadata, bytes == null ? 0 : bytes.length);
        if (readError != null) {
            task.finish(readError);
            return task;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(storage.urlOf(path)).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            if (metadata != null) {
                for (String key : metadata.getCustomMetadataKeys()) {
                    connection.setRequestProperty("X-Meta-" + key, metadata.getCustomMetadata(key));
                }
                if (metadata.getCacheControl() != null) connection.setRequestProperty("Cache-Control", metadata.getCacheControl());
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(bytes);
            }
            int code = connection.getResponseCode();
            connection.disconnect();
            task.finish(code / 100 == 2 ? null : new IOException("upload answered HTTP " + code));
        } catch (IOException e) {
            task.finish(e);
        }
        return task;
    }
}
