/*
 * Tests the used-car screens for the USED_CARS account against MerchantApi. The first test pages
 * the published tab by pulling, then uses row popups to unpublish, delete and republish cars,
 * checking the server records each time. The other tests drive AddUsedCarActivity to add a car or
 * edit the first listed one. chooseCar walks the three catalogue screens to set the model, refused
 * taps save and checks which field is asked for, and save keeps tapping until a tap shows no
 * toast.
 */
package merchant.meicheng.com.mcmerchant;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import merchant.meicheng.com.mcmerchant.activity.AddUsedCarActivity;
import merchant.meicheng.com.mcmerchant.activity.SelectCarTypeActivityA;
import merchant.meicheng.com.mcmerchant.activity.SelectCarTypeActivityB;
import merchant.meicheng.com.mcmerchant.activity.SelectCarTypeActivityC;
import merchant.meicheng.com.mcmerchant.activity.UsedCarAdministrationActivity;
import merchantapi.MerchantApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Job 10: used cars - UsedCarAdministrationActivity, AddUsedCarActivity and SelectCarTypeActivityA, B, C. */
public class UsedCarTest extends AppTestBase {

    /**
     * Rebuilt after signing in before every test, so each test starts at the first page of the
     * published tab.
     */
    private UsedCarAdministrationActivity screen;

    @Before
    public void openScreen() {
        signIn(USED_CARS);
        screen = Robolectric.buildActivity(UsedCarAdministrationActivity.class).setup().get();
    }

