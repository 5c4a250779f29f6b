/*
 * Opens OrderInfoActivity with an order id extra, as a row of the orders list does, and checks the
 * fields shown, the goods rows and the dial intent for the customer. It also checks three things
 * about confirming: the control appears only on orders awaiting confirmation, confirming completes
 * the order on the mock server and closes the screen, and a second confirm from an older screen
 * shows the server's refusal.
 */
package merchant.meicheng.com.mcmerchant;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

import merchant.meicheng.com.mcmerchant.activity.OrderInfoActivity;
import merchantapi.MerchantApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 12: an order's detail, calling its customer, and confirming an order awaiting confirmation. */
public class OrderInfoTest extends AppTestBase {

    /** The detail screen as an order row opens it, once its order has loaded. */
    private static OrderInfoActivity open(String id, String sn) {
        // The id goes as a String extra. Waiting for the order number to equal sn means callers
        // read fields that are already loaded.
        OrderInfoActivity detail = Robolectric.buildActivity(OrderInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderInfoActivity.class).putExtra("id", id)).setup().get();
        waitUntil("order " + id, () -> text(detail, R.id.tv_order_number).equals(sn));
        return detail;
    }

    private static boolean confirmShown(OrderInfoActivity detail) {
        return detail.findViewById(R.id.ll_fuwu_queren).getVisibility() == View.VISIBLE;
    }

    @Test
    public void theDetailShowsTheOrderAndItsGoodsAndCallsTheCustomer() {
        signIn(REPAIR_SHOP);
        OrderInfoActivity detail = open("6", "MC2025060600006");
        assertEquals("2025-06-06 10:10", text(detail, R.id.tv_xiadan_time));
        assertEquals("诚信汽修服务中心", text(detail, R.id.tv_store));
        assertEquals("2025-06-07 09:30", text(detail, R.id.tv_store_time));
        assertEquals("赵磊", text(detail, R.id.tv_chezhu_name));
        assertEquals("13912340006", text(detail, R.id.tv_chezhu_phone));
        assertEquals("北京市西城区金融街7号", text(detail, R.id.tv_store_address));
        assertEquals("待确认", text(detail, R.id.tv_is_pay));
        assertEquals("¥ 115.00", text(detail, R.id.tv_count_price));
        LinearLayout goods = detail.findViewById(R.id.ll_service_type);
        // Child 0 is not a goods row, so the goods rows are read from index 1. The two prices,
        // 80.00 + 35.00, make the 115.00 total.
        assertEquals(3, goods.getChildCount());
        String[][] rows = {{"轮胎动平衡", "¥ 80.00"}, {"补胎", "¥ 35.00"}};
        for (int i = 0; i < rows.length; i++) {
            View row = goods.getChildAt(i + 1);
            assertEquals(rows[i][0], ((TextView) row.findViewById(R.id.tv_service_type)).getText().toString());
            assertEquals(rows[i][1], ((TextView) row.findViewById(R.id.tv_price)).getText().toString());
        }

        click(detail, R.id.but_lianxi_kehu);
        Intent dial = shadowOf(detail).getNextStartedActivity();
        // Either a dial or a call action passes, but the data must be a tel: URI with the
        // customer's number.
        assertTrue(Intent.ACTION_DIAL.equals(dial.getAction()) || Intent.ACTION_CALL.equals(dial.getAction()));
        assertEquals("tel:13912340006", dial.getDataString());
    }

    @Test
    public void confirmingCompletesAnOrderAwaitingItAndOnlySuchOrdersOfferIt() {
        signIn(REPAIR_SHOP);
        OrderInfoActivity detail = open("4", "MC2025060200004");
        assertTrue(confirmShown(detail));
        click(detail, R.id.but_queren_shigong);
        waitForToast("操作成功");
        assertTrue(detail.isFinishing());
        // The server now holds status 3, which the detail shows as completed, and a completedTime
        // equal to today in ISO form.
        assertEquals(3, MerchantApi.order(4).get("status").getAsInt());
        assertEquals(LocalDate.now().toString(), MerchantApi.order(4).get("completedTime").getAsString());

        // A fresh screen for the same order shows it completed without the confirm control. Order
        // 5, booked but not awaiting confirmation, has no control either.
        OrderInfoActivity again = open("4", "MC2025060200004");
        assertEquals("已完成", text(again, R.id.tv_is_pay));
        assertFalse(confirmShown(again));
        OrderInfoActivity booked = open("5", "MC2025060500005");
        assertEquals("已预约", text(booked, R.id.tv_is_pay));
        assertFalse(confirmShown(booked));
    }

    @Test
    public void confirmingFromAStaleScreenShowsTheServersRefusalAndStays() {
        signIn(REPAIR_SHOP);
        OrderInfoActivity first = open("6", "MC2025060600006");
        // Both screens load while order 6 still awaits confirmation. After the first screen
        // confirms it, the second screen's request is refused, its message is toasted and that
        // screen stays open.
        OrderInfoActivity stale = open("6", "MC2025060600006");
        click(first, R.id.but_queren_shigong);
        waitForToast("操作成功");
        click(stale, R.id.but_queren_shigong);
        waitForToast("订单已完成");
        assertFalse(stale.isFinishing());
        assertEquals(3, MerchantApi.order(6).get("status").getAsInt());
    }
}
