/*
 * Shows a bottom-anchored dialog holding two picker wheels, hours 00–23 and minutes 00–59, and
 * hands the chosen pair to Callback when confirm is tapped. The constructor builds the dialog and
 * fills both wheels before allowing it to show; show() presets the wheels through setSelectedTime
 * and then opens the dialog. Each wheel's onSelect parses its label back into chour or cminute, so
 * confirm reports the last selection or the preset. After onDestroy the dialog is null, so
 * canShow() fails and show() and the option setters do nothing.
 */
package com.obnedor.hxg.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jhbadddjs.R;

import java.util.ArrayList;
import java.util.List;

public class CustomDatePicker implements View.OnClickListener, PickerView.OnSelectListener {

    private Context mContext;
    private Dialog mPickerDialog;

    private PickerView mDpvHour;
    private PickerView mDpvMinute;

    private TextView tv_title;

    /**
     * Set true only at the end of the constructor; canShow() also needs mPickerDialog, which
     * onDestroy nulls.
     */
    private boolean mCanDialogShow;

    /**
     * Values passed to the callback on confirm, written both by setSelectedTime and by onSelect.
     */
    private int chour, cminute;

    private Callback mCallback;

    public interface Callback {
        void onTimeSelected(int hour, int minute);
    }

    /**
     * Two-digit labels where index i holds value i, e.g. index 5 is "05"; setSelectedTime relies
     * on parsing them back to numbers.
     */
    private List<String> mHourUnits = new ArrayList<>();
    private List<String> mMinuteUnits = new ArrayList<>();


    public CustomDatePicker(Context context, Callback callback) {
        mContext = context;
        mCallback = callback;
        // initView must run first: initData ends by handing the lists to the wheel views that
        // initView looks up.
        initView();
        initData();
        mCanDialogShow = true;
    }

    private void initView() {
        mPickerDialog = new Dialog(mContext, R.style.date_picker_dialog);
        mPickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mPickerDialog.setContentView(R.layout.dialog_date_picker);
        Window window = mPickerDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        tv_title = mPickerDialog.findViewById(R.id.tv_title);
        mPickerDialog.findViewById(R.id.tv_cancel).setOnClickListener(this);
        mPickerDialog.findViewById(R.id.tv_confirm).setOnClickListener(this);

        mDpvHour = mPickerDialog.findViewById(R.id.dpv_hour);
        mDpvHour.setOnSelectListener(this);
        mDpvMinute = mPickerDialog.findViewById(R.id.dpv_minute);
        mDpvMinute.setOnSelectListener(this);
    }

    public void setTitle(String text) {
        if (tv_title != null && text != null) {
            tv_title.setText(text);
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Confirm reports the current chour and cminute; cancel and any other view fall through,
        // and every click then closes the dialog.
        switch (v.getId()) {
            case R.id.tv_confirm:
                if (mCallback != null) {
                    mCallback.onTimeSelected(chour, cminute);
                }
                break;
            case R.id.tv_cancel:
                break;
        }
        if (mPickerDialog != null && mPickerDialog.isShowing()) {
            mPickerDialog.dismiss();
        }
    }

    @Override
    public void onSelect(View view, String selected) {
        // A null view, an empty label or a label that does not parse as an integer leaves the
        // stored time unchanged; "07" parses to 7.
        if (view == null || TextUtils.isEmpty(selected)) {
            return;
        }
        int value;
        try {
            value = Integer.parseInt(selected);
        } catch (Throwable ignored) {
            return;
        }
        switch (view.getId()) {
            case R.id.dpv_hour:
                chour = value;
                Log.e("onSelect: ", value + "...");
                break;
            case R.id.dpv_minute:
                cminute = value;
                Log.e("onSelect: ", value + "...");
                break;
        }
    }

    private void initData() {
        // Values below 10 get a leading zero, e.g. 7 becomes "07" while 15 stays "15".
        int i = 0;
        while (i < 24) {
            if (i < 10) {
                mHourUnits.add("0" + i);
            } else {
                mHourUnits.add("" + i);
            }
            i++;
        }

        i = 0;
        while (i < 60) {
            if (i < 10) {
                mMinuteUnits.add("0" + i);
            } else {
                mMinuteUnits.add("" + i);
            }
            i++;
        }
        initDateUnits();
    }

    private void initDateUnits() {
        mDpvHour.setDataList(mHourUnits);
        mDpvMinute.setDataList(mMinuteUnits);
        setCanScroll();
    }

    private void setCanScroll() {
        // Scrolling is enabled only for lists with more than one entry; with 24 and 60 entries
        // both checks hold.
        mDpvHour.setCanScroll(mHourUnits.size() > 1);
        mDpvMinute.setCanScroll(mMinuteUnits.size() > 1);
    }

    private boolean canShow() {
        return mCanDialogShow && mPickerDialog != null;
    }

    /**
     * Stores h and m first, then selects the wheel index whose parsed label equals each value,
     * e.g. h = 9 matches "09" at index 9. A value with no label, such as 24, leaves that wheel
     * where it was while still being stored and reported on confirm. Returns true in every case.
     */
    public boolean setSelectedTime(int h, int m) {
        chour = h;
        cminute = m;
        int i = 0;
        for ( i = 0; i < mHourUnits.size(); i++) {
            if (Integer.valueOf(mHourUnits.get(i)) == h) {
                mDpvHour.setSelected(i);
            }
        }
        for ( i = 0; i < mMinuteUnits.size(); i++) {
            if (Integer.valueOf(mMinuteUnits.get(i)) == m) {
                mDpvMinute.setSelected(i);
            }
        }
        return true;
    }

    /**
     * Like the two setters below, does nothing once onDestroy has nulled the dialog.
     */
    public void setCancelable(boolean canCancel) {
        if (!canShow()) {
            return;
        }
        mPickerDialog.setCancelable(canCancel);
    }

    public void setScrollLoop(boolean canLoop) {
        if (!canShow()) {
            return;
        }
        mDpvHour.setCanScrollLoop(canLoop);
        mDpvMinute.setCanScrollLoop(canLoop);
    }

    public void setCanShowAnim(boolean canShowAnim) {
        if (!canShow()) {
            return;
        }
        mDpvHour.setCanShowAnim(canShowAnim);
        mDpvMinute.setCanShowAnim(canShowAnim);
    }



    /**
     * The parameters shadow the fields of the same name; setSelectedTime copies them into those
     * fields.
     */
    public void show(int chour, int cminute) {
        if (!canShow()) {
            return;
        }
        if (setSelectedTime(chour, cminute)) {
            mPickerDialog.show();
        }
    }

    /**
     * The null check makes a second call a no-op; nulling the dialog also disables show() and the
     * setters.
     */
    public void onDestroy() {
        if (mPickerDialog != null) {
            mPickerDialog.dismiss();
            mPickerDialog = null;
            mDpvHour.onDestroy();
            mDpvMinute.onDestroy();
        }
    }

}
