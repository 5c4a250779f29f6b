/*
 * Shows a merchant's used-car goods in two tabs, one list fetched with isPublish "1" and one with
 * isPublish "0", both filled page by page from the same scList endpoint. Each list has its own
 * page counter, total page count, adapter, tapped row and popup. The class is split into two
 * mirrored halves: initView/initData and itemsOnClick serve the first tab, and initView2/initData2
 * and itemsOnClick2 serve the second. Pull-to-refresh resets a list to page 1 and fetches again,
 * and load-more fetches the next page until the server's total is passed. Tapping a row opens a
 * popup whose buttons either open the row in AddUsedCarActivity or send an operation through
 * operateStore and drop the row from the list.
 */
package merchant.meicheng.com.mcmerchant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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
import merchant.meicheng.com.mcmerchant.adapter.EsAdapter;
import merchant.meicheng.com.mcmerchant.bean.ResultBean;
import merchant.meicheng.com.mcmerchant.bean.UsedCarBean;
import merchant.meicheng.com.mcmerchant.contants.NetWorkInterface;
import merchant.meicheng.com.mcmerchant.pupopwindow.OperateStorePopupWindow;
import merchant.meicheng.com.mcmerchant.pupopwindow.WSJStorePopupWindow;
import merchant.meicheng.com.mcmerchant.utils.ToastUtil;

import okhttp3.Call;

/**
 * Acts as the click listener for the back button, the add button and both tab buttons; popup
 * buttons go to the separate itemsOnClick and itemsOnClick2 listeners instead.
 */
