/*
 * Tests the gas station's goods screens against data seeded in MerchantApi. CarRefuelingActivity
 * shows published goods on one tab, paged by pulling up and reloaded by pulling down, and
 * unpublished goods on the other. A row's popup unpublishes, deletes, edits or publishes the
 * goods, and the changes are read back from the server. AddCarRefuelingActivity checks its fields
 * in the order name, price, description. ShelvesCarRefuelingFragment is checked hosted in the same
 * activity.
 */
package merchant.meicheng.com.mcmerchant;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import merchant.meicheng.com.mcmerchant.activity.AddCarRefuelingActivity;
import merchant.meicheng.com.mcmerchant.activity.CarRefuelingActivity;
import merchant.meicheng.com.mcmerchant.fragment.ShelvesCarRefuelingFragment;
import merchantapi.MerchantApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Job 9: gas-station goods - CarRefuelingActivity's tabs, paging, refresh and popup, AddCarRefuelingActivity. */
public class CarRefuelingTest extends AppTestBase {

    /**
     * Built afresh for each test after signing in, so every test starts from the seeded state that
     * the base class resets.
     */
    private CarRefuelingActivity screen;

    @Before
    public void openScreen() {
        signIn(GAS_STATION);
        screen = Robolectric.buildActivity(CarRefuelingActivity.class).setup().get();
    }

