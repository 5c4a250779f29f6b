/*
 * Checks the splash screen: after two seconds it opens login when no token is saved, or restores
 * the saved token into APP and opens main.
 */
package merchant.meicheng.com.mcmerchant;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.Robolectric;

import merchant.meicheng.com.mcmerchant.activity.LoginActivity;
import merchant.meicheng.com.mcmerchant.activity.MainActivity;
import merchant.meicheng.com.mcmerchant.activity.StartUpActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the splash hands on after two seconds, by whether a token is saved. */
public class LaunchTest extends AppTestBase {

    @Test
    public void withoutTokenTheSplashOpensLogin() {
        Activity splash = Robolectric.buildActivity(StartUpActivity.class).setup().get();
        // Nothing has started at 1900 ms. The next 100 ms reach the 2000 ms mark, where login
        // starts and the splash finishes.
        idleFor(1900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idleFor(100);
        started(splash, LoginActivity.class);
        assertEquals(true, splash.isFinishing());
    }

    @Test
    public void withSavedTokenTheSplashRestoresItAndOpensMain() {
        String token = signIn(REPAIR_SHOP);
        // Clearing the in-memory token leaves only the saved copy, so the equality check below
        // proves the splash restored it.
        APP.setToken("");
        Activity splash = Robolectric.buildActivity(StartUpActivity.class).setup().get();
        idleFor(2000);
        assertEquals(token, APP.getToken());
        started(splash, MainActivity.class);
    }
}
