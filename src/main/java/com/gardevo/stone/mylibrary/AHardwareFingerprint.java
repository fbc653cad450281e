/*
 * Reports whether the device's Build.FINGERPRINT appears in a fixed list, for callers that decide
 * whether to show ads.
 */
package com.gardevo.stone.mylibrary;

import android.content.Context;
import android.os.Build;

import java.util.Arrays;
import java.util.List;

/**
 * Tells whether this device is on the white list of devices that are shown no ads.
 */
public class AHardwareFingerprint {
    /**
     * Build fingerprints of the white-listed devices. None is listed.
     */
    static final List<String> WHITE_LIST = Arrays.asList();
    Context m_context;

    public AHardwareFingerprint(Context context) {
        m_context = context;
    }

    /**
     * Needs an exact, case-sensitive string match; with the list empty as shown, it always returns
     * false.
     */
    public boolean check_white_list() {
        return WHITE_LIST.contains(Build.FINGERPRINT);
    }
}
