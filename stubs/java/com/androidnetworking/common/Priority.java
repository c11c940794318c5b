// Replacement for Fast Android Networking's Priority (the library is not served by Maven).
package com.androidnetworking.common;

/** A request's priority; this replacement runs every request at once on its own thread. */
public enum Priority {
    LOW,
    MEDIUM,
    HIGH,
    IMMEDIATE
}
