/*
 * Robolectric tests of the exit flow: Back on Launchpage finishes it and starts Exit_activity,
 * which the helper then builds from that very intent. The two tests tap the no and yes buttons and
 * check that the exit screen finishes. It goes back to Launchpage on no and starts nothing on yes.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.activities.Launchpage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class Exit_activityTest {

    /** Back on Launchpage opens Exit_activity the way the app does. */
    private static Exit_activity openExit() {
        Launchpage home = Robolectric.buildActivity(Launchpage.class).setup().get();
        home.onBackPressed();
        assertTrue(home.isFinishing());
        // The started intent is reused to build Exit_activity, so the screen sees exactly the
        // extras Launchpage put in it.
        Intent exit = shadowOf(home).getNextStartedActivity();
        assertEquals(Exit_activity.class.getName(), exit.getComponent().getClassName());
        return Robolectric.buildActivity(Exit_activity.class, exit).setup().get();
    }

    @Test
    public void noReturnsToLaunchpage() {
        Exit_activity exit = openExit();
        exit.findViewById(R.id.no).performClick();
        // Advancing the main looper by a second lets any delayed work the click posted run before
        // the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(exit.isFinishing());
        assertEquals(Launchpage.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void yesClosesTheApp() {
        Exit_activity exit = openExit();
        exit.findViewById(R.id.yes).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(exit.isFinishing());
        // Null means no activity was started after the click.
        assertNull(shadowOf(exit).getNextStartedActivity());
    }
}
