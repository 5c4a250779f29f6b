/*
 * Manages a merchant's goods across three tabs: goods on the shelf, goods off the shelf, and goods
 * categories, each with its own pull-to-refresh list. onCreate wires the views and fires one
 * request per tab. The two goods lists use one endpoint, told apart by an isPublish parameter, and
 * each pages through results with its own current-page and total-page pair, dropping replies for a
 * page no longer due. Tapping a goods row stores its id and entity in fields and opens a popup
 * whose handler edits, moves or deletes that row. Moves and deletes remove the row locally and
 * call operateStore, which on success may reload the list the item moved into.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import merchant.meicheng.com.mcmerchant.adapter.ShelfStoreAdapter;
import merchant.meicheng.com.mcmerchant.adapter.StoreManageAdapter;
import merchant.meicheng.com.mcmerchant.bean.OperateButBean;
import merchant.meicheng.com.mcmerchant.bean.ShelfStoreBean;
import merchant.meicheng.com.mcmerchant.bean.StoreManageBean;
import merchant.meicheng.com.mcmerchant.contants.NetWorkInterface;
import merchant.meicheng.com.mcmerchant.pupopwindow.OperateStorePopupWindow;
import merchant.meicheng.com.mcmerchant.pupopwindow.WSJStorePopupWindow;
import merchant.meicheng.com.mcmerchant.utils.ToastUtil;

import okhttp3.Call;

/**
 * 商品管理
 */
