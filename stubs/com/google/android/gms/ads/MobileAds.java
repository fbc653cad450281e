// Stand-in for the ads SDK's entry point (not served from Maven Central): starts nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context) {
    }

    /**
     * Ignores the configuration, which the SDK applies to every later request.
     */
    public static void setRequestConfiguration(RequestConfiguration requestConfiguration) {
    }
}
