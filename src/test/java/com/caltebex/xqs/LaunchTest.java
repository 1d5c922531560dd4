package com.caltebex.xqs;

import android.content.Intent;

import com.caltebex.xqs.ui.LoginActivity;
import com.caltebex.xqs.ui.StartPageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/** J01: the launcher screen finds a server, registers the device and opens the next screen. */
public class LaunchTest extends AppTestBase {

    @Test
    public void launchWithoutTokenOpensLogin() {
        Robolectric.buildActivity(StartPageActivity.class).setup();
        Intent next = nextStartedActivity();
        System.out.println("screen reached: " + next.getComponent().getShortClassName());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
