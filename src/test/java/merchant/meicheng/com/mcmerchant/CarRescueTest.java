/*
 * Drives the car rescue screen as the repair shop and checks the four listed categories and a
 * row's description. It then taps two switches and reads store 1's category flags through
 * MerchantApi to see that each tap reached the server.
 */
package merchant.meicheng.com.mcmerchant;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import merchant.meicheng.com.mcmerchant.activity.CarRescueActivity;
import merchantapi.MerchantApi;

import static org.junit.Assert.assertEquals;

/** Job 7: car rescue - the rescue categories with their switches, which change them on the server. */
public class CarRescueTest extends AppTestBase {

    /**
     * Returns the flag of category id in store 1's "categories" object as a string, "1" or "0" in
     * this test; the test relies on store 1 being the repair shop's store.
     */
    private static String category(String id) {
        return MerchantApi.store(1).getAsJsonObject("categories").get(id).getAsString();
    }

    @Test
    public void rescueCategoriesAreListedAndTheirSwitchesChangeTheServer() {
        signIn(REPAIR_SHOP);
        CarRescueActivity a = Robolectric.buildActivity(CarRescueActivity.class).setup().get();
        RecyclerView list = rows(a.getWindow().getDecorView(), R.id.rv_car_rescue, 4);
        assertEquals(4, list.getAdapter().getItemCount());
        String[] titles = {"拖车", "搭电", "换胎", "开锁"};
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], ((TextView) row(list, i).findViewById(R.id.tv_service_type)).getText().toString());
        }
        assertEquals("电瓶亏电应急搭电", ((TextView) row(list, 1).findViewById(R.id.tv_desc)).getText().toString());

        View dadian = row(list, 1).findViewById(R.id.but_is_open);
        dadian.performClick();
        row(list, 0).findViewById(R.id.but_is_open).performClick();
        // Tapping rows 1 and 0 sets category 11 to "1" and category 10 to "0". The wait covers
        // both saves before the toast is checked.
        waitUntil("switches saved", () -> category("11").equals("1") && category("10").equals("0"));
        waitForToast("操作成功");
        dadian.performClick();
        waitUntil("switched off again", () -> category("11").equals("0"));
        // Category 12 was never tapped and still reads "1", so a tap changes only its own
        // category.
        assertEquals("1", category("12"));
    }
}
