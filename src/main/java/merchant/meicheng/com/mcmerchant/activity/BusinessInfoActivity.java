/*
 * Lets a merchant edit the store profile, which is a name, a description, an address and one
 * image, and posts it to the server. On API 23 and above, startup first checks location
 * permissions; otherwise it calls getLocation directly. getLocation runs a Baidu LocationClient
 * whose first non-null fix fills the coordinates and the address box and then stops the client.
 * The image comes from Glide loading the current store image named by the "img" extra, or from a
 * gallery pick handled in onActivityResult; both paths put a Base64 copy in arrIMG[0]. savaInfo
 * sends everything and, on success, posts "1" on the default EventBus before finishing.
 */
package merchant.meicheng.com.mcmerchant.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import merchant.meicheng.com.mcmerchant.APP;
import merchant.meicheng.com.mcmerchant.R;
import merchant.meicheng.com.mcmerchant.bean.ResultBean;
import merchant.meicheng.com.mcmerchant.contants.NetWorkInterface;
import merchant.meicheng.com.mcmerchant.utils.Base64;
import merchant.meicheng.com.mcmerchant.utils.ImageUtils;
import merchant.meicheng.com.mcmerchant.utils.ToastUtil;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class BusinessInfoActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code that onActivityResult matches to recognise the gallery pick.
     */
    private static final int ACTIVITY_REQUEST_SELECT_PHOTO = 1;
    private EditText storeName, storeDesc, storeAddress;
    private ImageView img;
    private LocationClient mLocationClient;
    /**
     * Written by the location listener; they stay 0.0 until a fix arrives and are combined into
     * addressIp in savaInfo.
     */
    private double startLatitude, startLongitude;
    /**
     * Image payload serialised as a JSON array. This class only writes index 0, so a save sends
     * something like ["<base64>","",""].
     */
    private String[] arrIMG = {"", "", ""};
    /**
     * Code for the location permission request. Its value, 100, equals
     * MY_PERMISSIONS_REQUEST_CALL_PHONE, so a result with code 100 runs both matching branches in
     * onRequestPermissionsResult.
     */
    private static final int BAIDU_READ_PHONE_STATE = 100;
    private int MY_PERMISSIONS_REQUEST_CALL_PHONE = 100;
    /**
     * Code 99 is used for the storage permission request made when the image is tapped.
     */
    private int MY_PERMISSIONS_REQUEST_CALL_PHONE2 = 99;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_info);
        StatusBarUtil.setColor(BusinessInfoActivity.this, getResources().getColor(R.color.white), 0);
        //定位地址
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//判断系统版本
            //版本不低于23就去请求权限
            this.requestLocationPermission();
        } else {
            getLocation();
        }
        initView();
    }

    private void initView() {
        findViewById(R.id.rl_back).setOnClickListener(this);

        img = (ImageView) findViewById(R.id.iv_img_1);
        img.setOnClickListener(this);

        storeName = (EditText) findViewById(R.id.et_store_name);
        storeDesc = (EditText) findViewById(R.id.et_store_desc);
        storeAddress = (EditText) findViewById(R.id.et_sttore_address);
        Button savaInfo = (Button) findViewById(R.id.but_add_store);
        savaInfo.setOnClickListener(this);

        // The name and description come from the intent; the address is not passed in and is
        // filled from the location fix instead.
        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        String imgs = intent.getStringExtra("img");
        String desc = intent.getStringExtra("desc");
        storeName.setText(name);
        storeDesc.setText(desc);

        //加载商户图片
        Glide.with(BusinessInfoActivity.this)
                .load("https://www.carshop.example/" + imgs)
                .asBitmap()
                .override(300, 300)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        img.setImageBitmap(bitmap);//设置图片
                        arrIMG[0] = Base64.bitmapToBase64(bitmap);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.but_add_store://保存商户信息
                String name = storeName.getText().toString().trim();
                String desc = storeDesc.getText().toString().trim();
                String address = storeAddress.getText().toString().trim();
                // Checks name, description, address and then the image; the first failure shows
                // its toast and nothing is sent.
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showShort(BusinessInfoActivity.this, "请填写名称");
                } else if (TextUtils.isEmpty(desc)) {
                    ToastUtil.showShort(BusinessInfoActivity.this, "请填写描述");
                } else if (TextUtils.isEmpty(address)) {
                    ToastUtil.showShort(BusinessInfoActivity.this, "请填写地址");
                } else if (TextUtils.isEmpty(arrIMG[0])) {
                    ToastUtil.showShort(BusinessInfoActivity.this, "请选择图片");
                } else if (TextUtils.isEmpty(startLatitude + "")) {
                    ToastUtil.showShort(BusinessInfoActivity.this, "定位失败请手动输入位置");
                } else if (TextUtils.isEmpty(startLongitude + "")) {
                    ToastUtil.showShort(BusinessInfoActivity.this, "定位失败请手动输入位置");
                } else {
                    savaInfo(name, desc, address);
                }
                break;
            case R.id.iv_img_1://选择商品图片
                // 先判断是否有权限。
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // Only requests storage access with code 99; the gallery does not open after
                    // the grant, so the user has to tap the image again.
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_CALL_PHONE2);
                } else {
                    // 已经有权限，直接打开相册
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, ACTIVITY_REQUEST_SELECT_PHOTO);
                }
                break;
            default:
                break;
        }
    }
    /**
     * 保存商户信息
     */
    private void savaInfo(String name, String desc, String address) {
        // Longitude comes first, then "====", then latitude; for example, longitude 116.4 and
        // latitude 39.9 give "116.4====39.9".
        String addressIp = startLongitude + "====" + startLatitude;
        String imgJson = new Gson().toJson(arrIMG);
        OkHttpUtils.post().url("https://www.carshop.example/api/store/home/editInfo")
                .addParams("token", APP.getToken())
                .addParams("name", name)
                .addParams("imgs", imgJson)
                .addParams("desc", desc)
                .addParams("address", address)
                .addParams("addressIp", addressIp)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showShort(BusinessInfoActivity.this, "请检查网络");
                    }
                });
            }

            @Override
            public void onResponse(final String response, int id) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Log.i("编辑商户资料", response);
                            ResultBean resultBean = new Gson().fromJson(response, ResultBean.class);
                            if (resultBean.getCode().equals(NetWorkInterface.SUCCESS_CODE)) {
                                ToastUtil.showShort(BusinessInfoActivity.this, "保存成功");
                                // Tells any EventBus subscriber for String events that the profile
                                // was saved, before this screen closes.
                                EventBus.getDefault().post("1");
                                finish();
                            } else {
                                ToastUtil.showShort(BusinessInfoActivity.this, resultBean.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showShort(BusinessInfoActivity.this, "服务器异常");
                        }
                    }
                });
            }
        });
    }

    public void getLocation() {//获取地址信息
        // Sets high-accuracy mode, bd09ll coordinates, a 5000 ms request interval, and asks for
        // address and device-direction results.
        mLocationClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.
                Hight_Accuracy);//高精度定位模式
        option.setCoorType("bd09ll");//返回的定位结果坐标系
        int span = 5000;
        option.setScanSpan(span);//定位请求的间隔
        option.setIsNeedAddress(true);//需要地址信息
        option.setNeedDeviceDirect(true);//需要设备方向结果
        mLocationClient.setLocOption(option);
        mLocationClient.start();

        // The listener is registered after start(); it handles each fix that arrives while the
        // client runs.
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // A null fix is ignored and the client keeps running, so another fix is delivered
                // after the 5000 ms interval.
                if (bdLocation == null) {
                    return;
                }
                //得到经纬度信息
                startLatitude = bdLocation.getLatitude();
                startLongitude = bdLocation.getLongitude();
                //得到位置信息
                String address = bdLocation.getAddrStr();
                // Replaces whatever is in the address box with the address from the fix.
                storeAddress.setText(address);

                Log.i("定位地址", "address:" + address + " latitude:" + startLatitude + " longitude:" + startLongitude+"---");
                // Stops after the first usable fix, so later fixes cannot overwrite an address the
                // user has since edited.
                if (mLocationClient.isStarted()) {
                    mLocationClient.stop();//停止定位
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to a successful gallery pick that returns data; a cancelled pick leaves the
        // current image and arrIMG[0] unchanged.
        if (requestCode == ACTIVITY_REQUEST_SELECT_PHOTO && resultCode == RESULT_OK && data != null) {
            try {
                // 我们要加载的图片
                Uri selectedImage = data.getData();
                String[] filePathColumns = {MediaStore.Images.Media.DATA};
                // Reads the file path of the picked image from the MediaStore DATA column, then
                // compresses the file at that path for display.
                Cursor c = getContentResolver().query(selectedImage, filePathColumns, null, null, null);
                c.moveToFirst();
                int columnIndex = c.getColumnIndex(filePathColumns[0]);
                String imagePath = c.getString(columnIndex);
                //压缩图片后显示
                final Bitmap bitmap = ImageUtils.compressImage(imagePath);
                img.setImageBitmap(bitmap);
                // The Base64 encoding runs off the UI thread, and the cursor is closed there too.
                // Until that thread finishes, arrIMG[0] still holds the previous image.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        arrIMG[0] = Base64.bitmapToBase64(bitmap);
                        c.close();
                    }
                }).start();
            } catch (Exception e) {
                // Any failure while resolving or compressing the image, such as a null cursor,
                // ends here with a generic error toast.
                e.printStackTrace();
                Toast.makeText(BusinessInfoActivity.this, "未知错误,请联系管理员", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client is stopped only if it is still running; a client that stopped itself after a
        // fix is left alone.
        if (mLocationClient != null) {
            if (mLocationClient.isStarted()) {
                mLocationClient.stop();
                mLocationClient = null;
            }
        }
    }
    /**
     * 检查定位权限，已有权限就开始定位，否则申请权限。
     */
    public void requestLocationPermission() {
        // If any of coarse location, fine location or phone state is missing, all three are
        // requested with code 100 and location waits for the result; otherwise location starts
        // immediately.
        if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) ||
                (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
                        PackageManager.PERMISSION_GRANTED) ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) !=
                        PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getApplicationContext(), "没有权限,请手动开启定位权限", Toast.LENGTH_SHORT).show();
            // 申请一个（或多个）权限，并提供用于回调返回的获取码（用户定义）
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE}, BAIDU_READ_PHONE_STATE);
        } else {
            //已有权限，直接定位
            getLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case BAIDU_READ_PHONE_STATE:
                // Only the first result, coarse location, decides whether getLocation starts.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getLocation();
                } else {
                    Toast.makeText(getApplicationContext(), "获取位置权限失败，请手动开启", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
        // Shares code 100 with the location request, so a denied coarse-location request shows
        // both denial toasts.
        if (requestCode == MY_PERMISSIONS_REQUEST_CALL_PHONE) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(BusinessInfoActivity.this, "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
        // 选择图片的权限
        if (requestCode == MY_PERMISSIONS_REQUEST_CALL_PHONE2) {
            // A storage denial only shows a toast; a grant does nothing more until the image is
            // tapped again.
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(BusinessInfoActivity.this, "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
