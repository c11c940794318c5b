// Replacement for Fast Android Networking's ParsedRequestListener (the library is not served by Maven).
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

/** Receives a request's parsed body or its error, on the main thread. */
public interface ParsedRequestListener<T> {
    void onResponse(T response);

    void onError(ANError anError);
}
