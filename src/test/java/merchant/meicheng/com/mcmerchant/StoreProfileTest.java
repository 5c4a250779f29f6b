/*
 * Tests the mine tab's store header and the BusinessInfoActivity editor against MerchantApi, with
 * a Geocoder shadow that answers for one coordinate only. openMineTab signs in, sets a GPS last
 * known location at that coordinate, opens MainActivity on the mine tab and waits for the store
 * name. openEditor taps the store photo and waits until the editor replaces its launcher-icon
 * placeholder. With location permissions, the address comes from the geocoder and saving stores
 * name, description, address, coordinates and a new image; without them the address stays empty
 * and each empty field blocks the save.
 */
package merchant.meicheng.com.mcmerchant;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import merchant.meicheng.com.mcmerchant.activity.BusinessInfoActivity;
import merchant.meicheng.com.mcmerchant.activity.MainActivity;
import merchant.meicheng.com.mcmerchant.fragment.FragmentC;
import merchantapi.MerchantApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 13: the mine tab's store photo and name, and editing the store in BusinessInfoActivity. */
@Config(shadows = StoreProfileTest.WangjingGeocoder.class)
public class StoreProfileTest extends AppTestBase {

    /**
     * The order matters: the denial test passes these back with a results array in the same order
     * to onRequestPermissionsResult.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE};
    private static final String WANGJING = "北京市朝阳区望京街10号";

    /** The host's geocoder: the Wangjing address for the fix the test sets, nothing elsewhere. */
    @Implements(Geocoder.class)
    public static class WangjingGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Matches only within 1e-6 of the location openMineTab sets (39.996, 116.47). Any
            // other point gets an empty list, so no address is found there.
            if (Math.abs(latitude - 39.996) > 1e-6 || Math.abs(longitude - 116.47) > 1e-6) {
                return Collections.emptyList();
            }
            Address address = new Address(Locale.CHINA);
            address.setAddressLine(0, WANGJING);
            address.setLocality("北京市");
            List<Address> found = new ArrayList<>();
            found.add(address);
            return found;
        }
    }

    /**
     * Both are set by openMineTab and read by openEditor and storeName, so openMineTab must run
     * first.
     */
    private MainActivity main;
    private View mine;

    private void openMineTab() {
        signIn(REPAIR_SHOP);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.996);
        fix.setLongitude(116.47);
        // The last known location is set before MainActivity is built, so any lookup made while
        // the screens open can find it.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.rl_tab_mine);
        idleFor(0);
        // Finds the tab's view by fragment type. If no FragmentC is attached, mine stays null and
        // storeName throws.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentC) {
                mine = f.getView();
            }
        }
        // The name arrives from the server later, so the test polls until it appears.
        waitUntil("store name", () -> storeName().equals("诚信汽修服务中心"));
    }

    private String storeName() {
        return ((TextView) mine.findViewById(R.id.tv_name)).getText().toString();
    }

    /** Taps the store photo; returns the editor once it shows the store's photo. */
    private BusinessInfoActivity openEditor() {
        ImageView photo = mine.findViewById(R.id.photot_img);
        // The photo is tapped only after Glide has put the loaded image in place.
        waitUntil("store photo", () -> photo.getDrawable() instanceof GlideDrawable);
        photo.performClick();
        BusinessInfoActivity editor = started(main, BusinessInfoActivity.class);
        ImageView editorPhoto = editor.findViewById(R.id.iv_img_1);
        // The editor first shows the launcher icon. Once its bitmap no longer matches by sameAs,
        // the store's own photo has loaded, and the name and description fields are checked
        // against the stored values.
        Bitmap placeholder = BitmapFactory.decodeResource(editor.getResources(), R.mipmap.ic_launcher);
        waitUntil("editor photo", () -> !((BitmapDrawable) editorPhoto.getDrawable()).getBitmap().sameAs(placeholder));
        assertEquals("诚信汽修服务中心", text(editor, R.id.et_store_name));
        assertEquals("专业保养维修，十年老店", text(editor, R.id.et_store_desc));
        return editor;
    }

    private void save(BusinessInfoActivity editor, String toast) {
        click(editor, R.id.but_add_store);
        waitForToast(toast);
    }

    @Test
    public void withLocationTheEditorTakesTheFixsAddressAndSavesTheStore() throws IOException {
        // Permissions are granted before the tab opens, so the editor can locate at once instead
        // of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        openMineTab();
        BusinessInfoActivity editor = openEditor();
        waitUntil("located address", () -> text(editor, R.id.et_sttore_address).equals(WANGJING));

        type(editor, R.id.et_store_name, "诚信汽修望京店");
        type(editor, R.id.et_store_desc, "保养维修，洗车美容");
        save(editor, "保存成功");
        assertTrue(editor.isFinishing());
        JsonObject store = MerchantApi.store(1);
        assertEquals("诚信汽修望京店", store.get("name").getAsString());
        assertEquals("保养维修，洗车美容", store.get("desc").getAsString());
        assertEquals(WANGJING, store.get("address").getAsString());
        // Coordinates are saved as longitude, then latitude, joined by ====.
        assertEquals("116.47====39.996", store.get("addressIp").getAsString());
        // The image path no longer equals the seed path, so saving uploaded a new picture. Its
        // first two bytes, 0xFF and 0xD8, are the JPEG start-of-image marker.
        assertNotEquals("uploads/seed/store-1.png", store.get("imgs").getAsString());
        try (InputStream image = new URL("https://www.store-api.example/" + store.get("imgs").getAsString()).openStream()) {
            assertEquals(0xFF, image.read());
            assertEquals(0xD8, image.read());
        }
        // Back on the mine tab, the header refreshes to the saved name.
        waitUntil("new store name", () -> storeName().equals("诚信汽修望京店"));
    }

    @Test
    public void withoutLocationTheAddressIsTypedAndEveryFieldIsRequired() {
        openMineTab();
        BusinessInfoActivity editor = openEditor();
        // Without permission, the editor toasts and requests permissions with request code 100.
        // The test answers that request itself by calling onRequestPermissionsResult with all
        // three denied.
        assertTrue(ShadowToast.showedToast("没有权限,请手动开启定位权限"));
        assertEquals(100, shadowOf(editor).getLastRequestedPermission().requestCode);
        editor.onRequestPermissionsResult(100, LOCATION, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        waitForToast("获取位置权限失败，请手动开启");
        // Lets pending work run for 100 ms, then checks the address field is still empty.
        idleFor(100);
        assertEquals("", text(editor, R.id.et_sttore_address));

        // A name of one space counts as empty. Each save is refused with the message for the first
        // empty field, in the order name, description, address. A refused save keeps the editor
        // open and leaves the server's description unchanged.
        type(editor, R.id.et_store_name, " ");
        save(editor, "请填写名称");
        type(editor, R.id.et_store_name, "诚信汽修服务中心");
        type(editor, R.id.et_store_desc, "");
        save(editor, "请填写描述");
        type(editor, R.id.et_store_desc, "专业保养维修");
        save(editor, "请填写地址");
        assertFalse(editor.isFinishing());
        assertEquals("专业保养维修，十年老店", MerchantApi.store(1).get("desc").getAsString());

        // Once an address is typed by hand, the save goes through and both the typed address and
        // the new description reach the server.
        type(editor, R.id.et_sttore_address, "北京市朝阳区建国路99号");
        save(editor, "保存成功");
        assertEquals("北京市朝阳区建国路99号", MerchantApi.store(1).get("address").getAsString());
        assertEquals("专业保养维修", MerchantApi.store(1).get("desc").getAsString());
    }
}
