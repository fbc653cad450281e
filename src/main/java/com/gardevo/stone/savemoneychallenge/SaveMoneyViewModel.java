/*
 * Exposes a TrivialDriveRepository's premium checks to UI code by forwarding each call to it. The
 * nested factory lets a ViewModelProvider build the model with that repository passed in.
 */
package com.gardevo.stone.savemoneychallenge;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class SaveMoneyViewModel extends ViewModel {

    private final TrivialDriveRepository tdr;

    public SaveMoneyViewModel(TrivialDriveRepository trivialDriveRepository) {
        tdr = trivialDriveRepository;
    }

    /**
     * Queries the premium status for the given app and user.
     */

    public void QueryPremiumMyServer(String strAppName, String strUserName) {
        // Goes straight to the repository's purchase client and returns nothing; any result
        // arrives through the repository.
        tdr.aPurchaseClient.QueryPremium(strAppName, strUserName);
    }

    public boolean check_prem_pro()
    {
        return tdr.check_prem_pro();
    }

    /**
     * Returns whether the user has premium.
     */

    public LiveData<Boolean> isPremium() {
        // The product id "premium" selects which purchase state the returned LiveData tracks.
        return tdr.isPurchased("premium");
    }

    /**
     * Factory for creating [SaveMoneyViewModel] with a constructor that takes a
     * [TrivialDriveRepository].
     */
    public static class SaveMoneyViewModelFactory implements ViewModelProvider.Factory {

        private final TrivialDriveRepository trivialDriveRepository;

        public SaveMoneyViewModelFactory(TrivialDriveRepository tdr) {
            trivialDriveRepository = tdr;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // A request for SaveMoneyViewModel or a supertype of it gets a new instance; any other
            // class throws.
            if (modelClass.isAssignableFrom(SaveMoneyViewModel.class)) {
                return (T) new SaveMoneyViewModel(trivialDriveRepository);
            }
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }
}
