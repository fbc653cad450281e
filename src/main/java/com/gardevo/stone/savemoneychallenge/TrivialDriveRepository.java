/*
 * Combines billing LiveData into what the screens observe: whether premium is owned, a 0 or 1 flag
 * for owning any subscription, and string resource ids of messages. BillingDataSource supplies
 * ownership per SKU and new purchases. The constructor wires these in as MediatorLiveData sources,
 * which update only while an observer is active. The check_ methods read only the cached booleans,
 * which stay false until the screens copy the observed values in.
 */
package com.gardevo.stone.savemoneychallenge;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.gardevo.stone.mylibrary.APurchaseClient;

import java.util.Arrays;

/**
 * Purchase state. "premium" is bought once; SUBSCRIPTION_SKUS are the subscriptions that make a
 * user professional. m_bpremium and m_bprofessional are set by the screens that observe
 * isPremium and isProfessional.
 */
public class TrivialDriveRepository {
    static final String SKU_PREMIUM = "premium";
    public final String[] SUBSCRIPTION_SKUS = {"monthly", "yearly"};

    public final BillingDataSource billingDataSource;
    public final APurchaseClient aPurchaseClient;
    public boolean m_bpremium;
    public boolean m_bprofessional;

    private final MediatorLiveData<Integer> m_professional = new MediatorLiveData<>();
    private final MediatorLiveData<Integer> m_messages = new MediatorLiveData<>();
    private final MutableLiveData<Integer> m_gasTankLevel = new MutableLiveData<>(0);

    public TrivialDriveRepository(BillingDataSource billingDataSource, APurchaseClient aPurchaseClient) {
        this.billingDataSource = billingDataSource;
        this.aPurchaseClient = aPurchaseClient;

        // 1 while any subscription is owned, else 0.
        for (String sku : SUBSCRIPTION_SKUS) {
            // The value passed in is ignored and every subscription is read again, so losing one
            // while another is owned still yields 1. Example: monthly true and yearly false give
            // 1; monthly then turning false gives 0.
            m_professional.addSource(isPurchased(sku), purchased -> {
                int nOwned = 0;
                for (String subscription : SUBSCRIPTION_SKUS) {
                    // Before billing has reported, getValue is null, which counts as not owned.
                    if (Boolean.TRUE.equals(isPurchased(subscription).getValue())) {
                        nOwned = 1;
                    }
                }
                m_professional.setValue(nOwned);
            });
        }
        m_messages.addSource(billingDataSource.getNewPurchases(), skus -> {
            for (String sku : skus) {
                if (Arrays.asList(SUBSCRIPTION_SKUS).contains(sku)) {
                    // Fires once per subscription SKU among the new purchases; buying premium
                    // alone posts no message.
                    m_messages.setValue(R.string.message_subscribed);
                }
            }
        });
    }

    public boolean check_prem() {
        return m_bpremium;
    }

    public boolean check_pro() {
        return m_bprofessional;
    }

    public boolean check_prem_pro() {
        return m_bpremium || m_bprofessional;
    }

    public LiveData<Boolean> isPurchased(String sku) {
        return billingDataSource.isPurchased(sku);
    }

    public LiveData<Boolean> isPremium() {
        return isPurchased(SKU_PREMIUM);
    }

    public LiveData<Integer> isProfessional() {
        return m_professional;
    }

    /**
     * String resource ids of the messages to show.
     */
    public LiveData<Integer> getMessages() {
        return m_messages;
    }

    public void sendMessage(int nResId) {
        // setValue must be called on the main thread.
        m_messages.setValue(nResId);
    }

    public LiveData<Integer> gasTankLevel() {
        return m_gasTankLevel;
    }

    public void drive() {
        // The level starts at 0 and drops only while it is above 0, so it never goes negative.
        if (m_gasTankLevel.getValue() > 0) {
            m_gasTankLevel.setValue(m_gasTankLevel.getValue() - 1);
        }
    }
}
