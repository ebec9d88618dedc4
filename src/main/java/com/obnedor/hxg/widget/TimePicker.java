/*
 * Shows a full-width dialog anchored to the bottom of the screen, with two number wheels for hour
 * (0–23) and minute (0–59), built once in the constructor from the given defaults. show() displays
 * that same dialog. The cancel and confirm buttons both close it, and only confirm passes the
 * current wheel values to the Callback.
 */
package com.obnedor.hxg.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.jhbadddjs.R;

public class TimePicker implements View.OnClickListener {
    private Context mContext;

    private Dialog mPickerDialog;

    private QNumberPicker dpv_hour;
    private QNumberPicker dpv_minute;

    private Callback mCallback;

    /**
     * The dialog is built here, so show() can be called right away. A null callback is allowed:
     * confirm then just closes the dialog.
     */
    public TimePicker(Context context, Callback callback, int defHour, int defMinute) {
        mContext = context;
        mCallback = callback;

        initView(defHour, defMinute);
    }

    private void initView(int defHour, int defMinute) {
        mPickerDialog = new Dialog(mContext, R.style.date_picker_dialog);
        mPickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mPickerDialog.setContentView(R.layout.dialog_time_picker);
        Window window = mPickerDialog.getWindow();
        if (null != window) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }

        mPickerDialog.findViewById(R.id.tv_cancel).setOnClickListener(this);
        mPickerDialog.findViewById(R.id.tv_confirm).setOnClickListener(this);

        dpv_hour = mPickerDialog.findViewById(R.id.dpv_hour);
        dpv_minute = mPickerDialog.findViewById(R.id.dpv_minute);

        // Bounds are set before setValue, so the default is applied within the range, for example
        // an hour of 0 to 23.
        dpv_hour.setMaxValue(23);
        dpv_hour.setMinValue(0);
        dpv_hour.setValue(defHour);

        dpv_minute.setMinValue(0);
        dpv_minute.setMaxValue(59);
        dpv_minute.setValue(defMinute);

        dpv_hour.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);//禁止软键盘弹出
        dpv_minute.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    @Override
    public void onClick(View v) {
        // Only confirm reports a time. A cancel click skips the switch and falls through to the
        // dismiss below.
        switch (v.getId()) {
            case R.id.tv_confirm:
                if (null != mCallback) {
                    mCallback.onTimeSelected(dpv_hour.getValue(), dpv_minute.getValue());
                }
                break;
        }
        if (null != mPickerDialog && mPickerDialog.isShowing()) {
            mPickerDialog.dismiss();
        }
    }

    /**
     * The same dialog is reused, so a later show() starts with the wheels where the user left
     * them, not at the defaults.
     */
    public void show() {
        if (null != mPickerDialog) {
            mPickerDialog.show();
        }
    }

    public interface Callback {
        void onTimeSelected(int hourOfDay, int minute);
    }
}
