/*
 * Popup menu for a goods row that is not yet on shelf, offering edit, put-on-shelf and delete. It
 * reuses the edit and delete view ids of the on-shelf popup, so one listener can serve both by
 * switching on the clicked id, and adds rl_shangxian_store for putting goods on shelf. Creating it
 * dims the host window to half opacity, and dismissing it restores full opacity.
 */
package merchant.meicheng.com.mcmerchant.pupopwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import merchant.meicheng.com.mcmerchant.R;

/**
 * *全部，没有上架商品界面时的，弹出选择框 WSJ
 */

public class WSJStorePopupWindow  extends PopupWindow {
    private final View mMenuView;
    /**
     * Kept for the dismiss listener, which must undo the dim on this same activity's window.
     */
    private final Activity activity;

    /**
     * Inflates popupwindow__wxj_store and wires the three buttons to the caller's listener; the
     * popup does not dismiss itself when a button is pressed.
     */
    public WSJStorePopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        activity=context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popupwindow__wxj_store,
                null);
        // 编辑按钮
        mMenuView.findViewById(R.id.rl_bianji_tore).setOnClickListener(
                itemsOnClick);
        // 上架按钮
        mMenuView.findViewById(R.id.rl_shangxian_store).setOnClickListener(
                itemsOnClick);
        // 删除按钮
        mMenuView.findViewById(R.id.rl_delete_store).setOnClickListener(
                itemsOnClick);

        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        //设置背景半透明
        WindowManager.LayoutParams lp= activity.getWindow().getAttributes();
        lp.alpha=0.5f;
        // Applied immediately, so the dim appears as soon as the popup object exists.
        activity.getWindow().setAttributes(lp);
        //添加pop窗口关闭事件
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restoring alpha to 1 here pairs with the 0.5 set in the constructor.
                WindowManager.LayoutParams lp=activity.getWindow().getAttributes();
                lp.alpha=1f;
                activity.getWindow().setAttributes(lp);
            }
        });

    }
}
