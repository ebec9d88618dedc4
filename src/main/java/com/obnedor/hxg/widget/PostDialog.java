/*
 * Shows a progress dialog with the fixed message "上传中..." on a transparent, untitled window that
 * an outside touch does not close. Unlike LoadingDialog, no static copy is kept; the caller shows
 * and dismisses it.
 */
package com.obnedor.hxg.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jhbadddjs.R;

public class PostDialog extends Dialog {
    private View view;
    private TextView tvMessage;


    public PostDialog(Context context) {
        super(context, R.style.DialogTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCanceledOnTouchOutside(false);
        view = getLayoutInflater().inflate(R.layout.dialog_progress, null);
        tvMessage = view.findViewById(R.id.textview_message);
        tvMessage.setText("上传中...");
        setContentView(view);
    }

}
