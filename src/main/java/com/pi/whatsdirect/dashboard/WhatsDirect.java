package com.pi.whatsdirect.dashboard;

import android.app.Application;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.pi.whatsdirect.ad.AppOpenManager;
import com.pi.whatsdirect.ad.WhatsDirectDB;

/**
 * The application: holds the ad settings and registers the app-open manager on the process
 * lifecycle.
 */
public class WhatsDirect extends Application {
    public WhatsDirectDB whatsDb;

    @Override
    public void onCreate() {
        super.onCreate();
        whatsDb = new WhatsDirectDB();
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppOpenManager(this));
    }
}
