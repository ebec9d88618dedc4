/*
 * Renders habit tiles on the main grid: an icon from HabitImgRes.getRes, a background colour and a
 * title. It parses the habit's sign JSON into SignModel entries to decide whether the habit counts
 * as done. If it does, the tile shows the fl_press overlay, the number of sign entries and a unit
 * chosen by type. Otherwise the tile shows the dance and danceAll values as a fraction.
 */
package com.obnedor.hxg.adapter;

import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.obnedor.hxg.entity.HabitMainModel;
import com.obnedor.hxg.entity.SignModel;
import com.obnedor.hxg.util.GsonUtils;
import com.obnedor.hxg.util.HabitImgRes;
import com.obnedor.hxg.util.ViewHelper;
import com.jhbadddjs.R;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.List;

public class HabitMainAdapter extends BaseQuickAdapter<HabitMainModel, BaseViewHolder> {
    public HabitMainAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, HabitMainModel item) {
        FrameLayout fl = helper.getView(R.id.fl_content);
        ImageView ivBg = helper.getView(R.id.iv_bg);
        ImageView ivImg = helper.getView(R.id.iv_img);
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvDays = helper.getView(R.id.tv_days);
        TextView tvUnit = helper.getView(R.id.tv_unit);
        FrameLayout flPress = helper.getView(R.id.fl_press);

        // The overlay is hidden first because cells are recycled; only the done case below makes
        // it visible again.
        flPress.setVisibility(View.GONE);

        ivImg.setImageDrawable(ContextCompat.getDrawable(mContext, HabitImgRes.getRes(item.getImgTag())));
        ivBg.setImageDrawable(ContextCompat.getDrawable(mContext, HabitImgRes.getDrawColor(item.getColorTag())));

        tvTitle.setText(item.getText());

        // A null or empty sign string skips parsing and shows the fraction text.
        if (item.getSign() != null && !TextUtils.isEmpty(item.getSign())) {

            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);//当前年
            int month = calendar.get(Calendar.MONTH) + 1;//当前月
            int day = calendar.get(Calendar.DAY_OF_MONTH);//当前日

            boolean todaySign = false;
            // getSign parses the JSON again on every call inside this loop.
            for (int i = 0; i < getSign(item.getSign()).size(); i++) {
                // A sign entry whose year, month and day equal today's date sets the flag.
                if (year == getSign(item.getSign()).get(i).getYear() && month == getSign(item.getSign()).get(i).getMonth() && day == getSign(item.getSign()).get(i).getDay()) {
                    todaySign = true;
                }

                // For type "2", the flag is reassigned on every entry from the seven-day window
                // test, which overrides the date match. The final value therefore comes from the
                // last entry in the list.
                if (item.getType().equals("2")) {
                    if (calendar.getTimeInMillis() < getSign(item.getSign()).get(i).getMill() + 7 * 24 * 60 * 60 * 1000) {
                        todaySign = true;
                    } else {
                        todaySign = false;
                    }
                } else if (item.getType().equals("3")) {
                    // The 30L makes the product a long: 30 days is 2,592,000,000 ms, which is
                    // above the int maximum of 2,147,483,647. The seven-day product above,
                    // 604,800,000 ms, fits in an int.
                    if (calendar.getTimeInMillis() < getSign(item.getSign()).get(i).getMill() + 30L * 24 * 60 * 60 * 1000) {
                        todaySign = true;
                    } else {
                        todaySign = false;
                    }
                }
            }

            if (todaySign) {
                flPress.setVisibility(View.VISIBLE);
                // The number shown is the count of sign entries, whatever the type. A type other
                // than "1", "2" or "3" matches no case and leaves tvDays and tvUnit as they were.
                switch (item.getType()) {
                    case "1"://天

                        tvDays.setText(getSign(item.getSign()).size() + "");
                        tvUnit.setText("天");
                        break;
                    case "2"://周
                        tvDays.setText(getSign(item.getSign()).size() + "");
                        tvUnit.setText("周");
                        break;
                    case "3"://月
                        tvDays.setText(getSign(item.getSign()).size() + "");
                        tvUnit.setText("月");
                        break;
                }
            } else {
                flPress.setVisibility(View.GONE);
                // Shows the two values joined by a slash, for example "2/5", and clears the unit.
                tvDays.setText(item.getDance() + "/" + item.getDanceAll());
                tvUnit.setText("");
            }
        } else {
            flPress.setVisibility(View.GONE);
            tvDays.setText(item.getDance() + "/" + item.getDanceAll());
            tvUnit.setText("");

        }

        // The equal fractions keep the tile square, at 0.213f, which is larger than the 0.146f add
        // and end tiles.
        ViewHelper.setWidth(mContext, fl, 0.213f);
        ViewHelper.setHeight(mContext, fl, 0.213f);

    }

    /**
     * Parses with Gson through GsonUtils, and the TypeToken keeps the List<SignModel> element
     * type.
     */
    private List<SignModel> getSign(String json) {
        Type type = new TypeToken<List<SignModel>>() {
        }.getType();
        return GsonUtils.fromJsonList(json, type);
    }

    private Del del;

    public void setDel(Del del) {
        this.del = del;
    }

    public interface Del {
        void del(int index);
    }

}
