/*
 * Vibrates through the system Vibrator service, which it gets from the stored context.
 */
package com.gardevo.stone.mylibrary;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

/**
 * Vibrates the device for a number of milliseconds.
 */
public class AVibrator {
    Activity m_activity;
    Context m_context;

    public AVibrator(Activity activity, Context context) {
        m_activity = activity;
        m_context = context;
    }

    /**
     * The service is looked up on every call, and the duration is in milliseconds.
     */
    public void vibrate(long lMillis) {
        ((Vibrator) m_context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(lMillis);
    }
}
