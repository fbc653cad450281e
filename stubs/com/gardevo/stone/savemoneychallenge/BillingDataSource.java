// Stand-in for the billing service (the store's billing library is not served from Maven
// Central): a billing flow always ends unpaid. Only a test's own call to completePurchase marks
// a product bought, as a finished purchase would.
package com.gardevo.stone.savemoneychallenge;

import android.app.Activity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingDataSource {
    private final Map<String, MutableLiveData<Boolean>> m_purchased = new HashMap<>();
    private final MutableLiveData<List<String>> m_newPurchases = new MutableLiveData<>();

    /**
     * Whether the product is owned.
     */
    public LiveData<Boolean> isPurchased(String sku) {
        return purchased(sku);
    }

    /**
     * The products of each purchase as it completes.
     */
    public LiveData<List<String>> getNewPurchases() {
        return m_newPurchases;
    }

    /**
     * There is no store here: nothing is bought and false (unpaid) is the answer.
     */
    public boolean launchBillingFlow(Activity activity, String sku) {
        // This always returns false and ignores the activity and sku, so no purchase screen opens;
        // the program's billing data source instead asks the store's billing client to start the
        // flow.
        return false;
    }

    /**
     * For tests only.
     */
    public void completePurchase(String sku) {
        purchased(sku).setValue(true);
        m_newPurchases.setValue(Collections.singletonList(sku));
    }

    private MutableLiveData<Boolean> purchased(String sku) {
        MutableLiveData<Boolean> liveData = m_purchased.get(sku);
        if (liveData == null) {
            liveData = new MutableLiveData<>(false);
            m_purchased.put(sku, liveData);
        }
        return liveData;
    }
}
