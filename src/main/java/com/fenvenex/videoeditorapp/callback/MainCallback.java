package com.fenvenex.videoeditorapp.callback;

/**
 * Marks the main screen; its callers use none of its members.
 */
public interface MainCallback {
}
