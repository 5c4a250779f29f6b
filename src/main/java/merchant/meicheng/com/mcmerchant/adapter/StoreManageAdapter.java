/*
 * Lists the store's service categories, each with an image, title, description and on/off switch,
 * and pushes switch changes to the server. convert binds one category per row and wires the switch
 * to operateBut. operateBut posts the token, category id and new state, then reports the reply by
 * toast on the UI thread. Each toggle also writes isOpen into the bound category, so rebinding
 * after a scroll keeps the chosen state.
 */
package merchant.meicheng.com.mcmerchant.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import merchant.meicheng.com.mcmerchant.APP;
import merchant.meicheng.com.mcmerchant.R;
import merchant.meicheng.com.mcmerchant.bean.OperateButBean;
import merchant.meicheng.com.mcmerchant.bean.StoreManageBean;
import merchant.meicheng.com.mcmerchant.contants.NetWorkInterface;
import merchant.meicheng.com.mcmerchant.utils.ToastUtil;
import merchant.meicheng.com.mcmerchant.view.UISwitchButton;

import okhttp3.Call;

/**
 * 店铺管理页面
 */
public class StoreManageAdapter extends BaseQuickAdapter<StoreManageBean.DataEntity,BaseViewHolder>{
    private Activity activity;

    public StoreManageAdapter(Activity activity, List<StoreManageBean.DataEntity> data) {
        super(R.layout.item_store_manage, data);
        this.activity=activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, StoreManageBean.DataEntity item) {
        ImageView Img = helper.getView(R.id.iv_type_img);
        TextView name = helper.getView(R.id.tv_service_name);
        TextView desc = helper.getView(R.id.tv_category_type_desc);
        UISwitchButton isOpen = helper.getView(R.id.but_is_open);

        name.setText(item.getTitle());
        desc.setText(item.getDesc());
        isOpen.setOpenColor(activity.getResources().getColor(R.color.ui_but_bg));
        // getIsOpen must not be null. Only "1" turns the switch on; every other value leaves it
        // off.
        if (item.getIsOpen().equals("1")){
            isOpen.setOpened(true);
        }else {
            isOpen.setOpened(false);
        }
        // The listener captures this row's item and switch, so each toggle acts on the category
        // currently bound.
        isOpen.setOnStateChangedListener(new UISwitchButton.OnStateChangedListener() {
            @Override
            public void toggleToOn(View view) {
                // operateBut returns before the server answers. The model and switch are updated
                // at once, and neither an error nor a non-success reply reverts them.
                operateBut(item.getId(),"1");
                item.setIsOpen("1");
                isOpen.setOpened(true);
            }
            @Override
            public void toggleToOff(View view) {
                operateBut(item.getId(),"0");
                item.setIsOpen("0");
                isOpen.setOpened(false);
            }
        });
        // The image path is appended to the site host; a failed load shows the launcher icon.
        Glide.with(activity).load("https://www.autoshop.example/" + item.getImage()).error(R.mipmap.ic_launcher).into(Img);
    }

    /**
     * 同步操作开关
     * @param id
     */
    private void operateBut(int id , String isopen){
        // Sends the form fields token, id and switch ("1" for on, "0" for off). Results come back
        // through the two callbacks below.
        OkHttpUtils
                .post()
                .url("https://www.autoshop.example/api/store/category/crOperate")
                .addParams("token",APP.getToken())
                .addParams("id",String.valueOf(id))
                .addParams("switch",isopen)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Shows a check-network toast, and the switch keeps the state already set.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, "请检查网络", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The callback's id is the request id, not the category id it shadows.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Log.i("分类开关操作",response);
                                    OperateButBean operateButBean = new Gson().fromJson(response, OperateButBean.class);
                                    // A code matching the success code gives a short success toast
                                    // through ToastUtil; any other code shows the message from the
                                    // server.
                                    if (operateButBean.getCode().equals(NetWorkInterface.SUCCESS_CODE)){
                                        ToastUtil.showShort(activity,"操作成功");
                                    }else {
                                        Toast.makeText(activity, operateButBean.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }catch (Exception e){
                                    // Bad JSON, or a reply without a code (getCode() returning
                                    // null), is caught here and reported as a server error.
                                    e.printStackTrace();
                                    Toast.makeText(activity, "服务器异常", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                    }
                });

    }


}
