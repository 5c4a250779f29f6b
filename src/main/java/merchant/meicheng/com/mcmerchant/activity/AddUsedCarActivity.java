/*
 * Creates or edits a used-car listing by collecting form fields, up to three photos and a publish
 * switch, then posting them to one of two endpoints. When the launching intent carries a
 * serializable "bianjiStore" extra, onCreate fetches that record through storeInfo. That fetch
 * fills the form, downloads the listing's pictures with Glide and Base64-encodes them into arrIMG,
 * so an edit can be resubmitted without picking photos again. Brand, series and model ids come
 * either from that fetch or from a SelectCarBean posted on EventBus after SelectCarTypeActivityA
 * is opened. Gallery picks arrive in onActivityResult, which compresses, shows and encodes each
 * image into its arrIMG slot. The submit button validates the form and then calls edittextStore or
 * addStore, both of which send arrIMG as one JSON array.
 */
package merchant.meicheng.com.mcmerchant.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import merchant.meicheng.com.mcmerchant.APP;
import merchant.meicheng.com.mcmerchant.R;
import merchant.meicheng.com.mcmerchant.bean.EsCarBean;
import merchant.meicheng.com.mcmerchant.bean.ResultBean;
import merchant.meicheng.com.mcmerchant.bean.SelectCarBean;
import merchant.meicheng.com.mcmerchant.bean.UsedCarBean;
import merchant.meicheng.com.mcmerchant.contants.NetWorkInterface;
import merchant.meicheng.com.mcmerchant.utils.Base64;
import merchant.meicheng.com.mcmerchant.utils.ImageUtils;
import merchant.meicheng.com.mcmerchant.utils.ToastUtil;
import merchant.meicheng.com.mcmerchant.view.UISwitchButton;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the single click listener for the back row, car-type field, date row, three image views
 * and submit button, and onClick dispatches on the view id.
 */
