/*
 * Renders each UnDefaultHabitModel as a square tile. HabitImgRes.getRes1 maps the item's image tag
 * to the icon drawable, and HabitImgRes.getDrawColor maps its colour tag to the background
 * drawable. The item's text is shown as the title.
 */
package com.obnedor.hxg.adapter;

import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obnedor.hxg.entity.UnDefaultHabitModel;
import com.obnedor.hxg.util.HabitImgRes;
import com.obnedor.hxg.util.ViewHelper;
import com.jhbadddjs.R;

public class HabitAddAdapter extends BaseQuickAdapter<UnDefaultHabitModel, BaseViewHolder> {
    public HabitAddAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, UnDefaultHabitModel item) {
        FrameLayout fl = helper.getView(R.id.fl_content);

        // The equal width and height fractions keep the tile square; it is sized from code in
        // every bind.
        ViewHelper.setWidth(mContext, fl, 0.146f);
        ViewHelper.setHeight(mContext, fl, 0.146f);

        ImageView ivBg = helper.getView(R.id.iv_bg);
        ImageView ivImg = helper.getView(R.id.iv_img);
        // The tags are passed straight to HabitImgRes, and the drawable ids it returns are loaded
        // through ContextCompat.
        ivImg.setImageDrawable(ContextCompat.getDrawable(mContext, HabitImgRes.getRes1(item.getImgTag())));
        ivBg.setImageDrawable(ContextCompat.getDrawable(mContext, HabitImgRes.getDrawColor(item.getColorTag())));

        TextView tvTitle = helper.getView(R.id.tv_title);
        tvTitle.setText(item.getText());
    }

    private Del del;

    public void setDel(Del del) {
        this.del = del;
    }

    public interface Del {
        void del(int position);
    }
}
