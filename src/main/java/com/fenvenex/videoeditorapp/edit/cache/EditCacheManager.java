/*
 * Lazily created singleton; clear drops the instance so the next getInstance builds a fresh one.
 */
package com.fenvenex.videoeditorapp.edit.cache;

public class EditCacheManager {
    private static EditCacheManager instance;

    public static EditCacheManager getInstance() {
        if (instance == null) {
            instance = new EditCacheManager();
        }
        return instance;
    }

    public void clear() {
        instance = null;
    }
}
