/*
 * Drives the screens behind the more popup (PopMoreActivity) with Robolectric: the popup's labels
 * and buttons, repeating a challenge, picking an account, the reminder time screen, the sort
 * screen, and the about and privacy pages. Each test stores a challenge through storeChallenge and
 * builds a screen with buildActivity(...).setup(). It then clicks views and reads the outcome back
 * from started intents, the database, the savemoney_pref preferences or the shadowed AlarmManager.
 * Started intents are consumed one at a time, so each click that starts a screen is checked before
 * the next click.
 */
package com.gardevo.stone.savemoneychallenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gardevo.stone.mylibrary.ASortE;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

public class MoreScreensTest extends AppTestCase {

    /**
     * Reads a TextView's text as a String; an id naming another kind of view throws
     * ClassCastException, and an id the activity lacks throws NullPointerException.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Removes the next started intent from the shadow's queue and returns its target class. Two
     * calls therefore return two different starts, and a call with nothing started throws on the
     * null intent.
     */
    static String startedClass(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void popupShowsTheChallengeAndItsButtonsOpenTheirScreens() {
        // Base 10, period type 2 (weekly, as SetupWizardTest shows) and length 4 give the mode
        // label target 1120, which is 4 weeks × 280. This is the same total the wizard shows for
        // those choices.
        storeChallenge("Trip", 10, 2, 4, 0, 1);
        PopMoreActivity popup = Robolectric.buildActivity(PopMoreActivity.class).setup().get();

        assertEquals("Trip", text(popup, R.id.tvChallengeName));
        // ASC matches the oldest-first order that SortActivity starts on when no order has been
        // saved.
        assertEquals("ASC", text(popup, R.id.tvSortMode));
        assertEquals("base 10/days 4/target 1120", text(popup, R.id.tvChallengeModeLabel));
        // 09:00 is also the time the alarm screen and the wizard start on.
        assertEquals("09:00", text(popup, R.id.tvAlarmTimeLabel));

        // The review button opens a market: URI for this package, so the intent's data is compared
        // rather than its component.
        popup.findViewById(R.id.btnComment).performClick();
        assertEquals("market://details?id=" + popup.getPackageName(),
                shadowOf(popup).getNextStartedActivity().getData().toString());
        popup.findViewById(R.id.btnRemindTime).performClick();
        assertEquals(MoneyAlarmClockSettingActivity.class.getName(), startedClass(popup));
        popup.findViewById(R.id.btnSort).performClick();
        assertEquals(SortActivity.class.getName(), startedClass(popup));
        popup.findViewById(R.id.btnAbout).performClick();
        assertEquals(AboutActivity.class.getName(), startedClass(popup));
        popup.findViewById(R.id.btn_store).performClick();
        assertEquals(StoreActivity.class.getName(), startedClass(popup));
        popup.findViewById(R.id.btnClose).performClick();
        assertTrue(popup.isFinishing());
    }

    @Test
    public void challengeAgainDeletesTheChallengeClosesHomeAndOpensTheWizard() throws Exception {
        Challenge trip = storeChallenge("Trip", 10, 1, 5, 2, 1);
        HomeActivity home = HomeActivityTest.openHome();
        PopMoreActivity popup = Robolectric.buildActivity(PopMoreActivity.class).setup().get();

        // Idling the main looper lets work posted by the click finish before the checks.
        // Afterwards the row is gone, the popup's list no longer finds the uid, the wizard is
        // started, and both the popup and the home screen behind it finish.
        popup.findViewById(R.id.btnChallengeName).performClick();
        ShadowLooper.idleMainLooper();

        // QueryTotalRecordCount counts every stored challenge, so 0 means the only one was
        // deleted, not merely unpicked.
        assertEquals(0, new DBSaveMoney(getApplication()).QueryTotalRecordCount());
        assertNull(popup.m_challengeList.GetChallengeByID(trip.GetUID()));
        assertEquals(MainActivity.class.getName(), startedClass(popup));
        assertTrue(popup.isFinishing());
        assertTrue(home.isFinishing());
    }

    @Test
    public void thePickedAccountIsStoredAndShown() {
        storeChallenge("Trip", 10, 1, 5, 2, 1);
        // The controller is kept so the test can pause and resume around the result, as Android
        // does while the chooser is on top.
        ActivityController<PopMoreActivity> popup = Robolectric.buildActivity(PopMoreActivity.class).setup();
        assertEquals(popup.get().getString(R.string.select_account), text(popup.get(), R.id.tvAccount));

        popup.get().findViewById(R.id.btnPickAccount).performClick();
        // The pick button starts the chooser for a result. receiveResult then delivers RESULT_OK
        // with the name under AccountManager.KEY_ACCOUNT_NAME, as the chooser would.
        Intent chooser = shadowOf(popup.get()).getNextStartedActivityForResult().intent;
        popup.pause();
        shadowOf(popup.get()).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "saver@example.com"));
        popup.resume();

