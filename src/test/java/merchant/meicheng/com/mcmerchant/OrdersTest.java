/*
 * Tests the orders tab, the FragmentB inside MainActivity, as the repair shop. It covers the all,
 * unprocessed and completed lists, switching between them, opening a row's detail, pull-down
 * reloads after an order is confirmed from its detail screen, and a rebuilt fragment view.
 * openOrdersTab fills the shared fields main, tab and orders that the other helpers read, so each
 * test calls it first. shown flattens each row to one string of customer, phone, status, goods and
 * price, so that whole lists can be compared in order.
 */
package merchant.meicheng.com.mcmerchant;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import merchant.meicheng.com.mcmerchant.activity.MainActivity;
import merchant.meicheng.com.mcmerchant.activity.OrderInfoActivity;
import merchant.meicheng.com.mcmerchant.fragment.FragmentB;
import merchantapi.MerchantApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 11: the orders tab's all / unprocessed / completed lists, tab switching, pull-down reload, opening a row. */
public class OrdersTest extends AppTestBase {

    private MainActivity main;
    private View tab;
    /**
     * Kept so a test can detach and attach the fragment itself.
     */
    private Fragment orders;

    private void openOrdersTab() {
        signIn(REPAIR_SHOP);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.rl_tab_order);
        idleFor(0);
        // Picks the FragmentB among the attached fragments; if there is none, tab and orders stay
        // null.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentB) {
                orders = f;
                tab = f.getView();
            }
        }
    }

    private void showTab(int tabId, int shownList) {
        tab.findViewById(tabId).performClick();
        // Only the list container that matches the clicked tab may be VISIBLE; the other two must
        // be GONE.
        for (int list : new int[]{R.id.rl_whole, R.id.rl_weichul, R.id.rl_yiwanc}) {
            assertEquals(list == shownList ? View.VISIBLE : View.GONE, tab.findViewById(list).getVisibility());
        }
    }

    /** Customer, status, goods and price of each row, as shown. */
    private List<String> shown(int listId, int count) {
        RecyclerView list = rows(tab, listId, count);
        // The adapter count must match exactly, so an extra row fails as well as a missing one.
        assertEquals(count, list.getAdapter().getItemCount());
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            View row = row(list, i);
            // Fields are joined by single spaces in this order: customer, phone, status, goods,
            // price.
            texts.add(label(row, R.id.tv_name) + " " + label(row, R.id.tv_phone) + " " + label(row, R.id.tv_is_zhifu)
                    + " " + label(row, R.id.tv_store_name) + " " + label(row, R.id.tv_pricr));
        }
        return texts;
    }

    private static String label(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theOrdersTabListsEachKindAndARowOpensItsDetail() {
        openOrdersTab();
        assertEquals(Arrays.asList(
                "赵磊 13912340006 待确认 轮胎动平衡、补胎 ¥115.00",
                "陈静 13912340005 已预约 精致洗车 ¥68.00",
                "刘洋 13912340004 待确认 发动机故障诊断 ¥100.00",
                "王强 13912340003 已完成 大保养套餐、刹车片更换、普通洗车 ¥789.00",
                "李娜 13912340002 已完成 四轮定位 ¥120.00",
                "张伟 13912340001 已完成 小保养套餐、普通洗车 ¥229.00"), shown(R.id.rv_order_whole, 6));
        // Unprocessed holds the three orders not yet completed, in the same order as the full
        // list.
        showTab(R.id.rl_weichuli, R.id.rl_weichul);
        assertEquals(Arrays.asList(
                "赵磊 13912340006 待确认 轮胎动平衡、补胎 ¥115.00",
                "陈静 13912340005 已预约 精致洗车 ¥68.00",
                "刘洋 13912340004 待确认 发动机故障诊断 ¥100.00"), shown(R.id.rv_order_tobe_paid, 3));
        showTab(R.id.rl_whole_but, R.id.rl_whole);
        showTab(R.id.rl_wanc, R.id.rl_yiwanc);
        assertEquals(Arrays.asList(
                "王强 13912340003 已完成 大保养套餐、刹车片更换、普通洗车 ¥789.00",
                "李娜 13912340002 已完成 四轮定位 ¥120.00",
                "张伟 13912340001 已完成 小保养套餐、普通洗车 ¥229.00"), shown(R.id.rv_order_waitfor_service, 3));
        // Row 1 of the completed list is order 2. Peeking leaves the intent in place for started
        // to take afterwards.
        row(rows(tab, R.id.rv_order_waitfor_service, 3), 1).performClick();
        Intent next = shadowOf(main).peekNextStartedActivity();
        assertEquals("2", next.getStringExtra("id"));
        OrderInfoActivity detail = started(main, OrderInfoActivity.class);
        waitUntil("order detail", () -> text(detail, R.id.tv_order_number).equals("MC2025041000002"));
        assertEquals("李娜", text(detail, R.id.tv_chezhu_name));
    }

    @Test
    public void pullingDownReloadsAListWithTheServersOrders() {
        openOrdersTab();
        shown(R.id.rv_order_whole, 6);
        showTab(R.id.rl_weichuli, R.id.rl_weichul);
        // Row 2 of unprocessed is order 4; it is confirmed from its detail screen.
        row(rows(tab, R.id.rv_order_tobe_paid, 3), 2).performClick();
        OrderInfoActivity detail = started(main, OrderInfoActivity.class);
        waitUntil("confirm control", () -> detail.findViewById(R.id.ll_fuwu_queren).getVisibility() == View.VISIBLE);
        click(detail, R.id.but_queren_shigong);
        waitForToast("操作成功");
        assertEquals(3, MerchantApi.order(4).get("status").getAsInt());

        // The unprocessed list keeps its 3 rows until it is pulled down; after the reload it has
        // 2, without order 4.
        assertEquals(3, rows(tab, R.id.rv_order_tobe_paid, 3).getAdapter().getItemCount());
        pull(tab.findViewById(R.id.order_tobe_paid_refreshLayout), 300);
        waitUntil("unprocessed reloaded", () -> ((RecyclerView) tab.findViewById(R.id.rv_order_tobe_paid))
                .getAdapter().getItemCount() == 2);
        idleFor(100);
        assertEquals(Arrays.asList(
                "赵磊 13912340006 待确认 轮胎动平衡、补胎 ¥115.00",
                "陈静 13912340005 已预约 精致洗车 ¥68.00"), shown(R.id.rv_order_tobe_paid, 2));

        showTab(R.id.rl_wanc, R.id.rl_yiwanc);
        // After the reload the completed list grows to 4, with order 4 first.
        pull(tab.findViewById(R.id.order_waitfor_service_refreshLayout), 300);
        waitUntil("completed reloaded", () -> ((RecyclerView) tab.findViewById(R.id.rv_order_waitfor_service))
                .getAdapter().getItemCount() == 4);
        assertEquals("刘洋 13912340004 已完成 发动机故障诊断 ¥100.00", shown(R.id.rv_order_waitfor_service, 4).get(0));

        showTab(R.id.rl_whole_but, R.id.rl_whole);
        // The all list still shows order 4 as awaiting confirmation until it is reloaded itself.
        assertEquals("刘洋 13912340004 待确认 发动机故障诊断 ¥100.00", shown(R.id.rv_order_whole, 6).get(2));
        View first = row(rows(tab, R.id.rv_order_whole, 6), 0);
        // A row taken before the pull is tapped while the list reloads and must start nothing.
        pull(tab.findViewById(R.id.order_whole_refreshLayout), 300);
        first.performClick();
        assertNull("a row of the emptied list opened", shadowOf(main).getNextStartedActivity());
        waitUntil("all reloaded", () -> shown(R.id.rv_order_whole, 6).get(2).contains("已完成"));
        idleFor(100);
        // After the reload the list still holds 6 rows, with no order added twice.
        assertEquals(6, shown(R.id.rv_order_whole, 6).size());
    }

    @Test
    public void aRecreatedOrdersViewShowsEachOrderOnce() {
        openOrdersTab();
        RecyclerView list = rows(tab, R.id.rv_order_whole, 6);
        RecyclerView.Adapter loaded = list.getAdapter();
        // Detaching and attaching commit at once. The wait looks for an adapter other than the
        // loaded one, and 6 rows rules out a doubled list.
        main.getSupportFragmentManager().beginTransaction().detach(orders).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(orders).commitNow();
        waitUntil("orders reloaded", () -> list.getAdapter() != loaded);
        assertEquals(6, list.getAdapter().getItemCount());
    }
}
