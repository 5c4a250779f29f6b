/*
 * Shows a paged list of the filling-station goods that are on shelf, and lets the merchant edit,
 * take down or delete one of them. onCreateView builds the view once, and initView wires
 * pull-to-refresh and load-more. initData posts the current page number and appends each reply's
 * rows to jyList2, which one JYAdapter displays. Tapping a row records it in storeID2 and
 * storeEntity2 and opens an OperateStorePopupWindow; its buttons all go to itemsOnClick, which
 * reads those two fields. Take-down and delete call operateStore and drop the row locally, and all
 * reply handling runs on the UI thread of the activity from APP.getCarRefuelingActivitys().
 */
package merchant.meicheng.com.mcmerchant.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import merchant.meicheng.com.mcmerchant.activity.AddCarRefuelingActivity;
import merchant.meicheng.com.mcmerchant.adapter.JYAdapter;
import merchant.meicheng.com.mcmerchant.bean.JYStoreBean;
import merchant.meicheng.com.mcmerchant.bean.ResultBean;
import merchant.meicheng.com.mcmerchant.contants.NetWorkInterface;
import merchant.meicheng.com.mcmerchant.pupopwindow.OperateStorePopupWindow;
import merchant.meicheng.com.mcmerchant.utils.ToastUtil;

import okhttp3.Call;

/**
 * 已上架商品的Fragemnt
 */

public class ShelvesCarRefuelingFragment extends Fragment {


    private RecyclerView gasolineRV2;
    private View view;
    /**
     * Next page to request, starting at 1; raised by one only after a page is accepted, and reset
     * to 1 by pull-to-refresh.
     */
    private int CurrentPage2 = 1;
    /**
     * Page count from the last accepted reply; it is 0 until one arrives, so load-more shows the
     * no-data toast if pulled before the first page lands.
     */
    private int totalPage2;

    /**
     * Rows of every page loaded since the last refresh; the adapter holds this same list, so each
     * change here is followed by a notify call.
     */
    private List<JYStoreBean.DataEntity.ListEntity> jyList2;
    private JYAdapter jyAdapter2;
    /**
     * Id of the row last tapped, set when its popup opens and read by itemsOnClick when a popup
     * button is pressed.
     */
    private String storeID2;
    private JYStoreBean.DataEntity.ListEntity storeEntity2;
    /**
     * Popup currently shown, kept so itemsOnClick can dismiss it.
     */
    private OperateStorePopupWindow operateStorePopupWindow;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is cached across calls: when the fragment's view is created again, the cached
        // view is detached from its old parent first, since a view that has a parent cannot be
        // added to a new container, and no second load is started.
        if (view != null) {
            ViewGroup mParent = (ViewGroup) view.getParent();
            if (mParent != null) {
                mParent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.fragment_shelves_car_refueling, null);
            Log.i("Shelvest","ShelvesCarRefuelingFragment00");
            initView();
            initData();
        }

