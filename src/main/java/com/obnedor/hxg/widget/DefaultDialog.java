/*
 * Builds a confirm/cancel dialog with an optional title and keeps the latest one in a static
 * field: each getInstance overload dismisses a showing instance before creating a new one, and
 * dismissDialog() closes it from anywhere. Views are inflated in show() rather than in a
 * constructor, so field values set before show() are the ones displayed. Tapping either button
 * dismisses the dialog and then calls the matching Click method; dismiss() restores the default
 * button labels and clears the static reference when it points at this dialog.
 */
package com.obnedor.hxg.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jhbadddjs.R;

public class DefaultDialog extends AlertDialog {
    private Context context;
    private TextView tv_ok, tv_cancel, tv_content, tv_title;
    private LinearLayout ll_content;
    /**
     * An empty title hides the title view; the labels keep their defaults unless a constructor or
     * setBtnText replaces them.
     */
    private String content, strOk = "确定", strCancel = "取消", title = "";
    private Boolean isSingle;
    private Click click;
    private View line;
    /**
     * The most recently created dialog, or null once that dialog has been dismissed.
     */
    static DefaultDialog instance;

    public static void dismissDialog() {
        if (instance!=null&&instance.isShowing()){
            instance.dismiss();
        }
    }

    /**
     * This overload builds with the default AlertDialog theme, while the other two apply
     * MyDialogStyle.
     */
    public static DefaultDialog getInstance(Context context, boolean isSingle, String content, Click click) {
        if (instance != null && instance.isShowing()) {
            instance.dismiss();
            instance = null;
        }
        instance = new DefaultDialog(context, isSingle, content, click);

        return instance;
    }

    public static DefaultDialog getInstance(Context context, boolean isSingle, String content,String strCancel,String strOk, Click click) {
            if (instance != null && instance.isShowing()) {
                instance.dismiss();
            }
            instance = new DefaultDialog(context, isSingle, content,strCancel,strOk, click);

        return instance;
    }
    public static DefaultDialog getInstance(Context context, boolean isSingle, String title, String content, String strCancel, String strOk, Click click) {
        if (instance != null && instance.isShowing()) {
            instance.dismiss();
        }
        instance = new DefaultDialog(context, isSingle, title,content,strCancel,strOk, click);

        return instance;
    }

    private DefaultDialog(Context context, boolean isSingle, String content, Click click) {
        super(context);
        this.context = context;
        this.content = content;
        this.isSingle = isSingle;
        this.click = click;
    }
    private DefaultDialog(Context context, boolean isSingle, String content,String strCancel,String strOk, Click click) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.content = content;
        this.isSingle = isSingle;
        this.click = click;
        this.strOk = strOk;
        this.strCancel = strCancel;
    }

    private DefaultDialog(Context context, boolean isSingle,String  title,String content,String strCancel,String strOk, Click click) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.content = content;
        this.isSingle = isSingle;
        this.title = title;
        this.click = click;
        this.strOk = strOk;
        this.strCancel = strCancel;
    }

    @Override
    public void show() {
        // The layout is inflated and swapped in after super.show(), on every show.
        super.show();
        Window mWindow = getWindow();
        // A fresh view tree on each show means label changes from setBtnText appear on the next
        // showing, and the view fields point at the current tree.
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_productorder, null);
        mWindow.setContentView(view);
        mWindow.setBackgroundDrawableResource(android.R.color.transparent);

        line = view.findViewById(R.id.line);
        ll_content = view.findViewById(R.id.ll_content);
        // setPadding takes pixels, 120 on each side; the default cancel label is non-empty, so the
        // padding applies unless a caller passes null or an empty cancel text.
        if (!TextUtils.isEmpty(strCancel)){
            ll_content.setPadding(120,0,120,0);
        }

        tv_content = view.findViewById(R.id.tv_content);
        tv_content.setText(content);

        tv_ok = view.findViewById(R.id.tv_ok);
        tv_ok.setText(strOk);

        tv_title = view.findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(title)) {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        }else {
            tv_title.setVisibility(View.GONE);
        }



        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_cancel.setText(strCancel);

        tv_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no Click set a tap does nothing and the dialog stays open. Dismissing first
                // clears the static reference, so a callback that calls getInstance gets a new
                // dialog without closing anything.
                if (click != null) {
                    dismiss();
                    click.ok();
                }
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (click != null) {
                    dismiss();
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
     * The new labels take effect on the next show().
     */
    public DefaultDialog setBtnText(String strOk, String strCancel) {
        this.strOk = strOk;
        this.strCancel = strCancel;
        return this;
    }

    /**
     * Labels return to their defaults after every dismissal, so custom texts last for one showing.
     * They must be set again before the dialog is shown again. The static reference is dropped
     * with its dialog.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        strOk = "确定";
        strCancel = "取消";
        if (instance == this) {
            instance = null;
        }
}

    /**
     * The click handlers read this field at tap time, so a new Click applies even while the dialog
     * is showing.
     */
    public void setClick(Click click) {
        this.click = click;
    }

    public interface Click {
        void ok();

        void cancel();
    }
}