    @Test
    public void tabsLoadPageByPageUntilTheLastAndRefresh() {
        // The first page holds 10 rows. The adapter is kept so a later page can be shown to reuse
        // it.
        RecyclerView.Adapter adapter = list(screen, R.id.gasoline_rv1, 10).getAdapter();
        assertEquals("防冻液4L ¥88.00", line(list(screen, R.id.gasoline_rv1, 10), 0));
        // Pulling up at the list's end loads page 2, which adds one row, making 11.
        pull(R.id.gasoline_refreshLayout1, R.id.gasoline_rv1, -400);
        assertEquals("92#汽油 ¥7.68", line(list(screen, R.id.gasoline_rv1, 11), 10));
        // The next page is added to the existing adapter instead of a new one being set.
        assertSame("the next page replaced the list's adapter", adapter, adapter(R.id.gasoline_rv1));
        // Advances the looper clock two seconds so the tasks posted after the last pull have run
        // before the next one.
        idleFor(2000);
        pull(R.id.gasoline_refreshLayout1, R.id.gasoline_rv1, -400);
        // Past the last page the screen shows 暂无数据 and keeps its 11 rows.
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
        assertEquals(11, count(R.id.gasoline_rv1));
        idleFor(2000);
        View first = row(list(screen, R.id.gasoline_rv1, 11), 0);
        // Pulling down reloads from page 1. The row view is taken before the reload so it can be
        // tapped after the list empties.
        pull(R.id.gasoline_refreshLayout1, R.id.gasoline_rv1, 400);
        // before the answer: a tap on a row of the emptied list, and a pull-up asking for page 1 again
        first.performClick();
        // A pull-up while the reload is pending. The list must still settle at exactly 10 rows.
        pull(screen.findViewById(R.id.gasoline_refreshLayout1), -400);
        assertEquals("防冻液4L ¥88.00", line(list(screen, R.id.gasoline_rv1, 10), 0));
        idleFor(2000);
        // After the reload, paging starts over and page 2 again brings the eleventh row.
        pull(R.id.gasoline_refreshLayout1, R.id.gasoline_rv1, -400);
        assertEquals("92#汽油 ¥7.68", line(list(screen, R.id.gasoline_rv1, 11), 10));

        // Switching tabs hides the published panel and shows the unpublished one.
        click(screen, R.id.constact_all);
        assertEquals(View.GONE, screen.findViewById(R.id.rl_1).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_2).getVisibility());
        RecyclerView unpublished = list(screen, R.id.gasoline_rv2, 2);
        assertEquals("95#会员价 ¥7.98", line(unpublished, 0));
        assertEquals("E92乙醇汽油 ¥7.58", line(unpublished, 1));
    }

    @Test
    public void popupUnpublishesDeletesEditsAndPublishesOnTheServer() {
        // Unpublishing goods 26 removes it from the tab, so the next step waits for 9 rows.
        choose(list(screen, R.id.gasoline_rv1, 10), 0, R.id.rl_xiaxian_store);
        waitForToast("操作成功");
        assertEquals("0", MerchantApi.goods(26).get("isPublish").getAsString());
        // Deleting goods 25 leaves 8 rows.
        choose(list(screen, R.id.gasoline_rv1, 9), 0, R.id.rl_delete_store);
        waitUntil("goods 25 deleted", () -> MerchantApi.goods(25) == null);

        // Row 0 is now goods 24, and the edit form is filled from the server.
        choose(list(screen, R.id.gasoline_rv1, 8), 0, R.id.rl_bianji_tore);
        AddCarRefuelingActivity edit = started(screen, AddCarRefuelingActivity.class);
        waitUntil("form filled", () -> text(edit, R.id.et_name).equals("自助洗车"));
        assertEquals("20.00", text(edit, R.id.et_price));
        assertEquals("自助洗车，价格按升或按件计", text(edit, R.id.et_desc));
        type(edit, R.id.et_price, "22.50");
        // Toggles the publish switch off, so the save stores isPublish "0" along with the new
        // price.
        click(edit, R.id.is_but);
        click(edit, R.id.but_add_store);
        waitForToast("保存成功");
        JsonObject saved = MerchantApi.goods(24);
        assertEquals("22.50", saved.get("price").getAsString());
        assertEquals("0", saved.get("isPublish").getAsString());
        assertTrue(edit.isFinishing());

        click(screen, R.id.constact_all);
        // Publishing goods 28 leaves a single unpublished row.
        choose(list(screen, R.id.gasoline_rv2, 2), 0, R.id.rl_shangxian_store);
        waitUntil("goods 28 published", () -> MerchantApi.goods(28).get("isPublish").getAsString().equals("1"));
        assertEquals("E92乙醇汽油 ¥7.58", line(list(screen, R.id.gasoline_rv2, 1), 0));
    }

    @Test
    public void addRequiresNameThenPriceThenDescription() {
        // The add button opens AddCarRefuelingActivity empty.
        click(screen, R.id.add_commodity);
        AddCarRefuelingActivity add = started(screen, AddCarRefuelingActivity.class);
        click(add, R.id.but_add_store);
        // Each save attempt reports the first missing field and stays on the screen.
        assertEquals("商品名称不能为空", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_name, "LNG天然气");
        click(add, R.id.but_add_store);
        assertEquals("商品价格不能为空", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_price, "4.60");
        click(add, R.id.but_add_store);
        assertEquals("商品描述不能为空", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_desc, "LNG天然气，按立方米计");
        click(add, R.id.but_add_store);
        waitForToast("添加成功");
        assertTrue(add.isFinishing());
        JsonArray goods = MerchantApi.goodsOf(2);
        JsonObject added = goods.get(goods.size() - 1).getAsJsonObject();
        // A new goods item is stored with kind "jy" and isPublish "1" when the switch is left
        // alone.
        assertEquals("jy LNG天然气 4.60 LNG天然气，按立方米计 1", added.get("kind").getAsString() + " " + added.get("name").getAsString()
                + " " + added.get("price").getAsString() + " " + added.get("desc").getAsString() + " " + added.get("isPublish").getAsString());
    }

    @Test
    public void editingAnUnpublishedGoodKeepsItUnpublished() {
        click(screen, R.id.constact_all);
        choose(list(screen, R.id.gasoline_rv2, 2), 0, R.id.rl_bianji_tore);
        AddCarRefuelingActivity edit = started(screen, AddCarRefuelingActivity.class);
        // Row 0 of the unpublished tab is goods 28.
        waitUntil("form filled", () -> text(edit, R.id.et_name).equals("95#会员价"));
        // Saved without touching the switch, and the goods stays unpublished.
        click(edit, R.id.but_add_store);
        waitForToast("保存成功");
        assertEquals("0", MerchantApi.goods(28).get("isPublish").getAsString());
    }

    /** ShelvesCarRefuelingFragment: the published list as its host, CarRefuelingActivity, shows it. */
    @Test
    public void theShelvesFragmentOpensTheRowTappedOnAnyPage() {
        ShelvesCarRefuelingFragment shelves = new ShelvesCarRefuelingFragment();
        // commitNow attaches the fragment and creates its view at once, so getView is not null on
        // the next line.
        screen.getFragmentManager().beginTransaction().add(android.R.id.content, shelves).commitNow();
        View root = shelves.getView();
        View first = row(rows(root, R.id.gasoline_rv, 10), 0);
        // Refreshes, then taps a row taken from the list before the reload, while the answer is
        // still pending.
        pull(root.findViewById(R.id.gasoline_refreshLayout), 400);
        first.performClick();
        rows(root, R.id.gasoline_rv, 10);
        pull(root.findViewById(R.id.gasoline_refreshLayout), -400);
        // Page 2 adds the eleventh row, as it does on the activity's own tab.
        RecyclerView list = rows(root, R.id.gasoline_rv, 11);
        assertEquals("92#汽油 ¥7.68", line(list, 10));
        choose(list, 10, R.id.rl_bianji_tore);
        // The fragment starts the edit screen through its host, so the intent is read from screen.
        AddCarRefuelingActivity edit = started(screen, AddCarRefuelingActivity.class);
        waitUntil("form filled", () -> text(edit, R.id.et_name).equals("92#汽油"));
    }

    /**
     * Reads the adapter's size at once, with no wait, so the looper must already be idle.
     */
    private int count(int id) {
        return adapter(id).getItemCount();
    }

    private RecyclerView.Adapter adapter(int id) {
        return ((RecyclerView) screen.findViewById(id)).getAdapter();
    }

    /**
     * Waits for at least one row and lays the list out 5000 pixels tall, so the gesture starting
     * at y 1000 lands on laid-out rows.
     */
    private void pull(int layout, int id, int dy) {
        rows(screen.getWindow().getDecorView(), id, 1);
        pull(screen.findViewById(layout), dy);
    }

}
