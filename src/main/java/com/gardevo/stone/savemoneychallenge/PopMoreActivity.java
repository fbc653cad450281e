/*
 * Shows a settings pop-up for the selected challenge, or for the first one when none is picked,
 * sized to 95% of the screen. onCreate loads the preferences and the challenge list and fills the
 * challenge summary, alarm time and sort labels. It also wires buttons that open the rating page,
 * the alarm, sort, about and store screens, and an account picker, plus one that deletes the
 * challenge and restarts setup. onResume re-reads the challenge and both preference sets, so
 * labels changed by those other screens are current when the user returns. Banner ads load only
 * when the repository reports neither premium nor professional.
 */
package com.gardevo.stone.savemoneychallenge;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.gardevo.stone.mylibrary.APrefPurchase;
import com.gardevo.stone.mylibrary.ASortE;
import com.gardevo.stone.mylibrary.AToast;

import java.util.ArrayList;
import java.util.List;

public class PopMoreActivity extends Activity {
    private Handler handler;
    Challenge           m_challenge;
    ChallengeList       m_challengeList;
    Context             m_context;
    AppPref             m_appPref;
    AToast              m_aToast;

    TextView m_tvChallengeModeLabel;
    TextView m_tvChallengeName;

    TextView m_tvSortMode;

    TextView m_tvAlarmTimeLabel;

    Button   m_tvChangeAlarmTime;
    TextView m_tvComment;
    Button   m_tvChallengeAgain;
    Button   m_btnSort;
    Button   m_tvAbout;
    TextView tv;
    int pStatus = 0;
    TextView m_tvGoStore;

    TextView m_tvLableAccount;
    Button   m_tvPickAccount;
    Button   m_btnClose;

    Button   m_btn_store;

    APrefPurchase       m_prefPurchase;
    /**
     * Request code that ties the account chooser's result to onActivityResult; both sides must use
     * this same field.
     */
    int PICK_ACCOUNT_REQUEST = 15108;

    @Override
    protected void onResume() {
        // Runs on every return to the pop-up, including after the alarm, sort or account screens.
        // The challenge is therefore fetched again instead of reusing the one from onCreate.
        m_challenge = m_challengeList.GetPickedChallengeOrFirstChallenge();
        // With no challenge there is nothing to refresh, but super.onResume must still be called
        // on this path because the framework requires it.
        if (m_challenge == null){
            super.onResume();
            return;
        }

        m_challenge.Calculation();

        {
            m_prefPurchase.LoadPrefPurchase();
            if (!m_prefPurchase.m_strUserName.isEmpty()) {
                m_tvLableAccount.setText(m_prefPurchase.m_strUserName);
            }

            if (m_tvAlarmTimeLabel != null) {
                m_tvAlarmTimeLabel.setText( m_challenge.GetAlarmTime() );
            }
            if (m_tvChangeAlarmTime != null) {
                // Click handlers grey these buttons to #bdbdbd; resetting them to the normal
                // colour here undoes that once the user comes back.
                m_tvChangeAlarmTime.setTextColor(getResources().getColor(R.color.AppleBlue));
            }
            if (m_tvChallengeAgain != null){
                m_tvChallengeAgain.setTextColor(getResources().getColor(R.color.AppleBlue));
            }
            if (m_tvComment != null){
                m_tvComment.setTextColor(getResources().getColor(R.color.AppleBlue));
            }

            //sort 순서 라벨 붙이기
            {
                m_appPref.LoadPref();
                // Oldest-first creation order is labelled ASC, and every other sort mode is
                // labelled DESC.
                if (m_appPref.getM_aSortE() == ASortE.CREATED_OLDEST_FIRST) {
                    m_tvSortMode.setText("ASC");
                } else {
                    m_tvSortMode.setText("DESC");
                }
            }
        }
        super.onResume();
    }

