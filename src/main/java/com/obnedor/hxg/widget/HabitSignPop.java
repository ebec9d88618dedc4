/*
 * Shows a popup with how many times a habit has been signed, drawn from one HabitMainModel. The
 * color and image tags pick the background and icon drawables through HabitImgRes. The sign field
 * is JSON that is parsed into a list, and the list's size is shown as the count. The habit type
 * picks the unit: "1" is day, "2" is week, and any other value is month. The details button closes
 * the popup, then runs the CheckDetail callback if one was set.
 */
package com.obnedor.hxg.widget;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obnedor.hxg.entity.HabitMainModel;
import com.obnedor.hxg.entity.SignModel;
import com.obnedor.hxg.util.GsonUtils;
import com.obnedor.hxg.util.HabitImgRes;
import com.jhbadddjs.R;

import java.util.List;

public class HabitSignPop extends PopupWindow implements View.OnClickListener{
    private View view; //布局
    private Activity context;//窗口
    private ImageView iv_bg;
    private ImageView iv_img;
    private TextView tv_days;
    private TextView tv_unit;
    private HabitMainModel mainModel;
    /**
     * Set this before the details button is tapped. Without it, the button only dismisses the
     * popup.
     */
    public void setCheckDetail(CheckDetail checkDetail) {
        this.checkDetail = checkDetail;
    }

    private CheckDetail checkDetail;

    public HabitSignPop(Activity context, HabitMainModel mainModel )  {
        this.context = context;
        this.mainModel = mainModel;
        init();
    }

    private void init() {

        view = LayoutInflater.from(context).inflate(R.layout.pop_habit_sign, null);
        //初始化控件
        iv_bg = view.findViewById(R.id.iv_bg);
        iv_img = view.findViewById(R.id.iv_img);
        tv_days = view.findViewById(R.id.tv_days);
        tv_unit = view.findViewById(R.id.tv_unit);

        // Tags are turned into drawable resource ids, then loaded for this activity's theme.
        iv_bg.setImageDrawable(ContextCompat.getDrawable(context,HabitImgRes.getBgDraw(mainModel.getColorTag())));
        iv_img.setImageDrawable(ContextCompat.getDrawable(context,HabitImgRes.getRes1(mainModel.getImgTag())));
        List<SignModel> signs = getSign(mainModel.getSign());
        // The count shown is the number of parsed sign entries, e.g. three entries show "3".
        tv_days.setText(""+signs.size());
        // The type is compared as a string, so "3" or any unexpected value shows month.
        if(mainModel.getType().equals("1")){
            tv_unit.setText("天");
        }else if(mainModel.getType().equals("2")){
            tv_unit.setText("周");
        }else{
            tv_unit.setText("月");
        }
        view.findViewById(R.id.tv_details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the callback runs, so the callback acts with the
                // popup closed.
                dismiss();
                if(checkDetail!=null){
                    checkDetail.check();
                }
            }
        });
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);

        //设置弹出窗体宽高
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }


    private List<SignModel> getSign(String sign){
        // The TypeToken keeps the generic List<SignModel> type, so Gson builds SignModel elements.
        return GsonUtils.fromJsonList(sign,new TypeToken<List<SignModel>>(){}.getType());
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }


    public interface  CheckDetail{
        void check();
    }
}
