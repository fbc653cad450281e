/*
 * Walks the setup wizard in MainActivity from FragmentStartPage through
 * FragmentMoneyAlarmClockSetting. The pages are fragments in a ViewPager, so each helper idles the
 * main looper and finds the fragment whose class matches the current index before touching views.
 * The tests cover the full path that stores and picks a challenge, registers its alarm and opens
 * home. They also cover the name and amount checks that hold the wizard on its page with a toast,
 * the period page's slider, and Challenge's total formula.
 */
package com.gardevo.stone.savemoneychallenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class SetupWizardTest extends AppTestCase {
    /**
     * A fresh wizard is built before every test, so each test starts on page 0.
     */
    MainActivity activity;

    @Before
    public void openWizard() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The view of the wizard page shown now. */
    View page() {
        // Idling first lets the page change from the previous click take effect. The class array
        // must keep the pager's page order, because the current index picks from it.
        ShadowLooper.idleMainLooper();
        int current = activity.mViewPager.getCurrentItem();
        Class<?>[] pages = {FragmentStartPage.class, FragmentMoneyInit.class, FragmentChallengeName.class,
                FragmentMoneyBase.class, FragmentMoneyDateRange.class, FragmentMoneyAlarmClockSetting.class};
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getClass() == pages[current]) {
                return fragment.getView();
            }
        }
        throw new AssertionError("page " + current + " not shown");
    }

    void click(int id) {
        page().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * This sets the text without idling; the next click reads it.
     */
    void type(int id, String text) {
        ((EditText) page().findViewById(id)).setText(text);
    }

    /**
     * Start, then Next on the following page, lands on the name page at index 2.
     */
    void goToNamePage() {
        click(R.id.btnStartChallenge);
        click(R.id.btnNext);
    }

    @Test
    public void settingUpAChallengeStoresItPicksItRegistersItsAlarmAndOpensHome() {
        goToNamePage();
        type(R.id.etChallengeName, "Trip");
        click(R.id.btnNext);
        type(R.id.etMoneyBase, "10");
        click(R.id.btnNext);
        click(R.id.rbtnEveryWeek);
        ((SeekBar) page().findViewById(R.id.sb_normal)).setProgress(4);
        assertEquals("$ 1120", ((TextView) page().findViewById(R.id.tvTotalCanSaveMoney)).getText().toString());
        click(R.id.btnNext);
        assertEquals("09:00", ((TextView) page().findViewById(R.id.etTimePick)).getText().toString());
        click(R.id.etTimePick);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(7, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The last Next stores the challenge as period type 2 and makes it the picked one. It also
        // registers an alarm for Notification_receiver carrying its uid and starts HomeActivity
        // with AD2 = 1 while the wizard finishes.
        click(R.id.btnNext);

        Challenge stored = new DBSaveMoney(activity).QueryChallengeRecordByPicked();
        assertEquals("Trip", stored.GetChallengeName());
        assertEquals(10, stored.GetBaseMoney());
        assertEquals(2, stored.getM_nPeriodType());
        assertEquals(4, stored.GetTotalDays());
        assertEquals("07:05", stored.GetAlarmTime());
        assertEquals(1, new DBSaveMoney(activity).QueryTotalRecordCount());
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        Intent alarm = shadowOf(shadowOf(alarmManager).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(Notification_receiver.class.getName(), alarm.getComponent().getClassName());
        assertEquals(stored.GetUID(), alarm.getLongExtra("uid", -1));
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(1, home.getIntExtra("AD2", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void namesMustBeFilledAndNew() {
        // Stores Trip directly so the name page has a name to reject; the anonymous subclass only
        // sets the name.
        new DBSaveMoney(activity).AddRecord(new Challenge(activity) {{ SetChallengeName("Trip"); }});
        goToNamePage();
        click(R.id.btnNext);
        // An empty name toasts empty and a repeated name toasts duplicate_name, both leaving the
        // pager on page 2; Up Step goes back to page 1.
        assertEquals("empty", ShadowToast.getTextOfLatestToast());
        type(R.id.etChallengeName, "Trip");
        click(R.id.btnNext);
        assertEquals(activity.getString(R.string.duplicate_name), ShadowToast.getTextOfLatestToast());
        assertEquals(2, activity.mViewPager.getCurrentItem());
        click(R.id.btnUpStep);
        assertEquals(1, activity.mViewPager.getCurrentItem());
    }

    @Test
    public void baseAmountMustBeFilledAndAboveZero() {
        goToNamePage();
        type(R.id.etChallengeName, "Car");
        click(R.id.btnNext);
        click(R.id.btnNext);
        assertEquals("empty", ShadowToast.getTextOfLatestToast());
        // A lone dot and 0 both toast can't be 0 after the empty toast, giving exactly three
        // toasts while the pager stays on page 3.
        type(R.id.etMoneyBase, ".");
        click(R.id.btnNext);
        assertEquals("can't be 0", ShadowToast.getTextOfLatestToast());
        type(R.id.etMoneyBase, "0");
        click(R.id.btnNext);
        assertEquals("can't be 0", ShadowToast.getTextOfLatestToast());
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals(3, activity.mViewPager.getCurrentItem());
    }

    @Test
    public void periodPageSetsTheSliderByPeriodAndHidesNextAtZero() {
        goToNamePage();
        type(R.id.etChallengeName, "Car");
        click(R.id.btnNext);
        type(R.id.etMoneyBase, "100");
        click(R.id.btnNext);
        SeekBar slider = page().findViewById(R.id.sb_normal);
        // Next stays hidden until a period is chosen and the slider is above 0.
        assertEquals(View.GONE, page().findViewById(R.id.btnNext).getVisibility());
        click(R.id.rbtnEveryMonth);
        // Monthly allows up to 12 and is labelled months, while daily allows up to 365. Monthly
        // with base 100 and 2 months shows $ 22400.
        assertEquals(12, slider.getMax());
        assertEquals(activity.getString(R.string.months), ((TextView) page().findViewById(R.id.tvLableDaysRange)).getText().toString());
        slider.setProgress(2);
        assertEquals("$ 22400", ((TextView) page().findViewById(R.id.tvTotalCanSaveMoney)).getText().toString());
        assertEquals(View.VISIBLE, page().findViewById(R.id.btnNext).getVisibility());
        click(R.id.rbtnEveryDay);
        assertEquals(365, slider.getMax());
        slider.setProgress(0);
        assertEquals(View.GONE, page().findViewById(R.id.btnNext).getVisibility());
    }

    @Test
    public void totalsFollowThePeriodType() {
        // The total depends on m_nPeriodType, which is set directly here. With the default type, 7
        // periods of base 100 give 2800 whatever the start day. Weekly is 2800 a week (3 → 8400),
        // and monthly matches four such weeks a month (2 → 22400).
        Challenge challenge = new Challenge(activity);
        for (int day = 1; day <= 7; day++) {
            assertEquals(2800, challenge.CalculationFinalMoney(100, "6/" + day + "/2026", 7));
        }
        challenge.m_nPeriodType = 2;
        assertEquals(8400, challenge.CalculationFinalMoney(100, "6/1/2026", 3));
        challenge.m_nPeriodType = 3;
        assertEquals(22400, challenge.CalculationFinalMoney(100, "6/1/2026", 2));
    }
}