public class AddUsedCarActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText chexi;
    private EditText pailiang;
    private EditText shangpai;
    private EditText lic;
    private ImageView img1;
    private ImageView img2;
    private ImageView img3;
    private EditText desc;
    private EditText price;
    private UISwitchButton isBut;
    /**
     * Passed to TimePickerView.setType: the first three of the six picker columns are enabled and
     * the last three are hidden, which matches the yyyy-MM-dd text the picker callback writes.
     */
    private boolean[] type = new boolean[]{true, true, true, false, false, false};
    /**
     * Sent as isPublish: "1" while the switch is on and "0" while it is off. It starts at "1" to
     * match the switch being opened in initView, and storeInfo sets it to "0" only when the
     * fetched record's isPublish is "0".
     */
    private String storeISTheShelves = "1";
    /**
     * ppid, cxid and xid are sent as brandId, seriesId and modelsId. They stay null until
     * storeInfo or getCarX assigns them, and the most recent of the two wins.
     */
    private String ppid;
    private String cxid;
    private String xid;
    /**
     * Request codes for the three gallery picks. onActivityResult matches them to choose which
     * ImageView and which arrIMG slot receive the image.
     */
    private int ACTIVITY_REQUEST_SELECT_PHOTO_1 = 1;
    private int ACTIVITY_REQUEST_SELECT_PHOTO_2 = 2;
    private int ACTIVITY_REQUEST_SELECT_PHOTO_3 = 3;
    /**
     * Base64 text of the three pictures, where index 0 to 2 matches img1 to img3. An empty string
     * marks an unfilled slot, and only slot 0 is checked before submit. Gson serialises the whole
     * array, so a single chosen photo is sent as ["<base64>","",""].
     */
    private String[] arrIMG = {"", "", ""};
    /**
     * One loading dialog shared by both submit paths. Each success, failure and exception branch
     * of those requests cancels it.
     */
    private ZLoadingDialog dialog;
    private int MY_PERMISSIONS_REQUEST_CALL_PHONE = 99;
    /**
     * Server record loaded by storeInfo and later handed to edittextStore. It stays null when a
     * new listing is being added.
     */
    private EsCarBean.DataEntity esCarEntity;
    /**
     * Listing taken from the "bianjiStore" extra. A non-null value puts the screen into edit mode,
     * both for loading the existing data and for choosing the edit endpoint on submit.
     */
    private UsedCarBean.DataEntity.ListEntity bianjiStore;
    /**
     * Request code used by all three image clicks when storage permission is missing.
     * onRequestPermissionsResult checks it to report a denial.
     */
    private int MY_PERMISSIONS_REQUEST_CALL_PHONE2 = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_used_car);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        // Registered before any view work so getCarX can receive the selection event while this
        // screen is alive. It is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        dialog = new ZLoadingDialog(this);
        // initView must run before initEditextStore, because the storeInfo callback writes into
        // the views that initView looks up.
        initView();
        initEditextStore();
    }

    /**
     * 初始化二手车数据
     */
    private void initEditextStore() {
        // Null when the activity was opened to add a listing. In that case no fetch is made and
        // the form stays blank apart from the defaults.
        bianjiStore = (UsedCarBean.DataEntity.ListEntity) getIntent().getSerializableExtra("bianjiStore");
        if (bianjiStore != null) {
            String id = bianjiStore.getId();
            storeInfo(id);
        }
    }

    /**
     * 二手车详情
     */
    private void storeInfo(String id) {
        // Posts the token and record id. Both callbacks switch to the UI thread with runOnUiThread
        // before touching views or showing toasts.
        OkHttpUtils.post()
                .url("https://www.carshop.example/api/store/goods/scInfo")
                .addParams("token", APP.getToken())
                .addParams("id", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        AddUsedCarActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showShort(AddUsedCarActivity.this, "请检查网络");
                            }
                        });
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        AddUsedCarActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Log.i("二手车信息", response);
                                    // A parse failure, a null code or null data throws into the
                                    // catch below. The catch shows a generic server-error toast
                                    // and leaves the form partly or wholly unfilled.
                                    EsCarBean esCarBean = new Gson().fromJson(response, EsCarBean.class);
                                    if (esCarBean.getCode().equals(NetWorkInterface.SUCCESS_CODE)) {
                                        chexi.setText(esCarBean.getData().getModelsName());
                                        ppid = esCarBean.getData().getBrandId();
                                        cxid = esCarBean.getData().getSeriesId();
                                        xid = esCarBean.getData().getModelsId();
                                        // Only the exact string "0" turns the switch off. Any
                                        // other value, including null, keeps the published default
                                        // set in initView.
                                        if ("0".equals(esCarBean.getData().getIsPublish())) {
                                            storeISTheShelves = "0";
                                            isBut.setOpened(false);
                                        }
                                        shangpai.setText(esCarBean.getData().getRegisterTime());
                                        lic.setText(esCarBean.getData().getMileage());
                                        desc.setText(esCarBean.getData().getDesc());
                                        price.setText(esCarBean.getData().getPrice());
                                        // Kept so the submit path can hand it to edittextStore.
                                        esCarEntity = esCarBean.getData();
                                        // Splits the comma-separated picture paths into at most
                                        // three parts, and the last part keeps any remaining
                                        // commas. For example, "a.jpg,b.jpg,c.jpg,d.jpg" gives
                                        // ["a.jpg","b.jpg","c.jpg,d.jpg"].
                                        final String[] IMG = esCarBean.getData().getPic().split(",", 3);
                                        if (IMG.length != 0) {
                                            // Each branch loads the first IMG.length paths. Each
                                            // path is appended to the server base URL and decoded
                                            // as a Bitmap sized 300x300.
                                            if (IMG.length == 1) {
                                                Glide.with(AddUsedCarActivity.this).load("https://www.carshop.example/" + IMG[0]).asBitmap().override(300, 300).into(new SimpleTarget<Bitmap>() {
                                                    @Override
                                                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                                        img1.setImageBitmap(resource);
                                                        arrIMG[0] = ImageUtils.Bitmap2StrByBase64(resource);
                                                    }
                                                });
                                            }
                                            // Two paths fill slots 0 and 1. Slot 2 stays empty and
                                            // img3 keeps its layout image.
                                            if (IMG.length == 2) {
                                                Glide.with(AddUsedCarActivity.this).load("https://www.carshop.example/" + IMG[0]).asBitmap().override(300, 300).into(new SimpleTarget<Bitmap>() {
                                                    @Override
                                                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                                        img1.setImageBitmap(resource);
                                                        arrIMG[0] = ImageUtils.Bitmap2StrByBase64(resource);
                                                    }
                                                });
                                                Glide.with(AddUsedCarActivity.this).load("https://www.carshop.example/" + IMG[1]).asBitmap().override(300, 300).into(new SimpleTarget<Bitmap>() {
                                                    @Override
                                                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                                        img2.setImageBitmap(resource);
                                                        arrIMG[1] = ImageUtils.Bitmap2StrByBase64(resource);
                                                    }
                                                });
                                            }
                                            // Three paths fill every slot. Each download writes
                                            // its own index, so the completion order does not
                                            // matter.
                                            if (IMG.length == 3) {
                                                Glide.with(AddUsedCarActivity.this).load("https://www.carshop.example/" + IMG[0]).asBitmap().override(300, 300).into(new SimpleTarget<Bitmap>() {
                                                    @Override
                                                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                                        img1.setImageBitmap(resource);
                                                        arrIMG[0] = ImageUtils.Bitmap2StrByBase64(resource);
                                                    }
                                                });
                                                Glide.with(AddUsedCarActivity.this).load("https://www.carshop.example/" + IMG[1]).asBitmap().override(300, 300).into(new SimpleTarget<Bitmap>() {
                                                    @Override
                                                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                                        img2.setImageBitmap(resource);
                                                        arrIMG[1] = ImageUtils.Bitmap2StrByBase64(resource);
                                                    }
                                                });
                                                Glide.with(AddUsedCarActivity.this).load("https://www.carshop.example/" + IMG[2]).asBitmap().override(300, 300).into(new SimpleTarget<Bitmap>() {
                                                    @Override
                                                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                                        img3.setImageBitmap(resource);
                                                        arrIMG[2] = ImageUtils.Bitmap2StrByBase64(resource);
                                                    }
                                                });
                                            }
                                        }

                                    } else {
                                        // For a non-success code, shows the server's message and
                                        // leaves the form with its initial values.
                                        ToastUtil.showShort(AddUsedCarActivity.this, esCarBean.getMessage());
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastUtil.showShort(AddUsedCarActivity.this, "服务器异常");
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Looks up every view, wires the click handlers and sets the publish switch to its initial
     * opened state.
     */
    private void initView() {
        findViewById(R.id.rl_back).setOnClickListener(this);
        chexi = (EditText) findViewById(R.id.et_chexi);
        // Clicking the car-type field opens the selection screen. Its text is later replaced by
        // getCarX along with the three ids.
        chexi.setOnClickListener(this);
        pailiang = (EditText) findViewById(R.id.et_pailiang);
        shangpai = (EditText) findViewById(R.id.et_shangpai);
        lic = (EditText) findViewById(R.id.et_lic);
        img1 = (ImageView) findViewById(R.id.iv_img_1);
        img2 = (ImageView) findViewById(R.id.iv_img_2);
        img3 = (ImageView) findViewById(R.id.iv_img_3);
        img1.setOnClickListener(this);
        img2.setOnClickListener(this);
        img3.setOnClickListener(this);
        desc = (EditText) findViewById(R.id.et_desc);
        price = (EditText) findViewById(R.id.et_price);
        isBut = (UISwitchButton) findViewById(R.id.is_but);
        // Starts opened to match storeISTheShelves being "1".
        isBut.setOpened(true);
        isBut.setOpenColor(getResources().getColor(R.color.ui_but_bg));
        isBut.setOnStateChangedListener(new UISwitchButton.OnStateChangedListener() {
            @Override
            public void toggleToOn(View view) {
                // Keeps the string and the switch's visual state in step. Submit reads only the
                // string, so both must change together.
                storeISTheShelves = "1";
                isBut.setOpened(true);
            }

            @Override
            public void toggleToOff(View view) {
                storeISTheShelves = "0";
                isBut.setOpened(false);
            }
        });
        findViewById(R.id.rl_select_time).setOnClickListener(this);
        findViewById(R.id.but_add_store).setOnClickListener(this);
    }

    /**
     * 键盘隐藏
     */
    private void hintKeyboard() {
        // Hides the soft keyboard using the focused view's window token, so it does not cover the
        // date picker. It does nothing when no view has focus or the focused view has no window
        // token.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            // Checks run in a fixed order and stop at the first empty field with one toast. A
            // request is sent only when all six text fields and picture slot 0 are non-empty.
            // Values are trimmed first, so whitespace-only input counts as empty.
            case R.id.but_add_store:
                String chexis = chexi.getText().toString().trim();
                String pailiangs = pailiang.getText().toString().trim();
                String shangpais = shangpai.getText().toString().trim();
                String lics = lic.getText().toString().trim();
                String descs = desc.getText().toString().trim();
                String prices = price.getText().toString().trim();
                if (TextUtils.isEmpty(chexis)) {
                    ToastUtil.showShort(this, "请填写车型车系");
                } else if (TextUtils.isEmpty(pailiangs)) {
                    ToastUtil.showShort(this, "请填写排量");
                } else if (TextUtils.isEmpty(shangpais)) {
                    ToastUtil.showShort(this, "请选择上牌时间");
                } else if (TextUtils.isEmpty(lics)) {
                    ToastUtil.showShort(this, "请填写里程数");
                } else if (TextUtils.isEmpty(descs)) {
                    ToastUtil.showShort(this, "请填写描述");
                } else if (TextUtils.isEmpty(prices)) {
                    ToastUtil.showShort(this, "请输入预售价格");
                } else if (TextUtils.isEmpty(arrIMG[0])) {
                    ToastUtil.showShort(this, "请选择主图");
                } else {
                    // In edit mode, edittextStore gets the date, mileage, price and description,
                    // and the ids come from the fields. Otherwise addStore creates a new listing.
                    if (bianjiStore != null) {
                        edittextStore(esCarEntity, shangpais, lics, prices, descs);
                    } else {
                        addStore(chexis, pailiangs, shangpais, lics, descs, prices);
                    }
                }
                break;
            case R.id.iv_img_1:
                // Without storage permission, a click only asks for it. The user has to tap again
                // after granting to open the gallery.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_CALL_PHONE2);
                else {
                    //调用相册
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // The picked image comes back through onActivityResult under this request
                    // code.
                    startActivityForResult(intent, ACTIVITY_REQUEST_SELECT_PHOTO_1);
                }
                break;
            case R.id.iv_img_2:
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_CALL_PHONE2);
                else {
                    //调用相册
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, ACTIVITY_REQUEST_SELECT_PHOTO_2);
                }

                break;
            case R.id.iv_img_3:
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_CALL_PHONE2);
                else {
                    //调用相册
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, ACTIVITY_REQUEST_SELECT_PHOTO_3);
                }
                break;
            case R.id.et_chexi:
                // The chosen car does not come back as an activity result. It arrives as a
                // SelectCarBean event handled by getCarX.
                startActivity(new Intent(this, SelectCarTypeActivityA.class));
                break;
            case R.id.rl_select_time:
                hintKeyboard();
                // Limits the picker to the span from ten years ago up to today. For example,
                // opened on a day in year Y, the earliest selectable date is the same month and
                // day in year Y-10.
                Calendar today = Calendar.getInstance();
                int year = today.get(Calendar.YEAR);

                Calendar minDate = Calendar.getInstance();
                minDate.set(Calendar.YEAR, year - 10);
                TimePickerView pvTime = new TimePickerView.Builder(AddUsedCarActivity.this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // The picked date is stored as text such as 2015-03-07, and that text is
                        // what gets posted as registerTime.
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                        shangpai.setText(df.format(date));
                    }
                })
                        .setType(type)
                        .setRangDate(minDate, today)
                        .setDate(today)
                        .build();
                pvTime.show();
                break;
        }
    }

    /**
     * EventBus subscriber that runs on the main thread. It joins the three names with no separator
     * into the car-type field and overwrites all three ids, so a later pick replaces ids loaded by
     * storeInfo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCarX(SelectCarBean carX) {
        chexi.setText(carX.getPp() + carX.getCx() + carX.getX());
        ppid = carX.getPpid();
        cxid = carX.getCxid();
        xid = carX.getXid();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus drops its reference to this finished
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 二手车编辑
     */
    private void edittextStore(EsCarBean.DataEntity esCarEntity, String shangpais, String lic, String price, String desc) {
        // Shows a loading dialog that a touch outside cannot dismiss, and keeps it up until the
        // request's callback cancels it.
        dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)//设置类型
                .setLoadingColor(getResources().getColor(R.color.Light))//颜色
                .setHintText("Loading...")
                .setHintTextSize(16) // 设置字体大小
                .setHintTextColor(Color.GRAY)// 设置字体颜色
                .setCanceledOnTouchOutside(false)
                .show();
        // All three slots go out as one JSON array string under pics, including empty strings for
        // unfilled slots.
        String imgJson = new Gson().toJson(arrIMG);
        OkHttpUtils.post()
                .url("https://www.carshop.example/api/store/goods/scEdit")
                .addParams("token", APP.getToken())
                .addParams("id", bianjiStore.getId())
                .addParams("registerTime", shangpais)
                .addParams("mileage", lic)
                .addParams("price", price)
                .addParams("isPublish", storeISTheShelves)
                .addParams("brandId", ppid)
                .addParams("seriesId", cxid)
                .addParams("modelsId", xid)
                .addParams("pics", imgJson)
                .addParams("desc", desc)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        AddUsedCarActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showShort(AddUsedCarActivity.this, "请检查网络");
                                dialog.cancel();
                            }
                        });
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        AddUsedCarActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Log.i("二手车编辑", response);
                                    ResultBean resultBean = new Gson().fromJson(response, ResultBean.class);
                                    if (resultBean.getCode().equals(NetWorkInterface.SUCCESS_CODE)) {
                                        ToastUtil.showShort(AddUsedCarActivity.this, "保存成功");
                                        dialog.cancel();
                                        // Closes the screen only on a success code. Failures and
                                        // exceptions keep the form open so the user can retry.
                                        finish();
                                    } else {
                                        ToastUtil.showShort(AddUsedCarActivity.this, resultBean.getMessage());
                                        dialog.cancel();
                                    }
                                } catch (Exception e) {
                                    dialog.cancel();
                                    e.printStackTrace();
                                    ToastUtil.showShort(AddUsedCarActivity.this, "服务器异常");
                                }
                            }
                        });
                    }
                });

    }

    /**
     * 二手车添加
     */
    private void addStore(String chexis, String pailiangs, String shangpais, String lic, String descs, String prices) {
        dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)//设置类型
                .setLoadingColor(getResources().getColor(R.color.Light))//颜色
                .setHintText("Loading...")
                .setHintTextSize(16) // 设置字体大小
                .setHintTextColor(Color.GRAY)// 设置字体颜色
                .setCanceledOnTouchOutside(false)
                .show();
        String imgJson = new Gson().toJson(arrIMG);
        // Differs from the edit request only in its endpoint and in leaving out the id. The car is
        // identified only through brandId, seriesId and modelsId.
        OkHttpUtils.post()
                .url("https://www.carshop.example/api/store/goods/scAdd")
                .addParams("token", APP.getToken())
                .addParams("registerTime", shangpais)
                .addParams("mileage", lic)
                .addParams("price", prices)
                .addParams("isPublish", storeISTheShelves)
                .addParams("brandId", ppid)
                .addParams("seriesId", cxid)
                .addParams("modelsId", xid)
                .addParams("pics", imgJson)
                .addParams("desc", descs)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        AddUsedCarActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showShort(AddUsedCarActivity.this, "请检查网络");
                                dialog.cancel();
                            }
                        });
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        AddUsedCarActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Log.i("添加二手车", response);
                                    ResultBean resultBean = new Gson().fromJson(response, ResultBean.class);
                                    if (resultBean.getCode().equals(NetWorkInterface.SUCCESS_CODE)) {
                                        ToastUtil.showShort(AddUsedCarActivity.this, "添加成功");
                                        dialog.cancel();
                                        // Finishing returns to the previous screen, and no result
                                        // is passed back.
                                        finish();
                                    } else {
                                        ToastUtil.showShort(AddUsedCarActivity.this, resultBean.getMessage());
                                        dialog.cancel();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    dialog.cancel();
                                    ToastUtil.showShort(AddUsedCarActivity.this, "服务器异常");
                                }
                            }
                        });
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles gallery picks for the first image view. It reads the file path from the media
        // DATA column, compresses the image and shows it at once. A cancelled pick or null data
        // leaves the slot as it was.
        if (requestCode == ACTIVITY_REQUEST_SELECT_PHOTO_1 && resultCode == RESULT_OK && null != data) {
            try {
                Uri selectedImage = data.getData();
                String[] filePathColumns = {MediaStore.Images.Media.DATA};
                // A null cursor or a missing column throws into the catch. The catch shows a
                // generic error toast and leaves the slot unchanged.
                final Cursor c = getContentResolver().query(selectedImage, filePathColumns, null, null, null);
                c.moveToFirst();
                int columnIndex = c.getColumnIndex(filePathColumns[0]);
                String imagePath = c.getString(columnIndex);
                final Bitmap bitmap = ImageUtils.compressImage(imagePath);
                img1.setImageBitmap(bitmap);
                // Base64 encoding runs on a new thread, so the slot is filled shortly after the
                // image appears. The cursor is closed in that thread once encoding ends.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        arrIMG[0] = Base64.bitmapToBase64(bitmap);
                        c.close();
                    }
                }).start();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "未知错误,请联系管理员", Toast.LENGTH_SHORT).show();
            }
        }
        // Same steps as the first branch, applied to img2 and slot 1.
        if (requestCode == ACTIVITY_REQUEST_SELECT_PHOTO_2 && resultCode == RESULT_OK && null != data) {
            try {
                Uri selectedImage = data.getData();
                String[] filePathColumns = {MediaStore.Images.Media.DATA};
                final Cursor c = getContentResolver().query(selectedImage, filePathColumns, null, null, null);
                c.moveToFirst();
                int columnIndex = c.getColumnIndex(filePathColumns[0]);
                String imagePath = c.getString(columnIndex);
                final Bitmap bitmap = ImageUtils.compressImage(imagePath);
                img2.setImageBitmap(bitmap);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        arrIMG[1] = Base64.bitmapToBase64(bitmap);
                        c.close();
                    }
                }).start();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "未知错误,请联系管理员", Toast.LENGTH_SHORT).show();
            }
        }
        // Same steps again, applied to img3 and slot 2, the last slot of arrIMG.
        if (requestCode == ACTIVITY_REQUEST_SELECT_PHOTO_3 && resultCode == RESULT_OK && null != data) {
            try {
                Uri selectedImage = data.getData();
                String[] filePathColumns = {MediaStore.Images.Media.DATA};
                final Cursor c = getContentResolver().query(selectedImage, filePathColumns, null, null, null);
                c.moveToFirst();
                int columnIndex = c.getColumnIndex(filePathColumns[0]);
                String imagePath = c.getString(columnIndex);
                final Bitmap bitmap = ImageUtils.compressImage(imagePath);
                img3.setImageBitmap(bitmap);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        arrIMG[2] = Base64.bitmapToBase64(bitmap);
                        c.close();
                    }
                }).start();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "未知错误,请联系管理员", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // grantResults is empty when the request was interrupted
        if (requestCode == MY_PERMISSIONS_REQUEST_CALL_PHONE && grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
        }
        // Only a denial is reported. On a grant nothing is opened automatically, so the user taps
        // the image again to reach the gallery.
        if (requestCode == MY_PERMISSIONS_REQUEST_CALL_PHONE2 && grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