public class UsedCarAdministrationActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * The two tab panels; onClick keeps exactly one of them visible.
     */
    private RelativeLayout rl_1, rl_2;
    /**
     * The disabled button marks the active tab.
     */
    private Button but1, but2;
    /**
     * Fields ending in 2 belong to the isPublish "0" tab, and the others belong to the isPublish
     * "1" tab.
     */
    private RecyclerView gasolineRV1, gasolineRV2;
    private EsAdapter esAdapter, esAdapter2;
    /**
     * The adapters display these lists directly: rows are appended per page, cleared on refresh
     * and removed after an operation.
     */
    private List<UsedCarBean.DataEntity.ListEntity> usedCarList, usedCarList2;
    /**
     * Holds the next page to request, not the last one loaded: after page 1 arrives it becomes 2.
     */
    private int CurrentPage = 1;
    private int CurrentPage2 = 1;
    /**
     * Both stay 0 until a page arrives, so a load-more before the first reply sees 1 > 0 and only
     * shows the toast.
     */
    private int totalPage, totalPage2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_used_car);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        rl_1 = (RelativeLayout) findViewById(R.id.rl_1);
        rl_2 = (RelativeLayout) findViewById(R.id.rl_2);
        but1 = (Button) findViewById(R.id.constact_group);
        but2 = (Button) findViewById(R.id.constact_all);
        but1.setOnClickListener(this);
        but2.setOnClickListener(this);
        // This runs after the listeners are attached, so onClick selects the first tab by
        // disabling but1 and showing rl_1; called before setOnClickListener it would select
        // nothing.
        but1.performClick();
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.but_add_store).setOnClickListener(this);

        // Each view is set up before its first fetch because the fetch's reply calls setAdapter on
        // the RecyclerView that the matching initView assigns.
        initView();
        initData();
        initView2();
        initData2();
    }

    @Override
    public void onClick(View view) {
        // The add button opens AddUsedCarActivity with no extra, while the popup's edit button
        // passes the tapped row as "bianjiStore".
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.but_add_store:
                startActivity(new Intent(UsedCarAdministrationActivity.this, AddUsedCarActivity.class));
                break;
            case R.id.constact_group:
                // The enabled check makes a tap on the tab that is already active do nothing.
                if (but1.isEnabled()) {
                    but1.setEnabled(false);
                    but2.setEnabled(true);
                    rl_1.setVisibility(View.VISIBLE);
                    rl_2.setVisibility(View.GONE);
                }
                break;
            case R.id.constact_all:
                if (but2.isEnabled()) {
                    but1.setEnabled(true);
                    but2.setEnabled(false);
                    rl_1.setVisibility(View.GONE);
                    rl_2.setVisibility(View.VISIBLE);
                }
                break;
        }
    }


    /**
     * Wires the first tab's refresh layout and RecyclerView; its two listeners call back into
     * initData and share CurrentPage and totalPage with it.
     */
    private void initView() {
        RefreshLayout refreshLayout = (RefreshLayout) findViewById(R.id.gasoline_refreshLayout1);
        refreshLayout.setEnableAutoLoadmore(false);     //开启或关闭列表到底部时是否自动加载
        refreshLayout.setDisableContentWhenRefresh(false);  //是否在刷新的时候禁止列表的操作
        refreshLayout.setDisableContentWhenLoading(false);
        gasolineRV1 = (RecyclerView) findViewById(R.id.gasoline_rv1);
        gasolineRV1.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Ends the refresh animation after 2000 ms, independent of when the request below
                // completes.
                refreshlayout.finishRefresh(2000);
                if (usedCarList != null) {
                    // Setting the counter back to 1 before refetching is what lets initData's page
                    // check discard a load-more reply that is still in flight.
                    CurrentPage = 1;
                    usedCarList.clear();
                    if (esAdapter != null) {
                        esAdapter.notifyDataSetChanged();
                    }
                    initData();
                }
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadmore(2000);
                // Example: with totalPage 3 and pages 1 to 3 loaded, CurrentPage is 4, so 4 > 3
                // shows the toast instead of sending a request.
                if (CurrentPage > totalPage) {
                    ToastUtil.showShort(UsedCarAdministrationActivity.this, "暂无数据");
                } else {
                    initData();
                }
            }
        });
    }

    /**
     * Requests page CurrentPage of the isPublish "1" list and, on the UI thread, appends its rows,
     * installs or refreshes the adapter, records the total and advances the counter.
     */
    private void initData() {
        if (usedCarList == null) {
            usedCarList = new ArrayList<>();
        }
        // A reply for a page other than the one now due is stale (a refresh came first): dropped.
        final int page = CurrentPage;
        OkHttpUtils.post().url("https://www.merchant-api.example/api/store/goods/scList")
                .addParams("token", APP.getToken())
                .addParams("isPublish", "1")
                .addParams("page", String.valueOf(CurrentPage))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request leaves CurrentPage unchanged, so the next load-more asks for
                // the same page again.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showShort(UsedCarAdministrationActivity.this, "请检查网络");
                    }
                });
            }

            @Override
            public void onResponse(String response, int id) {
                // Replies are handled on the UI thread because they touch views, the list and the
                // counters that the refresh and load-more listeners also change.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Example: a load-more for page 3 is pending when a refresh sets
                        // CurrentPage to 1; when page 3's reply arrives, 3 != 1, so it returns
                        // without adding rows.
                        if (page != CurrentPage) {
                            return;
                        }
                        try {
                            Log.i("二手车商品列表", response);
                            // A malformed body, or a missing code or data, throws here and falls
                            // to the catch, which shows a server-error toast and leaves the page
                            // counter unchanged.
                            UsedCarBean usedCarBean = new Gson().fromJson(response, UsedCarBean.class);
                            if (usedCarBean.getCode().equals(NetWorkInterface.SUCCESS_CODE)) {
                                for (UsedCarBean.DataEntity.ListEntity entity : usedCarBean.getData().getList()) {
                                    // Only id, name, price and cover are copied into fresh
                                    // entities; any other field in the reply is not kept in the
                                    // list.
                                    usedCarList.add(new UsedCarBean.DataEntity.ListEntity(entity.getId(), entity.getName(), entity.getPrice(), entity.getCover()));
                                }
                                // The adapter is created on the first successful page and bound to
                                // usedCarList itself, so later pages only need a notify.
                                if (esAdapter == null) {
                                    esAdapter = new EsAdapter(UsedCarAdministrationActivity.this, usedCarList);
                                    gasolineRV1.setAdapter(esAdapter);
                                } else {
                                    esAdapter.notifyDataSetChanged();
                                }
                                totalPage = usedCarBean.getData().getTotalPage();
                                // The counter advances only on success, so a non-success code or
                                // an exception leaves the same page to be requested next time.
                                CurrentPage++;
                                // The listener is set again on every successful page, and its
                                // handler reads usedCarList at click time rather than the page
                                // just loaded.
                                esAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        operateStorePopupWindow = new OperateStorePopupWindow(UsedCarAdministrationActivity.this, itemsOnClick);
                                        //显示窗口 设置layout在PopupWindow中显示的位置
                                        operateStorePopupWindow.showAtLocation(findViewById(R.id.ll_recharge_money),
                                                Gravity.CENTER, 0, 0);
                                        // Records the tapped row so that itemsOnClick, which runs
                                        // when a popup button is pressed, knows which id and
                                        // entity to act on.
                                        storeID = usedCarList.get(position).getId();
                                        storeEntity = usedCarList.get(position);
                                    }
                                });
                            } else {
                                // A non-success code shows the server's message and leaves the
                                // list and the page counter as they were.
                                ToastUtil.showShort(UsedCarAdministrationActivity.this, usedCarBean.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showShort(UsedCarAdministrationActivity.this, "服务器异常");
                        }
                    }
                });
            }
        });
    }

    /**
     * 商品上下架、删除操作
     */
    private void operateStore(String id, String type) {
        // Sends one operation for a goods id: rl_xiaxian_store passes type "1", rl_shangxian_store
        // passes "2" and rl_delete_store passes "3". The reply only produces a toast and does not
        // change either list; the callers remove the row right after the call, without waiting for
        // the reply.
        OkHttpUtils.post().url("https://www.merchant-api.example/api/store/goods/scOperate").addParams("token", APP.getToken())
                .addParams("id", id)
                .addParams("type", type)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showShort(UsedCarAdministrationActivity.this, "请检查网络");
                    }
                });
            }

            @Override
            public void onResponse(String response, int id) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Log.i("加油站商品操作", response);
                            ResultBean resultBean = new Gson().fromJson(response, ResultBean.class);
                            if (resultBean.getCode().equals(NetWorkInterface.SUCCESS_CODE)) {
                                ToastUtil.showShort(UsedCarAdministrationActivity.this, "操作成功");
                            } else {
                                ToastUtil.showShort(UsedCarAdministrationActivity.this, resultBean.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showShort(UsedCarAdministrationActivity.this, "服务器异常");
                        }
                    }
                });
            }
        });
    }

    /**
     * The last tapped row of each tab; the item click handlers write these fields and the popup
     * listeners read them.
     */
    private UsedCarBean.DataEntity.ListEntity storeEntity, storeEntity2;
    private String storeID, storeID2;
    /**
     * A new popup is built on every row tap; it is kept as a field so the popup's listener can
     * dismiss it.
     */
    private OperateStorePopupWindow operateStorePopupWindow;
    private WSJStorePopupWindow wsjStorePopupWindow;
    /**
     * Handles the buttons of the first tab's popup: it dismisses the popup first, then acts on the
     * row recorded by the last item tap.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            if (operateStorePopupWindow != null) {
                operateStorePopupWindow.dismiss();
            }
            switch (v.getId()) {
                case R.id.rl_bianji_tore:
                    Intent intent = new Intent(UsedCarAdministrationActivity.this, AddUsedCarActivity.class);
                    // Passes the tapped entity, which holds only the four copied fields, to
                    // AddUsedCarActivity under "bianjiStore".
                    intent.putExtra("bianjiStore", storeEntity);
                    startActivity(intent);
                    break;
                case R.id.rl_xiaxian_store:
                    // Finds the row by id, not by position, sends type "1", removes the row
                    // locally and stops at the first match, since removing a row shifts the
                    // indexes after it.
                    for (int i = 0; i < usedCarList.size(); i++) {
                        if (usedCarList.get(i).getId().equals(storeID)) {
                            if (esAdapter != null) {
                                operateStore(usedCarList.get(i).getId(), "1");
                                usedCarList.remove(i);
                                esAdapter.notifyDataSetChanged();
                            }
                            break;
                        }
                    }
                    break;
                case R.id.rl_delete_store:
                    // Same search with type "3"; if the row is no longer in the list, for example
                    // because a refresh cleared it, no match is found and no request is sent.
                    for (int i = 0; i < usedCarList.size(); i++) {
                        if (usedCarList.get(i).getId().equals(storeID)) {
                            if (esAdapter != null) {
                                operateStore(usedCarList.get(i).getId(), "3");
                                usedCarList.remove(i);
                                esAdapter.notifyDataSetChanged();
                            }
                            break;
                        }
                    }
                    break;
            }
        }

    };

    /**
     * Mirrors itemsOnClick for the second tab's popup, using usedCarList2, storeID2 and
     * esAdapter2; it handles rl_shangxian_store where the first handles rl_xiaxian_store.
     */
    private View.OnClickListener itemsOnClick2 = new View.OnClickListener() {

        public void onClick(View v) {
            if (wsjStorePopupWindow != null) {
                wsjStorePopupWindow.dismiss();
            }
            switch (v.getId()) {
                case R.id.rl_bianji_tore:
                    Intent intent = new Intent(UsedCarAdministrationActivity.this, AddUsedCarActivity.class);
                    intent.putExtra("bianjiStore", storeEntity2);
                    startActivity(intent);
                    break;
                case R.id.rl_delete_store:
                    for (int i = 0; i < usedCarList2.size(); i++) {
                        if (usedCarList2.get(i).getId().equals(storeID2)) {
                            if (esAdapter2 != null) {
                                operateStore(usedCarList2.get(i).getId(), "3");
                                usedCarList2.remove(i);
                                esAdapter2.notifyDataSetChanged();
                            }
                            break;
                        }
                    }
                    break;
                case R.id.rl_shangxian_store:
                    for (int i = 0; i < usedCarList2.size(); i++) {
                        if (usedCarList2.get(i).getId().equals(storeID2)) {
                            if (esAdapter2 != null) {
                                // Type "2" removes the row from usedCarList2 only; usedCarList
                                // does not gain it until the first tab's list is fetched again.
                                operateStore(usedCarList2.get(i).getId(), "2");
                                usedCarList2.remove(i);
                                esAdapter2.notifyDataSetChanged();
                            }
                            break;
                        }
                    }
                    break;
            }
        }

    };

    /**
     * Same wiring as initView for the second tab, using CurrentPage2, totalPage2 and initData2.
     */
    private void initView2() {
        RefreshLayout refreshLayout = (RefreshLayout) findViewById(R.id.gasoline_refreshLayout2);
        refreshLayout.setEnableAutoLoadmore(false);     //开启或关闭列表到底部时是否自动加载
        refreshLayout.setDisableContentWhenRefresh(false);  //是否在刷新的时候禁止列表的操作
        refreshLayout.setDisableContentWhenLoading(false);
        gasolineRV2 = (RecyclerView) findViewById(R.id.gasoline_rv2);
        gasolineRV2.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshlayout.finishRefresh(2000);
                if (usedCarList2 != null) {
                    CurrentPage2 = 1;
                    usedCarList2.clear();
                    if (esAdapter2 != null) {
                        esAdapter2.notifyDataSetChanged();
                    }
                    initData2();
                }
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadmore(2000);
                // The same bound as the first tab: the request is sent only while CurrentPage2 is
                // at most totalPage2.
                if (CurrentPage2 > totalPage2) {
                    ToastUtil.showShort(UsedCarAdministrationActivity.this, "暂无数据");
                } else {
                    initData2();
                }
            }
        });
    }

    /**
     * Same flow as initData with isPublish "0", filling usedCarList2 and esAdapter2.
     */
    private void initData2() {
        if (usedCarList2 == null) {
            usedCarList2 = new ArrayList<>();
        }
        final int page = CurrentPage2;
        OkHttpUtils.post().url("https://www.merchant-api.example/api/store/goods/scList")
                .addParams("token", APP.getToken())
                .addParams("isPublish", "0")
                .addParams("page", String.valueOf(CurrentPage2))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showShort(UsedCarAdministrationActivity.this, "请检查网络");
                    }
                });
            }

            @Override
            public void onResponse(String response, int id) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Same stale-reply check as the first tab, made against CurrentPage2,
                        // which the second tab's refresh resets.
                        if (page != CurrentPage2) {
                            return;
                        }
                        try {
                            Log.i("二手车商品列表", response);
                            UsedCarBean usedCarBean = new Gson().fromJson(response, UsedCarBean.class);
                            if (usedCarBean.getCode().equals(NetWorkInterface.SUCCESS_CODE)) {
                                for (UsedCarBean.DataEntity.ListEntity entity : usedCarBean.getData().getList()) {
                                    usedCarList2.add(new UsedCarBean.DataEntity.ListEntity(entity.getId(), entity.getName(), entity.getPrice(), entity.getCover()));
                                }
                                if (esAdapter2 == null) {
                                    esAdapter2 = new EsAdapter(UsedCarAdministrationActivity.this, usedCarList2);
                                    gasolineRV2.setAdapter(esAdapter2);
                                } else {
                                    esAdapter2.notifyDataSetChanged();
                                }
                                totalPage2 = usedCarBean.getData().getTotalPage();
                                // The counter advances only after a successful parse, as in
                                // initData.
                                CurrentPage2++;
                                // Taps open a WSJStorePopupWindow wired to itemsOnClick2 and
                                // record the row in storeID2 and storeEntity2.
                                esAdapter2.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        wsjStorePopupWindow = new WSJStorePopupWindow(UsedCarAdministrationActivity.this, itemsOnClick2);
                                        //显示窗口 设置layout在PopupWindow中显示的位置
                                        wsjStorePopupWindow.showAtLocation(findViewById(R.id.ll_recharge_money),
                                                Gravity.CENTER, 0, 0);
                                        storeID2 = usedCarList2.get(position).getId();
                                        storeEntity2 = usedCarList2.get(position);
                                    }
                                });
                            } else {
                                ToastUtil.showShort(UsedCarAdministrationActivity.this, usedCarBean.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showShort(UsedCarAdministrationActivity.this, "服务器异常");
                        }
                    }
                });
            }
        });
    }

}
