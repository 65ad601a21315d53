/*
 * Lazily created singleton; release drops the instance so the next getInstance creates a new one.
 */
package com.fenvenex.videoeditorapp.utils.playback;

public class PlaybackManager {
    private static PlaybackManager instance;

    public static PlaybackManager getInstance() {
        if (instance == null) {
            instance = new PlaybackManager();
        }
        return instance;
    }

    public void release() {
        instance = null;
    }
}
