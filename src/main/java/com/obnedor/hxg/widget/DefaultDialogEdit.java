/*
 * Shows a dialog with a text field whose OK button passes the typed text to Click.ok(String),
 * using the same static latest-instance pattern as DefaultDialog. show() inflates the layout on
 * each call and works on the static instance's window, so it expects to be called on the dialog
 * getInstance returned. Unlike DefaultDialog, dismiss() here only resets the button labels and
 * leaves the static reference in place.
 */
package com.obnedor.hxg.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.jhbadddjs.R;

public class DefaultDialogEdit extends AlertDialog {
    private Context context;
    private TextView tv_ok, tv_cancel;

    private String strOk = "确定", strCancel = "取消";
    private Boolean isSingle;
    private Click click;
    private View line;
    private EditText et_content;
    static DefaultDialogEdit instance;

    public static void dismissDialog() {
        if (instance != null && instance.isShowing()) {
            instance.dismiss();
        }
    }

    /**
     * Uses the default AlertDialog theme; the five-argument overload applies MyDialogStyle and
     * custom labels.
     */
    public static DefaultDialogEdit getInstance(Context context, boolean isSingle, Click click) {
        if (instance != null && instance.isShowing()) {
            instance.dismiss();
            instance = null;
        }
        instance = new DefaultDialogEdit(context, isSingle, click);

        return instance;
    }

    public static DefaultDialogEdit getInstance(Context context, boolean isSingle, String strCancel, String strOk, Click click) {
        if (instance != null && instance.isShowing()) {
            instance.dismiss();
        }
        instance = new DefaultDialogEdit(context, isSingle, strCancel, strOk, click);

        return instance;
    }

    private DefaultDialogEdit(Context context, boolean isSingle, Click click) {
        super(context);
        this.context = context;
        this.isSingle = isSingle;
        this.click = click;
    }

    private DefaultDialogEdit(Context context, boolean isSingle, String strCancel, String strOk, Click click) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.isSingle = isSingle;
        this.click = click;
        this.strOk = strOk;
        this.strCancel = strCancel;
    }

    @Override
    public void show() {
        super.show();
        // getWindow() is taken from the static instance, which is this dialog when it came from
        // getInstance.
        Window mWindow = instance.getWindow();
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_productorder_edit, null);
        mWindow.setContentView(view);
        mWindow.setBackgroundDrawableResource(android.R.color.transparent);
        // let the soft keyboard open for the edit field
        mWindow.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        line = view.findViewById(R.id.line);
        et_content = view.findViewById(R.id.et_content);


        tv_ok = view.findViewById(R.id.tv_ok);
        tv_ok.setText(strOk);


        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_cancel.setText(strCancel);

        tv_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (click != null) {
                    // An empty field keeps the dialog open and skips the callback; text made only
                    // of spaces is not empty and passes.
                    if ( et_content.getText().toString().isEmpty()) {
                        return;
                    }
                    instance.dismiss();
                    click.ok( et_content.getText().toString());
                }
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (click != null) {
                    // Cancel needs no input and, like OK, does nothing when no Click is set.
                    instance.dismiss();
                    click.cancel();
                }
            }
        });
        // Single-button mode hides cancel and its divider and gives OK the single-button
        // background.
        if (isSingle) {
            tv_ok.setBackgroundResource(R.drawable.default_dialog_single_selector);
            tv_cancel.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the static instance rather than this; the labels show on the next show().
     */
    public DefaultDialogEdit setBtnText(String strOk, String strCancel) {
        this.strOk = strOk;
        this.strCancel = strCancel;
        return instance;
    }

    /**
     * instance stays set after dismissal, so a later dismissDialog() finds it not showing and does
     * nothing.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        strOk = "确定";
        strCancel = "取消";
    }

    public void setClick(Click click) {
        this.click = click;
    }

    public interface Click {
        void ok(String content);

        void cancel();
    }
}
