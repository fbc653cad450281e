// Stand-in for the author's interstitial ad helper over the ads SDK: show() puts up a plain
// dialog in place of a full-screen ad. No ad is fetched.
package com.gardevo.stone.mylibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

public class AInterstitialAds {
    Context m_context;
    Activity m_activity;
    String m_strAdUnitId;

    public AInterstitialAds(Context context, Activity activity, String strAdUnitId) {
        m_context = context;
        m_activity = activity;
        m_strAdUnitId = strAdUnitId;
    }

    public void show() {
        new AlertDialog.Builder(m_activity)
                .setMessage("Interstitial ad")
                .setPositiveButton("Close", null)
                .show();
    }
}
