/*
 * Shows a popup-sized screen with two radio buttons that order items by creation time, newest
 * first or oldest first. It checks the button that matches the sort order stored in the
 * savemoney_pref preferences. Tapping either button stores that order, saves it and closes the
 * screen. The window takes 95% of the screen width and 70% of its height, and users without
 * premium get an AdMob banner.
 */
package com.gardevo.stone.savemoneychallenge;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.gardevo.stone.mylibrary.ASortE;
import com.gardevo.stone.mylibrary.AToast;

import java.util.ArrayList;
import java.util.List;

public class SortActivity extends Activity {
    Context m_context;
    AToast m_aToast;
    RadioButton m_rbTimeNewestFirst;
    RadioButton m_rbTimeOldestFirst;
    AppPref m_appPref;

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sort);
        m_context = this;
        m_aToast = new AToast(m_context);
        // Preferences are loaded before the radio buttons read the stored order, so the right
        // button is checked at start.
        m_appPref = new AppPref(m_context, "savemoney_pref");
        m_appPref.LoadPref();

        m_rbTimeNewestFirst = findViewById(R.id.rbCreatedTimeNewestFirst);
        // If the stored order matches neither value, neither button starts checked.
        if (m_appPref.getM_aSortE() == ASortE.CREATED_NEWEST_FIRST) {
            m_rbTimeNewestFirst.setChecked(true);
        }
        m_rbTimeOldestFirst = findViewById(R.id.rbCreatedTimeOldestFirst);
        if (m_appPref.getM_aSortE() == ASortE.CREATED_OLDEST_FIRST) {
            m_rbTimeOldestFirst.setChecked(true);
        }

        m_rbTimeOldestFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The choice is stored and saved the moment the button is tapped, then the screen
                // closes, with no separate confirm step.
                m_appPref.setM_aSortE(ASortE.CREATED_OLDEST_FIRST);
                m_appPref.SavePref();
                finish();
            }
        });

        m_rbTimeNewestFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                m_appPref.setM_aSortE(ASortE.CREATED_NEWEST_FIRST);
                m_appPref.SavePref();
                finish();
            }
        });

        // Size the popup window relative to the screen
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // On a 1080 x 1920 screen this gives a height of 1344 px and a width of 1026 px; the int
        // casts drop any fraction.
        params.height = (int) (screenHeight * 0.7F);
        params.width = (int) (screenWidth * 0.95F);
        getWindow().setAttributes(params);

        // Add ads
        if (!((SaveMoneyChallengeApplication) getApplication()).appContainer.trivialDriveRepository.check_prem_pro()) {
            // Initialize AdMob
            MobileAds.initialize(m_context);
            // Devices listed as test devices are served test ads by AdMob instead of live ones.
            List<String> testDeviceIds = new ArrayList<String>();
            // get the testDeviceId from log cat
            String testDeviceId = "YOUR_TEST_DEVICE_ID";
            testDeviceIds.add(testDeviceId);
            RequestConfiguration configuration =
                    new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
            MobileAds.setRequestConfiguration(configuration);
            // Show ads
            AdView adView = findViewById(R.id.adView);
            // The banner is made visible only inside this non-premium branch.
            adView.setVisibility(View.VISIBLE);
            AdRequest adRequest =
                    new AdRequest.Builder()
                            .build();
            adView.loadAd(adRequest);
        }
    }
}
