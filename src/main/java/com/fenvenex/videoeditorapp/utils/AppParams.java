package com.fenvenex.videoeditorapp.utils;

import java.io.Serializable;

/**
 * The app's parameters, kept in the app's files between runs.
 */
public class AppParams implements Serializable {
    private static AppParams instance = new AppParams();

    public static AppParams getInstance() {
        return instance;
    }

    public static void setInstance(AppParams params) {
        instance = params;
    }
}
