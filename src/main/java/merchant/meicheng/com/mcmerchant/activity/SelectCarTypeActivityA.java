/*
 * Shows a car-brand picker. One POST request fetches brand data grouped by letter; the groups are
 * flattened into one scrolling list, and the hot entries fill up to ten fixed image-and-name
 * slots. onCreate binds the views, then prepares the list, then starts the request. The response
 * handler runs through runOnUiThread and is the only place that assigns the hot list, fills the
 * slots and sets the list adapter. Picking a list row or a filled hot slot saves the brand title
 * and id under CAR_PP and CAR_PP_ID through SPUtil, opens SelectCarTypeActivityB and finishes this
 * screen.
 */
package merchant.meicheng.com.mcmerchant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import merchant.meicheng.com.mcmerchant.R;
import merchant.meicheng.com.mcmerchant.bean.BrandListBean;
import merchant.meicheng.com.mcmerchant.bean.CarItemBean;
import merchant.meicheng.com.mcmerchant.contants.NetWorkInterface;
import merchant.meicheng.com.mcmerchant.utils.SPUtil;
import merchant.meicheng.com.mcmerchant.utils.ToastUtil;

import okhttp3.Call;

/**
 * 选择车辆品牌
 * 热门车型
 */
public class SelectCarTypeActivityA extends AppCompatActivity implements View.OnClickListener {
    /**
     * The brand list view gets its layout manager in initCarInfoDate and its adapter only after a
     * successful response, so it stays empty until then.
     */
    private RecyclerView brandRV;
    /**
     * Hot slot images: imgN shows hot entry N-1, and a tap on imgN selects that same entry in
     * onClick.
     */
    private ImageView img1;
    private ImageView img2;
    private ImageView img3;
    private ImageView img4;
    private ImageView img5;
    private ImageView img6;
    private ImageView img7;
    private ImageView img8;
    private ImageView img9;
    private ImageView img10;
    /**
     * Name labels for the same ten slots: carNameN shows the title of hot entry N-1. They get no
     * click listener, so only the images react to taps.
     */
    private TextView carName1;
    private TextView carName2;
    private TextView carName3;
    private TextView carName4;
    private TextView carName5;
    private TextView carName6;
    private TextView carName7;
    private TextView carName8;
    private TextView carName9;
    private TextView carName10;
    /**
     * Hot entries from the last successful response. The field is null until then, and onClick
     * uses that to ignore early taps. Its size also limits which slots respond.
     */
    private List<BrandListBean.DataEntity.HotEntity> hot;
    /**
     * Flattened brand rows in letter-group order. When a row is tapped, its adapter position is
     * used directly as an index into this list.
     */
    private List<CarItemBean> carList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView and initCarInfoDate look up their views;
        // otherwise findViewById finds nothing and the later casts and calls fail.
        setContentView(R.layout.activity_select_car_type_activity);
        // Colors the status bar with the app's white color resource.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        // Slot views are bound before the request starts, so the response handler can write into
        // them and onClick can compare taps against them.
        initView();
        // initCarInfoDate attaches the layout manager to brandRV, and the response handler
        // later sets its adapter.
        initCarInfoDate();//车辆品牌列表
        // Runs last. The request is asynchronous, so its response arrives after onCreate has
        // returned and all views above are ready.
        initData();
    }

    /**
     * 请求车辆品牌数据
     */
    private void initData() {
        // The list is created only once. Another call to initData would append every group again
        // to the same list rather than replace it.
        if (carList==null){
            carList = new ArrayList<>();
        }
        // Posts to the brand list endpoint with no parameters. A failure goes to onError and a
        // body goes to onResponse.
        OkHttpUtils
                .post()
                .url("https://brand-api.example/api/customer/attached/brandList")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only a network-check toast is shown. hot stays null and no adapter is
                        // set, so the slots and the list stay empty and slot taps do nothing.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                ToastUtil.showShort(SelectCarTypeActivityA.this, "请检查网络");
                            }
                        });
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        // Parsing and all view updates run on the main thread, where onClick also
                        // runs, so hot and carList are never read by a tap while they are being
                        // filled.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Any other exception inside this block, such as a missing group
                                // list, ends in the catch below with the "服务器异常" toast. Rows
                                // already added to carList stay there, and no adapter is set.
                                try {
                                    Log.i("车辆品牌", response);
                                    // Gson maps the JSON body onto BrandListBean. A field absent
                                    // from the JSON stays null, and reading through it throws
                                    // inside this try.
                                    BrandListBean entity = new Gson().fromJson(response, BrandListBean.class);
                                    // equals is called on the server's code, so a response without
                                    // a code throws a NullPointerException and goes to the outer
                                    // catch, not to the message branch.
                                    if (entity.getCode().equals(NetWorkInterface.SUCCESS_CODE)) {
                                        // The groups are read in a fixed order: A to Z without E,
                                        // I, U and V. Each group is its own type with the same
                                        // four getters, so list order is this letter order, then
                                        // the server's order within a group. Example: with 3
                                        // brands under A and 2 under B, B's first brand lands at
                                        // index 3.
                                        List<BrandListBean.DataEntity.CarsEntity.AEntity> a = entity.getData().getCars().getA();
                                        for (int i = 0; i < a.size(); i++) {
                                            BrandListBean.DataEntity.CarsEntity.AEntity aEntity = a.get(i);
                                            // Each row takes id, image, letter and title in that
                                            // argument order. The id and title are what a tap on
                                            // the row later saves.
                                            carList.add(new CarItemBean(aEntity.getId(), aEntity.getImg(), aEntity.getLetter(), aEntity.getTitle()));
                                        }
                                        // Same copy step as for A. Only the entity type differs,
                                        // so each further letter needs its own getter and loop
                                        // here.
                                        List<BrandListBean.DataEntity.CarsEntity.BEntity> b = entity.getData().getCars().getB();
                                        for (int i = 0; i < b.size(); i++) {
                                            BrandListBean.DataEntity.CarsEntity.BEntity aEntity = b.get(i);
                                            carList.add(new CarItemBean(aEntity.getId(), aEntity.getImg(), aEntity.getLetter(), aEntity.getTitle()));
                                        }
                                        List<BrandListBean.DataEntity.CarsEntity.CEntity> c = entity.getData().getCars().getC();
                                        for (int i = 0; i < c.size(); i++) {
                                            BrandListBean.DataEntity.CarsEntity.CEntity aEntity = c.get(i);
                                            carList.add(new CarItemBean(aEntity.getId(), aEntity.getImg(), aEntity.getLetter(), aEntity.getTitle()));
                                        }
                                        List<BrandListBean.DataEntity.CarsEntity.DEntity> d = entity.getData().getCars().getD();
                                        for (int i = 0; i < d.size(); i++) {
                                            BrandListBean.DataEntity.CarsEntity.DEntity aEntity = d.get(i);
                                            carList.add(new CarItemBean(aEntity.getId(), aEntity.getImg(), aEntity.getLetter(), aEntity.getTitle()));
                                        }
                                        List<BrandListBean.DataEntity.CarsEntity.FEntity> f = entity.getData().getCars().getF();
                                        for (int i = 0; i < f.size(); i++) {
                                            BrandListBean.DataEntity.CarsEntity.FEntity aEntity = f.get(i);
                                            carList.add(new CarItemBean(aEntity.getId(), aEntity.getImg(), aEntity.getLetter(), aEntity.getTitle()));
                                        }
                                        List<BrandListBean.DataEntity.CarsEntity.GEntity> g = entity.getData().getCars().getG();
                                        for (int i = 0; i < g.size(); i++) {
                                            BrandListBean.DataEntity.CarsEntity.GEntity aEntity = g.get(i);
                                            carList.add(new CarItemBean(aEntity.getId(), aEntity.getImg(), aEntity.getLetter(), aEntity.getTitle()));
                                        }
                                        List<BrandListBean.DataEntity.CarsEntity.HEntity> h = entity.getData().getCars().getH();
                                        for (int i = 0; i < h.size(); i++) {
                                            BrandListBean.DataEntity.CarsEntity.HEntity aEntity = h.get(i);
                                            carList.add(new CarItemBean(aEntity.getId(), aEntity.getImg(), aEntity.getLetter(), aEntity.getTitle()));
                                        }
                                        List<BrandListBean.DataEntity.CarsEntity.JEntity> j = entity.getData().getCars().getJ();
                                        for (int i = 0; i < j.size(); i++) {
                                            BrandListBean.DataEntity.CarsEntity.JEntity aEntity = j.get(i);
                                            carList.add(new CarItemBean(aEntity.getId(), aEntity.getImg(), aEntity.getLetter(), aEntity.getTitle()));
                                        }
                                        List<BrandListBean.DataEntity.CarsEntity.KEntity> k = entity.getData().getCars().getK();
                                        for (int i = 0; i < k.size(); i++) {
                                            BrandListBean.DataEntity.CarsEntity.KEntity aEntity = k.get(i);
                                            carList.add(new CarItemBean(aEntity.getId(), aEntity.getImg(), aEntity.getLetter(), aEntity.getTitle()));
                                        }
                                        List<BrandListBean.DataEntity.CarsEntity.LEntity> l = entity.getData().getCars().getL();
                                        for (int i = 0; i < l.size(); i++) {
                                            BrandListBean.DataEntity.CarsEntity.LEntity aEntity = l.get(i);
                                            carList.add(new CarItemBean(aEntity.getId(), aEntity.getImg(), aEntity.getLetter(), aEntity.getTitle()));
                                        }
                                        List<BrandListBean.DataEntity.CarsEntity.MEntity> m = entity.getData().getCars().getM();
                                        for (int i = 0; i < m.size(); i++) {
                                            BrandListBean.DataEntity.CarsEntity.MEntity aEntity = m.get(i);
                                            carList.add(new CarItemBean(aEntity.getId(), aEntity.getImg(), aEntity.getLetter(), aEntity.getTitle()));
                                        }
                                        List<BrandListBean.DataEntity.CarsEntity.NEntity> n = entity.getData().getCars().getN();
                                        for (int i = 0; i < n.size(); i++) {
                                            BrandListBean.DataEntity.CarsEntity.NEntity aEntity = n.get(i);
                                            carList.add(new CarItemBean(aEntity.getId(), aEntity.getImg(), aEntity.getLetter(), aEntity.getTitle()));
                                        }
                                        List<BrandListBean.DataEntity.CarsEntity.OEntity> o = entity.getData().getCars().getO();
                                        for (int i = 0; i < o.size(); i++) {
                                            BrandListBean.DataEntity.CarsEntity.OEntity aEntity = o.get(i);
                                            carList.add(new CarItemBean(aEntity.getId(), aEntity.getImg(), aEntity.getLetter(), aEntity.getTitle()));
                                        }
                                        List<BrandListBean.DataEntity.CarsEntity.PEntity> p = entity.getData().getCars().getP();
                                        for (int i = 0; i < p.size(); i++) {
                                            BrandListBean.DataEntity.CarsEntity.PEntity aEntity = p.get(i);
                                            carList.add(new CarItemBean(aEntity.getId(), aEntity.getImg(), aEntity.getLetter(), aEntity.getTitle()));
                                        }
                                        List<BrandListBean.DataEntity.CarsEntity.QEntity> q = entity.getData().getCars().getQ();
                                        for (int i = 0; i < q.size(); i++) {
                                            BrandListBean.DataEntity.CarsEntity.QEntity aEntity = q.get(i);
                                            carList.add(new CarItemBean(aEntity.getId(), aEntity.getImg(), aEntity.getLetter(), aEntity.getTitle()));
                                        }
                                        List<BrandListBean.DataEntity.CarsEntity.REntity> r = entity.getData().getCars().getR();
                                        for (int i = 0; i < r.size(); i++) {
                                            BrandListBean.DataEntity.CarsEntity.REntity aEntity = r.get(i);
                                            carList.add(new CarItemBean(aEntity.getId(), aEntity.getImg(), aEntity.getLetter(), aEntity.getTitle()));
                                        }
                                        List<BrandListBean.DataEntity.CarsEntity.SEntity> s = entity.getData().getCars().getS();
                                        for (int i = 0; i < s.size(); i++) {
                                            BrandListBean.DataEntity.CarsEntity.SEntity aEntity = s.get(i);
                                            carList.add(new CarItemBean(aEntity.getId(), aEntity.getImg(), aEntity.getLetter(), aEntity.getTitle()));
                                        }
                                        List<BrandListBean.DataEntity.CarsEntity.TEntity> t = entity.getData().getCars().getT();
                                        for (int i = 0; i < t.size(); i++) {
                                            BrandListBean.DataEntity.CarsEntity.TEntity aEntity = t.get(i);
                                            carList.add(new CarItemBean(aEntity.getId(), aEntity.getImg(), aEntity.getLetter(), aEntity.getTitle()));
                                        }
                                        List<BrandListBean.DataEntity.CarsEntity.WEntity> w = entity.getData().getCars().getW();
                                        for (int i = 0; i < w.size(); i++) {
                                            BrandListBean.DataEntity.CarsEntity.WEntity aEntity = w.get(i);
                                            carList.add(new CarItemBean(aEntity.getId(), aEntity.getImg(), aEntity.getLetter(), aEntity.getTitle()));
                                        }
                                        List<BrandListBean.DataEntity.CarsEntity.XEntity> x = entity.getData().getCars().getX();
                                        for (int i = 0; i < x.size(); i++) {
                                            BrandListBean.DataEntity.CarsEntity.XEntity aEntity = x.get(i);
                                            carList.add(new CarItemBean(aEntity.getId(), aEntity.getImg(), aEntity.getLetter(), aEntity.getTitle()));
                                        }
                                        List<BrandListBean.DataEntity.CarsEntity.YEntity> y = entity.getData().getCars().getY();
                                        for (int i = 0; i < y.size(); i++) {
                                            BrandListBean.DataEntity.CarsEntity.YEntity aEntity = y.get(i);
                                            carList.add(new CarItemBean(aEntity.getId(), aEntity.getImg(), aEntity.getLetter(), aEntity.getTitle()));
                                        }
                                        // Z is the last group read. After it, carList holds every
                                        // brand, which must be complete before the adapter is
                                        // built below.
                                        List<BrandListBean.DataEntity.CarsEntity.ZEntity> z = entity.getData().getCars().getZ();
                                        for (int i = 0; i < z.size(); i++) {
                                            BrandListBean.DataEntity.CarsEntity.ZEntity aEntity = z.get(i);
                                            carList.add(new CarItemBean(aEntity.getId(), aEntity.getImg(), aEntity.getLetter(), aEntity.getTitle()));
                                        }

                                        // hot is assigned before the slots are filled, so even if
                                        // filling stops early, onClick sees the whole list and its
                                        // real size.
                                        hot = entity.getData().getHot();
                                        // Hot slots 1 to 10 take hot entries 0 to 9 in order. With fewer
                                        // than ten entries the first missing index ends the filling, so the
                                        // earlier slots are filled, the later ones keep their layout defaults
                                        // and the brand list below is still set.
                                        try {
                                            // Title is set first, then the image. When get throws
                                            // for a missing index, neither view of that slot
                                            // changes.
                                            BrandListBean.DataEntity.HotEntity hotEntity1 = entity.getData().getHot().get(0);
                                            carName1.setText(hotEntity1.getTitle());
                                            // The image URL is the fixed image host plus the
                                            // entry's img value. The launcher icon shows while
                                            // loading and again if loading fails.
                                            Glide.with(SelectCarTypeActivityA.this).load("https://images.example/" + hotEntity1.getImg())
                                                    .placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher)
                                                    .into(img1);
                                            BrandListBean.DataEntity.HotEntity hotEntity2 = entity.getData().getHot().get(1);
                                            carName2.setText(hotEntity2.getTitle());
                                            Glide.with(SelectCarTypeActivityA.this).load("https://images.example/" + hotEntity2.getImg())
                                                    .placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher)
                                                    .into(img2);
                                            BrandListBean.DataEntity.HotEntity hotEntity3 = entity.getData().getHot().get(2);
                                            carName3.setText(hotEntity3.getTitle());
                                            Glide.with(SelectCarTypeActivityA.this).load("https://images.example/" + hotEntity3.getImg())
                                                    .placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher)
                                                    .into(img3);
                                            BrandListBean.DataEntity.HotEntity hotEntity4 = entity.getData().getHot().get(3);
                                            carName4.setText(hotEntity4.getTitle());
                                            Glide.with(SelectCarTypeActivityA.this).load("https://images.example/" + hotEntity4.getImg())
                                                    .placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher)
                                                    .into(img4);
                                            BrandListBean.DataEntity.HotEntity hotEntity5 = entity.getData().getHot().get(4);
                                            carName5.setText(hotEntity5.getTitle());
                                            Glide.with(SelectCarTypeActivityA.this).load("https://images.example/" + hotEntity5.getImg())
                                                    .placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher)
                                                    .into(img5);
                                            BrandListBean.DataEntity.HotEntity hotEntity6 = entity.getData().getHot().get(5);
                                            carName6.setText(hotEntity6.getTitle());
                                            Glide.with(SelectCarTypeActivityA.this).load("https://images.example/" + hotEntity6.getImg())
                                                    .placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher)
                                                    .into(img6);
                                            BrandListBean.DataEntity.HotEntity hotEntity7 = entity.getData().getHot().get(6);
                                            carName7.setText(hotEntity7.getTitle());
                                            Glide.with(SelectCarTypeActivityA.this).load("https://images.example/" + hotEntity7.getImg())
                                                    .placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher)
                                                    .into(img7);
                                            BrandListBean.DataEntity.HotEntity hotEntity8 = entity.getData().getHot().get(7);
                                            carName8.setText(hotEntity8.getTitle());
                                            Glide.with(SelectCarTypeActivityA.this).load("https://images.example/" + hotEntity8.getImg())
                                                    .placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher)
                                                    .into(img8);
                                            BrandListBean.DataEntity.HotEntity hotEntity9 = entity.getData().getHot().get(8);
                                            carName9.setText(hotEntity9.getTitle());
                                            Glide.with(SelectCarTypeActivityA.this).load("https://images.example/" + hotEntity9.getImg())
                                                    .placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher)
                                                    .into(img9);
                                            // Slot 10 takes index 9, the last index read. Hot
                                            // entries after the tenth get no slot and cannot be
                                            // picked here.
                                            BrandListBean.DataEntity.HotEntity hotEntity10 = entity.getData().getHot().get(9);
                                            carName10.setText(hotEntity10.getTitle());
                                            Glide.with(SelectCarTypeActivityA.this).load("https://images.example/" + hotEntity10.getImg())
                                                    .placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher)
                                                    .into(img10);
                                        } catch (IndexOutOfBoundsException fewerThanTen) {
                                            // no more hot brands
                                        }

                                        // Built only on success and only after all groups are
                                        // added, so the list appears once, with every brand at its
                                        // final position.
                                        SelectCarAdapter brandAdapter = new SelectCarAdapter(SelectCarTypeActivityA.this, carList);
                                        brandRV.setAdapter(brandAdapter);
                                        // The handler maps the tapped position straight to
                                        // carList. This matches the visible row as long as the
                                        // adapter shows the rows in carList order.
                                        brandAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                                // The row is read from carList itself, the same
                                                // objects built above, so the saved id and title
                                                // belong to one brand.
                                                CarItemBean carItemBean = carList.get(position);
                                                // List rows store the brand title under CAR_PP,
                                                // as the hot images also do under that
                                                // key. SelectCarTypeActivityB reads whichever value
                                                // was saved last.
                                                SPUtil.put(SelectCarTypeActivityA.this,"CAR_PP",carItemBean.getTitle());
                                                // The id is saved next to the title so that both
                                                // keys describe the same brand for the next screen.
                                                SPUtil.put(SelectCarTypeActivityA.this,"CAR_PP_ID",carItemBean.getId());
                                                // Opens the next step. finish then removes this
                                                // screen, so going back from SelectCarTypeActivityB
                                                // does not return here.
                                                startActivity(new Intent(SelectCarTypeActivityA.this,SelectCarTypeActivityB.class));
                                                finish();
                                            }
                                        });
                                    }else {
                                        // On a non-success code, the server's message is toasted
                                        // and nothing is filled. hot stays null, so slot taps are
                                        // ignored as before loading.
                                        ToastUtil.showShort(SelectCarTypeActivityA.this,entity.getMessage());
                                    }

                                } catch (Exception e) {
                                    // The stack trace goes only to the log output; the user sees
                                    // the generic toast below instead of the cause.
                                    e.printStackTrace();
                                    ToastUtil.showShort(SelectCarTypeActivityA.this,"服务器异常");
                                }

                            }
                        });
                    }
                });
    }

    /**
     * 车辆品牌列表
     */
    private void initCarInfoDate() {
        // This refresh layout wraps the brand list.
        RefreshLayout refreshLayout = (RefreshLayout) findViewById(R.id.address_mange_refreshLayout);
        // Load-more is off because every brand arrives in the one response, so there is no further
        // page to ask for.
        refreshLayout.setEnableLoadmore(false);
        brandRV = (RecyclerView) findViewById(R.id.rv_address_mange);
        // A vertical linear layout manager is attached here, ahead of the adapter that the
        // response handler sets later.
        brandRV.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh sends no request. It only closes the indicator after a 2000 ms
                // delay, so the list keeps what the first response gave.
                refreshlayout.finishRefresh(2000);
            }
        });
    }

    private void initView() {
        //返回
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back just closes the screen and saves no brand under either key.
                finish();
            }
        });
        // Layout ids iv_car_img_1 to iv_car_img_10 map in order to img1 to img10. onClick relies
        // on this order to pair each id with its hot index.
        img1 = (ImageView) findViewById(R.id.iv_car_img_1);
        img2 = (ImageView) findViewById(R.id.iv_car_img_2);
        img3 = (ImageView) findViewById(R.id.iv_car_img_3);
        img4 = (ImageView) findViewById(R.id.iv_car_img_4);
        img5 = (ImageView) findViewById(R.id.iv_car_img_5);
        img6 = (ImageView) findViewById(R.id.iv_car_img_6);
        img7 = (ImageView) findViewById(R.id.iv_car_img_7);
        img8 = (ImageView) findViewById(R.id.iv_car_img_8);
        img9 = (ImageView) findViewById(R.id.iv_car_img_9);
        img10 = (ImageView) findViewById(R.id.iv_car_img_10);

        // Labels bound in the same order, so carNameN sits next to imgN and shows the same hot
        // entry's title.
        carName1 = (TextView) findViewById(R.id.tv_car_name1);
        carName2 = (TextView) findViewById(R.id.tv_car_name2);
        carName3 = (TextView) findViewById(R.id.tv_car_name3);
        carName4 = (TextView) findViewById(R.id.tv_car_name4);
        carName5 = (TextView) findViewById(R.id.tv_car_name5);
        carName6 = (TextView) findViewById(R.id.tv_car_name6);
        carName7 = (TextView) findViewById(R.id.tv_car_name7);
        carName8 = (TextView) findViewById(R.id.tv_car_name8);
        carName9 = (TextView) findViewById(R.id.tv_car_name9);
        carName10 = (TextView) findViewById(R.id.tv_car_name10);

        // All ten images share this activity as their listener, so every slot tap passes onClick's
        // null and size checks before the switch.
        img1.setOnClickListener(this);
        img2.setOnClickListener(this);
        img3.setOnClickListener(this);
        img4.setOnClickListener(this);
        img5.setOnClickListener(this);
        img6.setOnClickListener(this);
        img7.setOnClickListener(this);
        img8.setOnClickListener(this);
        img9.setOnClickListener(this);
        img10.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // 热门品牌尚未加载完成
        if (hot == null) {
            // This also covers a failed or non-success response, since hot is assigned only on
            // success.
            return;
        }
        // A slot that no hot brand filled (fewer than ten came) does nothing either.
        if (Arrays.asList(img1, img2, img3, img4, img5, img6, img7, img8, img9, img10).indexOf(v) >= hot.size()) {
            return;
        }
        // Each case reads the hot entry for its slot and stores title and id under the same keys a
        // list row uses. Either way of picking a brand leaves the next screen the same two values.
        switch (v.getId()) {
            case R.id.iv_car_img_1:
                // Slot 1 uses index 0, and each following case uses one more.
                BrandListBean.DataEntity.HotEntity hotEntity = hot.get(0);
                SPUtil.put(SelectCarTypeActivityA.this,"CAR_PP",hotEntity.getTitle());
                SPUtil.put(SelectCarTypeActivityA.this,"CAR_PP_ID",hotEntity.getId());
                startActivity(new Intent(SelectCarTypeActivityA.this,SelectCarTypeActivityB.class));
                // finish comes after startActivity, as for list rows, so a hot pick also removes
                // this screen from the back stack.
                finish();
                break;
            case R.id.iv_car_img_2:
                BrandListBean.DataEntity.HotEntity hotEntity2 = hot.get(1);
                SPUtil.put(SelectCarTypeActivityA.this,"CAR_PP",hotEntity2.getTitle());
                SPUtil.put(SelectCarTypeActivityA.this,"CAR_PP_ID",hotEntity2.getId());
                startActivity(new Intent(SelectCarTypeActivityA.this,SelectCarTypeActivityB.class));
                finish();
                break;
            case R.id.iv_car_img_3:
                BrandListBean.DataEntity.HotEntity hotEntity3 = hot.get(2);
                SPUtil.put(SelectCarTypeActivityA.this,"CAR_PP",hotEntity3.getTitle());
                SPUtil.put(SelectCarTypeActivityA.this,"CAR_PP_ID",hotEntity3.getId());
                startActivity(new Intent(SelectCarTypeActivityA.this,SelectCarTypeActivityB.class));
                finish();
                break;
            case R.id.iv_car_img_4:
                BrandListBean.DataEntity.HotEntity hotEntity4 = hot.get(3);
                SPUtil.put(SelectCarTypeActivityA.this,"CAR_PP",hotEntity4.getTitle());
                SPUtil.put(SelectCarTypeActivityA.this,"CAR_PP_ID",hotEntity4.getId());
                startActivity(new Intent(SelectCarTypeActivityA.this,SelectCarTypeActivityB.class));
                finish();
                break;
            case R.id.iv_car_img_5:
                BrandListBean.DataEntity.HotEntity hotEntity5 = hot.get(4);
                SPUtil.put(SelectCarTypeActivityA.this,"CAR_PP",hotEntity5.getTitle());
                SPUtil.put(SelectCarTypeActivityA.this,"CAR_PP_ID",hotEntity5.getId());
                startActivity(new Intent(SelectCarTypeActivityA.this,SelectCarTypeActivityB.class));
                finish();
                break;
            case R.id.iv_car_img_6:
                BrandListBean.DataEntity.HotEntity hotEntity6 = hot.get(5);
                SPUtil.put(SelectCarTypeActivityA.this,"CAR_PP",hotEntity6.getTitle());
                SPUtil.put(SelectCarTypeActivityA.this,"CAR_PP_ID",hotEntity6.getId());
                startActivity(new Intent(SelectCarTypeActivityA.this,SelectCarTypeActivityB.class));
                finish();
                break;
            case R.id.iv_car_img_7:
                BrandListBean.DataEntity.HotEntity hotEntity7 = hot.get(6);
                SPUtil.put(SelectCarTypeActivityA.this,"CAR_PP",hotEntity7.getTitle());
                SPUtil.put(SelectCarTypeActivityA.this,"CAR_PP_ID",hotEntity7.getId());
                startActivity(new Intent(SelectCarTypeActivityA.this,SelectCarTypeActivityB.class));
                finish();
                break;
            case R.id.iv_car_img_8:
                BrandListBean.DataEntity.HotEntity hotEntity8 = hot.get(7);
                SPUtil.put(SelectCarTypeActivityA.this,"CAR_PP",hotEntity8.getTitle());
                SPUtil.put(SelectCarTypeActivityA.this,"CAR_PP_ID",hotEntity8.getId());
                startActivity(new Intent(SelectCarTypeActivityA.this,SelectCarTypeActivityB.class));
                finish();
                break;
            case R.id.iv_car_img_9:
                BrandListBean.DataEntity.HotEntity hotEntity9 = hot.get(8);
                SPUtil.put(SelectCarTypeActivityA.this,"CAR_PP",hotEntity9.getTitle());
                SPUtil.put(SelectCarTypeActivityA.this,"CAR_PP_ID",hotEntity9.getId());
                startActivity(new Intent(SelectCarTypeActivityA.this,SelectCarTypeActivityB.class));
                finish();
                break;
            // The last slot, index 9. The size check above lets this case run only when hot has at
            // least ten entries.
            case R.id.iv_car_img_10:
                BrandListBean.DataEntity.HotEntity hotEntity10 = hot.get(9);
                SPUtil.put(SelectCarTypeActivityA.this,"CAR_PP",hotEntity10.getTitle());
                SPUtil.put(SelectCarTypeActivityA.this,"CAR_PP_ID",hotEntity10.getId());
                startActivity(new Intent(SelectCarTypeActivityA.this,SelectCarTypeActivityB.class));
                finish();
                break;
        }
    }
}
