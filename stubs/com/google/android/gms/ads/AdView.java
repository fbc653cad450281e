// Stand-in for the ads SDK's banner view (not served from Maven Central): a view the layouts can
// hold, which shows a plain "Ad" label once an ad is loaded and drops it when destroyed. No ad is
// fetched.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * No ad size or unit id check here, unlike the SDK, which throws when either is unset.
     */
    public void loadAd(AdRequest adRequest) {
        setText("Ad");
    }

    public void destroy() {
        setText("");
    }
}
