/*
 * Exercises the repair shop's goods screen against the mock server: a published and an unpublished
 * list, a popup per row that unpublishes, publishes or deletes, paging by pulling the refresh
 * layout, and a tab of category switches. The helpers open the signed-in activity, wait for a list
 * to reach a given row count, read row texts and pick a popup choice. Each test then checks both
 * the rows on screen and the goods or store data that MerchantApi holds.
 */
package merchant.meicheng.com.mcmerchant;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import merchant.meicheng.com.mcmerchant.activity.CommodityManageActivity;
import merchantapi.MerchantApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: goods management - published and unpublished lists, paging, a row's popup, category switches. */
public class CommodityManageTest extends AppTestBase {

    private static CommodityManageActivity open() {
        signIn(REPAIR_SHOP);
        return Robolectric.buildActivity(CommodityManageActivity.class).setup().get();
    }

    /**
     * Waits on the adapter first because it is null until the first answer arrives, then hands
     * over to rows with the same count.
     */
    private static RecyclerView list(CommodityManageActivity a, int id, int count) {
        RecyclerView list = a.findViewById(id);
        waitUntil(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return rows(a.getWindow().getDecorView(), id, count);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String name(RecyclerView list, int position) {
        return text(row(list, position), R.id.tv_service_name);
    }

    /**
     * Clicking the row shows a popup. The choice is clicked in the latest popup Robolectric
     * recorded and is one of the rl_xiaxian_store, rl_shangxian_store or rl_delete_store ids.
     */
    private static void popup(RecyclerView list, int position, int choice) {
        row(list, position).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(choice).performClick();
    }

    /**
     * A negative dy pulls up for the next page and a positive dy pulls down to reload, as the
     * paging test uses it.
     */
    private static void drag(CommodityManageActivity a, int dy) {
        rows(a.getWindow().getDecorView(), R.id.rv_order_whole, 0);
        pull(a.findViewById(R.id.order_whole_refreshLayout), dy);
    }

    /**
     * Returns the server's isPublish value for that goods id, "1" or "0" in these tests.
     */
    private static String isPublish(int goods) {
        return MerchantApi.goods(goods).get("isPublish").getAsString();
    }

    @Test
    public void listsShowTheGoodsAndTheRowPopupChangesThemOnTheServer() {
        CommodityManageActivity a = open();
        RecyclerView published = list(a, R.id.rv_order_whole, 10);
        assertEquals("火花塞更换", name(published, 0));
        assertEquals("¥220.00", text(row(published, 0), R.id.tv_price));
        assertEquals("保养", text(row(published, 0), R.id.but_type));

        // Unpublishing row 0 sets goods 12 to "0", so the first published row is goods 12.
        popup(published, 0, R.id.rl_xiaxian_store);
        waitForToast("下架成功");
        assertEquals("0", isPublish(12));
        click(a, R.id.rl_weichuli);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_tobepaid).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_whole).getVisibility());
        // The unpublished list now has 4 rows, and the goods just unpublished sits last, at
        // position 3.
        RecyclerView unpublished = list(a, R.id.rv_order_tobe_paid, 4);
        assertEquals("划痕补漆", name(unpublished, 0));
        assertEquals("火花塞更换", name(unpublished, 3));

        // Publishing unpublished row 2 sets goods 13 to "1". The published list still shows 10
        // rows, one page, with that goods now at the top.
        popup(unpublished, 2, R.id.rl_shangxian_store);
        waitForToast("上架成功");
        assertEquals("1", isPublish(13));
        assertEquals("电瓶更换", name(list(a, R.id.rv_order_whole, 10), 0));

        // After the publish the unpublished list has 3 rows, and deleting its first row removes
        // goods 15 from the server.
        popup(list(a, R.id.rv_order_tobe_paid, 3), 0, R.id.rl_delete_store);
        waitForToast("删除成功");
        assertNull(MerchantApi.goods(15));
        popup(list(a, R.id.rv_order_whole, 10), 1, R.id.rl_delete_store);
        waitUntil("deleted on the server", () -> MerchantApi.goods(11) == null);
        // published is the same RecyclerView as before, so its count of 9 shows that the second
        // delete dropped one row. The store keeps 13 goods after the two deletes.
        assertEquals(9, published.getAdapter().getItemCount());
        assertEquals(13, MerchantApi.goodsOf(1).size());
    }

    @Test
    public void pullUpPagesUntilTotalPageAndPullDownReloads() {
        CommodityManageActivity a = open();
        RecyclerView.Adapter adapter = list(a, R.id.rv_order_whole, 10).getAdapter();
        // The first pull-up adds a second page of 2 rows, for 12 in all, and the adapter must stay
        // the same object.
        drag(a, -200);
        RecyclerView published = list(a, R.id.rv_order_whole, 12);
        assertEquals("小保养套餐", name(published, 11));
        assertSame("the next page replaced the list's adapter", adapter, published.getAdapter());
        idleFor(2000);
        // Pulling up past the last page only toasts the empty message, and the count stays at 12.
        drag(a, -200);
        waitForToast("暂无数据");
        assertEquals(12, published.getAdapter().getItemCount());

        idleFor(2000);
        View first = row(published, 0);
        // A pull-down reloads from the first page.
        drag(a, 200);
        // before the answer: a tap on a row of the emptied list, and a pull-up asking for page 1 again
        first.performClick();
        pull(a.findViewById(R.id.order_whole_refreshLayout), -200);
        // After the reload only page 1 shows, headed by its first goods again. A later pull-up
        // pages back to 12 rows.
        assertEquals("火花塞更换", name(list(a, R.id.rv_order_whole, 10), 0));
        idleFor(2000);
        drag(a, -200);
        list(a, R.id.rv_order_whole, 12);
    }

    @Test
    public void categoryTabSwitchesTurnCategoriesOnAndOffOnTheServer() {
        CommodityManageActivity a = open();
        click(a, R.id.rl_wanc);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_waitfor_service).getVisibility());
        // The category tab lists 8 categories of store 1.
        RecyclerView categories = list(a, R.id.rv_order_waitfor_service, 8);
        assertEquals("保养", name(categories, 0));
        assertEquals("电瓶检测与更换", text(row(categories, 3), R.id.tv_category_type_desc));

        row(categories, 3).findViewById(R.id.but_is_open).performClick();
        row(categories, 0).findViewById(R.id.but_is_open).performClick();
        // Tapping row 3 turns category 6 on and tapping row 0 turns category 3 off.
        waitUntil("switches saved", () -> category(1, "6").equals("1") && category(1, "3").equals("0"));
        waitForToast("操作成功");
        // Rebinding every row before the next tap checks that a rebound switch holds its new
        // state, so that tapping it turns category 6 back off.
        categories.getAdapter().notifyDataSetChanged();
        rows(a.getWindow().getDecorView(), R.id.rv_order_waitfor_service, 8);
        row(categories, 3).findViewById(R.id.but_is_open).performClick();
        waitUntil("switched off after the row was bound again", () -> category(1, "6").equals("0"));
    }

    /**
     * Same read as in the rescue test, for any store number.
     */
    private static String category(int store, String id) {
        return MerchantApi.store(store).getAsJsonObject("categories").get(id).getAsString();
    }
}
