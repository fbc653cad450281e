package com.gardevo.stone.savemoneychallenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    @Test
    public void emptyDatabaseStartsTheSetupWizardOnItsFirstPage() throws Exception {
        Activity screen = Screens.follow(Robolectric.buildActivity(LaunchActivity.class).setup().get());

        assertTrue(screen instanceof MainActivity);
        assertEquals(0, ((MainActivity) screen).mViewPager.getCurrentItem());
        assertTrue(Screens.visibleText(screen).contains("Start a challenge"));
    }
}
