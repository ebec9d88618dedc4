/*
 * Draws one statistics bar per DrinkTongjiModel. It parses the item's JSON list of DrinkModel
 * records and sums their amounts as used, then compares that sum with the goal from getZongliiang.
 * The result sets three heights through ViewHelper: the outer container, the drunk segment tvYh
 * and the remaining segment tvBz. Both totals are also shown as whole-number labels.
 */
package com.obnedor.hxg.adapter;

import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.obnedor.hxg.entity.DrinkModel;
import com.obnedor.hxg.entity.DrinkTongjiModel;
import com.obnedor.hxg.util.GsonUtils;
import com.obnedor.hxg.util.ViewHelper;
import com.jhbadddjs.R;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.List;

public class DrinkTongjiAdapter extends BaseQuickAdapter<DrinkTongjiModel, BaseViewHolder> {
    /**
     * The "0" pattern prints no decimals, so for example 1500.0 is shown as "1500".
     */
    private DecimalFormat df = new DecimalFormat("0");

    public DrinkTongjiAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, DrinkTongjiModel item) {
        LinearLayout llContent = helper.getView(R.id.fl_content);
        TextView tvAll = helper.getView(R.id.tv_all);
        TextView tvBz = helper.getView(R.id.tv_bz);
        TextView tvYh = helper.getView(R.id.tv_yh);

        // A null result from parsing counts as zero records. Each call to getDrinkList parses the
        // JSON again.
        int size = getDrinkList(item.getMList()) == null ? 0 : getDrinkList(item.getMList()).size();
        float used = 0f;
        for (int i = 0; i < size; i++) {
            used += getDrinkList(item.getMList()).get(i).getBenciheshui();
        }
        float all = item.getZongliiang();


        float llH;
        float yhH;

        // When used equals all, the code takes the else branch.
        if (used > all) {
            // Over the goal, the bar height follows used, scaled by 3000 and 205/354 and capped at
            // 0.63. For example, used 3500 gives about 0.676, which is capped to 0.63, and the
            // drunk segment becomes 0.58, with the rest drawn white.
            llH = used / 3000 * 205 / 354;
            if (llH > 0.63f) {
                llH = 0.63f;
            }

            yhH = llH * 0.92f;
            ViewHelper.setHeight(mContext, tvYh, yhH);
            tvBz.setBackgroundColor(ContextCompat.getColor(mContext, R.color.main_white));
        } else {
            // Under goal: the drunk part is used/all of the bar. With used 0 the ratio is infinite
            // and yhH becomes 0, so the 0.12 floor keeps a minimum drunk segment visible. Example:
            // all 2000, used 1000 gives llH ≈ 0.386 and yhH ≈ 0.193.
            float bzBili = (all / used);
            llH = all / 3000 * 205 / 354;

            yhH = llH / bzBili;
            if (yhH < 0.12f) {
                yhH = 0.12f;
            }

            ViewHelper.setHeight(mContext, tvYh, yhH);
            tvBz.setBackgroundColor(ContextCompat.getColor(mContext, R.color.FF92D0E3));
        }

        tvAll.setText(df.format(all));
        tvYh.setText(df.format(used));

        // tvBz gets the bar height minus the drunk segment, so the two segments together fill the
        // container in both branches.
        ViewHelper.setHeight(mContext, llContent, llH);
        ViewHelper.setHeight(mContext, tvBz, llH - yhH);

    }


    /**
     * The anonymous TypeToken subclass keeps the generic List<DrinkModel> type, which Gson needs
     * to build typed elements.
     */
    private List<DrinkModel> getDrinkList(String json) {
        Type type = new TypeToken<List<DrinkModel>>() {
        }.getType();
        return GsonUtils.fromJsonList(json, type);
    }
}