public class CommodityManageActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Tab headers: a label that turns orange and an indicator image that is shown only for the
     * selected tab. onClick keeps exactly one of the three highlighted.
     */
    private TextView wholeTV;
    private ImageView wholeIV;
    private TextView tobepaidTV;
    private ImageView tobepaidIV;
    private TextView waitforServiceTV;
    private ImageView waitforServiceIV;
    /**
     * Containers for the three tab pages; onClick shows one and sets the other two to GONE.
     */
    private RelativeLayout rlWhole;
    private RelativeLayout rlTobepaid;
    private RelativeLayout rlWaitforService;
    private RecyclerView orderWholeRV;
    private ArrayList orderWholeList;
    private ShelfStoreAdapter shelfStoreAdapter;  //已上架商品适配器
    private ShelfStoreAdapter noShelfStoreAdapter;  //未上架商品适配器
    private RecyclerView rvOrderTobePaid;
    private RecyclerView rvOrderWaitforService;
    /**
     * Both popups are rebuilt on each row tap, so these fields hold only the latest one, which the
     * click handlers dismiss first.
     */
    private WSJStorePopupWindow wsjStorePopupWindow;
    private OperateStorePopupWindow operateStorePopupWindow;
    /**
     * Paging for the shelf list: shelfStoreCurrentPage is the next page to request, starts at 1
     * and rises by one after each accepted reply. shelfStoretotalPage comes from the last reply
     * and stays 0 until one arrives.
     */
    private int shelfStoretotalPage;
    private int shelfStoreCurrentPage = 1;
    /**
     * Backing lists passed to the adapters by reference. They are created lazily in shelfStore()
     * and noShelfStore() and are then only cleared, appended to or removed from, never replaced,
     * so each adapter keeps seeing the same list.
     */
    private List<ShelfStoreBean.DataEntity.ListEntity> shelfStoreList;
    private List<ShelfStoreBean.DataEntity.ListEntity> noShelfStoreList;
    /**
     * The same paging pair as above, for the off-shelf list.
     */
    private int noShelfStoreTotalPage;
    private int noShelfStoreCurrentPage = 1;
    /**
     * Id of the row last tapped in each list; the popup handlers use it to find the row to act on.
     */
    private int shelfStoreID;
    private int noShelfStoreID;
    /**
     * Entity last tapped in either list. Both popups' edit action pass it on, so it follows
     * whichever list was tapped most recently.
     */
    private ShelfStoreBean.DataEntity.ListEntity bianjiStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView() must run before the requests because their reply handlers set adapters on the
        // RecyclerViews it looks up. shelfStore() and noShelfStore() also create the backing
        // lists, which the refresh listeners need to be non-null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_manage);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        initView();
        shelfStore();
        noShelfStore();//未上架请求数据
        storeManage();//商品分类请求数据

    }

    //初始化
    private void initView() {
        // Back, add and the three tab headers all route to this activity's onClick.
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.add_commodity).setOnClickListener(this);
        findViewById(R.id.rl_whole_but).setOnClickListener(this);
        findViewById(R.id.rl_weichuli).setOnClickListener(this);
        findViewById(R.id.rl_wanc).setOnClickListener(this);
        wholeTV = findViewById(R.id.tv_whole);
        wholeIV = findViewById(R.id.iv_whole);
        tobepaidTV = findViewById(R.id.tv_weichuli);
        tobepaidIV = findViewById(R.id.iv_weichuli);
        waitforServiceTV = findViewById(R.id.tv_wanc);
        waitforServiceIV = findViewById(R.id.iv_wanc);


        rlWhole = findViewById(R.id.rl_whole);
        rlTobepaid = findViewById(R.id.rl_tobepaid);
        rlWaitforService = findViewById(R.id.rl_waitfor_service);


        //已上架商品
        RefreshLayout refreshLayout = findViewById(R.id.order_whole_refreshLayout);
        // Auto load-more is off, so the next page loads only when the user pulls up at the end of
        // the list.
        refreshLayout.setEnableAutoLoadmore(false);
        refreshLayout.setDisableContentWhenRefresh(false);//刷新的时候禁止内容的一切手势操作（默认false）
        refreshLayout.setDisableContentWhenLoading(false);//加载的时候禁止内容的一切手势操作（默认false）
        orderWholeRV = findViewById(R.id.rv_order_whole);
        orderWholeRV.setLayoutManager(new LinearLayoutManager(CommodityManageActivity.this));
        // A pull-down refresh empties the list and notifies the adapter so the rows vanish at
        // once. It then resets paging to page 1 and refetches. The null check skips all of this if
        // the list was never created.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // finishRefresh(2000) closes the indicator after a 2000 ms delay on its own timer,
                // not when the request returns.
                refreshlayout.finishRefresh(2000);
                if (shelfStoreList != null) {

                    shelfStoreList.clear();
                    if (shelfStoreAdapter != null) {
                        shelfStoreAdapter.notifyDataSetChanged();
                    }
                    // Resetting the page before shelfStore() also makes any reply still in flight
                    // for an older page fail the page check there, so that reply is dropped.
                    shelfStoreCurrentPage = 1;
                    shelfStore();

                }
            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadmore(2000);

                // Example: with a total of 3, the reply for page 3 moves the current page to 4,
                // and 4 > 3 shows the no-data toast instead of sending a request. Before any reply
                // the total is 0, so a pull here shows the toast as well.
                if (shelfStoreCurrentPage > shelfStoretotalPage) {
                    Toast.makeText(CommodityManageActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                } else {
                    shelfStore();
                }

            }
        });


        //未上架商品
        RefreshLayout orderTobePaidRefreshLayout = findViewById(R.id.order_tobe_paid_refreshLayout);
        orderTobePaidRefreshLayout.setEnableAutoLoadmore(false);
        orderTobePaidRefreshLayout.setDisableContentWhenRefresh(false);//刷新的时候禁止内容的一切手势操作（默认false）
        orderTobePaidRefreshLayout.setDisableContentWhenLoading(false);//加载的时候禁止内容的一切手势操作（默认false）
        rvOrderTobePaid = findViewById(R.id.rv_order_tobe_paid);
        rvOrderTobePaid.setLayoutManager(new LinearLayoutManager(CommodityManageActivity.this));
        // The same refresh flow as the shelf list, applied to the off-shelf list and its paging
        // fields.
        orderTobePaidRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshlayout.finishRefresh(2000);
                if (noShelfStoreList != null) {

                    noShelfStoreList.clear();
                    if (noShelfStoreAdapter != null) {
                        noShelfStoreAdapter.notifyDataSetChanged();
                    }
                    noShelfStoreCurrentPage = 1;
                    noShelfStore();

                }
            }
        });

        orderTobePaidRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadmore(2000);
                // The same end-of-data check as the shelf list, against the off-shelf list's page
                // pair.
                if (noShelfStoreCurrentPage > noShelfStoreTotalPage) {
                    Toast.makeText(CommodityManageActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                } else {

                    noShelfStore();
                }
            }
        });

        //商品分类
        RefreshLayout orderWaitforServiceRefreshLayout = findViewById(R.id.order_waitfor_service_refreshLayout);
        orderWaitforServiceRefreshLayout.setEnableAutoLoadmore(false);
        orderWaitforServiceRefreshLayout.setDisableContentWhenRefresh(false);//刷新的时候禁止内容的一切手势操作（默认false）
        orderWaitforServiceRefreshLayout.setDisableContentWhenLoading(false);//加载的时候禁止内容的一切手势操作（默认false）
        rvOrderWaitforService = findViewById(R.id.rv_order_waitfor_service);
        rvOrderWaitforService.setLayoutManager(new LinearLayoutManager(CommodityManageActivity.this));
        // The categories list has no paging: a refresh refetches the whole list, and load-more
        // only closes the indicator.
        orderWaitforServiceRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshlayout.finishRefresh(2000);
                storeManage();

            }
        });

        orderWaitforServiceRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadmore(2000);

            }
        });

    }

    /**
     * Click handler for the popup opened from an off-shelf row, offering edit, delete or put on
     * shelf. It acts on the row whose id is in noShelfStoreID.
     */
    private View.OnClickListener WSJitemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            // Dismissing first closes the popup whichever button was hit.
            if (wsjStorePopupWindow != null) {
                wsjStorePopupWindow.dismiss();
            }
            switch (v.getId()) {

                case R.id.rl_bianji_tore:
                    Intent intent=new Intent(CommodityManageActivity.this,AddCommodityActivity.class);
                    // putExtra with this entity compiles only because ListEntity is Serializable
                    // or Parcelable. The editor receives the row as it was when last tapped.
                    intent.putExtra("bianjiStore",bianjiStore);
                    startActivity(intent);
                    break;

                case R.id.rl_delete_store:
                    // The tapped row is found by id rather than by position, since the list may
                    // have changed since the tap. The loop stops at the first match, so one row
                    // goes. The row is removed locally right away, before the server replies;
                    // operateStore's reply only shows a message and, for some types, reloads a
                    // list.
                    for (int i = 0; i < noShelfStoreList.size(); i++) {
                        if (noShelfStoreList.get(i).getId() == noShelfStoreID) {
                            if (noShelfStoreAdapter != null) {
                                // Type 3 deletes. The id sent is the matched row's id, which
                                // equals noShelfStoreID.
                                operateStore(noShelfStoreList.get(i).getId(), "3");
                                noShelfStoreList.remove(i);
                                noShelfStoreAdapter.notifyDataSetChanged();
                            }

                            break;
                        }
                    }


                    break;

                case R.id.rl_shangxian_store:
                    for (int i = 0; i < noShelfStoreList.size(); i++) {
                        if (noShelfStoreList.get(i).getId() == noShelfStoreID) {
                            if (noShelfStoreAdapter != null) {
                                // Type 2 puts the item on the shelf. On success operateStore
                                // reloads the shelf list from page 1, so the item appears there.
                                operateStore(noShelfStoreList.get(i).getId(), "2");
                                noShelfStoreList.remove(i);
                                noShelfStoreAdapter.notifyDataSetChanged();
                            }

                            break;
                        }
                    }

                    break;


            }
        }
    };
    /**
     * Click handler for the popup opened from a shelf row, offering edit, take down or delete. It
     * acts on the row whose id is in shelfStoreID.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            if (operateStorePopupWindow != null) {
                operateStorePopupWindow.dismiss();
            }
            switch (v.getId()) {
                case R.id.rl_bianji_tore:
                    Intent intent=new Intent(CommodityManageActivity.this,AddCommodityActivity.class);
                    intent.putExtra("bianjiStore",bianjiStore);
                    startActivity(intent);
                    break;

                case R.id.rl_xiaxian_store:
                    // The same id lookup and local removal as in the off-shelf handler.
                    for (int i = 0; i < shelfStoreList.size(); i++) {
                        if (shelfStoreList.get(i).getId() == shelfStoreID) {
                            if (shelfStoreAdapter != null) {
                                // Type 1 takes the item down. On success operateStore reloads the
                                // off-shelf list from page 1, so the item appears there.
                                operateStore(shelfStoreList.get(i).getId(), "1");
                                shelfStoreList.remove(i);
                                shelfStoreAdapter.notifyDataSetChanged();
                            }

                            break;
                        }
                    }
                    break;

                case R.id.rl_delete_store:

                    for (int i = 0; i < shelfStoreList.size(); i++) {
                        if (shelfStoreList.get(i).getId() == shelfStoreID) {
                            if (shelfStoreAdapter != null) {
                                // Type 3 deletes. Neither list is reloaded for it, since the row
                                // is already gone locally.
                                operateStore(shelfStoreList.get(i).getId(), "3");
                                shelfStoreList.remove(i);
                                shelfStoreAdapter.notifyDataSetChanged();
                            }

                            break;
                        }
                    }

                    break;


            }
        }
    };

    //点击过滤
    @Override
    public void onClick(View view) {
        // Each tab case sets all three headers and all three pages, so the result does not depend
        // on which tab was shown before. Tapping the selected tab again just reapplies the same
        // state.
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            //已上架
            case R.id.rl_whole_but:
                wholeTV.setTextColor(getResources().getColor(R.color.orange));
                wholeIV.setVisibility(View.VISIBLE);

                tobepaidTV.setTextColor(getResources().getColor(R.color.text_color));
                tobepaidIV.setVisibility(View.GONE);

                waitforServiceTV.setTextColor(getResources().getColor(R.color.text_color));
                waitforServiceIV.setVisibility(View.GONE);

                rlWhole.setVisibility(View.VISIBLE);
                rlTobepaid.setVisibility(View.GONE);
                rlWaitforService.setVisibility(View.GONE);

                break;
            //未上架
            case R.id.rl_weichuli:
                wholeTV.setTextColor(getResources().getColor(R.color.text_color));
                wholeIV.setVisibility(View.GONE);

                tobepaidTV.setTextColor(getResources().getColor(R.color.orange));
                tobepaidIV.setVisibility(View.VISIBLE);

                waitforServiceTV.setTextColor(getResources().getColor(R.color.text_color));
                waitforServiceIV.setVisibility(View.GONE);

                rlWhole.setVisibility(View.GONE);
                rlTobepaid.setVisibility(View.VISIBLE);
                rlWaitforService.setVisibility(View.GONE);

                break;
            //商品分类
            case R.id.rl_wanc:
                wholeTV.setTextColor(getResources().getColor(R.color.text_color));
                wholeIV.setVisibility(View.GONE);

                tobepaidTV.setTextColor(getResources().getColor(R.color.text_color));
                tobepaidIV.setVisibility(View.GONE);

                waitforServiceTV.setTextColor(getResources().getColor(R.color.orange));
                waitforServiceIV.setVisibility(View.VISIBLE);

                rlWhole.setVisibility(View.GONE);
                rlTobepaid.setVisibility(View.GONE);
                rlWaitforService.setVisibility(View.VISIBLE);

                break;
            case R.id.add_commodity:
                // Started with no extra, unlike the edit actions, which pass the tapped row as
                // bianjiStore.
                startActivity(new Intent(CommodityManageActivity.this,AddCommodityActivity.class));
                break;
            default:
                break;
        }
    }


    /**
     * Loads goods categories for the third tab. Each successful reply builds a new
     * StoreManageAdapter from the reply's data and replaces the RecyclerView's adapter, so a
     * refresh replaces the list and never appends to it.
     */
    private void storeManage() {

        OkHttpUtils
                .post()
                .url("https://www.carshop.example/api/store/category/crList")
                .addParams("token", APP.getToken())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // runOnUiThread puts the toast on the main thread, and runs it at once if
                        // the callback is already there.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(CommodityManageActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {


                                // Any exception while parsing or reading the reply, including a
                                // null field in the body, lands in the catch and shows a generic
                                // server-error toast.
                                try {
                                    Log.i("商品分类", response);
                                    StoreManageBean storeManageBean = new Gson().fromJson(response, StoreManageBean.class);
                                    // The code is compared with equals against SUCCESS_CODE. A
                                    // reply with any other code shows the server's own message
                                    // instead.
                                    if (storeManageBean.getCode().equals(NetWorkInterface.SUCCESS_CODE)){

                                        StoreManageAdapter orderWaitforServiceAdapter = new StoreManageAdapter(CommodityManageActivity.this, storeManageBean.getData());
                                        rvOrderWaitforService.setAdapter(orderWaitforServiceAdapter);

                                    }else {
                                        Toast.makeText(CommodityManageActivity.this,storeManageBean.getMessage(),Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(CommodityManageActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();

                                }


                            }
                        });
                    }
                });
    }


    //未上架商品
    private void noShelfStore() {
        // Loads the next page of off-shelf goods (isPublish 0) and appends it to the list. The
        // list is created once here and later handed to the adapter.
        if (noShelfStoreList == null) {
            noShelfStoreList = new ArrayList<>();
        }
        // A reply for a page other than the one now due is stale (a refresh came first): dropped.
        final int page = noShelfStoreCurrentPage;
        OkHttpUtils
                .post()
                .url("https://www.carshop.example/api/store/goods/crList")
                .addParams("token", APP.getToken())
                .addParams("isPublish", "0")
                .addParams("page", String.valueOf(noShelfStoreCurrentPage))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(CommodityManageActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Example: page 3 is in flight when a refresh resets the page to 1
                                // and requests page 1. The page-1 reply matches and raises the
                                // page to 2. The late page-3 reply then sees 3 != 2 and is
                                // dropped. If load-more fires twice before a reply, both calls
                                // capture the same page, and only the first reply is used.
                                if (page != noShelfStoreCurrentPage) {
                                    return;
                                }
                                try {
                                    Log.i("已上架商品", response);
                                    ShelfStoreBean shelfStoreBean = new Gson().fromJson(response, ShelfStoreBean.class);
                                    // The total and the page advance are taken before the code
                                    // check, so a non-success reply that still carries data moves
                                    // paging on. A reply without data throws here and goes to the
                                    // catch, leaving paging unchanged.
                                    noShelfStoreTotalPage = shelfStoreBean.getData().getTotalPage();
                                    noShelfStoreCurrentPage++;
                                    if (shelfStoreBean.getCode().equals(NetWorkInterface.SUCCESS_CODE)) {
                                        // Each row is rebuilt from id, name, price, cover and
                                        // type, so only those five fields reach the list and the
                                        // edit extra.
                                        for (ShelfStoreBean.DataEntity.ListEntity shelfStoreEntity : shelfStoreBean.getData().getList()) {
                                            noShelfStoreList.add(new ShelfStoreBean.DataEntity.ListEntity(shelfStoreEntity.getId(), shelfStoreEntity.getName(), shelfStoreEntity.getPrice(), shelfStoreEntity.getCover(), shelfStoreEntity.getType()));
                                        }
                                        // The adapter is made once, on the first successful page.
                                        // Later pages only notify it, since it holds the same
                                        // list.
                                        if (noShelfStoreAdapter == null) {
                                            noShelfStoreAdapter = new ShelfStoreAdapter(CommodityManageActivity.this, noShelfStoreList);
                                            rvOrderTobePaid.setAdapter(noShelfStoreAdapter);
                                        } else {
                                            noShelfStoreAdapter.notifyDataSetChanged();
                                        }


                                        // The item listener is set again on every successful page,
                                        // replacing the earlier one. It reads the list at tap
                                        // time, so the position matches the rows currently shown.
                                        noShelfStoreAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                                // A new popup is built for each tap. The field keeps
                                                // it so WSJitemsOnClick can dismiss it.
                                                wsjStorePopupWindow = new WSJStorePopupWindow(CommodityManageActivity.this, WSJitemsOnClick);
                                                wsjStorePopupWindow.showAtLocation(findViewById(R.id.ll_recharge_money), Gravity.CENTER, 0, 0);
                                                ShelfStoreBean.DataEntity.ListEntity store = noShelfStoreList.get(position);
                                                // The id and entity are saved in the same tap that
                                                // shows the popup, so they are set before any of its
                                                // buttons can be pressed.
                                                noShelfStoreID = store.getId();
                                                bianjiStore=noShelfStoreList.get(position);
                                            }
                                        });

                                    } else {
                                        Toast.makeText(CommodityManageActivity.this, shelfStoreBean.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(CommodityManageActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();

                                }


                            }
                        });
                    }
                });
    }


    //已上架商品
    private void shelfStore() {
        // Loads the next page of shelf goods (isPublish 1) and appends it. It mirrors
        // noShelfStore() using the shelf fields, adapter and popup.
        if (shelfStoreList == null) {
            shelfStoreList = new ArrayList<>();
        }
        // A reply for a page other than the one now due is stale (a refresh came first): dropped.
        final int page = shelfStoreCurrentPage;
        OkHttpUtils
                .post()
                .url("https://www.carshop.example/api/store/goods/crList")
                .addParams("token", APP.getToken())
                .addParams("isPublish", "1")
                .addParams("page", String.valueOf(shelfStoreCurrentPage))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(CommodityManageActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The same stale-reply check as in noShelfStore().
                                if (page != shelfStoreCurrentPage) {
                                    return;
                                }
                                try {
                                    Log.i("已上架商品", response);
                                    ShelfStoreBean shelfStoreBean = new Gson().fromJson(response, ShelfStoreBean.class);
                                    // As in noShelfStore(), paging moves on before the success
                                    // check.
                                    shelfStoretotalPage = shelfStoreBean.getData().getTotalPage();
                                    shelfStoreCurrentPage++;
                                    if (shelfStoreBean.getCode().equals(NetWorkInterface.SUCCESS_CODE)) {
                                        for (ShelfStoreBean.DataEntity.ListEntity shelfStoreEntity : shelfStoreBean.getData().getList()) {
                                            shelfStoreList.add(new ShelfStoreBean.DataEntity.ListEntity(shelfStoreEntity.getId(), shelfStoreEntity.getName(), shelfStoreEntity.getPrice(), shelfStoreEntity.getCover(), shelfStoreEntity.getType()));
                                        }
                                        if (shelfStoreAdapter == null) {
                                            shelfStoreAdapter = new ShelfStoreAdapter(CommodityManageActivity.this, shelfStoreList);
                                            orderWholeRV.setAdapter(shelfStoreAdapter);
                                        } else {
                                            shelfStoreAdapter.notifyDataSetChanged();
                                        }


                                        // Shelf rows open OperateStorePopupWindow with
                                        // itemsOnClick, not the off-shelf popup.
                                        shelfStoreAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                                operateStorePopupWindow = new OperateStorePopupWindow(CommodityManageActivity.this, itemsOnClick);
                                                operateStorePopupWindow.showAtLocation(findViewById(R.id.ll_recharge_money), Gravity.CENTER, 0, 0);
                                                ShelfStoreBean.DataEntity.ListEntity store = shelfStoreList.get(position);
                                                shelfStoreID = store.getId();
                                                bianjiStore=shelfStoreList.get(position);
                                            }
                                        });

                                    } else {
                                        Toast.makeText(CommodityManageActivity.this, shelfStoreBean.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(CommodityManageActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();

                                }


                            }
                        });
                    }
                });
    }


    //商品操作（type类型：1下架；2上架；3删除）
    private void operateStore(final int id, final String type) {


        // Sends one action on one item as an id and a type, with the types listed in the note
        // above. Callers have already removed the row locally, so after an error reply the list
        // stays without it until the next refresh.
        OkHttpUtils
                .post()
                .url("https://www.carshop.example/api/store/goods/crOperate")
                .addParams("token", APP.getToken())
                .addParams("id", String.valueOf(id))
                .addParams("type", type)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(CommodityManageActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                try {
                                    Log.i("操作商品", response);
                                    OperateButBean operateButBean = new Gson().fromJson(response, OperateButBean.class);
                                    // On success the toast shows the server's message through
                                    // ToastUtil. On failure it shows the same message through a
                                    // plain Toast.
                                    if (operateButBean.getCode().equals(NetWorkInterface.SUCCESS_CODE)) {
                                        ToastUtil.showShort(CommodityManageActivity.this, operateButBean.getMessage());
                                        // Type 1 moved an item off the shelf, so the off-shelf
                                        // list is cleared and refetched from page 1. Type 2 does
                                        // the same for the shelf list. Type 3 reloads nothing.
                                        // Both reloads need the lists to exist, and onCreate's
                                        // requests create them.
                                        if (type.equals("1")) {
                                            noShelfStoreList.clear();
                                            if (noShelfStoreAdapter != null) {
                                                noShelfStoreAdapter.notifyDataSetChanged();
                                            }
                                            // Setting page 1 before the call also makes any older
                                            // page reply still in flight fail the page check and
                                            // be dropped.
                                            noShelfStoreCurrentPage = 1;
                                            noShelfStore();
                                        }
                                        if (type.equals("2")) {
                                            shelfStoreList.clear();
                                            if (shelfStoreAdapter != null) {
                                                shelfStoreAdapter.notifyDataSetChanged();
                                            }
                                            shelfStoreCurrentPage = 1;
                                            shelfStore();
                                        }


                                    } else {
                                        Toast.makeText(CommodityManageActivity.this, operateButBean.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(CommodityManageActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();

                                }


                            }
                        });
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Only the superclass teardown runs here.
        super.onDestroy();
    }
}
