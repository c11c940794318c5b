/*
 * Routes lifecycle events from a LifecycleOwner to the wrapped AppOpenManager: callMethods reacts
 * only to ON_RESUME, and only when onAny is false, by calling the receiver's OnResume.
 */
package com.pi.whatsdirect.ad;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {
    public final AppOpenManager mReceiver;

    public AppOpenManager_LifecycleAdapter(AppOpenManager appOpenManager) {
        this.mReceiver = appOpenManager;
    }

    @Override
    public void callMethods(LifecycleOwner lifecycleOwner, Lifecycle.Event event, boolean onAny, MethodCallsLogger methodCallsLogger) {
        boolean hasLogger = methodCallsLogger != null;
        // When onAny is true nothing is called.
        if (!onAny) {
            // When a logger is given, OnResume runs only if the logger approves the call. Without
            // a logger it runs on every ON_RESUME event.
            if (event == Lifecycle.Event.ON_RESUME && (!hasLogger || methodCallsLogger.approveCall("OnResume", 1))) {
                this.mReceiver.OnResume();
            }
        }
    }
}
