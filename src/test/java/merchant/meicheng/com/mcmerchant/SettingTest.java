/*
 * Exercises the settings screen in Robolectric. One test clears the cache twice and checks the
 * size label and the toast after each tap. The other signs in, taps sign-out, and checks that the
 * saved token is emptied and that the login screen is started on a new, cleared task. Each test
 * builds its own SettingActivity after freshProcess has reset APP's cache flag.
 */
package merchant.meicheng.com.mcmerchant;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import merchant.meicheng.com.mcmerchant.activity.LoginActivity;
import merchant.meicheng.com.mcmerchant.activity.SettingActivity;
import merchant.meicheng.com.mcmerchant.utils.SPUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 15: settings clear the cache and sign out. */
public class SettingTest extends AppTestBase {

    @Before
    public void freshProcess() {
        // Sets the flag to "0" before each test, so every test starts from the same value rather
        // than one left by an earlier test.
        APP.setIsHuanC("0");
    }

    private static Activity openSettings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void clearCacheOnceThenAlreadyClean() {
        Activity settings = openSettings();
        // Before clearing, the label must read as one digit 0 to 7, a dot, one digit 0 to 7 and M,
        // for example 0.5M.
        assertTrue(text(settings, R.id.tv_huanc).matches("[0-7]\\.[0-7]M"));
        click(settings, R.id.rl_clean);
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(settings, R.id.tv_huanc));
        // A second tap has nothing to clear, so it shows a different toast. The final check
        // reopens the screen to show that the empty label lasts beyond this activity.
        click(settings, R.id.rl_clean);
        assertEquals("已经很干净啦", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(openSettings(), R.id.tv_huanc));
    }

    @Test
    public void signOutClearsTheTokenAndOpensLogin() {
        signIn(REPAIR_SHOP);
        Activity settings = openSettings();
        click(settings, R.id.but_add_store);
        assertEquals("", SPUtil.getString(RuntimeEnvironment.getApplication(), "TOKEN"));
        Intent next = shadowOf(settings).peekNextStartedActivity();
        // The intent must carry exactly these two flags, so the login screen replaces the whole
        // back stack. peekNextStartedActivity leaves the intent queued for the started check
        // below.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        started(settings, LoginActivity.class);
    }
}
