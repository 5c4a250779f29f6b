/*
 * Screen for creating or editing one goods entry. The user picks a category from eight buttons,
 * enters a name, description and price, sets a publish switch and adds up to three pictures, and
 * the form is posted to the add or the edit endpoint. On start it first fetches which categories
 * are open into categoryIsOpen; only after that list arrives, and only if the launching intent
 * carried a bianjiStore entry, does it fetch that entry and prefill the form. Form state lives in
 * fields shared by the click handler, the network callbacks and the picker results: storeType,
 * storeISTheShelves and arrIMG, which holds Base64 text per picture slot. Each network callback
 * goes through runOnUiThread before touching views or toasts.
 */
package merchant.meicheng.com.mcmerchant.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import merchant.meicheng.com.mcmerchant.APP;
import merchant.meicheng.com.mcmerchant.R;
import merchant.meicheng.com.mcmerchant.bean.ResultBean;
import merchant.meicheng.com.mcmerchant.bean.ShelfStoreBean;
import merchant.meicheng.com.mcmerchant.bean.StoreInfoEditextBean;
import merchant.meicheng.com.mcmerchant.bean.StoreManageBean;
import merchant.meicheng.com.mcmerchant.contants.NetWorkInterface;
import merchant.meicheng.com.mcmerchant.utils.Base64;
import merchant.meicheng.com.mcmerchant.utils.ImageUtils;
import merchant.meicheng.com.mcmerchant.utils.ToastUtil;
import merchant.meicheng.com.mcmerchant.view.UISwitchButton;

import okhttp3.Call;

/**
 * Acts as its own click listener, so onClick dispatches on the view id for the back row, the
 * submit button, the eight category buttons and the three picture slots.
 */
