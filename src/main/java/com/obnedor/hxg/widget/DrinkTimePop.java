/*
 * Shows a popup for picking a drink amount in ml on a ruler, with an optional time of day, and
 * reports the choice through Confirm.ok(hour, minute, amount). The type passed to the constructor
 * sets the start state: 1 restores the saved amount and shows the time, 2 starts at maxIndex and
 * hides the time, and any other value starts at nowIndex and shows the time. The amount is saved
 * under the preference key "hehsuiliang", and past confirmed amounts under "lishi" as a
 * space-separated list. setConfirm must be called before OK is tapped, or OK only dismisses the
 * popup and records nothing.
 */
package com.obnedor.hxg.widget;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obnedor.hxg.adapter.DrinkLishiAdapter;
import com.obnedor.hxg.util.PreferencesUtils;
import com.jhbadddjs.R;

import java.util.ArrayList;
import java.util.List;

public class DrinkTimePop extends PopupWindow implements View.OnClickListener{
    private View view; //布局
    private final Activity context;//窗口
    private CustomDatePicker mDatePicker;//时间选择器
    /**
     * Mode selector read once in init(): 1, 2, or anything else.
     */
    private int type;
    private RulerView rulerView;
    private TextView tv_poison;
    private int hour;
    private int minute;
    private Confirm confirm;
    /**
     * Current amount in ml. The ruler, a history tap or the mode setup in init() sets it, and OK
     * hands it to confirm.
     */
    private int hehsuiliang;
    private TextView tv_time;
    /**
     * Space-separated amounts, newest first, e.g. "200 150".
     */
    private String lishi;
    private LinearLayout lllishi;
    private int maxIndex;
    private int nowIndex;
    private RecyclerView recyclerView;


    /**
     * nowIndex and maxIndex stay 0 here, so a type other than 1 or 2 puts the ruler at 0.
     */
    public DrinkTimePop(Activity context, int type, int hour, int minute)  {
        lishi = "";
        this.type = type;
        this.context = context;
        this.hour = hour;
        this.minute = minute;
        init();
    }

    /**
     * hour and minute stay 0, so any type other than 2 shows "00:00" and OK reports 0,0.
     */
    public DrinkTimePop(Activity context, int type, int maxIndex)  {
        lishi = "";
        this.type = type;
        this.context = context;
        this.maxIndex = maxIndex;
        init();
     }