        @Override
        protected void onCreate (Bundle savedInstanceState){
            super.onCreate(savedInstanceState);

            DisplayMetrics dm = new DisplayMetrics();
            this.setContentView(R.layout.activity_pop_more_new);
            m_context = this;
            // App preferences, including the sort mode read below, come from the "savemoney_pref"
            // file.
            m_appPref = new AppPref(m_context, "savemoney_pref");
            m_appPref.LoadPref();

            handler = new Handler(Looper.getMainLooper());
            m_aToast = new AToast(m_context);
            m_challengeList = new ChallengeList(m_context);
            m_challengeList.LoadDataBase();
            // The whole list is recalculated before one challenge is picked from it, and the
            // picked challenge is then recalculated on its own.
            m_challengeList.Calculation();
            m_challenge = m_challengeList.GetPickedChallengeOrFirstChallenge();
            // With no challenge, the method returns before any view is looked up or any listener
            // is attached.
            if (m_challenge == null) {
                return;
            }
            m_challenge.Calculation();

            getWindowManager().getDefaultDisplay().getMetrics(dm);

            int width = dm.widthPixels;
            int height = dm.heightPixels;
            // Sizes the window to 95% of each screen dimension, truncated to whole pixels. For
            // example, a 1080 x 2340 display gives a 1026 x 2223 window.
            getWindow().setLayout((int) (width * 0.95), (int) (height * 0.95));

            m_tvChallengeName = findViewById(R.id.tvChallengeName);
            m_tvChallengeName.setText(m_challenge.GetChallengeName());

            m_tvSortMode = findViewById(R.id.tvSortMode);
            //sort 순서 라벨 붙이기
            if (m_appPref.getM_aSortE() == ASortE.CREATED_OLDEST_FIRST) {
                m_tvSortMode.setText("ASC");
            } else {
                m_tvSortMode.setText("DESC");
            }


            m_tvComment = findViewById(R.id.btnComment);
            m_tvComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    m_tvComment.setTextColor(Color.parseColor("#bdbdbd"));

                    String prodId = getPackageName();

                    // open the store app, falling back to the web store page
                    try {
                        // The market: scheme opens the store app directly. When no app handles it,
                        // startActivity throws ActivityNotFoundException, and the same package
                        // page is opened as a web address instead.
                        Intent rateIntent = rateIntentForUrl("market://details?id=" + prodId);
                        startActivity(rateIntent);
                    } catch (ActivityNotFoundException e) {
                        Intent rateIntent = rateIntentForUrl("https://play.google.com/store/apps/details?id=" + prodId);
                        startActivity(rateIntent);
                    }
                }
                private Intent rateIntentForUrl(String url){
                    return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                }

            });

            //Click close
            m_btnClose = findViewById(R.id.btnClose);
            m_btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });


            m_tvChallengeModeLabel = findViewById(R.id.tvChallengeModeLabel);

            // Label reads base/days/target. The target is the running total of the last period.
            String strLabelRange = getResources().getString(R.string.base_unit) + " " + m_challenge.GetBaseMoney() + "/" +
                    getResources().getString(R.string.days) + " " + m_challenge.GetTotalDays() + "/" +
                    getResources().getString(R.string.target_money)+ " " + m_challenge.m_list.GetAccumulate(m_challenge.GetLastDashBoardIndex());
            m_tvChallengeModeLabel.setText(strLabelRange);

            m_tvAlarmTimeLabel = findViewById(R.id.tvAlarmTimeLabel);
            // The alarm label is filled here and again in onResume, which picks up a time changed
            // in MoneyAlarmClockSettingActivity.
            m_tvAlarmTimeLabel.setText(m_challenge.GetAlarmTime());

            m_tvChangeAlarmTime = findViewById(R.id.btnRemindTime);
            m_tvChangeAlarmTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    m_tvChangeAlarmTime.setTextColor(Color.parseColor("#bdbdbd"));
                    Intent intent = new Intent(PopMoreActivity.this, MoneyAlarmClockSettingActivity.class);
                    startActivity(intent);
                }
            });

            m_tvChallengeAgain = findViewById(R.id.btnChallengeName);
            m_tvChallengeAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    if (m_challenge == null) {
                        m_aToast.AToastLong(getResources().getString(R.string.please_open_new_challenge));
                    }
                    else {
                        m_tvChallengeAgain.setTextColor(Color.parseColor("#bdbdbd"));
                        // Deletes the stored record matching the current challenge's name, then
                        // starts a new MainActivity setup flow. The "finish" broadcast is sent so
                        // that receivers registered for that action can close their screens before
                        // this pop-up finishes.
                        m_challengeList.DeleteRecordByName(m_challenge.GetChallengeName());

                        Intent intent = new Intent(PopMoreActivity.this, MainActivity.class);
                        startActivity(intent);
                        Intent finishIntent = new Intent("finish");
                        sendBroadcast(finishIntent);
                        finish();
                    }
                }
            });

            m_btnSort = findViewById(R.id.btnSort);
            m_btnSort.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    Intent intent = new Intent(PopMoreActivity.this, SortActivity.class);
                    startActivity(intent);
                }
            });

            m_tvAbout = findViewById(R.id.btnAbout);
            m_tvAbout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    Intent intent = new Intent(PopMoreActivity.this, AboutActivity.class);
                    startActivity(intent);
                }
            });

            m_btn_store = findViewById(R.id.btn_store);
            m_btn_store.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    Intent intent = new Intent(PopMoreActivity.this, StoreActivity.class);
                    startActivity(intent);
                }
            });

            m_tvLableAccount = findViewById(R.id.tvAccount);
            m_tvLableAccount.setText(getResources().getString(R.string.select_account));

            SaveMoneyChallengeApplication application = (SaveMoneyChallengeApplication) getApplication();
            SaveMoneyChallengeApplication.AppContainer appContainer = application.appContainer;

            // Purchase data is read from the "savemoney" preference file; a non-empty stored
            // account name replaces the default select-account label.
            m_prefPurchase = new APrefPurchase(m_context, "savemoney");
            m_prefPurchase.LoadPrefPurchase();

            if(!m_prefPurchase.m_strUserName.isEmpty()) {
                m_tvLableAccount.setText(m_prefPurchase.m_strUserName);
            }

            m_tvPickAccount = findViewById(R.id.btnPickAccount);
            m_tvPickAccount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // The chooser's result arrives later in onActivityResult, so this check shows
                    // the name saved by an earlier pick. The new name appears when onResume runs
                    // after the chooser closes.
                    PickAccount();
                    if(!m_prefPurchase.m_strUserName.isEmpty()) {
                        m_tvLableAccount.setText(m_prefPurchase.m_strUserName);
                    }
                }
            });


            {
                // Ads are set up only for users without premium or professional. Test device ids
                // are registered before the first request, so matching devices receive test ads.
                if (!appContainer.trivialDriveRepository.check_prem_pro()) {
                    //Load Banner Ad
                    MobileAds.initialize(m_context);

                    List<String> testDeviceIds = new ArrayList<>();
                    testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB");
                    RequestConfiguration configuration =
                            new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
                    MobileAds.setRequestConfiguration(configuration);

                    AdView adView = findViewById(R.id.adView);
                    adView.setVisibility(View.VISIBLE);

                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                }
            }
        }

        /**
         * Opens the system account chooser, limited to the two listed account types. Because
         * alwaysPromptForAccount is false and no account is preselected, the chooser can be
         * skipped when only one account qualifies.
         */
        public void PickAccount(){
            String[] allowedAccountTypes = new String[]{"com.google", "com.google.android.legacyimap"};

            Intent pickAccountIntent = AccountManager.newChooseAccountIntent(null,
                    null,
                    allowedAccountTypes,
                    false,
                    null,
                    null,
                    null,
                    null);
            startActivityForResult(pickAccountIntent, PICK_ACCOUNT_REQUEST);
        }

        @Override
        protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
            // Handles only a successful result for this activity's own request code, so a
            // cancelled pick leaves the saved name unchanged. The account name is persisted so
            // that onResume and later launches of this pop-up can show it.
            if (requestCode == PICK_ACCOUNT_REQUEST && resultCode == RESULT_OK) {
                String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                m_aToast.AToastDebug("Account Name="+accountName);
                String accountType = data.getStringExtra(AccountManager.KEY_ACCOUNT_TYPE);
                m_aToast.AToastDebug("Account type="+accountType);
                m_prefPurchase.m_strUserName = accountName;
                m_prefPurchase.SavePrefPurchase();
            }
        }


        @Override
        public void onDestroy () {
            super.onDestroy();
        }
    }
