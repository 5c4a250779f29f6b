/*
 * Lists roadside-rescue service categories, each with an icon chosen by category id, a title, a
 * description and an on/off switch. convert binds one category per row and hooks the switch to
 * operateBut. operateBut posts the new state with the session token and reports the outcome as a
 * toast. The category object in the adapter's list is the shared state: each toggle writes isOpen
 * back into it, so later rebinds show the switched state.
 */
package merchant.meicheng.com.mcmerchant.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import merchant.meicheng.com.mcmerchant.view.UISwitchButton;

import okhttp3.Call;

/**
 * 爱车救援
 */
public class CarRescueAdapter extends BaseQuickAdapter<StoreManageBean.DataEntity,BaseViewHolder>{


    private Activity activity;

    public CarRescueAdapter(Activity activity, List<StoreManageBean.DataEntity> data) {
        super(R.layout.item_car_rescue, data);
        this.activity=activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, StoreManageBean.DataEntity item) {
        TextView serviceType = helper.getView(R.id.tv_service_type);
        UISwitchButton isOpen = helper.getView(R.id.but_is_open);
        TextView desc = helper.getView(R.id.tv_desc);
        ImageView imageView = helper.getView(R.id.iv_type_icon);
        // The int id is turned into a string for the switch, and ids 10 to 13 each pick an icon.
        // For any other id the ImageView is left untouched, so a recycled row keeps the icon it
        // showed before.
        String id = String.valueOf(item.getId());
        switch (id){
            case "13":
                imageView.setImageResource(R.mipmap.kaisuo_type_iconccc);
                break;
            case "10":
                imageView.setImageResource(R.mipmap.tuoche_icccccc);
                break;
            case "12":
                imageView.setImageResource(R.mipmap.huantai_type_icccc);
                break;
            case "11":
                imageView.setImageResource(R.mipmap.dadian_type_iccccc);
                break;
        }
        serviceType.setText(item.getTitle());
        desc.setText(item.getDesc());
        isOpen.setOpenColor(activity.getResources().getColor(R.color.ui_but_bg));
        // getIsOpen must not be null here. Only the exact string "1" counts as on; any other
        // value, such as "0", shows the switch off.
        if (item.getIsOpen().equals("1")){
            isOpen.setOpened(true);
        }else {
            isOpen.setOpened(false);
        }
        // The listener captures this row's item and switch, so each toggle acts on the category
        // currently displayed.
        isOpen.setOnStateChangedListener(new UISwitchButton.OnStateChangedListener() {
            @Override
            public void toggleToOn(View view) {
                // The request runs asynchronously. The item and the switch are set right away
                // without waiting for the reply, and they keep that state even if the server later
                // rejects it.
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
    }

    /**
     * 同步操作开关
     * @param id
     */
    private void operateBut(int id , String isopen){
        // Posts token, category id and the switch value ("1" for on, "0" for off) as form fields.
        // The reply arrives in one of the two callbacks below.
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
                        // On a network failure a check-network toast is shown on the UI thread,
                        // and the switch keeps its already-set state.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, "请检查网络", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    // The id parameter here is the callback's request id, which shadows the
                    // category id.
                    @Override
                    public void onResponse(String response, int id) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Log.i("分类开关操作",response);
                                    OperateButBean operateButBean = new Gson().fromJson(response, OperateButBean.class);
                                    // A code equal to NetWorkInterface.SUCCESS_CODE gives a
                                    // success toast; any other code shows the server's message.
                                    if (operateButBean.getCode().equals(NetWorkInterface.SUCCESS_CODE)){
                                        Toast.makeText(activity, "操作成功", Toast.LENGTH_SHORT).show();
                                    }else {
                                        Toast.makeText(activity, operateButBean.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }catch (Exception e){
                                    // Malformed JSON, or a reply with no code (getCode() returning
                                    // null), ends up here and shows a generic server-error toast.
                                    e.printStackTrace();
                                    Toast.makeText(activity, "服务器异常", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                    }
                });

    }
}
