/*
 * Drives ChallengeListActivity with stored challenges and real touch events. Rows show each
 * challenge's progress, a tap picks one and returns home, and a long press asks before deleting.
 * Opening a new challenge needs a purchase once one is stored. Each test writes to the empty
 * database through storeChallenge before building the activity, so the rows exist when it is set
 * up. The tests also check that DBSaveMoney holders can share one database and that HomeActivity
 * copes with no challenge left.
 */
package com.gardevo.stone.savemoneychallenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

public class ChallengeListActivityTest extends AppTestCase {

    static ChallengeListActivity openList() {
        // setup runs create, start, resume and visible, so the RecyclerView has laid out its rows.
        return Robolectric.buildActivity(ChallengeListActivity.class).setup().get();
    }

    /** Touches the row at position as a finger would: a tap, or a press held down. */
    static void touchRow(ChallengeListActivity list, int position, boolean hold) {
        RecyclerView rows = list.findViewById(R.id.rvChallengeList);
        // Returns null, and so throws here, for a row that has not been laid out on screen.
        View row = rows.findViewHolderForAdapterPosition(position).itemView;
        // getX and getY are relative to the RecyclerView, which receives the event, so this point
        // is the row's centre.
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        if (hold) {
            // A second of idle time passes the long-press timeout with the finger still down, so
            // the long click fires; no UP event follows.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        } else {
            // An UP 50 ms after the DOWN falls well inside the long-press timeout, so it counts as
            // a tap.
            rows.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        }
        // Runs the click and dialog work that the touch posted.
        ShadowLooper.idleMainLooper();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsShowEachChallengeAndATapPicksOneAndGoesHome() {
        // Trip has base 10, daily periods, four periods, a start ten days ago and the picked flag;
        // two of its four periods checked give the 50% below.
        Challenge first = storeChallenge("Trip", 10, 1, 4, 10, 1);
        first.m_dashBoard[0].bChecked = true;
        first.m_dashBoard[1].bChecked = true;
        new DBSaveMoney(getApplication()).UpdateRecord(first);
        Challenge second = storeChallenge("Car", 5, 2, 10, 0, 0);
        ChallengeListActivity list = openList();

        RecyclerView rows = list.findViewById(R.id.rvChallengeList);
        assertEquals(2, rows.getAdapter().getItemCount());
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        // Reloads and recalculates through the app's own classes, so the expected total matches
        // however it is computed.
        ChallengeList stored = new ChallengeList(getApplication());
        stored.LoadDataBase();
        stored.Calculation();
        Challenge trip = stored.GetChallengeByIndex(0);
        assertEquals("Trip", text(row, R.id.tvChallengeName));
        assertEquals(list.getString(R.string.reached) + ": $" + trip.GetTotalMoneyNew(), text(row, R.id.tvSaveMoneyAlready));
        assertEquals("50%", text(row, R.id.tvLabelPercent));
        assertEquals(list.getString(R.string.ends_at) + ": " + trip.getM_strEndDate(), text(row, R.id.tvEndDate));
        // Four daily periods starting ten days ago end seven days ago, so the count is -7.
        assertEquals(list.getString(R.string.remaining_days) + ": -7.0", text(row, R.id.tvRemainingDay));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvChecked).getVisibility());
        View carRow = rows.findViewHolderForAdapterPosition(1).itemView;
        // Car's ten weekly periods start today and end nine weeks later, so the count is 9.
        assertEquals(list.getString(R.string.remaining_weeks) + ": 9.0", text(carRow, R.id.tvRemainingDay));
        assertEquals(View.GONE, carRow.findViewById(R.id.tvChecked).getVisibility());

        // Taps the Car row, which is not picked.
        touchRow(list, 1, false);

        assertEquals(second.GetUID(), new DBSaveMoney(getApplication()).QueryChallengeRecordByPicked().GetUID());
        assertEquals(HomeActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertTrue(list.isFinishing());
    }

    @Test
    public void aLongPressAsksAndOkDeletesWhileCancelKeeps() {
        storeChallenge("Trip", 10, 1, 4, 10, 1);
        storeChallenge("Car", 5, 2, 10, 0, 0);
        ChallengeListActivity list = openList();

        touchRow(list, 0, true);
        Vibrator vibrator = (Vibrator) list.getSystemService(Context.VIBRATOR_SERVICE);
        // The long press vibrates for 100 ms before the dialog appears.
        assertEquals(100, shadowOf(vibrator).getMilliseconds());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancel comes first, and both records must survive it.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, new DBSaveMoney(getApplication()).QueryTotalRecordCount());

        touchRow(list, 0, true);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Then OK on the same row deletes Trip, leaving only Car in the database and in the
        // adapter.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, new DBSaveMoney(getApplication()).QueryTotalRecordCount());
        assertEquals("Car", new DBSaveMoney(getApplication()).QueryChallengeRecordFirst().GetChallengeName());
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.rvChallengeList)).getAdapter().getItemCount());
    }

    @Test
    public void aNewChallengeNeedsAPurchaseOnceOneIsStored() {
        ChallengeListActivity list = openList();
        list.findViewById(R.id.tvOpenNewChallenge).performClick();
        // With nothing stored, the new-challenge link goes straight to the wizard and closes the
        // list.
        assertEquals(MainActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertTrue(list.isFinishing());

        storeChallenge("Trip", 10, 1, 4, 10, 1);
        list = openList();
        list.findViewById(R.id.tvOpenNewChallenge).performClick();
        // With a challenge stored and no purchase, a toast explains, the store opens and the list
        // stays open.
        assertEquals(list.getString(R.string.please_upgrade_to_professional), ShadowToast.getTextOfLatestToast());
        assertEquals(StoreActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertFalse(list.isFinishing());
    }

    @Test
    public void oneHolderClosingLeavesTheOthersOpenAndSamplesOutliveTheHandle() {
        DBSaveMoney first = new DBSaveMoney(getApplication());
        DBSaveMoney second = new DBSaveMoney(getApplication());
        // Closing one holder must not close the database for the other.
        first.Close();
        second.SampleRecordGenerate();
        // Releases every reference, so the count below comes from a freshly opened database and
        // proves the samples were written; SampleRecordGenerate stores 10.
        closeDatabase();
        assertEquals(10, new DBSaveMoney(getApplication()).QueryTotalRecordCount());
    }

    @Test
    public void homeStandsAfterTheLastChallengeIsDeleted() {
        storeChallenge("Trip", 10, 1, 4, 10, 1);
        ChallengeListActivity list = openList();
        // The long press and the OK below delete the only challenge.
        touchRow(list, 0, true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        list.findViewById(R.id.tvUpStep).performClick();

        Intent back = shadowOf(list).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), back.getComponent().getClassName());
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, back).setup();
        // With no challenge left, home opens without one instead of failing.
        assertNull(home.get().m_challenge);
        home.get().findViewById(R.id.btnMore).performClick();
        assertEquals(home.get().getString(R.string.please_open_new_challenge), ShadowToast.getTextOfLatestToast());
        // Runs home's teardown inside the test.
        home.pause().stop().destroy();
    }
}
