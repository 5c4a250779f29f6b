package merchant.meicheng.com.mcmerchant;

import android.app.Application;

import merchant.meicheng.com.mcmerchant.activity.CarRefuelingActivity;

/**
 * The app's Application (named in the manifest): holds the signed-in token, the cache-cleared flag
 * of SettingActivity and the open CarRefuelingActivity, which hands itself over in its onCreate.
 */
public class APP extends Application {

    /**
     * Static and process-wide: every request reads it through getToken, and it does not survive
     * the process being killed.
     */
    private static String token = "";
    // "1" once the cache has been cleared in SettingActivity.
    private static String isHuanC = "0";
    /**
     * Static, so it outlives any single screen; it stays null until a CarRefuelingActivity hands
     * itself over.
     */
    private static CarRefuelingActivity carRefuelingActivitys;

    public static String getToken() {
        return token;
    }

    public static void setToken(String token) {
        APP.token = token;
    }

    public static String getIsHuanC() {
        return isHuanC;
    }

    public static void setIsHuanC(String isHuanC) {
        APP.isHuanC = isHuanC;
    }

    public static CarRefuelingActivity getCarRefuelingActivitys() {
        return carRefuelingActivitys;
    }

    public static void setCarRefuelingActivitys(CarRefuelingActivity carRefuelingActivitys) {
        APP.carRefuelingActivitys = carRefuelingActivitys;
    }
}
