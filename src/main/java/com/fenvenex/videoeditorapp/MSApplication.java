package com.fenvenex.videoeditorapp;

import android.app.Application;

import com.google.firebase.FirebaseApp;

public class MSApplication extends Application {
    private static MSApplication instance;

    public static MSApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Reads the google-services values from res/values, as an app built with them does.
        FirebaseApp.initializeApp(this);
    }
}
