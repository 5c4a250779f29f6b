/*
 * Shows a merchant's orders in three tabs (all, unprocessed, completed), each with its own header,
 * container, pull-to-refresh layout and RecyclerView. onCreateView wires the widgets in initView
 * and then starts three asynchronous POSTs to the same order-list endpoint, which differ only in
 * the status parameter. Each response is parsed with Gson, copied into that tab's backing list and
 * shown through a new OrderAdapter. Tapping an item opens OrderInfoActivity with the order id.
 * onClick switches tabs by changing which container is visible. A pull-down refresh clears one
 * tab's list and repeats its request.
 */
package merchant.meicheng.com.mcmerchant.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import merchant.meicheng.com.mcmerchant.APP;
import merchant.meicheng.com.mcmerchant.R;
import merchant.meicheng.com.mcmerchant.activity.OrderInfoActivity;
import merchant.meicheng.com.mcmerchant.adapter.OrderAdapter;
import merchant.meicheng.com.mcmerchant.bean.OrderListBean;
import merchant.meicheng.com.mcmerchant.contants.NetWorkInterface;
import merchant.meicheng.com.mcmerchant.utils.ToastUtil;

import okhttp3.Call;

/**
 * 订单/左边
 */
public class FragmentB extends Fragment implements View.OnClickListener {

    /**
     * Inflated layout, kept across onCreateView calls so the fragment reuses one view tree instead
     * of inflating again.
     */
    private View view;

    /**
     * Tab header widgets: onClick gives the selected tab orange text and a visible indicator
     * image, and gives the other two the normal text color with their indicator GONE.
     */
    private TextView wholeTV;//全部
    private ImageView wholeIV;
    private TextView tobepaidTV;//未处理
    private ImageView tobepaidIV;
    private TextView waitforServiceTV;//完成
    private ImageView waitforServiceIV;

    /**
     * onClick keeps exactly one of these three containers VISIBLE and sets the other two to GONE,
     * so only one order list is on screen at a time.
     */
    private RelativeLayout rlWhole;//各标签对应的列表容器
    private RelativeLayout rlTobepaid;
    private RelativeLayout rlWaitforService;

    private RecyclerView orderWholeRV;
    private RecyclerView rvOrderTobePaid;
    private RecyclerView rvOrderWaitforService;
    private RelativeLayout rlCompleted;

