/*
 * Keeps one lazily built list of the capture and editing permissions; release drops it so the next
 * call builds a fresh list.
 */
package com.fenvenex.videoeditorapp.utils;

import android.Manifest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionUtils {
    private static List<String> permissions;

    /**
     * Camera, microphone and storage, which capturing and editing need.
     */
    public static List<String> getPermissions() {
        if (permissions == null) {
            // Copied into an ArrayList so the list can be resized; every call returns the same
            // object until release.
            permissions = new ArrayList<>(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE));
        }
        return permissions;
    }

    public static void release() {
        permissions = null;
    }
}
