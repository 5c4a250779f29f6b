/*
 * Checks MainActivity's home tab for three store types. For the repair shop it checks the order
 * count, the income and its panel, whose goods and rescue buttons open only after the server
 * grants goods management. For the gas station and used car stores it checks their panels and the
 * screens their buttons start. It also covers a token the server dropped, a lost connection, and
 * answers that arrive after the activity is destroyed. home signs in and waits for the store name,
 * so the figures read afterwards are loaded.
 */
package merchant.meicheng.com.mcmerchant;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import merchant.meicheng.com.mcmerchant.activity.AchievementStatisticsActivity;
import merchant.meicheng.com.mcmerchant.activity.CarRefuelingActivity;
import merchant.meicheng.com.mcmerchant.activity.CarRescueActivity;
import merchant.meicheng.com.mcmerchant.activity.CommodityManageActivity;
import merchant.meicheng.com.mcmerchant.activity.LoginActivity;
import merchant.meicheng.com.mcmerchant.activity.MainActivity;
import merchant.meicheng.com.mcmerchant.activity.UsedCarAdministrationActivity;
import merchantapi.MerchantApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: the home tab - store figures, the panel for the store's type, its buttons, the authorization flag. */
public class HomeTest extends AppTestBase {

    private static MainActivity home(String mobile, String storeName) {
        signIn(mobile);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The null check lets the wait go on while the home views are not there yet.
        waitUntil("store name", () -> main.findViewById(R.id.tv_store_name) != null
                && storeName.equals(text(main, R.id.tv_store_name)));
        return main;
    }

    /**
     * Exactly one of the three panels must be VISIBLE and the other two GONE.
     */
    private static void assertPanel(Activity main, int shown) {
        for (int panel : new int[]{R.id.ll_qixiushang, R.id.ll_jiayouzhan, R.id.ll_ershouche}) {
            assertEquals(panel == shown ? View.VISIBLE : View.GONE, main.findViewById(panel).getVisibility());
        }
    }

    private static void assertOpens(Activity from, int button, Class<? extends Activity> expected) {
        click(from, button);
        // Takes the next started intent, so each call uses up one start; its component class must
        // be expected.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing opened", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
    }

    @Test
    public void repairShopHomeShowsItsFiguresAndKeepsGoodsAndRescueBehindTheGrant() {
        MainActivity main = home(REPAIR_SHOP, "诚信汽修服务中心");
        assertEquals("6", text(main, R.id.tv_dingdan_count));
        assertEquals("1138.00", text(main, R.id.tv_shouru_money));
        assertPanel(main, R.id.ll_qixiushang);
        for (int button : new int[]{R.id.but_commodity_manage, R.id.but_car_rescue}) {
            // Resetting per button means each check sees only the toast from this click.
            ShadowToast.reset();
            click(main, button);
            assertEquals("当前功能未授权,请联系平台", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(main).getNextStartedActivity());
        }
        assertOpens(main, R.id.but_yeji_tongji, AchievementStatisticsActivity.class);

        // The flag is set on the server and a fresh home is built. Only that new activity's
        // buttons open the goods and rescue screens.
        MerchantApi.setOpenGoodsManager(REPAIR_SHOP, "1");
        MainActivity granted = home(REPAIR_SHOP, "诚信汽修服务中心");
        click(granted, R.id.but_commodity_manage);
        started(granted, CommodityManageActivity.class);
        assertOpens(granted, R.id.but_car_rescue, CarRescueActivity.class);
    }

    @Test
    public void gasStationAndUsedCarStoresShowTheirOwnPanels() {
        MainActivity gas = home(GAS_STATION, "顺达加油站");
        assertEquals("715.00", text(gas, R.id.tv_shouru_money));
        assertPanel(gas, R.id.ll_jiayouzhan);
        assertOpens(gas, R.id.rl_car_refueling, CarRefuelingActivity.class);
        assertOpens(gas, R.id.rl_jiayou_yejitongji, AchievementStatisticsActivity.class);

        MainActivity cars = home(USED_CARS, "优选二手车行");
        assertEquals("3", text(cars, R.id.tv_dingdan_count));
        assertPanel(cars, R.id.ll_ershouche);
        assertOpens(cars, R.id.rl_ershouche, UsedCarAdministrationActivity.class);
        assertOpens(cars, R.id.rl_ershouche_yejitongji, AchievementStatisticsActivity.class);
    }

    @Test
    public void aTokenTheServerDroppedSendsTheUserBackToLogin() {
        signIn(REPAIR_SHOP);
        // A second login for the same mobile, made straight on the mock server, replaces the token
        // signIn saved, so the app's token is no longer the server's.
        MerchantApi.login(REPAIR_SHOP);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForToast("账号在别处登录");
        started(main, LoginActivity.class);
    }

    @Test
    public void aLostConnectionKeepsTheUserSignedIn() {
        signIn(REPAIR_SHOP);
        // With the server offline, the store info load and the mine tab's request each show a
        // network toast. The user stays on MainActivity and nothing else starts.
        MerchantApi.setOffline(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.rl_tab_mine);
        waitForToast("商家信息初始化失败,请检查网络");
        waitForToast("请检查网络");
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
    }

    @Test
    public void answersThatArriveAfterTheTabsAreGoneAreDropped() {
        signIn(REPAIR_SHOP);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        click(controller.get(), R.id.rl_tab_order);
        // idleFor(0) runs pending work, so each tab's request is sent before the next step.
        idleFor(0);
        click(controller.get(), R.id.rl_tab_mine);
        idleFor(0);
        // The activity is torn down while both tab requests are still unanswered.
        controller.pause().stop().destroy();
        long end = System.currentTimeMillis() + 1000;
        // Passes one second of wall time so late answers are delivered after destroy. The test has
        // no assertion here, so it fails only if handling them throws.
        waitUntil("the answers delivered", () -> System.currentTimeMillis() > end);
    }
}
