/*
 * Renders drink records as rows that show an HH:mm time and an amount. A record whose amount is 0
 * has its content container hidden. The delete icon and the time text forward taps to the Del and
 * Modify callbacks, which are set through setDel and setModify. Either callback may be left null.
 */
package com.obnedor.hxg.adapter;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obnedor.hxg.entity.DrinkModel;
import com.jhbadddjs.R;

public class DrinkRecordAdapter extends BaseQuickAdapter<DrinkModel, BaseViewHolder> {
    public DrinkRecordAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, DrinkModel item) {
        FrameLayout llContent = helper.getView(R.id.rlv_content);
        TextView tvTime = helper.getView(R.id.tv_time);
        TextView tvObnedor = helper.getView(R.id.tv_obnedor);
        ImageView ivDel = helper.getView(R.id.tv_del);
        // The delete listener is attached only in this branch, when the amount is non-zero.
        if (item.getBenciheshui() != 0) {
            llContent.setVisibility(View.VISIBLE);

            String h = String.valueOf(item.getHour());
            String m = String.valueOf(item.getMinute());
            // Values under 10 get a leading zero; for example, hour 9 and minute 5 give "09:05",
            // and hour 14 stays "14".
            String hh = item.getHour() < 10 ? ("0" + item.getHour()) : h;
            String mm = item.getMinute() < 10 ? ("0" + item.getMinute()) : m;
            tvTime.setText(hh + ":" + mm);
            tvObnedor.setText(item.getBenciheshui() + "");

            ivDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (del != null) {
                        // getLayoutPosition is read at click time, so it gives the row's position
                        // as it stands then. The timestamp is passed along with it to identify the
                        // record.
                        del.del(helper.getLayoutPosition(), item.getTimestamp());
                    }
                }
            });
        } else {
            llContent.setVisibility(View.GONE);

        }

        // This is attached whatever the amount, and it hands over every field of the record so the
        // callback can rebuild it for editing.
        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (modify != null) {
                    modify.index(item.getTimestamp(), item.getYear(), item.getMonth(), item.getDay(), item.getHour(), item.getMinute(), item.getBenciheshui());

                }
            }
        });
    }

    private Del del;

    public void setDel(Del del) {
        this.del = del;
    }

    public interface Del {
        void del(int index, long timestamp);
    }

    private Modify modify;

    public void setModify(Modify modify) {
        this.modify = modify;
    }

    public interface Modify {
        void index(long timestamp, int year, int month, int day, int hour, int minute, int benciheshui);
    }
}
