/*
 * Shows a dialog with a title, a message and OK/cancel buttons, hiding the title or message when
 * it is an empty string, with the same static latest-instance pattern as DefaultDialog. Each
 * show() inflates the layout into the static instance's window, binds the texts and installs
 * handlers that dismiss and then call Click. dismiss() resets the button labels but leaves the
 * static reference set.
 */
package com.obnedor.hxg.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jhbadddjs.R;

public class DefaultDialogMiddle extends AlertDialog {
    private Context context;
    private TextView tv_ok, tv_cancel, tv_content, tv_title;
    /**
     * title and content have no defaults and must not be null, since show() calls equals on both.
     */
    private String content, strOk = "确定", strCancel = "取消", title;
    private Boolean isSingle;
    private Click click;
    private View line;
    static DefaultDialogMiddle instance;

    public static void dismissDialog() {
        if (instance!=null&&instance.isShowing()){
            instance.dismiss();
        }
    }

    /**
     * This overload keeps the default labels and AlertDialog theme; the other applies
     * MyDialogStyle and custom labels.
     */
    public static DefaultDialogMiddle getInstance(Context context, boolean isSingle, String title, String content, Click click) {
        if (instance != null && instance.isShowing()) {
            instance.dismiss();
            instance = null;
        }
        instance = new DefaultDialogMiddle(context, isSingle, title, content, click);

        return instance;
    }

    public static DefaultDialogMiddle getInstance(Context context, boolean isSingle, String title, String content, String strCancel, String strOk, Click click) {
        if (instance != null && instance.isShowing()) {
            instance.dismiss();
        }
        instance = new DefaultDialogMiddle(context, isSingle, title, content, strCancel, strOk, click);

        return instance;
    }

    private DefaultDialogMiddle(Context context, boolean isSingle, String title, String content, Click click) {
        super(context);
        this.title = title;
        this.context = context;
        this.content = content;
        this.isSingle = isSingle;
        this.click = click;
    }

    private DefaultDialogMiddle(Context context, boolean isSingle, String title, String content, String strCancel, String strOk, Click click) {
        super(context, R.style.MyDialogStyle);
        this.title = title;
        this.context = context;
        this.content = content;
        this.isSingle = isSingle;
        this.click = click;
        this.strOk = strOk;
        this.strCancel = strCancel;
    }

    @Override
    public void show() {
        super.show();
        // Acts on the static instance's window, which matches this dialog only when it came from
        // getInstance.
        Window mWindow = instance.getWindow();
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_middle, null);
        mWindow.setContentView(view);
        mWindow.setBackgroundDrawableResource(android.R.color.transparent);
        line = view.findViewById(R.id.line);

        tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText(title);
        tv_content = view.findViewById(R.id.tv_content);
        tv_content.setText(content);
        tv_ok = view.findViewById(R.id.tv_ok);
        tv_ok.setText(strOk);


        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_cancel.setText(strCancel);

        tv_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a Click the buttons do nothing and the dialog stays open.
                if (click != null) {
                    instance.dismiss();
                    click.ok();
                }
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (click != null) {
                    instance.dismiss();
                    click.cancel();
                }
            }
        });
        // Only an exact empty string hides a view, so a title of spaces stays visible; e.g. title
        // "" with a non-empty content shows only the message.
        if ( title.equals("")) {
            tv_title.setVisibility(View.GONE);
        }else {
            tv_title.setVisibility(View.VISIBLE);
        }
        if ( content.equals("")) {
            tv_content.setVisibility(View.GONE);
        }else {
            tv_content.setVisibility(View.VISIBLE);
        }
        // Single-button mode hides cancel and its divider and gives OK the single-button
        // background.
        if (isSingle) {
            tv_ok.setBackgroundResource(R.drawable.default_dialog_single_selector);
            tv_cancel.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the static instance rather than this; labels apply on the next show().
     */
    public DefaultDialogMiddle setBtnText(String strOk, String strCancel) {
        this.strOk = strOk;
        this.strCancel = strCancel;
        return instance;
    }

    @Override
    public void dismiss() {
        // Labels return to the defaults, so custom texts last one showing; instance stays set, and
        // dismissDialog() then sees it not showing.
        super.dismiss();
        strOk = "确定";
        strCancel = "取消";
    }

    public void setClick(Click click) {
        this.click = click;
    }

    public interface Click {
        void ok();

        void cancel();
    }
}
