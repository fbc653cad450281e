/*
 * Checks purchases against BillingDataSource, whose billing flow never buys anything and whose
 * completePurchase marks a product owned. The repository is reached through the application's
 * appContainer, so every screen a test builds sees the same LiveData. A completed purchase
 * therefore shows in the store, the challenge list, the home screen and the ad banners. The tests
 * cover an unpaid store visit, a subscription, the premium product, the view model and the ads
 * shown while nothing is owned.
 */
package com.gardevo.stone.savemoneychallenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class PurchasesTest extends AppTestCase {

    /**
     * Returns the repository held by the application's appContainer, the instance the screens use,
     * so purchases completed here reach every screen built afterwards.
     */
    static TrivialDriveRepository repository() {
        return ((SaveMoneyChallengeApplication) getApplication()).appContainer.trivialDriveRepository;
    }

    /**
     * The activity's simple name is the assertion message, so a failure inside a loop names the
     * screen.
     */
    static void assertBanner(Activity activity, int visibility) {
        View banner = activity.findViewById(R.id.adView);
        assertEquals(activity.getClass().getSimpleName(), visibility, banner.getVisibility());
    }

    @Test
    public void theUnpaidStorePathGrantsNothing() {
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();

        // Upgrade opens a single-choice list with one row per subscription product, with index 1
        // checked in advance.
        store.findViewById(R.id.tv_upgrade).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(repository().SUBSCRIPTION_SKUS.length, dialog.getListView().getCount());
        assertEquals(1, dialog.getListView().getCheckedItemPosition());
        // Confirming goes through the billing flow, which buys nothing. The store stays open and
        // SUBSCRIPTION_SKUS[1] stays unowned, and check_prem_pro is still false after MainActivity
        // has been set up.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(store.isFinishing());
        assertFalse(repository().isPurchased(repository().SUBSCRIPTION_SKUS[1]).getValue());
        Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(repository().check_prem_pro());
        store.findViewById(R.id.tv_upgrade).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        store.findViewById(R.id.tvUpStep).performClick();
        assertTrue(store.isFinishing());
    }

    @Test
    public void aSubscriptionClosesTheStoreAndLiftsTheLimitAndTheAds() throws Exception {
        storeChallenge("Trip", 10, 1, 5, 2, 1);
        HomeActivity home = HomeActivityTest.openHome();
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();

        // completePurchase sets the owned flag and publishes the product as a new purchase. Once
        // the looper runs, the store closes with the subscribed toast, and both check_pro and
        // check_prem_pro turn true.
        repository().billingDataSource.completePurchase(repository().SUBSCRIPTION_SKUS[0]);
        ShadowLooper.idleMainLooper();

        assertTrue(store.isFinishing());
        assertEquals(store.getString(R.string.message_subscribed), ShadowToast.getTextOfLatestToast());
        assertTrue(repository().check_pro());
        assertTrue(repository().check_prem_pro());
        // A list built after the purchase labels the version pro, hides its banner and sends a new
        // challenge straight to the wizard.
        ChallengeListActivity list = Robolectric.buildActivity(ChallengeListActivity.class).setup().get();
        assertEquals(list.getString(R.string.pro), ((TextView) list.findViewById(R.id.tv_version)).getText().toString());
        assertBanner(list, View.GONE);
        list.findViewById(R.id.tvOpenNewChallenge).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        // No AlertDialog has been shown in this test, so the more button put up none for a pro
        // user.
        home.findViewById(R.id.btnMore).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertBanner(Robolectric.buildActivity(AboutActivity.class).setup().get(), View.GONE);
    }

    @Test
    public void professionalOnlyWhileASubscriptionIsOwnedAndPremiumKeptApart() throws Exception {
        // An observer is attached before any read, so the value stays live across the purchases
        // that follow; it starts at Integer 0.
        repository().isProfessional().observeForever(value -> { });
        assertEquals(Integer.valueOf(0), repository().isProfessional().getValue());

        // Premium sets isPremium but leaves the professional level at 0 and posts no message, so
        // premium and subscriptions are tracked apart.
        repository().billingDataSource.completePurchase("premium");
        assertTrue(repository().isPremium().getValue());
        assertEquals(Integer.valueOf(0), repository().isProfessional().getValue());
        assertNull(repository().getMessages().getValue());
        // After MainActivity is set up, check_prem is true, check_pro is false and the list labels
        // the version premium.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(repository().check_prem());
        assertFalse(repository().check_pro());
        ChallengeListActivity list = Robolectric.buildActivity(ChallengeListActivity.class).setup().get();
        assertEquals(list.getString(R.string.premium), ((TextView) list.findViewById(R.id.tv_version)).getText().toString());

        // Owning SUBSCRIPTION_SKUS[1] lifts the professional level from 0 to 1.
        repository().billingDataSource.completePurchase(repository().SUBSCRIPTION_SKUS[1]);
        assertEquals(Integer.valueOf(1), repository().isProfessional().getValue());
    }

    @Test
    public void theViewModelAnswersFromTheRepositoryAndThePremiumServerRefuses() {
        // The factory builds SaveMoneyViewModel over the given repository; for any other class it
        // throws IllegalArgumentException, which the catch expects.
        SaveMoneyViewModel viewModel = new SaveMoneyViewModel.SaveMoneyViewModelFactory(repository())
                .create(SaveMoneyViewModel.class);

        // Querying the premium server for this package and account leaves check_prem_pro and
        // isPremium false.
        viewModel.QueryPremiumMyServer(getApplication().getPackageName(), "saver@example.com");

        assertFalse(viewModel.check_prem_pro());
        assertFalse(viewModel.isPremium().getValue());
        try {
            new SaveMoneyViewModel.SaveMoneyViewModelFactory(repository()).create(GameViewModel.class);
            // This is reached only if create returned, which fails the test.
            throw new AssertionError("another view model was made");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void unpaidTheBannersShowAndHomeShowsTheInterstitial() {
        storeChallenge("Trip", 10, 1, 5, 2, 1);
        // Every screen with a banner shows it while nothing is owned, and its ad view reads Ad.
        Class<?>[] screens = {AboutActivity.class, PrivacyActivity.class, SortActivity.class,
                PopMoreActivity.class, ChallengeListActivity.class, StoreActivity.class};
        for (Class<?> screen : screens) {
            Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
            assertBanner(activity, View.VISIBLE);
            assertEquals("Ad", ((TextView) activity.findViewById(R.id.adView)).getText().toString());
        }

        // AD2 = 1 is the extra the wizard passes when it opens home; with it, home shows the
        // interstitial as an AlertDialog.
        Robolectric.buildActivity(HomeActivity.class, new Intent(getApplication(), HomeActivity.class).putExtra("AD2", 1)).setup();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
