/*
 * Creates one AppContainer when the process starts, so every screen that reaches the Application
 * gets the same repository.
 */
package com.gardevo.stone.savemoneychallenge;

import android.app.Application;

import com.gardevo.stone.mylibrary.APurchaseClient;

/**
 * Holds the objects the screens share, for as long as the app runs.
 */
public class SaveMoneyChallengeApplication extends Application {
    public AppContainer appContainer;

    public class AppContainer {
        /**
         * Built once along with the container, so the repository and its billing source live as
         * long as the Application.
         */
        final TrivialDriveRepository trivialDriveRepository =
                new TrivialDriveRepository(new BillingDataSource(), new APurchaseClient());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContainer = new AppContainer();
    }
}
