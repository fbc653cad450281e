package com.gardevo.stone.savemoneychallenge;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Exposes repository state as LiveData and forwards actions to the repository. It keeps no state
 * other than the repository reference.
 */
public class GameViewModel extends ViewModel {

    static final String TAG = "GameViewModel";

    private final TrivialDriveRepository tdr;

    /**
     * The constructor is given the {@link TrivialDriveRepository} to work with.
     */
    public GameViewModel(TrivialDriveRepository trivialDriveRepository) {
        tdr = trivialDriveRepository;
    }

    /**
     * Forwards the drive action to the repository
     */
    public void drive() {
        tdr.drive();
    }

    /**
     * The LiveData to track if the user is able to drive
     */
    public LiveData<Boolean> canDrive() {
        LiveData<Integer> unitsRemaining = getGasUnitsRemaining();
        // True only while the remaining units are above 0. It re-emits whenever gasTankLevel
        // changes.
        return Transformations.map(unitsRemaining, unitsRemainingValue -> unitsRemainingValue > 0);
    }

    /**
     * The LiveData to track if the user is "premium"
     */
    public LiveData<Boolean> isPremium() {
        return tdr.isPurchased("premium");
    }

    /**
     * The LiveData to track how much gas the user has in their tank
     */
    public LiveData<Integer> getGasUnitsRemaining() {
        return tdr.gasTankLevel();
    }

    /**
     * Forwards a message to the repository.
     */
    public void sendMessage(int rowId) {
        tdr.sendMessage(rowId);
    }

    /**
     * The ViewModelFactory that provides a {@link GameViewModel}
     */
    public static class GameViewModelFactory implements ViewModelProvider.Factory {

        private final TrivialDriveRepository trivialDriveRepository;

        public GameViewModelFactory(TrivialDriveRepository tdr) {
            trivialDriveRepository = tdr;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // Passes only when modelClass is GameViewModel or one of its supertypes; the cast
            // below is unchecked. Any other class throws.
            if (modelClass.isAssignableFrom(GameViewModel.class)) {
                return (T) new GameViewModel(trivialDriveRepository);
            }
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }
}
