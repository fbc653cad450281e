/*
 * Shows the about screen, wires up its two text links and, for some users, loads a banner ad. A
 * tap on the privacy link opens PrivacyActivity and closes this screen, while the "<<" link only
 * closes it. The banner is prepared only when the device fails the hardware white-list check and
 * the purchase repository reports no premium purchase. onDestroy destroys the ad view on every
 * exit.
 */
package com.gardevo.stone.savemoneychallenge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.gardevo.stone.mylibrary.AHardwareFingerprint;
import com.gardevo.stone.mylibrary.AToast;

import java.util.ArrayList;
import java.util.List;

public class AboutActivity extends Activity {
    Context  m_context;
    Handler m_handler;
    AToast m_aToast;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        m_context = this;

        m_handler = new Handler(Looper.getMainLooper());
        m_aToast = new AToast(m_context);
        boolean    bWhiteListed;

        AHardwareFingerprint aHardwareFingerprint = new AHardwareFingerprint(m_context);
        // The white-list result gates the whole ad block below, so a white-listed device never
        // reaches the purchase check.
        bWhiteListed = aHardwareFingerprint.check_white_list();


        SaveMoneyChallengeApplication app = (SaveMoneyChallengeApplication) getApplication();
        // The application's container supplies the purchase repository used below; getApplication
        // must return a SaveMoneyChallengeApplication or the cast throws.
        final SaveMoneyChallengeApplication.AppContainer appContainer = app.appContainer;

        TextView tvPrivacyPolicy = findViewById(R.id.tvPrivacyPolicy);
        if( tvPrivacyPolicy != null ) {
            tvPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // SINGLE_TOP reuses a PrivacyActivity already on top of the task instead of
                    // stacking a second one, and finish removes the about screen so it is not
                    // returned to from there.
                    startActivity(new Intent(AboutActivity.this, PrivacyActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                    finish();
                }
            });
        }

        TextView tvUpStep = findViewById(R.id.tvUpStep);

        tvUpStep.setText("<<");
        if( tvUpStep!= null) {
            tvUpStep.setText("<<");
            tvUpStep.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }

        // Ads are shown only on devices outside the white list without a premium purchase
        if( !bWhiteListed ) {
            boolean  bPurchased;
            bPurchased = appContainer.trivialDriveRepository.check_prem_pro();
            if( !bPurchased )    {

                // Devices in the test list get test ads rather than live ones, and the
                // configuration applies to ad requests made after it is set, so it must come
                // before loadAd.
                MobileAds.initialize(m_context);
                List<String> testDeviceIds = new ArrayList<>();
                testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB");
                RequestConfiguration configuration =
                        new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
                MobileAds.setRequestConfiguration(configuration);

                AdView mAdView = findViewById(R.id.adView);
                // This is the only place that makes the banner visible, so in every other case it
                // keeps the visibility given by the layout.
                mAdView.setVisibility(View.VISIBLE);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            }
        }

    }

    /**
     * Destroys the ad view whether or not an ad was loaded into it.
     */
    @Override
    public void onDestroy() {
        ((AdView) findViewById(R.id.adView)).destroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