public class AddCommodityActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Publish flag sent as the isPublish parameter. It starts at "1" to match the switch being set
     * on in initView, and becomes "0" when the switch is turned off or when the loaded entry
     * reports isPublish "0".
     */
    private String storeISTheShelves = "1";
    /**
     * Picker request codes; onActivityResult maps them to a preview and an arrIMG index: 1 goes to
     * img1 and index 0, 2 to img2 and index 1, 3 to img3 and index 2.
     */
    private int ACTIVITY_REQUEST_SELECT_PHOTO_1 = 1;
    private int ACTIVITY_REQUEST_SELECT_PHOTO_2 = 2;
    private int ACTIVITY_REQUEST_SELECT_PHOTO_3 = 3;
    /**
     * One Base64 string per picture slot, in display order. The whole array is serialized by Gson
     * into the pics parameter on submit, so a slot never filled is sent with its initial value.
     * Submission requires index 0 to be non-empty.
     */
    private String[] arrIMG = {"", "", ""};
    /**
     * Single loading dialog reused by both submit paths; onClick shows it before the request, and
     * every callback branch of addStore and addEditextStore cancels it.
     */
    private ZLoadingDialog dialog;
    private EditText storeName;
    private EditText storeDesc;
    private Button baoyang;
    private Button xiche;
    private Button luntai;
    private Button dianpin;
    private Button boli;
    private Button meirong;
    private Button guzhang;
    private Button pengqi;
    /**
     * Selected category id as a string. "0" means nothing is chosen and blocks submission. A
     * button sets it to its own id only when categoryIsOpen maps that id to "1", while the edit
     * prefill copies the server's typeId directly.
     */
    private String storeType = "0";
    private UISwitchButton uIbut;
    private ImageView img1;
    private ImageView img2;
    private ImageView img3;
    /**
     * Maps a category id to its isOpen value, both as strings; for example, an entry with id 4 and
     * isOpen 1 is stored as "4" -> "1". storeManage fills it, and the category buttons and the
     * edit prefill read it.
     */
    private Map<String, String> categoryIsOpen;
    /**
     * Entry passed in by the intent under the key "bianjiStore". When it is non-null the screen is
     * in edit mode: it triggers the prefill request and makes submit call addEditextStore instead
     * of addStore.
     */
    private ShelfStoreBean.DataEntity.ListEntity bianjiStore;
    private List<String> storeTypeIDList;
    private EditText storePrice;
    /**
     * Permission request codes checked in onRequestPermissionsResult; the picture slots request
     * storage access with the second one.
     */
    private int MY_PERMISSIONS_REQUEST_CALL_PHONE = 99;
    private int MY_PERMISSIONS_REQUEST_CALL_PHONE2 = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views by id.
        setContentView(R.layout.activity_add_commodity);
        // Tints the status bar white through the StatusBarUtil library, with zero alpha, so the
        // bar shows exactly that color.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        // The dialog is created once here and configured each time a submit starts.
        dialog = new ZLoadingDialog(this);

        // storeManage only starts an asynchronous request, so initView still runs right after it.
        // The response callback runs later on the UI thread, by which time initView has bound
        // every view the prefill writes to.
        storeManage();//商品分类
        initView();
        initEditextStore();
    }

    private void initEditextStore() {
    }

    //获取开启的商品分类
    private void storeManage() {
        // Lazily created, so a second call fills the existing collections rather than replacing
        // them.
        if (storeTypeIDList == null) {
            storeTypeIDList = new ArrayList<>();
        }
        if (categoryIsOpen == null) {
            categoryIsOpen = new HashMap<>();
        }
        // Posts the session token and expects a list of categories. Success fills categoryIsOpen
        // and then, in edit mode, chains into storeInfo.
        OkHttpUtils.post().url("https://www.merchant-shop.example/api/store/category/crList")
                .addParams("token", APP.getToken())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The failure path only shows a toast. categoryIsOpen stays empty, so category
                // buttons cannot be selected on this screen visit.
                AddCommodityActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(AddCommodityActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(String response, int id) {
                AddCommodityActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Logs the raw body under a fixed tag before parsing.
                            Log.i("商品分类", response);
                            // If the body does not fit StoreManageBean, Gson throws, or a missing
                            // code leaves getCode null so equals throws. Either way the catch
                            // below shows a generic toast.
                            StoreManageBean storeManageBean = new Gson().fromJson(response, StoreManageBean.class);
                            if (storeManageBean.getCode().equals(NetWorkInterface.SUCCESS_CODE)) {
                                // Each category is recorded under its id; a repeated id overwrites
                                // the earlier value.
                                for (StoreManageBean.DataEntity dataEntity : storeManageBean.getData()) {
                                    categoryIsOpen.put(String.valueOf(dataEntity.getId()), String.valueOf(dataEntity.getIsOpen()));
                                }
                                // The edit entry is read only after the map is complete, because
                                // the prefill in storeInfo reads categoryIsOpen to decide whether
                                // to highlight the loaded category.
                                bianjiStore = (ShelfStoreBean.DataEntity.ListEntity) getIntent().getSerializableExtra("bianjiStore");
                                if (bianjiStore != null) {
                                    int id = bianjiStore.getId();
                                    // The prefill request uses the entry's id. In add mode no
                                    // second request is made and the form stays blank.
                                    storeInfo(id);
                                }
                            } else {
                                // A non-success code shows the server's own message, and the edit
                                // prefill does not run.
                                Toast.makeText(AddCommodityActivity.this, storeManageBean.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(AddCommodityActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    //获取商品信息
    private void storeInfo(int id) {
        // Fetches one entry by id with the session token. The response supplies the name,
        // description, price, publish flag, type id and a comma-separated picture list used for
        // the prefill.
        OkHttpUtils.post().url("https://www.merchant-shop.example/api/store/goods/crInfo")
                .addParams("token", APP.getToken())
                .addParams("id", String.valueOf(id))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                AddCommodityActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(AddCommodityActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(String response, int id) {
                AddCommodityActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Log.i("商品信息", response);
                            StoreInfoEditextBean storeInfoEditextBean = new Gson().fromJson(response, StoreInfoEditextBean.class);
                            if (storeInfoEditextBean.getCode().equals(NetWorkInterface.SUCCESS_CODE)) {
                                // Text fields are overwritten with server values; anything the
                                // user typed before the response arrived is replaced.
                                storeName.setText(storeInfoEditextBean.getData().getName());
                                storeDesc.setText(storeInfoEditextBean.getData().getDesc());
                                storePrice.setText(storeInfoEditextBean.getData().getPrice());
                                // Only "0" turns the switch off. Any other value leaves the
                                // default "1" set in initView.
                                if ("0".equals(storeInfoEditextBean.getData().getIsPublish())) {
                                    storeISTheShelves = "0";
                                    uIbut.setOpened(false);
                                }
                                // storeType takes the server's typeId even when that category
                                // turns out to be closed below. In that case the toast warns, but
                                // the selection is kept and is sent on submit unless the user
                                // picks an open category.
                                storeType = storeInfoEditextBean.getData().getTypeId();
                                // Highlights only the matching button, leaving the others on their
                                // layout background. A type id outside the listed cases highlights
                                // nothing. A listed id missing from categoryIsOpen makes get
                                // return null, so equals throws; the catch then shows the generic
                                // toast and the picture loading below is skipped.
                                switch (storeInfoEditextBean.getData().getTypeId()) {
                                    case "3":
                                        if (categoryIsOpen.get("3").equals("1")) {
                                            baoyang.setBackground(getDrawable(R.mipmap.add_store_but_bg_select));
                                        } else {
                                            ToastUtil.showShort(AddCommodityActivity.this, "请在商品管理开启保养服务");
                                        }
                                        break;
                                    case "4":
                                        if (categoryIsOpen.get("4").equals("1")) {
                                            xiche.setBackground(getDrawable(R.mipmap.add_store_but_bg_select));
                                        } else {
                                            ToastUtil.showShort(AddCommodityActivity.this, "请在商品管理开启洗车服务");
                                        }
                                        break;
                                    case "5":
                                        if (categoryIsOpen.get("5").equals("1")) {
                                            luntai.setBackground(getDrawable(R.mipmap.add_store_but_bg_select));
                                        } else {
                                            ToastUtil.showShort(AddCommodityActivity.this, "请在商品管理开启轮胎类服务");
                                        }
                                        break;
                                    case "6":
                                        if (categoryIsOpen.get("6").equals("1")) {
                                            dianpin.setBackground(getDrawable(R.mipmap.add_store_but_bg_select));
                                        } else {
                                            ToastUtil.showShort(AddCommodityActivity.this, "请在商品管理开启电瓶类服务");
                                        }
                                        break;
                                    case "7":
                                        if (categoryIsOpen.get("7").equals("1")) {
                                            boli.setBackground(getDrawable(R.mipmap.add_store_but_bg_select));
                                        } else {
                                            ToastUtil.showShort(AddCommodityActivity.this, "请在商品管理开启玻璃类服务");
                                        }
                                        break;
                                    case "8":
                                        if (categoryIsOpen.get("8").equals("1")) {
                                            meirong.setBackground(getDrawable(R.mipmap.add_store_but_bg_select));
                                        } else {
                                            ToastUtil.showShort(AddCommodityActivity.this, "请在商品管理开启美容服务");
                                        }
                                        break;
                                    case "9":
                                        if (categoryIsOpen.get("9").equals("1")) {
                                            guzhang.setBackground(getDrawable(R.mipmap.add_store_but_bg_select));
                                        } else {
                                            ToastUtil.showShort(AddCommodityActivity.this, "请在商品管理开启故障类服务");
                                        }
                                        break;
                                    case "18":
                                        if (categoryIsOpen.get("18").equals("1")) {
                                            pengqi.setBackground(getDrawable(R.mipmap.add_store_but_bg_select));
                                        } else {
                                            ToastUtil.showShort(AddCommodityActivity.this, "请在商品管理开启喷漆服务");
                                        }
                                        break;
                                }

                                // Splits into at most three parts. "a.jpg,b.jpg" gives two paths,
                                // which fill img1 and img2. "a,b,c,d" gives ["a", "b", "c,d"],
                                // keeping the remainder in the third path. A null getPic throws
                                // into the catch.
                                String[] IMG = storeInfoEditextBean.getData().getPic().split(",", 3);
                                if (IMG.length != 0) {
                                    // Each branch loads exactly as many slots as there are paths,
                                    // with each path resolved against the site root and decoded at
                                    // 300x300. Slots beyond that count keep whatever they held.
                                    if (IMG.length == 1) {
                                        Glide.with(AddCommodityActivity.this)
                                                .load("https://www.merchant-shop.example/" + IMG[0])
                                                .asBitmap()
                                                .override(300, 300)
                                                .into(new SimpleTarget<Bitmap>() {
                                                    @Override
                                                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                                        // Glide delivers the bitmap asynchronously, so the
                                                        // preview and arrIMG[0] are set only when loading
                                                        // finishes. Re-encoding the downloaded bitmap lets
                                                        // an unchanged picture be sent back with the edit.
                                                        img1.setImageBitmap(resource);
                                                        arrIMG[0] = Base64.bitmapToBase64(resource);
                                                    }
                                                });
                                    }
                                    if (IMG.length == 2) {
                                        Glide.with(AddCommodityActivity.this)
                                                .load("https://www.merchant-shop.example/" + IMG[0])
                                                .asBitmap()
                                                .override(300, 300)
                                                .into(new SimpleTarget<Bitmap>() {
                                                    @Override
                                                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                                        img1.setImageBitmap(resource);
                                                        // This slot is encoded with
                                                        // ImageUtils.Bitmap2StrByBase64, whereas the other
                                                        // prefill loads use Base64.bitmapToBase64.
                                                        arrIMG[0] = ImageUtils.Bitmap2StrByBase64(resource);
                                                    }
                                                });
                                        Glide.with(AddCommodityActivity.this)
                                                .load("https://www.merchant-shop.example/" + IMG[1])
                                                .asBitmap()
                                                .override(300, 300)
                                                .into(new SimpleTarget<Bitmap>() {
                                                    @Override
                                                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                                        img2.setImageBitmap(resource);
                                                        arrIMG[1] = Base64.bitmapToBase64(resource);
                                                    }
                                                });
                                    }
                                    if (IMG.length == 3) {
                                        Glide.with(AddCommodityActivity.this)
                                                .load("https://www.merchant-shop.example/" + IMG[0])
                                                .asBitmap()
                                                .override(300, 300)
                                                .into(new SimpleTarget<Bitmap>() {
                                                    @Override
                                                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                                        img1.setImageBitmap(resource);
                                                        arrIMG[0] = Base64.bitmapToBase64(resource);
                                                    }
                                                });
                                        Glide.with(AddCommodityActivity.this)
                                                .load("https://www.merchant-shop.example/" + IMG[1])
                                                .asBitmap()
                                                .override(300, 300)
                                                .into(new SimpleTarget<Bitmap>() {
                                                    @Override
                                                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                                        img2.setImageBitmap(resource);
                                                        arrIMG[1] = Base64.bitmapToBase64(resource);
                                                    }
                                                });
                                        Glide.with(AddCommodityActivity.this)
                                                .load("https://www.merchant-shop.example/" + IMG[2])
                                                .asBitmap()
                                                .override(300, 300)
                                                .into(new SimpleTarget<Bitmap>() {
                                                    @Override
                                                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                                        img3.setImageBitmap(resource);
                                                        arrIMG[2] = Base64.bitmapToBase64(resource);
                                                    }
                                                });
                                    }
                                }
                            } else {
                                // A non-success code shows the server's message and leaves the
                                // form blank.
                                Toast.makeText(AddCommodityActivity.this, storeInfoEditextBean.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(AddCommodityActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    //初始化View
    private void initView() {
        // Binds the eight category buttons, all routed to onClick, where each case is keyed by its
        // view id.
        baoyang = (Button) findViewById(R.id.but_baoyang);
        xiche = (Button) findViewById(R.id.but_xiche);
        luntai = (Button) findViewById(R.id.but_luntai);
        dianpin = (Button) findViewById(R.id.but_dianpin);
        boli = (Button) findViewById(R.id.but_boli);
        meirong = (Button) findViewById(R.id.but_meirong);
        guzhang = (Button) findViewById(R.id.but_guzhang);
        pengqi = (Button) findViewById(R.id.but_pengqi);
        baoyang.setOnClickListener(this);
        xiche.setOnClickListener(this);
        luntai.setOnClickListener(this);
        dianpin.setOnClickListener(this);
        boli.setOnClickListener(this);
        meirong.setOnClickListener(this);
        guzhang.setOnClickListener(this);
        pengqi.setOnClickListener(this);

        // The back row just finishes the activity without saving.
        findViewById(R.id.rl_back).setOnClickListener(this);

        uIbut = (UISwitchButton) findViewById(R.id.ui_but);
        uIbut.setOpenColor(getResources().getColor(R.color.ui_but_bg));
        // Starts published, matching the initial storeISTheShelves value of "1".
        uIbut.setOpened(true);

        img1 = (ImageView) findViewById(R.id.iv_img_1);
        img2 = (ImageView) findViewById(R.id.iv_img_2);
        img3 = (ImageView) findViewById(R.id.iv_img_3);
        // Tapping a picture slot opens the gallery for that slot, after the permission check in
        // onClick.
        img1.setOnClickListener(this);
        img2.setOnClickListener(this);
        img3.setOnClickListener(this);

        // Keeps storeISTheShelves in step with the switch, and sets the switch's visual state
        // explicitly in each direction.
        uIbut.setOnStateChangedListener(new UISwitchButton.OnStateChangedListener() {
            @Override
            public void toggleToOn(View view) {
                storeISTheShelves = "1";
                uIbut.setOpened(true);
            }

            @Override
            public void toggleToOff(View view) {
                storeISTheShelves = "0";
                uIbut.setOpened(false);
            }
        });
        findViewById(R.id.but_add_store).setOnClickListener(this);

        // The text fields are looked up last; nothing reads them before a response or a tap.
        storeName = (EditText) findViewById(R.id.et_store_name);
        storeDesc = (EditText) findViewById(R.id.et_store_desc);
        storePrice = (EditText) findViewById(R.id.et_price);

    }

    //监听
    @Override
    public void onClick(View v) {
        // The whole dispatch is wrapped, so any exception, such as a category key missing from the
        // map, shows a generic toast instead of ending the activity.
        try {
            switch (v.getId()) {
                case R.id.rl_back:
                    finish();
                    break;
                // Checks run in order: category, name, description, price, then the first picture.
                // The first failure shows a toast and breaks out, so each tap gives at most one
                // message. Text is trimmed, so input made only of whitespace counts as empty.
                case R.id.but_add_store://添加
                    if (storeType.equals("0")) {
                        Toast.makeText(this, "请选择商品类型", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if (TextUtils.isEmpty(storeName.getText().toString().trim())) {
                        Toast.makeText(this, "请输入商品名称", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if (TextUtils.isEmpty(storeDesc.getText().toString().trim())) {
                        Toast.makeText(this, "请输入商品描述", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if (TextUtils.isEmpty(storePrice.getText().toString().trim())) {
                        Toast.makeText(this, "请输入商品价格", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // Only the first slot is mandatory; slots 2 and 3 may stay unfilled. arrIMG[0]
                    // is filled either by a picker result once its encoding thread has run, or by
                    // the Glide load during the edit prefill.
                    if (TextUtils.isEmpty(arrIMG[0])) {
                        ToastUtil.showShort(this, "至少添加一张图片");
                        break;
                    }
                    // Values are trimmed again here, so the server receives them without
                    // surrounding spaces.
                    String name = storeName.getText().toString().trim();
                    String desc = storeDesc.getText().toString().trim();
                    String price = storePrice.getText().toString().trim();
                    // bianjiStore decides between edit and add. Both paths show the same loading
                    // dialog before posting, and the request's callback cancels it.
                    if (bianjiStore != null) { //编辑
                        dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)//设置类型
                                .setLoadingColor(getResources().getColor(R.color.Light))//颜色
                                .setHintText("Loading...")
                                .setHintTextSize(16) // 设置字体大小
                                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                                .setCanceledOnTouchOutside(false)
                                .show();
                        addEditextStore(name, desc, price, bianjiStore.getId());
                    } else { //添加
                        dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)//设置类型
                                .setLoadingColor(getResources().getColor(R.color.Light))//颜色
                                .setHintText("Loading...")
                                .setHintTextSize(16) // 设置字体大小
                                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                                .setCanceledOnTouchOutside(false)
                                .show();
                        addStore(name, desc, price);
                    }
                    break;
                // Each category case reads the open flag for its own id. If the flag is "1", the
                // case highlights its button, resets the other seven and records the id in
                // storeType; otherwise storeType keeps its previous value. Before storeManage has
                // answered the map is empty, so get returns null, equals throws and the outer
                // catch shows its toast.
                case R.id.but_baoyang:
                    String isopen3 = categoryIsOpen.get("3");
                    if (isopen3.equals("1")) {
                        baoyang.setBackground(getDrawable(R.mipmap.add_store_but_bg_select));
                        xiche.setBackground(getDrawable(R.mipmap.add_store_but_bg));
                        luntai.setBackground(getDrawable(R.mipmap.add_store_but_bg));
                        dianpin.setBackground(getDrawable(R.mipmap.add_store_but_bg));
                        boli.setBackground(getDrawable(R.mipmap.add_store_but_bg));
                        meirong.setBackground(getDrawable(R.mipmap.add_store_but_bg));
                        guzhang.setBackground(getDrawable(R.mipmap.add_store_but_bg));
                        pengqi.setBackground(getDrawable(R.mipmap.add_store_but_bg));
                        storeType = "3";
                    } else {
                        ToastUtil.showShort(this, "请在商品管理开启此服务");
                    }
                    break;
                // Same rule as the case above, for id "4".
                case R.id.but_xiche:
                    String isope4 = categoryIsOpen.get("4");
                    if (isope4.equals("1")) {
                        baoyang.setBackground(getDrawable(R.mipmap.add_store_but_bg));
                        xiche.setBackground(getDrawable(R.mipmap.add_store_but_bg_select));
                        luntai.setBackground(getDrawable(R.mipmap.add_store_but_bg));
                        dianpin.setBackground(getDrawable(R.mipmap.add_store_but_bg));
                        boli.setBackground(getDrawable(R.mipmap.add_store_but_bg));
                        meirong.setBackground(getDrawable(R.mipmap.add_store_but_bg));
                        guzhang.setBackground(getDrawable(R.mipmap.add_store_but_bg));
                        pengqi.setBackground(getDrawable(R.mipmap.add_store_but_bg));
                        storeType = "4";
                    } else {
                        ToastUtil.showShort(this, "请在商品管理开启此服务");
                    }
                    break;
                case R.id.but_luntai:
                    String isope5 = categoryIsOpen.get("5");
                    if (isope5.equals("1")) {
                        baoyang.setBackground(getDrawable(R.mipmap.add_store_but_bg));
                        xiche.setBackground(getDrawable(R.mipmap.add_store_but_bg));
                        luntai.setBackground(getDrawable(R.mipmap.add_store_but_bg_select));
                        dianpin.setBackground(getDrawable(R.mipmap.add_store_but_bg));
                        boli.setBackground(getDrawable(R.mipmap.add_store_but_bg));
                        meirong.setBackground(getDrawable(R.mipmap.add_store_but_bg));
                        guzhang.setBackground(getDrawable(R.mipmap.add_store_but_bg));
                        pengqi.setBackground(getDrawable(R.mipmap.add_store_but_bg));
                        storeType = "5";
                    } else {
                        ToastUtil.showShort(this, "请在商品管理开启此服务");
                    }
                    break;
                case R.id.but_dianpin:
                    String isope6 = categoryIsOpen.get("6");
                    if (isope6.equals("1")) {
                        baoyang.setBackground(getDrawable(R.mipmap.add_store_but_bg));
                        xiche.setBackground(getDrawable(R.mipmap.add_store_but_bg));
                        luntai.setBackground(getDrawable(R.mipmap.add_store_but_bg));
                        dianpin.setBackground(getDrawable(R.mipmap.add_store_but_bg_select));
                        boli.setBackground(getDrawable(R.mipmap.add_store_but_bg));
                        meirong.setBackground(getDrawable(R.mipmap.add_store_but_bg));
                        guzhang.setBackground(getDrawable(R.mipmap.add_store_but_bg));
                        pengqi.setBackground(getDrawable(R.mipmap.add_store_but_bg));
                        storeType = "6";
                    } else {
                        ToastUtil.showShort(this, "请在商品管理开启此服务");
                    }
                    break;
                case R.id.but_boli:
                    String isope7 = categoryIsOpen.get("7");
                    if (isope7.equals("1")) {
                        baoyang.setBackground(getDrawable(R.mipmap.add_store_but_bg));
                        xiche.setBackground(getDrawable(R.mipmap.add_store_but_bg));
                        luntai.setBackground(getDrawable(R.mipmap.add_store_but_bg));
                        dianpin.setBackground(getDrawable(R.mipmap.add_store_but_bg));
                        boli.setBackground(getDrawable(R.mipmap.add_store_but_bg_select));
                        meirong.setBackground(getDrawable(R.mipmap.add_store_but_bg));
                        guzhang.setBackground(getDrawable(R.mipmap.add_store_but_bg));
                        pengqi.setBackground(getDrawable(R.mipmap.add_store_but_bg));
                        storeType = "7";
                    } else {
                        ToastUtil.showShort(this, "请在商品管理开启此服务");
                    }
                    break;
                case R.id.but_meirong:
                    String isope8 = categoryIsOpen.get("8");
                    if (isope8.equals("1")) {
                        baoyang.setBackground(getDrawable(R.mipmap.add_store_but_bg));
                        xiche.setBackground(getDrawable(R.mipmap.add_store_but_bg));
                        luntai.setBackground(getDrawable(R.mipmap.add_store_but_bg));
                        dianpin.setBackground(getDrawable(R.mipmap.add_store_but_bg));
                        boli.setBackground(getDrawable(R.mipmap.add_store_but_bg));
                        meirong.setBackground(getDrawable(R.mipmap.add_store_but_bg_select));
                        guzhang.setBackground(getDrawable(R.mipmap.add_store_but_bg));
                        pengqi.setBackground(getDrawable(R.mipmap.add_store_but_bg));
                        storeType = "8";
                    } else {
                        ToastUtil.showShort(this, "请在商品管理开启此服务");
                    }
                    break;
                case R.id.but_guzhang:
                    String isope9 = categoryIsOpen.get("9");
                    if (isope9.equals("1")) {
                        baoyang.setBackground(getDrawable(R.mipmap.add_store_but_bg));
                        xiche.setBackground(getDrawable(R.mipmap.add_store_but_bg));
                        luntai.setBackground(getDrawable(R.mipmap.add_store_but_bg));
                        dianpin.setBackground(getDrawable(R.mipmap.add_store_but_bg));
                        boli.setBackground(getDrawable(R.mipmap.add_store_but_bg));
                        meirong.setBackground(getDrawable(R.mipmap.add_store_but_bg));
                        guzhang.setBackground(getDrawable(R.mipmap.add_store_but_bg_select));
                        pengqi.setBackground(getDrawable(R.mipmap.add_store_but_bg));
                        storeType = "9";
                    } else {
                        ToastUtil.showShort(this, "请在商品管理开启此服务");
                    }
                    break;
                // Id "18" follows the same rule. The ids are not consecutive, so storeType values
                // must match the keys stored by storeManage and the cases of the prefill switch.
                case R.id.but_pengqi:
                    String isope18 = categoryIsOpen.get("18");
                    if (isope18.equals("1")) {
                        baoyang.setBackground(getDrawable(R.mipmap.add_store_but_bg));
                        xiche.setBackground(getDrawable(R.mipmap.add_store_but_bg));
                        luntai.setBackground(getDrawable(R.mipmap.add_store_but_bg));
                        dianpin.setBackground(getDrawable(R.mipmap.add_store_but_bg));
                        boli.setBackground(getDrawable(R.mipmap.add_store_but_bg));
                        meirong.setBackground(getDrawable(R.mipmap.add_store_but_bg));
                        guzhang.setBackground(getDrawable(R.mipmap.add_store_but_bg));
                        pengqi.setBackground(getDrawable(R.mipmap.add_store_but_bg_select));
                        storeType = "18";
                    } else {
                        ToastUtil.showShort(this, "请在商品管理开启此服务");
                    }
                    break;
                // Each picture slot first checks the storage permission. If it is not granted, the
                // tap only requests it, so the picker opens on a later tap once permission has
                // been granted. The request code passed to startActivityForResult picks the slot
                // in onActivityResult.
                case R.id.iv_img_1:   //获取相册图片
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                            PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_CALL_PHONE2);
                    } else {
                        // ACTION_PICK on the external images collection returns the chosen image's
                        // content Uri as the result intent's data.
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, ACTIVITY_REQUEST_SELECT_PHOTO_1);
                    }
                    break;
                case R.id.iv_img_2: //获取相册图片
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                            PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_CALL_PHONE2);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, ACTIVITY_REQUEST_SELECT_PHOTO_2);
                    }
                    break;
                case R.id.iv_img_3: //获取相册图片
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                            PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_CALL_PHONE2);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, ACTIVITY_REQUEST_SELECT_PHOTO_3);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showShort(this, "服务器异常");
        }

    }

    //编辑
    private void addEditextStore(String name, String desc, String price, int id) {
        // Gson turns the three-slot array into a JSON array of three strings in slot order, sent
        // as a single pics parameter together with the entry id and the same fields as addStore.
        String imgJson = new Gson().toJson(arrIMG);
        OkHttpUtils.post().url("https://www.merchant-shop.example/api/store/goods/crEdit")
                .addParams("token", APP.getToken())
                .addParams("id", String.valueOf(id))
                .addParams("categoryId", storeType)
                .addParams("name", name)
                .addParams("desc", desc)
                .addParams("price", price)
                .addParams("isPublish", storeISTheShelves)
                .addParams("pics", imgJson)
                .build().execute(new StringCallback() {
            // On a network failure the dialog is cancelled so the form is usable again; the
            // entered data stays in place.
            @Override
            public void onError(Call call, Exception e, int id) {
                AddCommodityActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(AddCommodityActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                        dialog.cancel();
                    }
                });
            }

            @Override
            public void onResponse(String response, int id) {
                AddCommodityActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Log.i("编辑商品商品", response);
                            ResultBean resultBean = new Gson().fromJson(response, ResultBean.class);
                            // Success shows a toast and finishes the screen. A non-success code
                            // shows a fixed toast rather than the server's message. The dialog is
                            // cancelled in every branch.
                            if (resultBean.getCode().equals(NetWorkInterface.SUCCESS_CODE)) {
                                Toast.makeText(AddCommodityActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                                finish();
                                dialog.cancel();
                            } else {
                                Toast.makeText(AddCommodityActivity.this, "请在商品管理开启服务类型", Toast.LENGTH_SHORT).show();
                                dialog.cancel();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            dialog.cancel();
                            Toast.makeText(AddCommodityActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    //添加
    private void addStore(String name, String desc, String price) {
        // Same request as the edit without an id, so the server creates a new entry from the
        // current form and picture slots.
        String imgJson = new Gson().toJson(arrIMG);
        OkHttpUtils.post().url("https://www.merchant-shop.example/api/store/goods/crAdd")
                .addParams("token", APP.getToken())
                .addParams("categoryId", storeType)
                .addParams("name", name)
                .addParams("desc", desc)
                .addParams("price", price)
                .addParams("isPublish", storeISTheShelves)
                .addParams("pics", imgJson)
                .build().execute(new StringCallback() {
            // As in the edit path, a failure cancels the dialog and keeps the form for another
            // try.
            @Override
            public void onError(Call call, Exception e, int id) {
                AddCommodityActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(AddCommodityActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                        dialog.cancel();
                    }
                });
            }

            @Override
            public void onResponse(String response, int id) {
                AddCommodityActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Log.i("添加商品", response);
                            ResultBean resultBean = new Gson().fromJson(response, ResultBean.class);
                            // Success shows a toast, cancels the dialog and finishes. Any other
                            // code shows the fixed toast and leaves the form open.
                            if (resultBean.getCode().equals(NetWorkInterface.SUCCESS_CODE)) {
                                Toast.makeText(AddCommodityActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                                dialog.cancel();
                                finish();
                            } else {
                                Toast.makeText(AddCommodityActivity.this, "请在商品管理开启服务类型", Toast.LENGTH_SHORT).show();
                                dialog.cancel();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            dialog.cancel();
                            Toast.makeText(AddCommodityActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    //选择图片回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each slot branch runs only for RESULT_OK with a non-null intent, so a cancelled picker
        // leaves the slot and its preview unchanged.
        if (requestCode == ACTIVITY_REQUEST_SELECT_PHOTO_1 && resultCode == RESULT_OK && null != data) {
            try {
                Uri selectedImage = data.getData();
                // Resolves the content Uri to a file path through the MediaStore DATA column,
                // because ImageUtils.compressImage takes a path.
                String[] filePathColumns = {MediaStore.Images.Media.DATA};
                final Cursor c = getContentResolver().query(selectedImage, filePathColumns, null, null, null);
                // Moves to the single row for the picked image before reading its path column.
                c.moveToFirst();
                int columnIndex = c.getColumnIndex(filePathColumns[0]);
                String imagePath = c.getString(columnIndex);
                // The preview is set right away on the UI thread from the compressed bitmap.
                final Bitmap bitmap = ImageUtils.compressImage(imagePath);
                img1.setImageBitmap(bitmap);
                // Base64 encoding runs on a new thread, which writes arrIMG[0] and then closes the
                // cursor. The slot changes only once that thread has run. bitmap and the cursor
                // are final so the Runnable can capture them.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        arrIMG[0] = Base64.bitmapToBase64(bitmap);
                        c.close();
                    }
                }).start();
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while resolving, compressing or showing the image produces a toast
                // and leaves arrIMG[0] as it was.
                Toast.makeText(this, "未知错误,请联系管理员", Toast.LENGTH_SHORT).show();
            }
        }

        // Same steps for the second slot, writing img2 and arrIMG[1].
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

        // Same steps for the third slot, writing img3 and arrIMG[2].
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

    //权限回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only a denial gives feedback. A grant does nothing further, so the user taps the slot
        // again to open the picker. The first result is read because each request asks for one
        // permission.
        if (requestCode == MY_PERMISSIONS_REQUEST_CALL_PHONE) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
        if (requestCode == MY_PERMISSIONS_REQUEST_CALL_PHONE2) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
        // Forwarded to the superclass, which dispatches permission results to fragments.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
