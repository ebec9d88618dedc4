/*
 * Labels each statistics column with the month and day numbers of a DrinkTongjiModel, the same
 * item type the bar adapter binds, so a caller can give both lists the same items.
 */
package com.obnedor.hxg.adapter;

import android.support.annotation.LayoutRes;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obnedor.hxg.entity.DrinkTongjiModel;
import com.jhbadddjs.R;

public class DrinkTongjiDateAdapter extends BaseQuickAdapter<DrinkTongjiModel, BaseViewHolder> {
    public DrinkTongjiDateAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, DrinkTongjiModel item) {
        TextView tvMonth = helper.getView(R.id.tv_month);
        TextView tvDate = helper.getView(R.id.tv_date);


        // Appending "" makes these Strings, so setText does not treat the ints as resource ids.
        tvMonth.setText(item.getMonth() + "");
        tvDate.setText(item.getDay() + "");
    }
}
