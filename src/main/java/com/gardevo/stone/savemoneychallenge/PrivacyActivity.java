/*
 * Displays the app's privacy policy page in a WebView with JavaScript enabled and offers a "<<"
 * label that closes the screen. A banner ad is shown when the shared repository reports neither
 * premium nor professional.
 */
package com.gardevo.stone.savemoneychallenge;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.gardevo.stone.mylibrary.AToast;

import java.util.ArrayList;
import java.util.List;

public class PrivacyActivity extends Activity{

    WebView m_webView;
    TextView m_tvBuyRemoveAd_UnlimitTask;

    AToast              m_aToast;
    Context             m_context;
    Handler             m_handler;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        m_context = this;
        m_handler = new Handler(Looper.getMainLooper());
        m_aToast = new AToast(m_context);

        m_webView = findViewById(R.id.wvPrivacy);
        // The web view and close label are null-checked, so a layout without them still opens. The
        // ad view, by contrast, must exist whenever ads are shown.
        if (m_webView!= null) {
            m_webView.getSettings().setJavaScriptEnabled(true);
            String link = "https://developer.example/privacy_policy/week_money_saving_challenge.html";
            m_webView.loadUrl(link);
        }

        // close this screen and go back
        TextView  tvCloseX = findViewById(R.id.tvUpStep);
        if (tvCloseX!= null) {
            tvCloseX.setText("<<");
            tvCloseX.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    finish();
                }
            });
        }

        //removead
        SaveMoneyChallengeApplication application = (SaveMoneyChallengeApplication) getApplication();
        SaveMoneyChallengeApplication.AppContainer appContainer = application.appContainer;
        {
            // Same ad setup as the settings pop-up: the SDK is initialized and test device ids are
            // applied through a request configuration. The ad view is then made visible and an ad
            // request is loaded.
            if (!appContainer.trivialDriveRepository.check_prem_pro()) {
                //Load Banner Ad
                MobileAds.initialize(m_context);

                List<String> testDeviceIds = new ArrayList<>();
                testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB");
                RequestConfiguration configuration =
                        new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
                MobileAds.setRequestConfiguration(configuration);

                AdView adView = findViewById(R.id.adView);
                // The view is made visible only on this path; for premium or professional users it
                // keeps whatever visibility the layout gives it.
                adView.setVisibility(View.VISIBLE);

                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }
        }
    }

    @Override
    public void onDestroy () {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
