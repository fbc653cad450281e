/*
 * Plays a raw resource without waiting for it, creating a new MediaPlayer on each call.
 */
package com.gardevo.stone.mylibrary;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays a raw sound resource once and releases the player when it ends.
 */
public class ASound {
    Context m_context;

    public ASound(Context context) {
        m_context = context;
    }

    public void play(int nRawId) {
        MediaPlayer mediaPlayer = MediaPlayer.create(m_context, nRawId);
        // create gives null when the sound cannot be opened.
        if (mediaPlayer == null) {
            return;
        }
        // Each player releases itself when it finishes, so overlapping calls each free their own
        // player.
        mediaPlayer.setOnCompletionListener(MediaPlayer::release);
        mediaPlayer.start();
    }
}
