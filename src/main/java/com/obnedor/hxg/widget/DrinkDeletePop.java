/*
 * Shows a full-screen confirmation popup built from pop_drink_delete and passes the OK choice to a
 * Confirm callback that the caller sets; cancel and OK both dismiss the popup.
 */
package com.obnedor.hxg.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.jhbadddjs.R;

/**
 * Asks whether to delete a drink record; OK calls Confirm.ok, both buttons close it.
 */
public class DrinkDeletePop extends PopupWindow implements View.OnClickListener {
    private Confirm confirm;

    public DrinkDeletePop(Activity context) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_drink_delete, null);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_ok).setOnClickListener(this);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Being focusable lets the popup take key events, so back dismiss it, and
        // outside-touchable dismisses it on touches outside its window.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    @Override
    public void onClick(View v) {
        // With no Confirm set, OK only closes the popup, the same as cancel.
        if (v.getId() == R.id.tv_ok && confirm != null) {
            confirm.ok();
        }
        dismiss();
    }

    public void setConfirm(Confirm confirm) {
        this.confirm = confirm;
    }

    public interface Confirm {
        void ok();
    }
}
