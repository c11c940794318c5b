// Replacement for Fast Android Networking's ANRequest (the library is not served by Maven).
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** A GET request run on a background thread; its result is delivered on the main thread. */
public class ANRequest {
    private final String url;

    private ANRequest(String url) {
        this.url = url;
    }

    /**
     * Fetches the URL and parses a 2xx body as JSON into objectClass. An HTTP error status gives an
     * ANError with that status; a connection or parse failure gives one with code 0.
     */
    public <T> void getAsObject(final Class<T> objectClass, final ParsedRequestListener<T> listener) {
        new Thread(() -> {
            T response = null;
            ANError error = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                try {
                    int status = connection.getResponseCode();
                    if (status / 100 != 2) {
                        error = new ANError(status, "HTTP " + status + " " + connection.getResponseMessage());
                    } else {
                        try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                            response = new Gson().fromJson(reader, objectClass);
                        }
                    }
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                error = new ANError(0, e.toString());
            }
            final T result = response;
            final ANError failure = error;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (failure != null) {
                    listener.onError(failure);
                } else {
                    listener.onResponse(result);
                }
            });
        }).start();
    }

    /** Builds a GET request; the tag and priority are accepted and not used. */
    public static class GetRequestBuilder {
        private final String url;

        public GetRequestBuilder(String url) {
            this.url = url;
        }

        public GetRequestBuilder setTag(Object tag) {
            return this;
        }

        public GetRequestBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(url);
        }
    }
}
