/*
 * Tests SwitchPhoneNumberActivity against MerchantApi. openAndSendCode signs in, checks the
 * current number is shown, types NEW_NUMBER, sends a code and returns the code the server issued
 * for that number. A right code moves store 1's number to NEW_NUMBER, clears the saved token and
 * opens the login screen on a cleared task. A code sent from an earlier instance of the screen
 * still works after reopening, while missing fields or a wrong code change nothing.
 */
package merchant.meicheng.com.mcmerchant;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import merchant.meicheng.com.mcmerchant.activity.LoginActivity;
import merchant.meicheng.com.mcmerchant.activity.SwitchPhoneNumberActivity;
import merchant.meicheng.com.mcmerchant.utils.SPUtil;
import merchantapi.MerchantApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 14: the account's phone number changed with a code sent to the new number. */
public class SwitchPhoneNumberTest extends AppTestBase {

    private static final String NEW_NUMBER = "13912345678";

    /**
     * Both are filled by openAndSendCode, which every test calls first. token holds what signIn
     * returned and is used to show that a failed change keeps the session.
     */
    private Activity screen;
    private String token;

    private String openAndSendCode() {
        token = signIn(REPAIR_SHOP);
        screen = Robolectric.buildActivity(SwitchPhoneNumberActivity.class).setup().get();
        assertEquals(REPAIR_SHOP, text(screen, R.id.tv_shoujihaoma));
        type(screen, R.id.et_phione_number, NEW_NUMBER);
        click(screen, R.id.rl_send_yzm_but);
        waitForToast("发送成功");
        assertEquals("60秒后重新获取", text(screen, R.id.tv_yamz_text));
        // The code is read for NEW_NUMBER, the number it was sent to, not for the signed-in
        // number.
        return MerchantApi.smsCode(NEW_NUMBER);
    }

    private static String savedToken() {
        return SPUtil.getString(RuntimeEnvironment.getApplication(), "TOKEN");
    }

    @Test
    public void numberAndCodeChangeTheNumberAndSignOut() {
        String code = openAndSendCode();
        type(screen, R.id.et_yanz_code, code);
        click(screen, R.id.but_submit_phone);
        waitForToast("更换成功,请重新登录");
        assertEquals(NEW_NUMBER, MerchantApi.store(1).get("mobile").getAsString());
        // The new number gets no token, so the change leaves the user signed out instead of signed
        // in under the new number.
        assertNull(MerchantApi.token(NEW_NUMBER));
        assertEquals("", savedToken());
        Intent next = shadowOf(screen).peekNextStartedActivity();
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        started(screen, LoginActivity.class);
    }

    @Test
    public void aCodeSentBeforeTheScreenReopenedStillChangesTheNumber() {
        String code = openAndSendCode();
        // The reopened screen never sent a code itself, yet the change still succeeds with the
        // code sent from the first instance.
        Activity reopened = Robolectric.buildActivity(SwitchPhoneNumberActivity.class).setup().get();
        type(reopened, R.id.et_phione_number, NEW_NUMBER);
        type(reopened, R.id.et_yanz_code, code);
        click(reopened, R.id.but_submit_phone);
        waitForToast("更换成功,请重新登录");
        assertEquals(NEW_NUMBER, MerchantApi.store(1).get("mobile").getAsString());
    }

    @Test
    public void missingFieldsAndWrongCodeLeaveTheNumber() {
        String code = openAndSendCode();
        // The number is checked before the code, and both checks run before the server is asked.
        // These two toasts appear at once, so no waiting is needed.
        type(screen, R.id.et_phione_number, "");
        click(screen, R.id.but_submit_phone);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_phione_number, NEW_NUMBER);
        click(screen, R.id.but_submit_phone);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // Uses any code other than the issued one.
        type(screen, R.id.et_yanz_code, code.equals("000000") ? "111111" : "000000");
        click(screen, R.id.but_submit_phone);
        waitForToast("验证码错误");
        assertEquals(REPAIR_SHOP, MerchantApi.store(1).get("mobile").getAsString());
        // After the refusal, the server still holds the original token for the old number, and the
        // device keeps it too.
        assertEquals(token, MerchantApi.token(REPAIR_SHOP));
        assertEquals(token, savedToken());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