    @Test
    public void tabsLoadPageByPageAndPopupOperationsChangeTheServer() {
        // Keeps the adapter of the first 10-row page, so a later check can show that loading the
        // next page reuses the same adapter object.
        RecyclerView.Adapter adapter = list(screen, R.id.gasoline_rv1, 10).getAdapter();
        assertEquals("福特福克斯 2019款 1.5L 锋潮型 ¥58000", line(list(screen, R.id.gasoline_rv1, 10), 0));
        // A pull of -400 brings the list to 11 rows, and a second one finds no more and toasts. A
        // pull of +400 returns it to the first 10 rows.
        pull(-400);
        assertEquals("奥迪A4L 2020款 40 TFSI 时尚型 ¥218000", line(list(screen, R.id.gasoline_rv1, 11), 10));
        assertSame("the next page replaced the list's adapter", adapter, list(screen, R.id.gasoline_rv1, 11).getAdapter());
        // Two seconds of looper time pass between pulls, so the previous load has settled before
        // the next one starts.
        idleFor(2000);
        pull(-400);
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
        idleFor(2000);
        // This row view is taken before the refresh and clicked after it; the list must still show
        // the first page afterwards.
        View first = row(list(screen, R.id.gasoline_rv1, 11), 0);
        pull(400);
        first.performClick();
        assertEquals("福特福克斯 2019款 1.5L 锋潮型 ¥58000", line(list(screen, R.id.gasoline_rv1, 10), 0));
        pull(-400);
        list(screen, R.id.gasoline_rv1, 11);

        // Here row 0 of the 11-row list is car 39, which the unpublish choice sets to isPublish 0.
        // Row 0 of the 10-row list that follows is car 38, which delete removes from the server.
        choose(list(screen, R.id.gasoline_rv1, 11), 0, R.id.rl_xiaxian_store);
        waitUntil("car 39 unpublished", () -> isPublish(39).equals("0"));
        choose(list(screen, R.id.gasoline_rv1, 10), 0, R.id.rl_delete_store);
        waitUntil("car 38 deleted", () -> MerchantApi.goods(38) == null);

        // The all tab shows the second list, whose two rows are unpublished cars. Publishing its
        // first row, car 41, sets isPublish to 1.
        click(screen, R.id.constact_all);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_2).getVisibility());
        RecyclerView unpublished = list(screen, R.id.gasoline_rv2, 2);
        assertEquals("本田思域 2020款 220TURBO 劲动版 ¥99000", line(unpublished, 0));
        choose(unpublished, 0, R.id.rl_shangxian_store);
        waitUntil("car 41 published", () -> isPublish(41).equals("1"));
    }

    @Test
    public void addAsksForEachFieldThenSavesTheCarChosenFromTheCatalogue() throws Exception {
        click(screen, R.id.but_add_store);
        AddUsedCarActivity add = started(screen, AddUsedCarActivity.class);
        // Each refused call taps save with one more field filled, so the messages come in the
        // form's order: model, displacement, registration date, mileage, description, price, main
        // picture.
        refused(add, "请填写车型车系");
        chooseCar(add, 4, 1);
        assertEquals("本田思域2020款 220TURBO 劲动版", text(add, R.id.et_chexi));
        refused(add, "请填写排量");
        type(add, R.id.et_pailiang, "1.5T");
        refused(add, "请选择上牌时间");
        click(add, R.id.rl_select_time);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 4 is May, and the field shows 2021-05-20.
        dialog.updateDate(2021, 4, 20);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(0);
        assertEquals("2021-05-20", text(add, R.id.et_shangpai));
        refused(add, "请填写里程数");
        type(add, R.id.et_lic, "27000");
        refused(add, "请填写描述");
        type(add, R.id.et_desc, "准新车，原版原漆");
        refused(add, "请输入预售价格");
        type(add, R.id.et_price, "95000");
        refused(add, "请选择主图");

        pickImage(add, R.id.iv_img_1);
        save(add);
        waitForToast("添加成功");
        assertTrue(add.isFinishing());
        // The new car is the last of store 3's goods. Brand row 4 and series row 1 picked in
        // chooseCar are saved as ids 5, 109 and 1013.
        JsonArray goods = MerchantApi.goodsOf(3);
        JsonObject car = goods.get(goods.size() - 1).getAsJsonObject();
        assertEquals("5 109 1013 2021-05-20 27000 95000 准新车，原版原漆 1", fields(car));
        // The picture is stored as uploads/ followed by digits, a dot and an extension.
        assertTrue(car.get("pic").getAsString().matches("uploads/\\d+\\.\\w+"));
    }

    @Test
    public void editFillsTheFormAndSavesTheCarOrANewlyChosenOne() {
        choose(list(screen, R.id.gasoline_rv1, 10), 0, R.id.rl_bianji_tore);
        AddUsedCarActivity edit = started(screen, AddUsedCarActivity.class);
        // The form is filled from the server later; the registration date showing is the sign it
        // has arrived.
        waitUntil("form filled", () -> text(edit, R.id.et_shangpai).equals("2019-03-15"));
        assertEquals("2019款 1.5L 锋潮型 62000 58000", text(edit, R.id.et_chexi) + " " + text(edit, R.id.et_lic)
                + " " + text(edit, R.id.et_price));
        // Displacement is empty in the loaded form, so the first save is refused until it is
        // typed.
        refused(edit, "请填写排量");
        type(edit, R.id.et_pailiang, "1.5L");
        type(edit, R.id.et_price, "56000");
        save(edit);
        waitForToast("保存成功");
        // Car 39 keeps its ids, date, mileage, description and published flag; only the price
        // changes, to 56000.
        assertEquals("12 120 1026 2019-03-15 62000 56000 一手车主，定期保养，无事故无泡水 1", fields(MerchantApi.goods(39)));

        choose(list(screen, R.id.gasoline_rv1, 10), 0, R.id.rl_bianji_tore);
        AddUsedCarActivity again = started(screen, AddUsedCarActivity.class);
        waitUntil("form filled", () -> text(again, R.id.et_price).equals("56000"));
        // Brand row 4 with series row 0 changes the ids to 5, 108 and 1011 while the other fields
        // stay.
        chooseCar(again, 4, 0);
        type(again, R.id.et_pailiang, "1.5T");
        // Cleared so the earlier save's toast, which has the same text, is no longer the latest.
        ShadowToast.reset();
        save(again);
        waitForToast("保存成功");
        JsonObject car = MerchantApi.goods(39);
        assertEquals("5 108 1011 2019-03-15 62000 56000 一手车主，定期保养，无事故无泡水 1", fields(car));
        assertTrue(car.get("pic").getAsString().matches("uploads/\\d+\\.\\w+"));
    }

    private static void chooseCar(Activity form, int brand, int series) {
        click(form, R.id.et_chexi);
        SelectCarTypeActivityA brands = started(form, SelectCarTypeActivityA.class);
        // The brand list must reach 28 rows. Its row 0 and the first hot-brand label show the same
        // brand.
        RecyclerView list = rows(brands.getWindow().getDecorView(), R.id.rv_address_mange, 28);
        assertEquals("奥迪", ((TextView) row(list, 0).findViewById(R.id.tv_car_name)).getText().toString());
        assertEquals("奥迪", text(brands, R.id.tv_car_name1));
        ImageView logo = row(list, 0).findViewById(R.id.iv_car_img);
        waitUntil("brand logo", () -> loaded(logo.getDrawable()));
        // Hot slot 10 holds no brand, so tapping it must leave the picker open. Only a row tap
        // finishes the picker and opens the series step; step three's single row then finishes the
        // chain.
        click(brands, R.id.iv_car_img_10);
        assertFalse("a hot slot with no brand was taken", brands.isFinishing());
        row(list, brand).performClick();
        assertTrue(brands.isFinishing());
        SelectCarTypeActivityB step2 = started(brands, SelectCarTypeActivityB.class);
        row(rows(step2.getWindow().getDecorView(), R.id.rv_address_mange, 1), series).performClick();
        SelectCarTypeActivityC step3 = started(step2, SelectCarTypeActivityC.class);
        row(rows(step3.getWindow().getDecorView(), R.id.rv_address_mange, 1), 0).performClick();
        assertTrue(step3.isFinishing());
    }

    /**
     * Glide may show the image directly, or inside a TransitionDrawable while cross-fading with
     * the image as layer 1. Either case counts as loaded.
     */
    private static boolean loaded(Drawable drawable) {
        return drawable instanceof GlideDrawable
                || drawable instanceof TransitionDrawable && ((TransitionDrawable) drawable).getDrawable(1) instanceof GlideDrawable;
    }

    private static void refused(Activity form, String message) {
        click(form, R.id.but_add_store);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    private static void save(Activity form) {
        // the picked or loaded picture is encoded on a thread of its own: a person taps again
        waitUntil("save taken", () -> {
            int shown = ShadowToast.shownToastCount();
            click(form, R.id.but_add_store);
            // A tap counts as taken when it adds no toast. The outcome toast of a taken save is
            // awaited by the caller afterwards.
            return ShadowToast.shownToastCount() == shown;
        });
    }

    private static String fields(JsonObject car) {
        StringBuilder text = new StringBuilder();
        for (String key : new String[]{"brandId", "seriesId", "modelsId", "registerTime", "mileage", "price", "desc", "isPublish"}) {
            // Values are joined by single spaces in this fixed key order; a missing key makes
            // car.get return null and the test throw.
            text.append(text.length() == 0 ? "" : " ").append(car.get(key).getAsString());
        }
        return text.toString();
    }

    private static String isPublish(int id) {
        return MerchantApi.goods(id).get("isPublish").getAsString();
    }

    /**
     * Waits for at least one row before pulling, so the refresh layout has content to drag.
     */
    private void pull(int dy) {
        rows(screen.getWindow().getDecorView(), R.id.gasoline_rv1, 1);
        pull(screen.findViewById(R.id.gasoline_refreshLayout1), dy);
    }

}