    private boolean hasGotToken = false;
    private ImageView completedIV;
    private TextView completedTV;
    private List storeList;
    private ArrayList orderWholeList;
    private AlertDialog.Builder alertDialog;
    /**
     * Paging counters shared by all three loaders, not kept per tab; each successful response
     * overwrites the total and adds one to the current page.
     */
    private int orderCurrentPage = 1;
    private int orderTotalPage = 1;//从网络获得
    /**
     * Backing lists for the three adapters. The item click handlers index into these same
     * instances, so adapter positions and list positions stay aligned.
     */
    private List<OrderListBean.DataEntity.ListEntity> wholeOrderList;//全部
    private List<OrderListBean.DataEntity.ListEntity> weichuliOrderList;//未处理
    private List<OrderListBean.DataEntity.ListEntity> wcOrderList;//完成

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates only on the first call. On later calls the cached view is reused, but initView
        // and all three loaders still run again, so listeners and layout managers are set again
        // and every list is fetched again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_b, container, false);
        }
        Log.i("初始化", "OrderLeftFragment");
        // 初始化控件
        initView();
        //初始化全部订单
        initWholeOrderData();
        //初始化未处理订单
        initWeichuliOrderData();
        // The three requests run concurrently. Their responses can arrive in any order, so
        // anything written by all three, such as the paging counters, ends up with whichever
        // response arrived last.
        initWcOrderData();
        return view;
    }

    /**
     * Fetches every order for this store (empty status) and fills the whole-order tab. It is
     * called from onCreateView and again from that tab's pull-to-refresh. The backing list is
     * created lazily and then reused, so the refresh handler and the click handler always see the
     * same list object.
     */
    private void initWholeOrderData() {
        if (wholeOrderList == null) {
            wholeOrderList = new ArrayList<>();
        }

        // The token is read from APP at call time, so a refresh sends whatever token is current
        // then. Both callbacks switch to the UI thread with runOnUiThread before they touch views
        // or toasts.
        OkHttpUtils.post()
                .url("https://www.store-api.example/api/store/order/lists")
                .addParams("token", APP.getToken())
                .addParams("status", "")//全部
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // getActivity() is null once the fragment is detached. Returning here
                        // avoids a NullPointerException on runOnUiThread when a reply arrives
                        // after the user has left the screen.
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showShort(getActivity(), "请检查网络");
                            }
                        });
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Log.i("全部订单", response);

                                    // A parse failure, a null code or null data throws inside this
                                    // try. The catch turns any of these into the generic
                                    // server-error toast instead of a crash.
                                    OrderListBean orderListBean = new Gson().fromJson(response, OrderListBean.class);
                                    if (orderListBean.getCode().equals(NetWorkInterface.SUCCESS_CODE)) {
                                        List<OrderListBean.DataEntity.ListEntity> orderList1 = orderListBean.getData().getList();
                                        // Clearing before copying makes each successful load
                                        // replace the list's contents. Without it, a refresh would
                                        // append a second copy of every order.
                                        wholeOrderList.clear();
                                        for (OrderListBean.DataEntity.ListEntity entity : orderList1) {
                                            // Each entry is rebuilt through the eight-argument
                                            // constructor from the parsed entity's getters rather
                                            // than added as parsed.
                                            wholeOrderList.add(new OrderListBean.DataEntity.ListEntity(entity.getId(), entity.getName(), entity.getPrice(), entity.getCustomer(), entity.getMobile(), entity.getStatus(), entity.getCover(), entity.getStatusMsg()));
                                        }


                                        // Each successful response creates a new adapter and
                                        // attaches it, replacing any earlier one. This is why the
                                        // refresh handler must check getAdapter() for null: there
                                        // is none until the first success.
                                        final OrderAdapter orderAdapter = new OrderAdapter(getActivity(), wholeOrderList);
                                        orderWholeRV.setAdapter(orderAdapter);

                                        // Worked example: starting from 1, once all three initial
                                        // loads succeed the current page is 4, and the total holds
                                        // the value from whichever reply came last.
                                        orderTotalPage = orderListBean.getData().getTotalPage();
                                        orderCurrentPage = orderCurrentPage + 1;
                                        orderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                                // The position is used directly as an index into
                                                // wholeOrderList. This is valid only because that
                                                // same list instance backs the adapter.
                                                FragmentB.this.startActivity(new Intent(getActivity(), OrderInfoActivity.class).putExtra("id", wholeOrderList.get(position).getId()));
                                            }
                                        });
                                    } else {
                                        // The server answered but with a non-success code; its own
                                        // message is shown and the list is left as it was.
                                        ToastUtil.showShort(getActivity(), orderListBean.getMessage());
                                    }
                                } catch (Exception e) {
                                    // The catch covers both malformed JSON and missing fields, so
                                    // a bad payload shows a toast and leaves the previous adapter
                                    // in place.
                                    e.printStackTrace();
                                    ToastUtil.showShort(getActivity(), "服务器异常");
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Same flow as initWholeOrderData but with status "1". It fills weichuliOrderList and binds
     * rvOrderTobePaid; the same shared paging counters are updated.
     */
    private void initWeichuliOrderData() {
        if (weichuliOrderList == null) {
            weichuliOrderList = new ArrayList<>();
        }
        OkHttpUtils.post()
                .url("https://www.store-api.example/api/store/order/lists")
                .addParams("token", APP.getToken())
                .addParams("status", "1")//未处理
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showShort(getActivity(), "请检查网络");
                            }
                        });
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Log.i("未处理订单", response);

                                    OrderListBean orderListBean = new Gson().fromJson(response, OrderListBean.class);
                                    if (orderListBean.getCode().equals(NetWorkInterface.SUCCESS_CODE)) {
                                        List<OrderListBean.DataEntity.ListEntity> orderList1 = orderListBean.getData().getList();
                                        // Replaces rather than appends, for the same reason as in
                                        // the whole-order loader.
                                        weichuliOrderList.clear();
                                        for (OrderListBean.DataEntity.ListEntity entity : orderList1) {
                                            weichuliOrderList.add(new OrderListBean.DataEntity.ListEntity(entity.getId(), entity.getName(), entity.getPrice(), entity.getCustomer(), entity.getMobile(), entity.getStatus(), entity.getCover(), entity.getStatusMsg()));
                                        }


                                        final OrderAdapter orderAdapter = new OrderAdapter(getActivity(), weichuliOrderList);
                                        // A new adapter is attached for each response, so the
                                        // refresh handler's null check on getAdapter() also
                                        // applies to this list.
                                        rvOrderTobePaid.setAdapter(orderAdapter);

                                        orderTotalPage = orderListBean.getData().getTotalPage();
                                        orderCurrentPage = orderCurrentPage + 1;
                                        orderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                                // Indexes weichuliOrderList, the list instance
                                                // passed to this tab's adapter.
                                                FragmentB.this.startActivity(new Intent(getActivity(), OrderInfoActivity.class).putExtra("id", weichuliOrderList.get(position).getId()));
                                            }
                                        });
                                    } else {
                                        ToastUtil.showShort(getActivity(), orderListBean.getMessage());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastUtil.showShort(getActivity(), "服务器异常");
                                }
                            }
                        });
                    }
                });

    }

    /**
     * Same flow as initWcOrderData's siblings but with status "2". It fills wcOrderList and binds
     * rvOrderWaitforService.
     */
    private void initWcOrderData() {
        if (wcOrderList == null) {
            wcOrderList = new ArrayList<>();
        }
        OkHttpUtils.post()
                .url("https://www.store-api.example/api/store/order/lists")
                .addParams("token", APP.getToken())
                .addParams("status", "2")//完成
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showShort(getActivity(), "请检查网络");
                            }
                        });
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Log.i("完成订单", response);

                                    OrderListBean orderListBean = new Gson().fromJson(response, OrderListBean.class);
                                    if (orderListBean.getCode().equals(NetWorkInterface.SUCCESS_CODE)) {
                                        List<OrderListBean.DataEntity.ListEntity> orderList1 = orderListBean.getData().getList();
                                        wcOrderList.clear();
                                        for (OrderListBean.DataEntity.ListEntity entity : orderList1) {
                                            wcOrderList.add(new OrderListBean.DataEntity.ListEntity(entity.getId(), entity.getName(), entity.getPrice(), entity.getCustomer(), entity.getMobile(), entity.getStatus(), entity.getCover(), entity.getStatusMsg()));
                                        }


                                        final OrderAdapter orderAdapter = new OrderAdapter(getActivity(), wcOrderList);
                                        rvOrderWaitforService.setAdapter(orderAdapter);

                                        // Overwrites the counters shared with the other two tabs.
                                        orderTotalPage = orderListBean.getData().getTotalPage();
                                        orderCurrentPage = orderCurrentPage + 1;
                                        orderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                                // Indexes wcOrderList, the list backing this tab's
                                                // adapter.
                                                FragmentB.this.startActivity(new Intent(getActivity(), OrderInfoActivity.class).putExtra("id", wcOrderList.get(position).getId()));
                                            }
                                        });
                                    } else {
                                        ToastUtil.showShort(getActivity(), orderListBean.getMessage());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastUtil.showShort(getActivity(), "服务器异常");
                                }
                            }
                        });
                    }
                });
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // The three tab headers all route to this fragment's onClick, which tells them apart by
        // view id.
        view.findViewById(R.id.rl_whole_but).setOnClickListener(this);//全部
        view.findViewById(R.id.rl_weichuli).setOnClickListener(this);//未处理
        view.findViewById(R.id.rl_wanc).setOnClickListener(this);//完成
        wholeTV = (TextView) view.findViewById(R.id.tv_whole);
        wholeIV = (ImageView) view.findViewById(R.id.iv_whole);
        tobepaidTV = (TextView) view.findViewById(R.id.tv_weichuli);
        tobepaidIV = (ImageView) view.findViewById(R.id.iv_weichuli);
        waitforServiceTV = (TextView) view.findViewById(R.id.tv_wanc);
        waitforServiceIV = (ImageView) view.findViewById(R.id.iv_wanc);

        rlWhole = (RelativeLayout) view.findViewById(R.id.rl_whole);
        rlTobepaid = (RelativeLayout) view.findViewById(R.id.rl_weichul);
        rlWaitforService = (RelativeLayout) view.findViewById(R.id.rl_yiwanc);

        // Each tab has its own refresh layout. Pull-down reloads that tab's list; pull-up only
        // closes the indicator, because no later page is requested. With both disable flags false,
        // the list can still be scrolled and tapped while an indicator is showing.
        RefreshLayout refreshLayout = (RefreshLayout) view.findViewById(R.id.order_whole_refreshLayout);
        refreshLayout.setEnableAutoLoadmore(false);//关闭自动加载
        refreshLayout.setDisableContentWhenRefresh(false);//是否在刷新的时候禁止列表的操作
        refreshLayout.setDisableContentWhenLoading(false);//是否在加载的时候禁止列表的操作
        // A vertical LinearLayoutManager is set here, before any adapter is attached by a network
        // reply; the adapter is attached only when a response arrives.
        orderWholeRV = (RecyclerView) view.findViewById(R.id.rv_order_whole);
        orderWholeRV.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Ends the refresh animation after 2000 ms whatever the request's outcome, because
                // the callbacks never close it themselves.
                refreshlayout.finishRefresh(2000);
                // onCreateView calls the loaders after initView, so by the time a user can pull,
                // the list exists and this check passes.
                if (wholeOrderList != null) {
                    wholeOrderList.clear();
                    // Notifying before the reload makes the old rows disappear at once. The
                    // adapter is null until the first successful response, hence the check.
                    if (orderWholeRV.getAdapter() != null) {
                        orderWholeRV.getAdapter().notifyDataSetChanged();
                    }
                    initWholeOrderData();
                }
                if (wholeOrderList != null && wholeOrderList.isEmpty()) {
                    ToastUtil.showShort(getActivity(), "暂无订单");
                }
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Only hides the load-more indicator after 2000 ms; orderCurrentPage and
                // orderTotalPage are not read, so no further page is fetched.
                refreshlayout.finishLoadmore(2000);
            }
        });

        // Same configuration as the whole-order refresh layout, bound to the unprocessed tab's
        // list and loader.
        RefreshLayout orderTobePaidRefreshLayout = (RefreshLayout) view.findViewById(R.id.order_tobe_paid_refreshLayout);
        orderTobePaidRefreshLayout.setEnableAutoLoadmore(false);//关闭自动加载
        orderTobePaidRefreshLayout.setDisableContentWhenRefresh(false);//是否在刷新的时候禁止列表的操作
        orderTobePaidRefreshLayout.setDisableContentWhenLoading(false);//是否在加载的时候禁止列表的操作
        rvOrderTobePaid = (RecyclerView) view.findViewById(R.id.rv_order_tobe_paid);
        rvOrderTobePaid.setLayoutManager(new LinearLayoutManager(getActivity()));
        orderTobePaidRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Closes the spinner after 2000 ms regardless of when or whether the reload
                // finishes.
                refreshlayout.finishRefresh(2000);
                if (weichuliOrderList != null) {
                    weichuliOrderList.clear();
                    if (rvOrderTobePaid.getAdapter() != null) {
                        rvOrderTobePaid.getAdapter().notifyDataSetChanged();
                    }
                    initWeichuliOrderData();
                }
                if (weichuliOrderList != null && weichuliOrderList.isEmpty()) {
                    ToastUtil.showShort(getActivity(), "暂无订单");
                }
            }
        });
        orderTobePaidRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadmore(2000);
            }
        });

        // Same configuration again for the completed tab.
        RefreshLayout orderWaitforServiceRefreshLayout = (RefreshLayout) view.findViewById(R.id.order_waitfor_service_refreshLayout);
        orderWaitforServiceRefreshLayout.setEnableAutoLoadmore(false);//关闭自动加载
        orderWaitforServiceRefreshLayout.setDisableContentWhenRefresh(false);//是否在刷新的时候禁止列表的操作
        orderWaitforServiceRefreshLayout.setDisableContentWhenLoading(false);//是否在加载的时候禁止列表的操作
        rvOrderWaitforService = (RecyclerView) view.findViewById(R.id.rv_order_waitfor_service);
        rvOrderWaitforService.setLayoutManager(new LinearLayoutManager(getActivity()));
        orderWaitforServiceRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Closes the spinner after 2000 ms regardless of when or whether the reload
                // finishes.
                refreshlayout.finishRefresh(2000);
                if (wcOrderList != null) {
                    wcOrderList.clear();
                    if (rvOrderWaitforService.getAdapter() != null) {
                        rvOrderWaitforService.getAdapter().notifyDataSetChanged();
                    }
                    initWcOrderData();
                }
                if (wcOrderList != null && wcOrderList.isEmpty()) {
                    ToastUtil.showShort(getActivity(), "暂无订单");
                }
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
     * 监听
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Each case writes all six header widgets and all three containers. This leaves exactly
        // one tab highlighted and visible no matter which tab was active before. For example,
        // tapping rl_weichuli makes only tobepaidTV orange and shows only rlTobepaid. Ids outside
        // the three cases change nothing.
        switch (v.getId()) {
            case R.id.rl_whole_but://全部点击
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
            case R.id.rl_weichuli://未处理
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
            case R.id.rl_wanc://完成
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
        }
    }


}
