/*
 * Lets the user buy a subscription. Tapping the upgrade text opens a single-choice dialog listing
 * the repository's SUBSCRIPTION_SKUS, and its Next button starts the billing flow for the chosen
 * SKU through the repository's billing data source. The activity observes the repository's
 * messages, and when the subscribed message arrives it shows that message in a long toast and
 * closes. A back-arrow text also closes the screen. A banner ad loads only when the device fails
 * the hardware-fingerprint white-list check and the user lacks premium.
 */
package com.gardevo.stone.savemoneychallenge;

import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.gardevo.stone.mylibrary.AHardwareFingerprint;
import com.gardevo.stone.mylibrary.AToast;

public class StoreActivity extends AppCompatActivity {
    Context m_context;
    AToast m_aToast;
    SaveMoneyChallengeApplication.AppContainer m_appContainer;
    AHardwareFingerprint m_aHardwareFingerprint;
    Handler m_handler;
    TextView m_tv_upgrade;
    String m_str_select_sku;
    int PICK_ACCOUNT_REQUEST = 15108;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);

        m_context = this;

        // The handler is bound to the main looper, so anything posted to it runs on the UI thread.
        m_handler = new Handler(Looper.getMainLooper());
        m_aToast = new AToast(m_context);

        this.m_appContainer = ((SaveMoneyChallengeApplication) getApplication()).appContainer;

        // With this activity as the lifecycle owner, updates stop once it is destroyed; message
        // ids other than message_subscribed are ignored.
        this.m_appContainer.trivialDriveRepository.getMessages().observe(this, nResId -> {
            if (nResId == R.string.message_subscribed) {
                m_aToast.AToastLong(getString(nResId));
                finish();
            }
        });

        TextView tvUpStep = findViewById(R.id.tvUpStep);
        // The back text is null-checked before use, unlike tv_upgrade, so a layout without it
        // still works.
        if(null != tvUpStep) {
            tvUpStep.setText("<<");
            tvUpStep.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }

        m_tv_upgrade = findViewById(R.id.tv_upgrade);
        m_tv_upgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAlertDialog();
            }
        });

        m_aHardwareFingerprint = new AHardwareFingerprint(m_context);
        // Both checks must come back false to show ads, so a white-listed device without premium
        // sees no banner.
        if (!m_aHardwareFingerprint.check_white_list() && !this.m_appContainer.trivialDriveRepository.check_prem_pro()) {
            // Show ads
            AdView adView = findViewById(R.id.adView);
            adView.setVisibility(View.VISIBLE);
            AdRequest adRequest =
                    new AdRequest.Builder()
                            .build();
            adView.loadAd(adRequest);
        }
    }
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 15108 is handled; the account name and type
        // extras are shown as debug toasts.
        if (requestCode == PICK_ACCOUNT_REQUEST && resultCode == RESULT_OK) {
            String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
            m_aToast.AToastDebug("Account Name=" + accountName);
            String accountType = data.getStringExtra(AccountManager.KEY_ACCOUNT_TYPE);
            m_aToast.AToastDebug("Account type=" + accountType);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void showAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(StoreActivity.this);

        builder.setTitle(m_context.getResources().getString(R.string.subscribe));
        // The second entry, index 1, starts checked. The item handler is empty because the choice
        // is read from the list when Next is pressed.
        builder.setSingleChoiceItems(this.m_appContainer.trivialDriveRepository.SUBSCRIPTION_SKUS, 1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
            }
        });

        builder.setPositiveButton("Next", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AlertDialog alert = (AlertDialog) dialog;
                // Reads the checked row from the dialog's own list instead of tracking item
                // clicks.
                int position = alert.getListView().getCheckedItemPosition();

                // Any position other than 0 or 1 leaves m_str_select_sku at its previous value,
                // which is null before the first pick, and that value is still passed to
                // launchBillingFlow.
                switch(position) {
                    case 0:
                        m_str_select_sku = m_appContainer.trivialDriveRepository.SUBSCRIPTION_SKUS[0];
                        break;
                    case 1:
                        m_str_select_sku = m_appContainer.trivialDriveRepository.SUBSCRIPTION_SKUS[1];
                        break;
                    default:
                        break;
                }

                m_appContainer.trivialDriveRepository.billingDataSource.launchBillingFlow(StoreActivity.this, m_str_select_sku);
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog dialog = builder.create();
        // Touching outside the dialog cancels it, the same as the Cancel button, and no purchase
        // is started.
        dialog.setCanceledOnTouchOutside(true);

        dialog.show();
    }
}
