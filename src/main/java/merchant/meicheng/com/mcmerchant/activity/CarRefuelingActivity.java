/*
 * Shows a merchant's gas-station goods in two tabs: one lists published items (isPublish 1) and
 * the other unpublished items (isPublish 0). Each tab has its own page counter, list, adapter and
 * pull-to-refresh layout. onCreate wires the tab buttons, then builds and loads both tabs;
 * initData and initData2 post paged list requests and append the returned rows on the UI thread.
 * Tapping a row stores its id and entity and opens a popup. The popup's buttons go through
 * itemsOnClick or itemsOnClick2, which either send an operation through operateStore and drop the
 * row locally, or open AddCarRefuelingActivity to edit the row.
 */
package merchant.meicheng.com.mcmerchant.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import merchant.meicheng.com.mcmerchant.APP;
import merchant.meicheng.com.mcmerchant.R;
import merchant.meicheng.com.mcmerchant.adapter.JYAdapter;
import merchant.meicheng.com.mcmerchant.bean.JYStoreBean;
import merchant.meicheng.com.mcmerchant.bean.ResultBean;
import merchant.meicheng.com.mcmerchant.contants.NetWorkInterface;
import merchant.meicheng.com.mcmerchant.pupopwindow.OperateStorePopupWindow;
import merchant.meicheng.com.mcmerchant.pupopwindow.WSJStorePopupWindow;
import merchant.meicheng.com.mcmerchant.utils.ToastUtil;

import okhttp3.Call;

/**
 * Each piece of list state (page, total pages, list, adapter, selected id and entity) exists
 * twice: the unsuffixed set serves the published tab and the set ending in 2 serves the
 * unpublished tab, and code for one tab never touches the other's set.
 */
