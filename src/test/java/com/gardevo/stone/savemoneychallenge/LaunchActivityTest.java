/*
 * Checks where LaunchActivity sends the user. With an empty database it goes to the wizard. With
 * challenge settings saved only in preferences, it turns them into a stored challenge and goes to
 * home.
 */
package com.gardevo.stone.savemoneychallenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.RuntimeEnvironment.getApplication;

import android.app.Activity;
import android.content.Context;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchActivityTest extends AppTestCase {

    @Test
    public void emptyDatabaseStartsTheSetupWizardOnItsFirstPage() throws Exception {
        // follow lands on whatever screen the launch chain ends on.
        Activity screen = follow(Robolectric.buildActivity(LaunchActivity.class).setup().get());

        assertTrue(screen instanceof MainActivity);
        assertEquals(0, ((MainActivity) screen).mViewPager.getCurrentItem());
        assertTrue(visibleText(screen).contains("Start a challenge"));
    }

    @Test
    public void settingsAnEarlierVersionLeftBecomeAChallengeAndHomeOpens() throws Exception {
        Challenge earlier = new Challenge(getApplication());
        // These settings go through SaveChallengeSetting into the SAVEMONEY preferences, with the
        // first period checked.
        earlier.SetBaseMoney("20");
        earlier.setM_nTotalDays(30);
        earlier.setM_strStartDate("12/1/2026");
        earlier.Calculation();
        earlier.SetCheck(0, true);
        earlier.SaveChallengeSetting();

        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // The check has already been read during launch, before home opens.
        assertTrue(launch.m_challenge.m_list.isChecked(0));
        Activity screen = follow(launch);

        assertTrue(screen instanceof HomeActivity);
        Challenge challenge = ((HomeActivity) screen).m_challenge;
        assertEquals(20, challenge.GetBaseMoney());
        assertEquals(30, challenge.GetTotalDays());
        assertTrue(challenge.m_list.isChecked(0));
        // The -1 default tells a stored 0 apart from a missing key: once the settings are moved
        // into the database, the base money reads 0.
        assertEquals(0, getApplication().getSharedPreferences("SAVEMONEY", Context.MODE_PRIVATE).getInt("BaseMoney", -1));
    }
}
