/*
 * Drives the login screen against MerchantApi. sendCode types a number, taps send, waits for the
 * sent toast and reads the code the server issued; logIn fills both fields and taps login. The
 * main test follows the 60-second resend countdown, then checks that a correct code stores the
 * token in preferences and in APP and opens MainActivity. The other tests check the isMobile rule
 * on its own and check that each kind of bad input shows its message and saves nothing.
 */
package merchant.meicheng.com.mcmerchant;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import merchant.meicheng.com.mcmerchant.activity.LoginActivity;
import merchant.meicheng.com.mcmerchant.activity.MainActivity;
import merchant.meicheng.com.mcmerchant.utils.SPUtil;
import merchantapi.MerchantApi;

import static merchant.meicheng.com.mcmerchant.activity.LoginActivity.isMobile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: sign in with the phone number and the server's SMS code. */
public class SignInTest extends AppTestBase {

    /**
     * Set by openLogin and used by sendCode and logIn, so each test must call openLogin first.
     */
    private Activity login;

    private Activity openLogin() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        return login;
    }

    private String sendCode(String mobile) {
        type(login, R.id.et_user_phone_number, mobile);
        click(login, R.id.rl_send_yzm_but);
        waitForToast("发送成功");
        // The code comes from the server side, not the screen, so the login uses exactly the code
        // the server will check.
        return MerchantApi.smsCode(mobile);
    }

    private void logIn(String mobile, String code) {
        type(login, R.id.et_user_phone_number, mobile);
        type(login, R.id.et_yzm, code);
        click(login, R.id.but_login);
    }

    private static String saved(String key) {
        return SPUtil.getString(RuntimeEnvironment.getApplication(), key);
    }

    @Test
    public void smsCodeAndLoginSaveTheTokenAndOpenMain() {
        openLogin();
        String code = sendCode(REPAIR_SHOP);
        // Right after sending, the label counts from 60 and the button stops taking clicks. After
        // 1000 ms it reads 59. After a further 59000 ms, 60 seconds in all, it shows the resend
        // text and the button is clickable again.
        assertEquals("60秒后重新获取", text(login, R.id.tv_yzm));
        assertFalse(login.findViewById(R.id.rl_send_yzm_but).isClickable());
        idleFor(1000);
        assertEquals("59秒后重新获取", text(login, R.id.tv_yzm));
        idleFor(59000);
        assertEquals("重新获取验证码", text(login, R.id.tv_yzm));
        assertTrue(login.findViewById(R.id.rl_send_yzm_but).isClickable());

        logIn(REPAIR_SHOP, code);
        waitForToast("登录成功");
        String token = MerchantApi.token(REPAIR_SHOP);
        assertEquals(token, saved("TOKEN"));
        assertEquals(token, APP.getToken());
        assertEquals(REPAIR_SHOP, saved("user_phone"));
        started(login, MainActivity.class);
        assertTrue(login.isFinishing());
    }

    @Test
    public void phoneNumberRule() {
        // Each accepted sample is 11 digits beginning with 13, 14, 15, 17 or 18.
        for (String ok : new String[]{"13800000000", "14912345678", "15012345678", "17712345678", "18999999999"}) {
            assertTrue(ok, isMobile(ok));
        }
        // The rejected samples cover null, empty, the other second digits 16, 12 and 19, a leading
        // 2, 10 and 12 digits, a trailing letter and a leading space.
        for (String bad : new String[]{null, "", "16800000000", "12800000000", "19800000000", "23800000000",
                "1380000000", "138000000000", "1380000000a", " 13800000000"}) {
            assertFalse(bad, isMobile(bad));
        }
    }

    @Test
    public void badPhoneEmptyCodeAndWrongCodeShowTheirMessages() {
        openLogin();
        // With a valid number, a code of one space counts as empty, so the empty-code message is
        // the one shown.
        logIn(REPAIR_SHOP, " ");
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_user_phone_number, "1380000000");
        click(login, R.id.rl_send_yzm_but);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertEquals("发送验证码", text(login, R.id.tv_yzm));
        // Cleared because the coming toast has the same text as the one just shown; after the
        // reset, only the logIn below can make the assertion pass.
        ShadowToast.reset();
        logIn("16800000000", "123456");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        String code = sendCode(REPAIR_SHOP);
        assertFalse(ShadowToast.showedToast("验证码错误"));
        // Picks a code that always differs from the issued one: 111111 if the server sent 000000,
        // otherwise 000000.
        logIn(REPAIR_SHOP, code.equals("000000") ? "111111" : "000000");
        waitForToast("验证码错误");

        // getNextStartedActivity returns null when nothing was started. So a wrong code must open
        // no screen, save no token and leave the login screen open.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", saved("TOKEN"));
        assertEquals("", APP.getToken());
        assertFalse(login.isFinishing());
    }
}