        assertEquals("saver@example.com", text(popup.get(), R.id.tvAccount));
        // A freshly built popup shows the same name, so the pick is persisted and not only set on
        // the view.
        assertEquals("saver@example.com",
                text(Robolectric.buildActivity(PopMoreActivity.class).setup().get(), R.id.tvAccount));
    }

    @Test
    public void aNewAlarmTimeIsStoredAndRegistered() {
        Challenge challenge = storeChallenge("Trip", 10, 1, 5, 2, 1);
        MoneyAlarmClockSettingActivity screen = Robolectric.buildActivity(MoneyAlarmClockSettingActivity.class).setup().get();
        assertEquals("09:00", text(screen, R.id.etTimePick));

        // The click opens a TimePickerDialog; updateTime followed by the positive button acts as
        // if the user chose 18:30.
        screen.findViewById(R.id.etTimePick).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(18, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The time is saved on the picked challenge as HH:mm text, and an alarm is scheduled at
        // 18:30 whose PendingIntent carries the challenge uid under the extra uid. The -1 is only
        // getLongExtra's default when that extra is absent.
        assertEquals("18:30", new DBSaveMoney(screen).QueryChallengeRecordByPicked().GetAlarmTime());
        AlarmManager alarmManager = (AlarmManager) screen.getSystemService(Context.ALARM_SERVICE);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(shadowOf(alarmManager).peekNextScheduledAlarm().triggerAtTime);
        assertEquals(18, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        assertEquals(challenge.GetUID(), shadowOf(shadowOf(alarmManager).peekNextScheduledAlarm().operation)
                .getSavedIntent().getLongExtra("uid", -1));

        // Going back leaves a single scheduled alarm; it neither cancels nor duplicates the one
        // just set.
        screen.findViewById(R.id.btnUpStep).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(1, shadowOf(alarmManager).getScheduledAlarms().size());
    }

    @Test
    public void theSortOrderIsStoredAndHomeAndThePopupFollowIt() throws Exception {
        storeChallenge("Trip", 10, 1, 5, 2, 1);
        SortActivity sort = Robolectric.buildActivity(SortActivity.class).setup().get();
        assertTrue(((RadioButton) sort.findViewById(R.id.rbCreatedTimeOldestFirst)).isChecked());

        // Clicking a radio button saves the order and closes the screen at once, with no confirm
        // step.
        sort.findViewById(R.id.rbCreatedTimeNewestFirst).performClick();

        assertTrue(sort.isFinishing());
        // AppPref over savemoney_pref is reloaded so getM_aSortE reflects what SortActivity wrote.
        AppPref appPref = new AppPref(getApplication(), "savemoney_pref");
        appPref.LoadPref();
        assertEquals(ASortE.CREATED_NEWEST_FIRST, appPref.getM_aSortE());
        HomeActivity home = HomeActivityTest.openHome();
        // With newest first, entry 0 of home's date list is the challenge's end date, and the
        // popup reads DESC.
        assertEquals(home.m_challenge.m_list.GetFullDate(0), home.m_challenge.getM_strEndDate());
        assertEquals("DESC", text(Robolectric.buildActivity(PopMoreActivity.class).setup().get(), R.id.tvSortMode));
    }

    @Test
    public void aboutOpensThePrivacyPolicyWhichLoadsItsPage() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The privacy link starts PrivacyActivity and finishes the about screen, so going back
        // skips it.
        about.findViewById(R.id.tvPrivacyPolicy).performClick();
        assertEquals(PrivacyActivity.class.getName(), startedClass(about));
        assertTrue(about.isFinishing());

        // Robolectric does not launch started intents, so the privacy page is built on its own;
        // its WebView's last loaded URL is the policy page.
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        assertEquals("https://developer.example/privacy_policy/week_money_saving_challenge.html",
                shadowOf((WebView) privacy.findViewById(R.id.wvPrivacy)).getLastLoadedUrl());
        privacy.findViewById(R.id.tvUpStep).performClick();
        assertTrue(privacy.isFinishing());
    }
}
