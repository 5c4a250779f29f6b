/*
 * Popup menu with edit, take-down and delete buttons for an on-shelf goods row. Every button gets
 * the caller's listener, so the caller decides what each one does and must dismiss the popup
 * itself. Building the popup dims the host activity's window to half opacity, and its dismiss
 * listener restores it.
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
 *全部，没有上架，已经上架，的商品界面弹出选择框 OperateStorePopupWindow
 */

public class OperateStorePopupWindow  extends PopupWindow {
    private final View mMenuView;
    /**
     * Held so the dismiss listener can reach the same window it dimmed.
     */
    private final Activity activity;

    /**
     * The window alpha changes here in the constructor, so building the popup dims the screen even
     * before showAtLocation is called.
     */
    public OperateStorePopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        activity=context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popupwindow__operate_store,
                null);
        // 编辑按钮
        mMenuView.findViewById(R.id.rl_bianji_tore).setOnClickListener(
                itemsOnClick);
        // 下架按钮
        mMenuView.findViewById(R.id.rl_xiaxian_store).setOnClickListener(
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
        // 0.5 makes the whole activity window half transparent behind the popup.
        lp.alpha=0.5f;
        activity.getWindow().setAttributes(lp);
        //添加pop窗口关闭事件
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Alpha goes back to 1, full opacity, on every dismissal, whether dismiss() comes
                // from the caller's listener or elsewhere.
                WindowManager.LayoutParams lp=activity.getWindow().getAttributes();
                lp.alpha=1f;
                activity.getWindow().setAttributes(lp);
            }
        });

    }
}
