package merchant.meicheng.com.mcmerchant;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import merchant.meicheng.com.mcmerchant.utils.SPUtil;
import merchantapi.MerchantApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tests' common ground: the stand-in merchant API running with its seed state, the app signed in
 * as LoginActivity leaves it, and waits that idle the main looper until a state is reached.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Seeded accounts, signed in by mobile number: one per kind of store.
     */
    protected static final String REPAIR_SHOP = "13800000001";
    protected static final String GAS_STATION = "13800000002";
    protected static final String USED_CARS = "13800000003";

    @Before
    public void startMerchantApi() {
        MerchantApi.start();
        // Back to the seed state, so no test sees data another test changed.
        MerchantApi.reset();
        // Clears a token an earlier test handed to APP.
        APP.setToken("");
    }

    /** Every call of the app, token and data with it, travels over TLS. */
    @After
    public void nothingOverPlainHttp() {
        assertEquals("requests over plain HTTP", 0, MerchantApi.plainRequests());
    }

    /** Signs the account in as LoginActivity does after a right code: token saved and handed to APP. */
    protected static String signIn(String mobile) {
        String token = MerchantApi.login(mobile);
        // Same keys the app reads at start.
        SPUtil.put(RuntimeEnvironment.getApplication(), "TOKEN", token);
        SPUtil.put(RuntimeEnvironment.getApplication(), "user_phone", mobile);
        APP.setToken(token);
        return token;
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        // Wall-clock deadline: idling the looper does not move System time.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idle before checking, so answers posted to the main thread by background calls are
            // handled first.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                // Lets background threads, such as HTTP calls, progress between idles.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void waitForToast(String text) {
        waitUntil("toast " + text, () -> ShadowToast.showedToast(text));
    }

    protected static void idleFor(long millis) {
        // Advances the looper's clock and runs messages due within millis; 0 runs only what is due
        // now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Waits until the list holds rows and returns it laid out. */
    protected static RecyclerView rows(View root, int id, int atLeast) {
        RecyclerView list = root.findViewById(id);
        waitUntil("rows in list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= atLeast);
        // 1080x5000 px, so enough rows get view holders; a list never laid out has none.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list;
    }

    protected static View row(RecyclerView list, int position) {
        // Null for a row not laid out; row asserts instead of returning it.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    /** Waits until the list holds exactly count rows and returns it laid out. */
    protected static RecyclerView list(Activity activity, int id, int count) {
        RecyclerView list = activity.findViewById(id);
        // rows alone accepts more; this waits for the exact count first.
        waitUntil(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return rows(list, id, count);
    }

    /** A goods row's name and price as a person reads them. */
    protected static String line(RecyclerView list, int position) {
        View row = row(list, position);
        return ((TextView) row.findViewById(R.id.tv_name)).getText() + " " + ((TextView) row.findViewById(R.id.tv_price)).getText();
    }

    /** Taps the row, then the control of the popup that the row opens. */
    protected static void choose(RecyclerView list, int position, int control) {
        row(list, position).performClick();
        // The latest popup of the whole application, so the row's tap must have opened one.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(control).performClick();
        // Choosing a control must close the popup.
        assertFalse(popup.isShowing());
    }

    /** A finger pulling a refresh layout's list by dy: negative up at its end, positive down at its top. */
    protected static void pull(View refreshLayout, int dy) {
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            // DOWN at y 1000, then MOVE and UP at 1000 + dy, 50 ms apart: -400 drags up, 400 drags
            // down.
            refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], 500, 1000 + (i > 0 ? dy : 0), 0));
        }
    }

    /** The activity that the given one started last, checked by class and built as Android would. */
    protected static <T extends Activity> T started(Activity from, Class<T> expected) {
        // Takes the intent off the queue, so the next call gets the one started after it, or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Built from the intent, so its extras reach the screen as on a device.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * Taps the image view and plays the gallery's side of the ACTION_PICK it starts: a real PNG whose
     * path the picked Uri's cursor gives in the DATA column. Returns once the app has read it.
     */
    protected static void pickImage(Activity activity, int imageViewId) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        // A real 64x48 image, so the app's decode gives a bitmap rather than null.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", file);
        Gallery.path = file.getPath();
        // Cleared so the wait below sees only this pick's query.
        Gallery.last = null;
        // Registered under the media authority so the app's query of the picked Uri reaches
        // Gallery.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        // Granted beforehand, so the tap need not ask for it first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(activity, imageViewId);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // A closed cursor means the app has finished reading the path, not just asked for it.
        waitUntil("the picked image read", () -> Gallery.last != null && Gallery.last.isClosed());
    }

    /** The gallery's side of ACTION_PICK: the picked image's file path in the DATA column. */
    public static class Gallery extends ContentProvider {
        static String path;
        static MatrixCursor last;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Projection and selection are ignored: always one row with the DATA column.
            last = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            last.addRow(new Object[]{path});
            return last;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
