/*
 * Drives HomeActivity from a real launch. A challenge is stored, LaunchActivity is built and
 * followed until home shows, and then check images in the period list are tapped. The tests cover
 * four things: only periods whose date has come are saved, the newest-first order maps rows to
 * stored periods, and the success toast waits for the last period. Back, the menu, the list link
 * and the finish broadcast each leave home.
 */
package com.gardevo.stone.savemoneychallenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardevo.stone.mylibrary.ASortE;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class HomeActivityTest extends AppTestCase {

    static HomeActivity openHome() throws Exception {
        Activity screen = follow(Robolectric.buildActivity(LaunchActivity.class).setup().get());
        // LaunchActivity must send the user to home once a challenge is stored.
        assertTrue(screen instanceof HomeActivity);
        return (HomeActivity) screen;
    }

    /** Taps the check image of the row shown at position. */
    static void tapCheck(HomeActivity home, int position) {
        RecyclerView list = home.findViewById(R.id.rvList);
        // A row off screen has no view holder, so the list scrolls and lays out first.
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imgCheck).performClick();
        ShadowLooper.idleMainLooper();
    }

    static Challenge stored() {
        return new DBSaveMoney(RuntimeEnvironment.getApplication()).QueryChallengeRecordByPicked();
    }

    @Test
    public void aPeriodWhoseDateHasComeIsSavedAndAFutureOneIsNot() throws Exception {
        // Five daily periods started two days ago: periods 0 to 2 are due, with 2 falling today,
        // and periods 3 and 4 lie ahead.
        Challenge challenge = storeChallenge("Trip", 10, 1, 5, 2, 1);
        HomeActivity home = openHome();
        assertEquals("Trip", home.m_challenge.GetChallengeName());
        assertEquals(5, ((RecyclerView) home.findViewById(R.id.rvList)).getAdapter().getItemCount());

        tapCheck(home, 0);

        assertTrue(stored().m_dashBoard[0].bChecked);
        // After one saved period, the amount shows exactly that period's due money.
        long due = home.m_challenge.m_list.GetMustSaveMoney(0);
        assertEquals("$" + due, ((TextView) home.findViewById(R.id.tvMoneyAmount)).getText().toString());
        // The toast after a save is one of the dummy_items texts.
        assertTrue(Arrays.asList(home.getResources().getStringArray(R.array.dummy_items))
                .contains(ShadowToast.getTextOfLatestToast()));

        // Period 4 is two days away.
        tapCheck(home, 4);
        assertEquals(home.getString(R.string.not_yet_time), ShadowToast.getTextOfLatestToast());
        assertFalse(stored().m_dashBoard[4].bChecked);

        // The saved total shows again when home opens anew.
        assertEquals("$" + due, ((TextView) openHome().findViewById(R.id.tvMoneyAmount)).getText().toString());
    }

    @Test
    public void newestFirstStoresTheTappedPeriodAndDoesNotCallItDone() throws Exception {
        storeChallenge("Trip", 10, 1, 5, 2, 1);
        AppPref appPref = new AppPref(RuntimeEnvironment.getApplication(), "savemoney_pref");
        appPref.setM_aSortE(ASortE.CREATED_NEWEST_FIRST);
        appPref.SavePref();
        HomeActivity home = openHome();

        // Newest first reverses the rows, so position 4 shows period 0, the oldest one, whose date
        // has come.
        tapCheck(home, 4);

        boolean[] saved = new boolean[5];
        for (int i = 0; i < 5; i++) {
            saved[i] = stored().m_dashBoard[i].bChecked;
        }
        // Only the first stored period is saved: row position p maps to period 4 - p.
        assertTrue(Arrays.equals(new boolean[]{true, false, false, false, false}, saved));
        assertFalse(home.getString(R.string.challenge_success).equals(ShadowToast.getTextOfLatestToast()));
        // The list in memory follows display order, so row 4 reads as checked.
        assertTrue(home.m_challenge.m_list.isChecked(4));
    }

    @Test
    public void successShowsOnlyOnceEveryPeriodIsSaved() throws Exception {
        // Three daily periods started two days ago, so all three are due.
        storeChallenge("Trip", 10, 1, 3, 2, 1);
        HomeActivity home = openHome();

        String success = home.getString(R.string.challenge_success);
        tapCheck(home, 0);
        tapCheck(home, 2);
        // With two of three saved there is no success yet, whatever the tap order.
        assertFalse(success.equals(ShadowToast.getTextOfLatestToast()));
        tapCheck(home, 1);
        // Saving the third period completes the challenge.
        assertEquals(success, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backTwiceLeavesFinishBroadcastClosesAndLinksOpenTheirScreens() throws Exception {
        storeChallenge("Trip", 10, 1, 5, 2, 1);
        HomeActivity home = openHome();

        home.onBackPressed();
        // The first back press only shows a hint toast.
        assertEquals(home.getString(R.string.backbutton_tint), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());

        home = openHome();
        home.findViewById(R.id.btnMore).performClick();
        Intent popup = shadowOf(home).getNextStartedActivity();
        assertEquals(PopMoreActivity.class.getName(), popup.getComponent().getClassName());
        home.findViewById(R.id.tvChallengeList).performClick();
        // Opening the challenge list closes home, while the pop-up menu leaves it open.
        assertEquals(ChallengeListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());

        home = openHome();
        // Home finishes on a broadcast with the action "finish"; idling delivers it.
        home.sendBroadcast(new Intent("finish"));
        ShadowLooper.idleMainLooper();
        assertTrue(home.isFinishing());
    }
}
