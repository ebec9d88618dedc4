/*
 * Shows a row of amount options, each as its data string plus "ml", styled by its select flag.
 * Tapping an option passes its data string to the LishiListener. It then moves the single
 * selection onto that option and rebinds the whole list.
 */
package com.obnedor.hxg.adapter;

import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obnedor.hxg.widget.DrinkTimePop;
import com.jhbadddjs.R;

public class DrinkLishiAdapter extends BaseQuickAdapter<DrinkTimePop.LishiData, BaseViewHolder> {
    /**
     * May be null; the click handler checks for null before calling it.
     */
    private LishiListener lishiListener;

    public DrinkLishiAdapter(@LayoutRes int layoutResId, LishiListener lishiListener) {
        super(layoutResId);
        this.lishiListener = lishiListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, DrinkTimePop.LishiData item) {
        TextView tvName = helper.getView(R.id.lishiitem);

        tvName.setText(item.data + "ml");

        // A selected option gets the blue text on bg_2, and every other option gets the grey text
        // on bg_1.
        if (item.select) {
            tvName.setTextColor(ContextCompat.getColor(mContext, R.color.main_blue));
            tvName.setBackgroundResource(R.drawable.bg_2);
        } else {
            tvName.setTextColor(Color.parseColor("#888888"));
            tvName.setBackgroundResource(R.drawable.bg_1);
        }

        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the raw data string, without the "ml" suffix added for
                // display.
                if (lishiListener != null) {
                    lishiListener.result(item.data);
                }

                // Clearing every item before marking the tapped one keeps at most one option
                // selected. notifyDataSetChanged then rebinds all rows so the previous choice
                // loses its highlight.
                for (DrinkTimePop.LishiData da : getData()) {
                    da.select = false;
                }

                item.select = true;
                notifyDataSetChanged();
            }
        });


    }

    public interface LishiListener {
        void result(String data);
    }
}
