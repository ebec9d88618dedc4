/*
 * Binds each CalendarModel to one day cell of a grid. It shows the day number, makes the cell
 * square, picks the text colour by the current-month flag, picks the background by the today and
 * selected flags, and shows or hides the sign mark. BaseQuickAdapter reuses cell views, so convert
 * sets every one of these properties on each bind instead of relying on defaults.
 */
package com.obnedor.hxg.adapter;

import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obnedor.hxg.entity.CalendarModel;
import com.obnedor.hxg.util.ViewHelper;
import com.jhbadddjs.R;

public class CalendarAdapter extends BaseQuickAdapter<CalendarModel, BaseViewHolder> {
    public CalendarAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CalendarModel item) {
        FrameLayout flContent = helper.getView(R.id.fl_content);
        TextView tvDate = helper.getView(R.id.date_item);
        ImageView ivSign = helper.getView(R.id.iv_sign);
        // Appending "" turns the int into a String, so setText shows the number rather than
        // treating it as a string resource id.
        tvDate.setText(item.getDay() + "");

        // The same 0.131f goes to ViewHelper for width and height, so the cell stays square.
        ViewHelper.setWidth(mContext, flContent, 0.131f);
        ViewHelper.setHeight(mContext, flContent, 0.131f);

        // Only 0 selects the n3 colour; any other value, not just 1, gets the normal tab text
        // colour.
        if (item.getIsCurMonth() == 0) {
            tvDate.setTextColor(ContextCompat.getColor(mContext, R.color.main_tab_text_n3));

        } else {
            tvDate.setTextColor(ContextCompat.getColor(mContext, R.color.main_tab_text_n));

        }

        // The selected state wins: any selected cell is yellow, an unselected today is grey, and
        // other unselected cells get a null background so a recycled view drops its old drawable.
        if (item.getIsToday() == 1) {
            if (item.getIsselect() == 1) {
                flContent.setBackground(ContextCompat.getDrawable(mContext, R.drawable.calendar_yellow));
            } else {
                flContent.setBackground(ContextCompat.getDrawable(mContext, R.drawable.calendar_grey));

            }

        } else {
            if (item.getIsselect() == 1) {
                flContent.setBackground(ContextCompat.getDrawable(mContext, R.drawable.calendar_yellow));

            } else {
                flContent.setBackground(null);

            }
        }

        if (item.getIsSign() == 1) {
            ivSign.setVisibility(View.VISIBLE);
        } else {
            ivSign.setVisibility(View.GONE);
        }
    }

    private Del del;

    public void setDel(Del del) {
        this.del = del;
    }

    public interface Del {
        void del(int position);
    }
}
