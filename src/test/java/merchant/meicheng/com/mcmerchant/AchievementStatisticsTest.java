/*
 * Tests the completed-order statistics screen and its date range picker against the seeded
 * repair-shop data. The first test reads both lists for all dates, then picks a range on
 * SelectDateActivity and checks that both lists reload with only the orders inside it. The second
 * test checks that SelectDateActivity refuses to go on with either date missing. The helper pick
 * drives the date dialog, and lines reads each row's text fields.
 */
package merchant.meicheng.com.mcmerchant;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import merchant.meicheng.com.mcmerchant.activity.AchievementStatisticsActivity;
import merchant.meicheng.com.mcmerchant.activity.SelectDateActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 8: statistics and account details of the completed orders, for all dates and for a picked range. */
public class AchievementStatisticsTest extends AppTestBase {

    @Test
    public void statisticsAndDetailsReloadForThePickedRange() {
        // Signs in first so the activity's requests carry the repair shop's token.
        signIn(REPAIR_SHOP);
        Activity stats = Robolectric.buildActivity(AchievementStatisticsActivity.class).setup().get();
        // One row per service with order count and revenue: 普通洗车 appears in two orders at 30.00
        // each, giving 2 60.00.
        assertEquals(Arrays.asList("大保养套餐 1 499.00", "刹车片更换 1 260.00", "普通洗车 2 60.00", "四轮定位 1 120.00",
                "小保养套餐 1 199.00"), lines(stats, R.id.rv_statistics, 5, R.id.but_name, R.id.but_dingdan, R.id.but_yinyee));
        // One row per order, and each total is its services' sum: 499 + 260 + 30 = 789.00, and 199
        // + 30 = 229.00.
        assertEquals(Arrays.asList("大保养套餐、刹车片更换、普通洗车 2025-05-20 ¥789.00", "四轮定位 2025-04-12 ¥120.00",
                "小保养套餐、普通洗车 2025-03-03 ¥229.00"), lines(stats, R.id.rv_account_details, 3, R.id.tv_name, R.id.tv_riqi, R.id.tv_price));

        // The range screen is started by the statistics activity and built from that intent, as
        // Android would build it.
        click(stats, R.id.rl_select_date);
        Activity select = started(stats, SelectDateActivity.class);
        // Months are written 1-based here; pick turns them into the dialog's 0-based months.
        pick(select, R.id.et_start_date, 2025, 4, 1);
        pick(select, R.id.et_end_date, 2025, 5, 31);
        click(select, R.id.rl_next);
        // A complete range makes the picker finish and hand the dates back to the statistics
        // screen.
        assertTrue(select.isFinishing());
        assertEquals("2025-04-01 至 2025-05-31", text(stats, R.id.tv_date_range));
        // The 2025-03-03 order falls outside April to May, so 小保养套餐 disappears and 普通洗车 drops from
        // 2 60.00 to 1 30.00.
        assertEquals(Arrays.asList("大保养套餐 1 499.00", "刹车片更换 1 260.00", "普通洗车 1 30.00", "四轮定位 1 120.00"),
                lines(stats, R.id.rv_statistics, 4, R.id.but_name, R.id.but_dingdan, R.id.but_yinyee));
        assertEquals(Arrays.asList("大保养套餐、刹车片更换、普通洗车 2025-05-20 ¥789.00", "四轮定位 2025-04-12 ¥120.00"),
                lines(stats, R.id.rv_account_details, 2, R.id.tv_name, R.id.tv_riqi, R.id.tv_price));
    }

    @Test
    public void selectDateRefusesAMissingStartOrEndDate() {
        // No sign-in is done here; only the picker's own checks are exercised.
        Activity endOnly = Robolectric.buildActivity(SelectDateActivity.class).setup().get();
        pick(endOnly, R.id.et_end_date, 2025, 5, 31);
        click(endOnly, R.id.rl_next);
        // Missing the start date is reported before the end date is looked at, and the screen
        // stays open.
        assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast());
        assertFalse(endOnly.isFinishing());

        Activity startOnly = Robolectric.buildActivity(SelectDateActivity.class).setup().get();
        pick(startOnly, R.id.et_start_date, 2025, 4, 1);
        // A picked date is shown in the field as yyyy-MM-dd with zero-padded month and day.
        assertEquals("2025-04-01", text(startOnly, R.id.et_start_date));
        click(startOnly, R.id.rl_next);
        assertEquals("请选择结束时间", ShadowToast.getTextOfLatestToast());
        assertFalse(startOnly.isFinishing());
    }

    private static void pick(Activity activity, int field, int year, int month, int day) {
        click(activity, field);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so May is passed as 4.
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the tasks the dialog's button posted, without advancing the clock.
        idleFor(0);
    }

    /**
     * Returns one string per row: the given fields' texts joined by single spaces, in the order
     * the ids are passed.
     */
    private static List<String> lines(Activity activity, int id, int count, int... fields) {
        RecyclerView list = activity.findViewById(id);
        // Waits for exactly count rows, so a list still showing the previous range's rows keeps
        // the wait going.
        waitUntil(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        // The list is passed as the root view; findViewById on a view returns that view when its
        // own id matches, so rows lays out this same list.
        rows(list, id, count);
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            View row = row(list, i);
            StringBuilder line = new StringBuilder();
            for (int field : fields) {
                // The separator is added only after the first field, so lines have no leading
                // space.
                line.append(line.length() == 0 ? "" : " ").append(((TextView) row.findViewById(field)).getText());
            }
            lines.add(line.toString());
        }
        return lines;
    }
}
