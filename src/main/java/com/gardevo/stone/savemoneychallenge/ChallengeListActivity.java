/*
 * Shows every stored challenge in a list and lets the user pick one with a tap, delete one with a
 * long press and a confirmation, or start a new one. onCreate loads the ChallengeList from the
 * database, recalculates each challenge, and hands that same ChallengeList to CustomAdapter.
 * Because of this, row positions and list indexes line up for PickChallenge and
 * DeleteRecordByIndex. Taps and long presses reach the list through RecyclerTouchListener and the
 * ClickListener interface. Checks on trivialDriveRepository from the application container decide
 * whether ads are shown and whether the new-challenge limit applies.
 */
package com.gardevo.stone.savemoneychallenge;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.gardevo.stone.mylibrary.AToast;
import com.gardevo.stone.mylibrary.AVibrator;

import java.util.ArrayList;
import java.util.List;

public class ChallengeListActivity extends AppCompatActivity {
    TextView m_tvUpStep, m_tv_version;
    CustomAdapter m_Adapter;
    ProgressBar m_pBar;
    ChallengeList m_challengeList;
    RecyclerView m_rvChallengeList;
    int pStatus = 0;
    Context m_context;
    AToast m_aToast;
    AVibrator m_aVibrator;
    TextView m_tvOpenNewChallenge;
    /**
     * Number of challenges allowed while check_prem_pro() is false; with 1, any stored challenge
     * sends the user to the store instead of opening a new one.
     */
    int MAX_RECORD=1;
    AdView mAdView;
    SaveMoneyChallengeApplication.AppContainer m_appContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_challenge_list);

        m_context = this;
        m_aVibrator = new AVibrator(ChallengeListActivity.this, m_context);
        m_aToast = new AToast(m_context);
        m_appContainer = ((SaveMoneyChallengeApplication) getApplication()).appContainer;
        m_challengeList = new ChallengeList(m_context);
        // Must come before Calculation and before the adapter is built, since it creates the
        // database handle and fills the list they both read.
        m_challengeList.LoadDataBase();
        m_challengeList.Calculation();

        m_rvChallengeList = findViewById(R.id.rvChallengeList);
        m_Adapter = new CustomAdapter(m_challengeList, m_context);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(ChallengeListActivity.this, RecyclerView.VERTICAL, false);
        m_rvChallengeList.setLayoutManager(layoutManager);
        m_rvChallengeList.setHasFixedSize(true);
        m_rvChallengeList.setAdapter(m_Adapter);

        m_rvChallengeList.addOnItemTouchListener(new ChallengeListActivity.RecyclerTouchListener(ChallengeListActivity.this, m_rvChallengeList, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                m_aToast.AToastDebug("Single Click on position :"+position);
                // position is the adapter position, which equals the list index because the
                // adapter binds m_challenge_list directly.
                m_challengeList.PickChallenge(position);
                BackHome();
                finish();
            }

            @Override
            public void onLongClick(View view, int position) {
                m_aToast.AToastDebug("Long press on position :"+position);
                // The vibration comes before the confirmation dialog opens, so the long press is
                // felt even if the user then cancels.
                m_aVibrator.vibrate(100);
                deleteDialogEvent(position);
            }
        }));

        m_tvOpenNewChallenge =findViewById(R.id.tvOpenNewChallenge);
        if(m_tvOpenNewChallenge != null) {
            m_tvOpenNewChallenge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Greys the button on tap and onPause restores its colour. With MAX_RECORD 1,
                    // a stored count of 1 and check_prem_pro() false sends the user to
                    // StoreActivity. Otherwise MainActivity opens and this screen finishes.
                    m_tvOpenNewChallenge.setBackgroundColor(m_context.getResources().getColor(R.color.grey_800));

                    // Free users are limited to MAX_RECORD challenges
                    if (m_challengeList.GetTotalChallengeCount() >= MAX_RECORD && !m_appContainer.trivialDriveRepository.check_prem_pro()) {
                        m_aToast.AToastLong(getString(R.string.please_upgrade_to_professional));
                        Intent intent = new Intent(ChallengeListActivity.this, StoreActivity.class);
                        startActivity(intent);

                    } else{
                        startActivity(new Intent(ChallengeListActivity.this, MainActivity.class));
                        finish();
                    }
                }
            });
        }

        // Banner Service
        mAdView = findViewById(R.id.adView);

        m_tv_version = findViewById(R.id.tv_version);
        m_tv_version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // FLAG_ACTIVITY_SINGLE_TOP reuses StoreActivity when it is already on top of the
                // stack instead of adding a second copy.
                startActivity(new Intent(ChallengeListActivity.this, StoreActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
        });

        m_tvUpStep =findViewById(R.id.tvUpStep);
        if(m_tvUpStep != null) {
            m_tvUpStep.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BackHome();
                    finish();
                }
            });
        }

        m_pBar = findViewById(R.id.pBar);
        // Tints the spinner that BackHome makes visible, using the moneybag background colour.
        m_pBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(ChallengeListActivity.this, R.color.moneybag_background), PorterDuff.Mode.SRC_IN);

        // The banner is made visible and an ad is requested only when check_prem_pro() is false.
        if(!m_appContainer.trivialDriveRepository.check_prem_pro()) {
            MobileAds.initialize(ChallengeListActivity.this);
            List<String> testDevices = new ArrayList<>();
            // Registers a test device id so that ad requests from that device are served as test
            // ads.
            testDevices.add("B3EEABB8EE11C2BE770B684D95219ECB");
            RequestConfiguration requestConfiguration
                    = new RequestConfiguration.Builder()
                    .setTestDeviceIds(testDevices)
                    .build();
            MobileAds.setRequestConfiguration(requestConfiguration);
            mAdView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
    }

    private Handler handler = new Handler();
    private class TaskCallHome extends AsyncTask<Integer, Integer, Long> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Long doInBackground(Integer... params) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            return null;
        }

        @Override
        protected void onPostExecute(Long aLong) {
            super.onPostExecute(aLong);
        }
    }


    /**
     * Deletion runs only from the positive button. The record leaves both the database and the
     * list, and notifyDataSetChanged then redraws every row because the positions after index
     * shift down by one.
     */
    private void deleteDialogEvent(final int index) {

        new AlertDialog.Builder(ChallengeListActivity.this)
                .setTitle(R.string.IfDelChallengeTitle)
                .setMessage(R.string.IfDelChallengeMessage)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        m_challengeList.DeleteRecordByIndex(index);
                        m_Adapter.notifyDataSetChanged();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs each time the screen returns, so the banner and label follow the current checks.
        // check_pro is tested second, so its label wins when both checks are true.
        if(m_appContainer.trivialDriveRepository.check_prem()) {
            mAdView.setVisibility(View.GONE);
            m_tv_version.setText(getString(R.string.premium));
        }
        if(m_appContainer.trivialDriveRepository.check_pro()) {
            mAdView.setVisibility(View.GONE);
            m_tv_version.setText(getString(R.string.pro));
        }
    }

    @Override
    protected void onPause(){
        super.onPause();
        // Undoes the grey set when the new-challenge button is tapped, so it no longer looks
        // pressed when the screen comes back.
        m_tvOpenNewChallenge.setBackgroundColor(m_context.getResources().getColor(R.color.AppleBoardBlack));
    }

    @Override
    public void onBackPressed() {
        // Opens HomeActivity first; super then finishes this activity as the default back action.
        BackHome();
        super.onBackPressed();
    }

    /**
     * Shows the spinner from a posted runnable, then starts HomeActivity with SINGLE_TOP so an
     * instance already on top is reused. Callers finish this activity afterwards.
     */
    public void BackHome(){
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                m_pBar.setVisibility(View.VISIBLE);
            }
        });
        startActivity(new Intent(ChallengeListActivity.this, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }


    public interface ClickListener {
        void onClick(View view, int position);
        void onLongClick(View view, int position);
    }

    /**
     * Turns raw touches on the list into tap and long-press callbacks, each carrying the adapter
     * position of the row under the finger.
     */
    class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ClickListener clicklistener;

        public RecyclerTouchListener(Context context, final RecyclerView recycleView, final ClickListener clicklistener) {

            this.clicklistener = clicklistener;
            // onSingleTapUp returning true is what lets a finished tap surface as a true result
            // from onTouchEvent. A long press is delivered by the detector calling onLongPress
            // itself, so that case issues its own callback here.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    View child = recycleView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clicklistener != null) {
                        clicklistener.onLongClick(child, recycleView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        /**
         * Every event goes to the gesture detector, and a true result, coming from onSingleTapUp,
         * over a row triggers onClick. Returning false never claims the gesture, so the list still
         * scrolls.
         */
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clicklistener != null && gestureDetector.onTouchEvent(e)) {
                clicklistener.onClick(child, rv.getChildAdapterPosition(child));
            }
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }
}
