/*
 * Tests that each agreement link opens AgreementWebViewActivity showing the title it was given and
 * loading the URL it was given. The login screen's link and the settings screen's two links are
 * each checked through the helper opens.
 */
package merchant.meicheng.com.mcmerchant;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;

import merchant.meicheng.com.mcmerchant.activity.AgreementWebViewActivity;
import merchant.meicheng.com.mcmerchant.activity.LoginActivity;
import merchant.meicheng.com.mcmerchant.activity.SettingActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: the agreement pages show the title passed and load the url passed. */
public class AgreementTest extends AppTestBase {

    /**
     * Taps the control, builds the started activity from its intent, and checks the title text and
     * the WebView's last loaded URL.
     */
    private static void opens(Activity from, int control, String title, String url) {
        click(from, control);
        Activity page = started(from, AgreementWebViewActivity.class);
        assertEquals(title, text(page, R.id.tv_title));
        WebView web = page.findViewById(R.id.web_view);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void loginOpensTheServiceAgreement() {
        // No sign-in is needed; the link works before login.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        opens(login, R.id.tv_xieyi, "服务协议",
                "https://files.merchant-portal.example/file/%E7%94%A8%E6%88%B7%E5%8D%8F%E8%AE%AE.html");
    }

    @Test
    public void settingsOpenAboutAndPrivacy() {
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Each call takes the next started intent in turn, so the about page is checked before the
        // privacy page.
        opens(settings, R.id.rl_guanyu, "关于美成",
                "https://customer-api.example/file/%E5%85%B3%E4%BA%8E%E7%BE%8E%E6%88%90.html");
        opens(settings, R.id.rl_yinsi, "隐私条款",
                "https://customer-api.example/file/%E7%BE%8E%E6%88%90%E9%9A%90%E7%A7%81%E6%9D%A1%E6%AC%BE.html");
    }
}
