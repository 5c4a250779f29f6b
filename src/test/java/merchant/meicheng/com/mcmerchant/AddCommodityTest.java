/*
 * Tests adding and editing repair-shop goods in AddCommodityActivity, checking both the messages
 * shown and what the server stored through MerchantApi. A new item needs an allowed category,
 * name, description, price and at least one image, and is checked in that order. A switched-off
 * category is refused with a toast and stays unchosen. Editing starts from a row's popup in
 * CommodityManageActivity, fills the form from the server, and saves the change back to the same
 * goods id.
 */
package merchant.meicheng.com.mcmerchant;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import merchant.meicheng.com.mcmerchant.activity.AddCommodityActivity;
import merchant.meicheng.com.mcmerchant.activity.CommodityManageActivity;
import merchantapi.MerchantApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: adding and editing repair-shop goods. */
public class AddCommodityTest extends AppTestBase {

    /**
     * Signs in before building, so the requests the activity makes on creation carry the token.
     */
    private static AddCommodityActivity add() {
        signIn(REPAIR_SHOP);
        return Robolectric.buildActivity(AddCommodityActivity.class).setup().get();
    }

    /** Taps the switched-off 电瓶 until the store's categories have come in and it is refused. */
    private static void tapSwitchedOffCategory(Activity a) {
        // Taps again on each pass because taps made before the categories arrive show no refusal;
        // the wait ends at the first refusal toast.
        waitUntil("电瓶 refused", () -> {
            click(a, R.id.but_dianpin);
            return ShadowToast.showedToast("请在商品管理开启此服务");
        });
    }

    /** Whether the view shows an image of its own instead of the layout's ic_launcher placeholder. */
    private static boolean showsImage(Activity a, int id) {
        // The placeholder is recognised by the resource it was created from; a picked or
        // downloaded image has no such resource id.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId() != R.mipmap.ic_launcher;
    }

    /**
     * Reads the latest toast at once, so it fits only messages shown synchronously by the save
     * button, not answers from the server.
     */
    private static String save(Activity a) {
        click(a, R.id.but_add_store);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void addSavesTheGoodsWithItsCategoryImageAndPublishSwitchOnTheServer() throws Exception {
        AddCommodityActivity a = add();
        // A refused tap first, so the test shows it leaves no category behind for the allowed one
        // that follows.
        tapSwitchedOffCategory(a);
        // This category is stored as categoryId "3", checked below.
        click(a, R.id.but_baoyang);
        type(a, R.id.et_store_name, "空调清洗");
        type(a, R.id.et_store_desc, "空调管路清洗除味");
        type(a, R.id.et_price, "128");
        assertFalse(showsImage(a, R.id.iv_img_1));
        pickImage(a, R.id.iv_img_1);
        assertTrue(showsImage(a, R.id.iv_img_1));
        // One tap on the publish switch, after which the stored isPublish is "0".
        click(a, R.id.ui_but);
        click(a, R.id.but_add_store);
        waitForToast("添加成功");
        assertTrue(a.isFinishing());

        // Store 1's goods; the new item is last in the list.
        JsonArray all = MerchantApi.goodsOf(1);
        JsonObject added = all.get(all.size() - 1).getAsJsonObject();
        assertEquals("空调清洗", added.get("name").getAsString());
        assertEquals("空调管路清洗除味", added.get("desc").getAsString());
        assertEquals("128", added.get("price").getAsString());
        assertEquals("3", added.get("categoryId").getAsString());
        assertEquals("0", added.get("isPublish").getAsString());
        // The server saved the upload under a numeric name, in a PNG or JPEG file.
        assertTrue(added.get("pic").getAsString().matches("uploads/\\d+\\.(png|jpg)"));
    }

    @Test
    public void eachRequiredEntryHasItsMessageAndARefusedCategoryStaysUnchosen() {
        AddCommodityActivity a = add();
        // With nothing filled in, the category is asked for first.
        assertEquals("请选择商品类型", save(a));
        tapSwitchedOffCategory(a);
        // Still asks for the category, so the refused tap chose nothing.
        assertEquals("请选择商品类型", save(a));
        click(a, R.id.but_guzhang);
        assertEquals("请输入商品名称", save(a));
        type(a, R.id.et_store_name, "刹车油更换");
        assertEquals("请输入商品描述", save(a));
        type(a, R.id.et_store_desc, "刹车油更换，含工时");
        assertEquals("请输入商品价格", save(a));
        type(a, R.id.et_price, "90");
        // Name, description and price are given, yet without an image the save is refused.
        assertEquals("至少添加一张图片", save(a));
        // The store still has its 15 seeded goods, so no refused attempt reached the server.
        assertEquals(15, MerchantApi.goodsOf(1).size());
    }

    @Test
    public void editFromARowFillsTheFormFromTheServerAndSavesTheChange() {
        signIn(REPAIR_SHOP);
        CommodityManageActivity list = Robolectric.buildActivity(CommodityManageActivity.class).setup().get();
        // At least 10 published rows; the one at position 2 is goods 10, read back below.
        RecyclerView published = rows(list.getWindow().getDecorView(), R.id.rv_order_whole, 10);
        row(published, 2).performClick();
        // The row opens a popup whose rl_bianji_tore control starts the edit screen.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.rl_bianji_tore).performClick();
        AddCommodityActivity a = started(list, AddCommodityActivity.class);
        // The form fills asynchronously from the server, so the wait covers the name and both
        // stored images.
        waitUntil("form filled", () -> text(a, R.id.et_store_name).equals("空调系统检修")
                && showsImage(a, R.id.iv_img_1) && showsImage(a, R.id.iv_img_2));
        // The item has two pictures, so the third slot keeps its placeholder.
        assertFalse(showsImage(a, R.id.iv_img_3));
        assertEquals("空调系统检修，原厂配件，工时费全包", text(a, R.id.et_store_desc));
        assertEquals("180.00", text(a, R.id.et_price));

        // Only the price changes; category 9 and isPublish "1" must survive the save.
        type(a, R.id.et_price, "168.00");
        click(a, R.id.but_add_store);
        waitForToast("添加成功");
        JsonObject edited = MerchantApi.goods(10);
        assertEquals("168.00", edited.get("price").getAsString());
        assertEquals("9", edited.get("categoryId").getAsString());
        assertEquals("1", edited.get("isPublish").getAsString());
        // The two existing pictures are saved back as two comma-separated upload paths.
        assertTrue(edited.get("pic").getAsString().matches("uploads/\\d+\\.(png|jpg),uploads/\\d+\\.(png|jpg)"));
    }
}