    public DrinkTimePop(Activity context, int type, int nowIndex, int hour, int minute)  {
        lishi = "";
        this.type = type;
        this.context = context;
        this.hour = hour;
        this.minute = minute;
        this.nowIndex = nowIndex;
        init();
    }
    private void init() {
        view = LayoutInflater.from(context).inflate(R.layout.pop_drink_water, null);
        //初始化控件
        tv_poison = view.findViewById(R.id.tv_poison);
        rulerView = view.findViewById(R.id.scaleView2);
        lllishi = view.findViewById(R.id.lishi);
        recyclerView = view.findViewById(R.id.recyclerView);

        // Every branch of the type check below overwrites this value.
        hehsuiliang = PreferencesUtils.getInt(context,"hehsuiliang");
        lishi = PreferencesUtils.getString(context,"lishi","");

        rulerView.setOnChooseResultListener(new RulerView.OnChooseResultListener() {
            @Override
            public void onEndResult(String s) {
                // The text is parsed as a float and truncated, so "150.7" becomes 150. Only the
                // end of a scroll saves the amount; onScrollResult below just updates the label.
                hehsuiliang = (int) Float.parseFloat(s);
                tv_poison.setText((int)(Float.parseFloat(s))+"ml");
                PreferencesUtils.putInt(context,"hehsuiliang",hehsuiliang);
            }

            @Override
            public void onScrollResult(String s) {
                hehsuiliang = (int) Float.parseFloat(s);
                tv_poison.setText((int)(Float.parseFloat(s))+"ml");
            }
        });
        // The history row is set visible only when saved history exists.
        if(!TextUtils.isEmpty(lishi)){
            lllishi.setVisibility(View.VISIBLE);
            List<LishiData> mlist = new ArrayList<>();
            // "200 150" splits into "200" and "150". A trailing space, as left after the first
            // entry is saved, adds no empty item.
            String[] data = lishi.split(" ");
            for(String s:data){
                LishiData lishiData = new LishiData();
                lishiData.data = s;
                lishiData.select = false;
                mlist.add(lishiData);
            }
            DrinkLishiAdapter adapter = new DrinkLishiAdapter(R.layout.item_lishi, new DrinkLishiAdapter.LishiListener() {
                @Override
                public void result(String s) {
                    // Tapping the chip for the amount already selected does nothing. Any other
                    // chip moves the ruler and saves that amount.
                    if(hehsuiliang==Integer.parseInt(s)){
                        return;
                    }else {
                        rulerView.setCurrentValue(Integer.parseInt(s));
                        hehsuiliang = Integer.parseInt(s);
                        PreferencesUtils.putInt(context,"hehsuiliang",hehsuiliang);
                    }
                }
            });
            // New amounts are put at the front of the history, so the first six are the six most
            // recent.
            adapter.setNewData(mlist.size()>6?mlist.subList(0,6):mlist);
            recyclerView.setAdapter(adapter);
        }

        tv_time = view.findViewById(R.id.tv_time);
        mDatePicker = new CustomDatePicker(context, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(int h,int m) {
                // The picked time is stored and shown zero-padded: 7 and 5 become "07:05".
                hour = h;
                minute = m;
                String hstr = String.valueOf(h);
                String mstr = String.valueOf(m);
                if(h<10){
                    hstr = "0"+h;
                }
                if(m<10){
                    mstr  = "0"+m;
                }
                tv_time.setText(hstr+":"+mstr);
            }
        });
        // Type 1 restores the last saved amount, or 150 if none is saved, and shows the
        // constructor's time.
        if(type==1){
            rulerView.setCurrentValue(PreferencesUtils.getInt(context,"hehsuiliang",150));
            // Reread with the same 150 default, so the amount is the one the ruler shows.
            hehsuiliang = PreferencesUtils.getInt(context,"hehsuiliang",150);
            tv_time.setVisibility(View.VISIBLE);
            String hstr = String.valueOf(hour);
            String mstr = String.valueOf(minute);
            if(hour<10){
                hstr = "0"+hour;
            }
            if(minute<10){
                mstr  = "0"+minute;
            }
            tv_time.setText(hstr+":"+mstr);

        }else if(type==2){
            // Type 2 hides the time, so OK reports hour and minute as 0 unless they were set some
            // other way.
            rulerView.setCurrentValue(maxIndex);
            hehsuiliang = maxIndex;
            tv_time.setVisibility(View.GONE);

        }else {
            rulerView.setCurrentValue(nowIndex);
            hehsuiliang = nowIndex;
            tv_time.setVisibility(View.VISIBLE);
            String hstr = String.valueOf(hour);
            String mstr = String.valueOf(minute);
            if(hour<10){
                hstr = "0"+hour;
            }
            if(minute<10){
                mstr  = "0"+minute;
            }
            tv_time.setText(hstr+":"+mstr);
        }

        view.findViewById(R.id.iv_close).setOnClickListener(this);
        view.findViewById(R.id.tv_ok).setOnClickListener(this);
        tv_time.setOnClickListener(this);
        setContentView(view);


        //设置弹出窗体宽高
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_ok:
                if(confirm!=null){
                    // The listener gets the values before the history is updated.
                    confirm.ok(hour,minute,hehsuiliang);
                    //历史记录以空格分隔，按整项比较
                    if(!(" "+lishi+" ").contains(" "+hehsuiliang+" ")){
                        lishi = hehsuiliang+" "+lishi;
                        PreferencesUtils.putString(context,"lishi",lishi);
                    }
                }
                // The popup closes even when no listener is set.
                dismiss();
                break;
            case R.id.tv_time:
                // The picker opens at the currently selected time.
                mDatePicker.show(hour,minute);
                break;
        }
    }

    public void setConfirm(Confirm confirm) {
        this.confirm = confirm;
    }

    public interface Confirm{
        void ok(int hour,int minute,int hehsuiliang);
    }

    /**
     * Non-static holder for one history chip. select is always false when created here.
     */
    public class LishiData{
        public String data;
        public boolean select;
    }

}
