// Stand-in for ZLoading (com.zyao89.view.zloading): a loading dialog with a tinted progress indicator and a hint.
package com.zyao89.view.zloading;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A builder that owns its Dialog, since its setters chain (Dialog's setCanceledOnTouchOutside returns void). */
public class ZLoadingDialog {
    private final Context context;
    private Dialog dialog;
    private int loadingColor;
    private String hintText;
    private float hintTextSize;
    private int hintTextColor;
    private boolean canceledOnTouchOutside;

    public ZLoadingDialog(Context context) {
        this.context = context;
    }

    /** Every kind is shown as the same spinning indicator. */
    public ZLoadingDialog setLoadingBuilder(Z_TYPE type) {
        return this;
    }

    public ZLoadingDialog setLoadingColor(int color) {
        loadingColor = color;
        return this;
    }

    public ZLoadingDialog setHintText(String text) {
        hintText = text;
        return this;
    }

    /** Size in sp. */
    public ZLoadingDialog setHintTextSize(float size) {
        hintTextSize = size;
        return this;
    }

    public ZLoadingDialog setHintTextColor(int color) {
        hintTextColor = color;
        return this;
    }

    public ZLoadingDialog setCanceledOnTouchOutside(boolean cancel) {
        canceledOnTouchOutside = cancel;
        return this;
    }

    public void show() {
        if (dialog == null) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(padding, padding, padding, padding);
        ProgressBar indicator = new ProgressBar(context);
        indicator.setIndeterminateTintList(ColorStateList.valueOf(loadingColor));
        box.addView(indicator);
        TextView hint = new TextView(context);
        hint.setText(hintText);
        hint.setTextSize(hintTextSize);
        hint.setTextColor(hintTextColor);
        box.addView(hint);
        dialog.setContentView(box);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
    }

    public void cancel() {
        if (dialog != null) {
            dialog.cancel();
        }
    }
}