public class CarRefuelingActivity extends Activity implements View.OnClickListener {
    private Button but1,but2;
    private RelativeLayout rl_1,rl_2;
    private RecyclerView gasolineRV1,gasolineRV2;
    private JYAdapter jyAdapter,jyAdapter2;
    /**
     * Next page to request for the published tab; it starts at 1, is reset to 1 on refresh and
     * rises by one after each successful reply.
     */
    private int CurrentPage = 1;
    /**
     * Page count from the last successful reply. It is 0 until a reply arrives, so a load-more
     * before then counts as past the end (1 > 0) and only shows the no-data toast.
     */
    private int totalPage,totalPage2;
    private List<JYStoreBean.DataEntity.ListEntity> jyList,jyList2;
    private OperateStorePopupWindow operateStorePopupWindow;
    /**
     * Id of the row last tapped in each tab, set by the item click listeners and matched against
     * the lists when a popup button is pressed.
     */
    private String storeID,storeID2;
    /**
     * Handles the published-tab popup. The popup is closed first, then the row whose id equals
     * storeID is found. Take-offline sends type 1 and delete sends type 3; in both cases the row
     * is removed and the adapter redrawn at once, without waiting for the server, whose reply only
     * picks a toast. The loop breaks after the first match, so at most one row goes. Edit opens
     * AddCarRefuelingActivity with the tapped entity under the bianjiStore extra.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            if (operateStorePopupWindow != null) {
                operateStorePopupWindow .dismiss();
            }
            switch (v.getId()) {
                case R.id.rl_xiaxian_store:
                    for (int i = 0; i < jyList.size(); i++) {
                        if (jyList.get(i).getId().equals(storeID)) {
                            // When the adapter is null, no request is sent and nothing is removed,
                            // but the loop still stops at the match.
                            if (jyAdapter != null) {
                                operateStore(jyList.get(i).getId(),"1");
                                jyList.remove(i);
                                jyAdapter.notifyDataSetChanged();
                            }
                            break;
                        }
                    }
                    break;
                case R.id.rl_delete_store:
                    for (int i = 0; i < jyList.size(); i++) {
                        if (jyList.get(i).getId().equals(storeID)) {
                            if (jyAdapter != null) {
                                operateStore(jyList.get(i).getId(),"3");
                                jyList.remove(i);
                                jyAdapter.notifyDataSetChanged();
                            }
                            break;
                        }
                    }
                    break;
                case R.id.rl_bianji_tore:
                    Intent intent = new Intent(CarRefuelingActivity.this,AddCarRefuelingActivity.class);
                    intent.putExtra("bianjiStore",storeEntity);
                    startActivity(intent);
                    break;
            }

        }
    };
    /**
     * Entity of the last tapped row in each tab, passed whole to the edit screen.
     */
    private JYStoreBean.DataEntity.ListEntity storeEntity,storeEntity2;
    private WSJStorePopupWindow wsjStorePopupWindow;
    private int CurrentPage2 = 1;
    /**
     * Same as itemsOnClick but for the unpublished tab, except that its first button puts the item
     * online with type 2.
     */
    private View.OnClickListener itemsOnClick2 = new View.OnClickListener() {

        public void onClick(View v) {
            if (wsjStorePopupWindow != null) {
                wsjStorePopupWindow .dismiss();
            }
            switch (v.getId()) {
                case R.id.rl_shangxian_store:
                    for (int i = 0; i < jyList2.size(); i++) {
                        if (jyList2.get(i).getId().equals(storeID2)) {
                            if (jyAdapter2 != null) {
                                operateStore(jyList2.get(i).getId(),"2");
                                jyList2.remove(i);
                                jyAdapter2.notifyDataSetChanged();
                            }
                            break;
                        }
                    }
                    break;
                case R.id.rl_delete_store:
                    for (int i = 0; i < jyList2.size(); i++) {
                        if (jyList2.get(i).getId().equals(storeID2)) {
                            if (jyAdapter2 != null) {
                                operateStore(jyList2.get(i).getId(),"3");
                                jyList2.remove(i);
                                jyAdapter2.notifyDataSetChanged();
                            }
                            break;
                        }
                    }
                    break;
                case R.id.rl_bianji_tore:
                    Intent intent = new Intent(CarRefuelingActivity.this,AddCarRefuelingActivity.class);
                    intent.putExtra("bianjiStore",storeEntity2);
                    startActivity(intent);
                    break;

            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        APP.setCarRefuelingActivitys(this);
        setContentView(R.layout.activity_car_refueling);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white),0);
        rl_1 = findViewById(R.id.rl_1);
        rl_2 = findViewById(R.id.rl_2);
        but1 = findViewById(R.id.constact_group);
        but2 = findViewById(R.id.constact_all);
        but1.setOnClickListener(this);
        but2.setOnClickListener(this);
        // Simulates a click on the first tab. Since but1 starts enabled, onClick disables it,
        // enables but2 and shows rl_1, so the published tab opens first. This must come after
        // rl_1, rl_2 and the listeners are set, or onClick would call setVisibility on null views.
        but1.performClick();
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.add_commodity).setOnClickListener(this);
        // Both tabs are built and loaded here, so both list requests go out on start even though
        // only one tab is visible.
        initView();
        initData();
        initView2();
        initData2();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.add_commodity:
                startActivity(new Intent(CarRefuelingActivity.this,AddCarRefuelingActivity.class));
                break;
            // A disabled button marks the tab currently shown, so a click on that tab finds its
            // button disabled and does nothing.
            case R.id.constact_group:
                if(but1.isEnabled()){
                    but1.setEnabled(false);
                    but2.setEnabled(true);
                    rl_1.setVisibility(View.VISIBLE);
                    rl_2.setVisibility(View.GONE);
                }
                break;
            case R.id.constact_all:
                if(but2.isEnabled()){
                    but1.setEnabled(true);
                    but2.setEnabled(false);
                    rl_1.setVisibility(View.GONE);
                    rl_2.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
    /**
     * Sets up the published tab's refresh layout. Auto load-more is off, so a new page is fetched
     * only when the user pulls up, and the content stays touchable while refreshing or loading.
     */
    private void initView() {
        RefreshLayout    refreshLayout =  findViewById(R.id.gasoline_refreshLayout1);
        refreshLayout.setEnableAutoLoadmore(false);
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setDisableContentWhenLoading(false);
        gasolineRV1 = (RecyclerView) findViewById(R.id.gasoline_rv1);
        gasolineRV1.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // The header closes after a fixed 2000 ms whatever the request does; the list
                // fills in when its reply arrives.
                refreshlayout.finishRefresh(2000);
                // A refresh starts again from page 1 and empties the list before loading, so the
                // reply does not add to old rows; a reply to an older request is dropped. Before
                // the first initData has run the list is null, so nothing happens.
                if (jyList!=null) {
                    CurrentPage = 1;
                    jyList.clear();
                    if (jyAdapter != null) {
                        jyAdapter.notifyDataSetChanged();
                    }
                    initData();

                }            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(final RefreshLayout refreshlayout) {
                refreshlayout.finishLoadmore(2000);
                // Example: with totalPage 3, loading pages 1 to 3 leaves CurrentPage at 4, so the
                // next pull shows the no-data toast instead of sending a request.
                if (CurrentPage>totalPage) {
                    ToastUtil.showShort(CarRefuelingActivity.this, "暂无数据");
                }else {
                    initData();

                }            }
        });

    }

    private void initData() {
        if (jyList == null) {
            jyList = new ArrayList<>();
        }
        // Fetches one page of published goods. Rows are appended to jyList, and CurrentPage moves
        // forward only on a success code. A reply for a page other than CurrentPage is stale (a
        // refresh or another load came first) and is dropped.
        final int page = CurrentPage;
        // Both tabs post to this same endpoint and differ only in isPublish and in which page
        // counter they send.
        OkHttpUtils.post().url("https://www.carstore.example/api/store/goods/jyList")
                .addParams("token", APP.getToken())
                .addParams("isPublish", "1")
                .addParams("page", String.valueOf(CurrentPage))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                CarRefuelingActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showShort(CarRefuelingActivity.this, "请检查网络");
                    }
                });
            }

            @Override
            public void onResponse(final String response, final int id) {
                CarRefuelingActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Example: page 2 is in flight when a refresh resets CurrentPage to 1; the
                        // page-2 reply then sees 2 != 1 and is dropped, and only the page-1 reply
                        // fills the list.
                        if (page != CurrentPage) {
                            return;
                        }
                        try {
                            Log.i("加油站商品列表", response);
                            // A parse error or a null field in the reply, such as a missing data
                            // object, throws into the catch, which shows the server-error toast; a
                            // failure before the counter moves leaves CurrentPage as it was, so
                            // the same page is asked for again.
                            final JYStoreBean jyStoreBean = new Gson().fromJson(response, JYStoreBean.class);
                            if (jyStoreBean.getCode().equals(NetWorkInterface.SUCCESS_CODE)) {
                                // Each row is rebuilt as a new entity holding only its id, name
                                // and price, so the list keeps just those fields.
                                for (JYStoreBean.DataEntity.ListEntity listEntity : jyStoreBean.getData().getList()) {
                                    jyList.add(new JYStoreBean.DataEntity.ListEntity(listEntity.getId(),
                                            listEntity.getName(),
                                            listEntity.getPrice()
                                    ));
                                }
                                // The adapter is built once on the shared list; later pages only
                                // notify it, so the list keeps its scroll position.
                                if (jyAdapter == null) {
                                    jyAdapter = new JYAdapter(CarRefuelingActivity.this, jyList);
                                    gasolineRV1.setAdapter(jyAdapter);
                                } else {
                                    jyAdapter.notifyDataSetChanged();
                                }
                                totalPage = jyStoreBean.getData().getTotalPage();
                                CurrentPage++;
                                // The listener is set again after every page, and each call
                                // replaces the last one. It reads jyList by position, which
                                // matches the adapter because both share the same list.
                                jyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        operateStorePopupWindow = new OperateStorePopupWindow(CarRefuelingActivity.this, itemsOnClick);
                                        operateStorePopupWindow.showAtLocation(findViewById(R.id.ll_recharge_money), Gravity.CENTER, 0, 0);
                                        // The row is recorded before any popup button can be
                                        // tapped, so the click handler sees the row that opened
                                        // the popup.
                                        storeID = jyList.get(position).getId();
                                        storeEntity = jyList.get(position);
                                    }
                                });
                            } else {
                                // A non-success code shows the server's message and leaves the
                                // page counter where it was.
                                ToastUtil.showShort(CarRefuelingActivity.this, jyStoreBean.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showShort(CarRefuelingActivity.this, "服务器异常");
                        }
                    }
                });
            }
        });
    }
    // type: "1" takes the item offline, "2" puts it online, "3" deletes it
    private void operateStore(String id,String type) {
        // Sends one operation on one item. The reply only picks the toast text; nothing in the
        // lists changes here.
        OkHttpUtils.post().url("https://www.carstore.example/api/store/goods/jyOperate")
                .addParams("token", APP.getToken())
                .addParams("id",id)
                .addParams("type",type)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                CarRefuelingActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showShort(CarRefuelingActivity.this, "请检查网络");
                    }
                });
            }

            @Override
            public void onResponse(final String response, final int id) {
                CarRefuelingActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Log.i("加油站商品操作", response);
                            ResultBean resultBean = new Gson().fromJson(response, ResultBean.class);
                            if (resultBean.getCode().equals(NetWorkInterface.SUCCESS_CODE)) {
                                ToastUtil.showShort(CarRefuelingActivity.this, "操作成功");
                            } else {
                                ToastUtil.showShort(CarRefuelingActivity.this, resultBean.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showShort(CarRefuelingActivity.this, "服务器异常");
                        }
                    }
                });
            }
        });
    }
    /**
     * Mirror of initView for the unpublished tab, driving CurrentPage2, jyList2 and initData2.
     */
    private void initView2() {
        RefreshLayout    refreshLayout =  findViewById(R.id.gasoline_refreshLayout2);
        refreshLayout.setEnableAutoLoadmore(false);
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setDisableContentWhenLoading(false);
        gasolineRV2 = (RecyclerView) findViewById(R.id.gasoline_rv2);
        gasolineRV2.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                refreshlayout.finishRefresh(2000);
                // Same reset as the published tab (page 1, empty list, then a fresh load), skipped
                // while jyList2 is still null.
                if (jyList2!=null) {
                    CurrentPage2 = 1;
                    jyList2.clear();
                    if (jyAdapter2 != null) {
                        jyAdapter2.notifyDataSetChanged();
                    }
                    initData2();
                }            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(final RefreshLayout refreshlayout) {
                refreshlayout.finishLoadmore(2000);
                // Past the last known page of the unpublished tab only a toast is shown, by the
                // same rule as the published tab.
                if (CurrentPage2>totalPage2) {
                    ToastUtil.showShort(CarRefuelingActivity.this, "暂无数据");
                }else {

                    initData2();

                }            }
        });
    }

    /**
     * Unpublished counterpart of initData: it sends isPublish 0, appends to jyList2 and advances
     * CurrentPage2, with the same stale-reply check.
     */
    private void initData2() {
        if (jyList2 == null) {
            jyList2 = new ArrayList<>();
        }
        final int page = CurrentPage2;
        OkHttpUtils.post().url("https://www.carstore.example/api/store/goods/jyList")
                .addParams("token", APP.getToken())
                .addParams("isPublish", "0")
                .addParams("page", String.valueOf(CurrentPage2))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                CarRefuelingActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showShort(CarRefuelingActivity.this, "请检查网络");
                    }
                });
            }

            @Override
            public void onResponse(final String response, final int id) {
                CarRefuelingActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (page != CurrentPage2) {
                            return;
                        }
                        try {
                            Log.i("加油站商品列表", response);
                            final JYStoreBean jyStoreBean = new Gson().fromJson(response, JYStoreBean.class);
                            if (jyStoreBean.getCode().equals(NetWorkInterface.SUCCESS_CODE)) {
                                for (JYStoreBean.DataEntity.ListEntity listEntity : jyStoreBean.getData().getList()) {
                                    jyList2.add(new JYStoreBean.DataEntity.ListEntity(listEntity.getId(),
                                            listEntity.getName(),
                                            listEntity.getPrice()
                                    ));
                                }
                                if (jyAdapter2 == null) {
                                    jyAdapter2 = new JYAdapter(CarRefuelingActivity.this, jyList2);
                                    gasolineRV2.setAdapter(jyAdapter2);
                                } else {
                                    jyAdapter2.notifyDataSetChanged();
                                }
                                // totalPage2 bounds later load-more pulls on this tab only.
                                totalPage2 = jyStoreBean.getData().getTotalPage();
                                CurrentPage2++;
                                // Rows tapped here open WSJStorePopupWindow, whose buttons are
                                // handled by itemsOnClick2.
                                jyAdapter2.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        wsjStorePopupWindow = new WSJStorePopupWindow(CarRefuelingActivity.this, itemsOnClick2);
                                        wsjStorePopupWindow.showAtLocation(findViewById(R.id.ll_recharge_money), Gravity.CENTER, 0, 0);
                                        storeID2 = jyList2.get(position).getId();
                                        storeEntity2 = jyList2.get(position);
                                    }
                                });
                            } else {
                                ToastUtil.showShort(CarRefuelingActivity.this, jyStoreBean.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showShort(CarRefuelingActivity.this, "服务器异常");
                        }
                    }
                });
            }
        });
    }
}
