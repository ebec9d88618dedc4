/*
 * Keeps one static loading dialog that is shared across callers. getInstance dismisses any dialog
 * already showing and creates a new one. dismissDialog closes the current one from anywhere. The
 * dialog has no title and a transparent background, and neither touch nor back cancels it, so it
 * must be dismissed in code.
 */
package com.obnedor.hxg.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jhbadddjs.R;

public class LoadingDialog extends Dialog {
    private View view;
    private TextView tvMessage;
    private Context context;

    public static LoadingDialog instance;

    /**
     * A RuntimeException thrown by dismiss is printed and not passed on to the caller.
     */
    public static void dismissDialog() {
        if (instance != null && instance.isShowing()) {
            try {
                instance.dismiss();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Every call builds a new dialog. An earlier one that isn't showing is just dropped from the
     * static field.
     */
    public static LoadingDialog getInstance(Context context) {
        if (instance != null && instance.isShowing()) {
            instance.dismiss();
            instance = null;
        }

        instance = new LoadingDialog(context);
        return instance;
    }

    // 仅在实例与context都存在时显示，否则清空实例
    @Override
    public void show() {
        if (instance != null && context != null) {
            super.show();
        } else {
            instance = null;
        }
    }

    public LoadingDialog(Context context) {
        super(context, R.style.DialogTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        this.context = context;
        view = getLayoutInflater().inflate(R.layout.dialog_progress, null);
        tvMessage = view.findViewById(R.id.textview_message);
        setContentView(view);
    }

    /**
     * Returns the static instance, so calls can chain after getInstance(context).
     */
    public LoadingDialog setMessage(String message) {
        tvMessage.setText(message);
        return instance;
    }


}