        return view;
    }

    private void initView() {
        RefreshLayout refreshLayout = (RefreshLayout) view.findViewById(R.id.gasoline_refreshLayout);
        gasolineRV2 = (RecyclerView) view.findViewById(R.id.gasoline_rv);
        gasolineRV2.setLayoutManager(new LinearLayoutManager(APP.getCarRefuelingActivitys()));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {//下拉刷新
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The indicator closes after 2 seconds whatever the request does.
                refreshlayout.finishRefresh(2000);
                // jyList2 is created by the first initData call, so after onCreateView this check
                // passes; the list is emptied and page 1 is fetched again, keeping the same
                // adapter.
                if (jyList2 != null) {
                    CurrentPage2 = 1;
                    jyList2.clear();
                    if (jyAdapter2 != null) {
                        jyAdapter2.notifyDataSetChanged();
                    }
                    initData();
                }
            }
        });
        // 上拉加载
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadmore(2000);
                // With totalPage2 = 3, loading pages 1 to 3 leaves CurrentPage2 at 4, so a fourth
                // pull shows the toast instead of posting.
                if (CurrentPage2 > totalPage2) {
                    ToastUtil.showShort(APP.getCarRefuelingActivitys(), "暂无数据");
                } else {
                    initData();
                }
            }
        });
    }

    /**
     * 请求加油站已上架商品
     */
    private void initData() {
        // Created lazily, so the first page and every later page share one list.
        if (jyList2 == null) {
            jyList2 = new ArrayList<>();
        }
        // A reply for a page other than the one now due is stale (a refresh came first): dropped.
        final int page = CurrentPage2;
        // isPublish 1 asks for on-shelf goods only; the page sent is the same number captured in
        // page.
        OkHttpUtils
                .post()
                .url("https://shop.example/api/store/goods/jyList")
                .addParams("token", APP.getToken())
                .addParams("isPublish","1")//1.已上架
                .addParams("page",String.valueOf(CurrentPage2))

                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        APP.getCarRefuelingActivitys().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showShort(APP.getCarRefuelingActivitys(), "请检查网络");
                            }
                        });
                    }

                    @Override
                    public void onResponse(final String response, int id) {

                        APP.getCarRefuelingActivitys().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Example: page 2 is in flight and a refresh sets CurrentPage2 to
                                // 1; the page-2 reply compares 2 with 1 and returns without
                                // touching the list or the counters.
                                if (page != CurrentPage2) {
                                    return;
                                }
                                try {
                                    Log.i("加油站商品列表", response);
                                    // A parse failure or a missing data object lands in the catch
                                    // below, which shows the server-error toast; nothing is
                                    // appended and CurrentPage2 stays put.
                                    final JYStoreBean jyStoreBean = new Gson().fromJson(response, JYStoreBean.class);
                                    if (jyStoreBean.getCode().equals(NetWorkInterface.SUCCESS_CODE)) {
                                        for (JYStoreBean.DataEntity.ListEntity l : jyStoreBean.getData().getList()) {
                                            // Each row is rebuilt from id, name and price only;
                                            // other fields of the parsed entry are not kept.
                                            jyList2.add(new JYStoreBean.DataEntity.ListEntity(l.getId(),
                                                    l.getName(), l.getPrice()));
                                        }
                                        // The adapter is built once over the accumulated list; later
                                        // pages only notify it. The click listener below is reset
                                        // each time.
                                        if (jyAdapter2 == null) {
                                            jyAdapter2 = new JYAdapter(APP.getCarRefuelingActivitys(), jyList2);
                                            gasolineRV2.setAdapter(jyAdapter2);
                                        } else {
                                            jyAdapter2.notifyDataSetChanged();
                                        }
                                        // The page counter advances only here, after a success
                                        // code, so an error reply lets the same page be requested
                                        // again.
                                        totalPage2 = jyStoreBean.getData().getTotalPage();
                                        CurrentPage2 = CurrentPage2 + 1;
                                        jyAdapter2.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                                // A new popup is built on every tap, and its
                                                // constructor dims the activity window straight
                                                // away.
                                                operateStorePopupWindow = new OperateStorePopupWindow(APP.getCarRefuelingActivitys(), itemsOnClick);
                                                operateStorePopupWindow.showAtLocation(APP.getCarRefuelingActivitys().findViewById(R.id.ll_recharge_money), Gravity.CENTER, 0, 0);
                                                // The tapped row is recorded here, before any popup
                                                // button can be pressed, so itemsOnClick acts on
                                                // this row.
                                                storeID2 = jyList2.get(position).getId();
                                                storeEntity2=jyList2.get(position);
                                            }
                                        });

                                    } else {
                                        // A non-success code shows the server's own message.
                                        ToastUtil.showShort(APP.getCarRefuelingActivitys(), jyStoreBean.getMessage());
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastUtil.showShort(APP.getCarRefuelingActivitys(), "服务器异常");
                                }
                            }
                        });
                    }
                });
    }

    /**
     * 已上架商品的操作
     */
    private void operateStore(String id, String type) {
        // Callers pass type 1 to take a row off shelf and type 3 to delete it; the reply only
        // produces a toast, and the list is not reloaded.
        OkHttpUtils
                .post()
                .url("https://shop.example/api/store/goods/jyOperate")
                .addParams("token", APP.getToken())
                .addParams("id", id)
                .addParams("type", type)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        APP.getCarRefuelingActivitys().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showShort(APP.getCarRefuelingActivitys(), "请检查网络");
                            }
                        });
                    }

                    @Override
                    public void onResponse(final String response, int id) {

                        APP.getCarRefuelingActivitys().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {

                                    Log.i("加油站商品操作", response);
                                    ResultBean resultBean = new Gson().fromJson(response, ResultBean.class);
                                    // Both outcomes show the server's message; only a parse
                                    // failure gives the generic error toast.
                                    if (resultBean.getCode().equals(NetWorkInterface.SUCCESS_CODE)) {
                                        ToastUtil.showShort(APP.getCarRefuelingActivitys(), resultBean.getMessage());
                                    } else {
                                        ToastUtil.showShort(APP.getCarRefuelingActivitys(), resultBean.getMessage());
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastUtil.showShort(APP.getCarRefuelingActivitys(), "服务器异常");
                                }
                            }
                        });
                    }
                });
    }
    /**
     商品操作点击事件
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            // Dismissing first fires the popup's dismiss listener, which restores the window's
            // full opacity before any action runs.
            if (operateStorePopupWindow != null) {
                operateStorePopupWindow.dismiss();
            }
            switch (v.getId()) {

                case R.id.rl_bianji_tore: //已上架编辑商品信息 到编辑商品页面

                    Intent intent=new Intent(APP.getCarRefuelingActivitys(), AddCarRefuelingActivity.class);
                    // The edit screen receives the whole last-tapped row under the key
                    // bianjiStore; this putExtra overload requires the entry type to be
                    // Serializable or Parcelable.
                    intent.putExtra("bianjiStore",storeEntity2);
                    startActivity(intent);
                    break;
                case R.id.rl_xiaxian_store: // 下架
                    // Scans for the first row whose getId() is == storeID2, both of which come
                    // from list entries on tap. The request is sent and the row is removed locally
                    // without waiting for the reply, and nothing happens if the adapter is null.
                    for (int i=0;i<jyList2.size();i++){
                        if(jyList2.get(i).getId()==storeID2){
                            if (jyAdapter2!=null){
                                operateStore(jyList2.get(i).getId(),"1");
                                jyList2.remove(i);
                                jyAdapter2.notifyDataSetChanged();

                            }
                            break;
                        }
                    }
                    break;
                case R.id.rl_delete_store: // 删除
                    // Same scan as take-down, but it sends type 3.
                    for (int i=0;i<jyList2.size();i++){
                        if(jyList2.get(i).getId()==storeID2){
                            if (jyAdapter2!=null){
                                operateStore(jyList2.get(i).getId(),"3");
                                jyList2.remove(i);
                                jyAdapter2.notifyDataSetChanged();

                            }
                            break;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
