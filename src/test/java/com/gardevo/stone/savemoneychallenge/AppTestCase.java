/*
 * Base for the Robolectric screen tests. It lets MediaPlayer open any sound and releases the
 * shared database after every test. Its helpers follow started activities, store a challenge
 * directly through DBSaveMoney and read the text on screen. Tests store their data first, then
 * launch an activity and follow its startActivity calls to the screen a user would land on.
 */
package com.gardevo.stone.savemoneychallenge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Runs the app's screens in Robolectric as Android would. Each test starts on an empty database.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /** Lets sounds play: Robolectric's MediaPlayer opens only media it is told of. */
    @Before
    public void allowSounds() {
        // Any data source gets a default MediaInfo, so MediaPlayer.create returns a player instead
        // of null.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
    }

    /**
     * DBHelper keeps its database open in a static field, which would outlive the test; each
     * DBSaveMoney holds a reference of its own, so all are released.
     */
    @After
    public void closeDatabase() {
        SQLiteDatabase database = DBHelper.getDatabase(RuntimeEnvironment.getApplication());
        // Each close releases one reference and closes the file only at the last one, hence the
        // loop until isOpen turns false.
        while (database.isOpen()) {
            database.close();
        }
    }

    /** Starts each activity that was asked for, last one first on screen; returns that one. */
    static Activity follow(Activity activity) throws ClassNotFoundException {
        // Runs pending main-thread work first, so startActivity calls made during setup are
        // queued.
        ShadowLooper.idleMainLooper();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // An implicit intent names no class to build, so it is skipped.
            if (next.getComponent() == null) {
                continue;
            }
            activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // The new activity may start another in turn, which the loop then picks up; if nothing
            // was started, the activity passed in is returned.
            ShadowLooper.idleMainLooper();
        }
        return activity;
    }

    /** Stores a challenge as the wizard would, its first period startDaysAgo days before today. */
    static Challenge storeChallenge(String name, int baseMoney, int periodType, int periods, int startDaysAgo, int picked) {
        Calendar start = Calendar.getInstance();
        // Example: a startDaysAgo of 10 moves the start ten days back, and 0 starts it today.
        start.add(Calendar.DATE, -startDaysAgo);
        Challenge challenge = new Challenge(RuntimeEnvironment.getApplication());
        challenge.SetChallengeName(name);
        challenge.m_nBaseMoney = baseMoney;
        challenge.setM_nPeriodType(periodType);
        challenge.setM_nTotalDays(periods);
        // Calendar months count from 0, so one is added to match the unpadded M/d/yyyy text that
        // ACalendar parses.
        challenge.setM_strStartDate((start.get(Calendar.MONTH) + 1) + "/" + start.get(Calendar.DATE) + "/" + start.get(Calendar.YEAR));
        challenge.setM_strAlarmTime("09:00");
        challenge.setM_nPicked(picked);
        new DBSaveMoney(RuntimeEnvironment.getApplication()).AddRecord(challenge);
        return challenge;
    }

    /** The texts a person sees on the activity's screen, top to bottom. */
    static List<String> visibleText(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not shown or has no area on screen is skipped along with all its
        // children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Buttons are TextViews too, so their labels are included; empty texts are not.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // Depth-first: a parent's text comes before its children's, which follow in layout
            // order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
