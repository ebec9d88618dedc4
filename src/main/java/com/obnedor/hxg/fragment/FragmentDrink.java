/*
 * Shows today's water intake: a progress arc of the amount drunk against the daily goal, the two
 * newest drink records, a count of consecutive recorded days, and a web ad panel. Adding, editing
 * or deleting a drink happens on a new thread. That thread reads a day's row through
 * DBHelper.queryDrinkDay, rewrites its JSON record list with Gson, writes it back, then calls
 * requestRecordData and getSignDay. Changing the goal updates the goal field of today's row
 * instead. requestRecordData and getSignDay also run off the main thread and pass their results to
 * mHandler as messages 1 and 4, where the list, arc and labels are changed. requestMainPageAd
 * fetches an address with OkHttp and routes the reply through adHandler to loadAdView or
 * hideAdView; onResume starts all three refreshes and onDestroy releases the WebView and clears
 * adHandler's queue.
 */
package com.obnedor.hxg.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obnedor.hxg.adapter.DrinkRecordAdapter;
import com.obnedor.hxg.entity.DrinkModel;
import com.obnedor.hxg.entity.DrinkTongjiModel;
import com.obnedor.hxg.tt.DrinkRecordActivity;
import com.obnedor.hxg.tt.DrinkTongjiActivity;
import com.obnedor.hxg.tt.MainActivity;
import com.obnedor.hxg.tt.SetActivity;
import com.obnedor.hxg.tt.WebViewActivity;
import com.obnedor.hxg.util.AppUtils;
import com.obnedor.hxg.util.DBHelper;
import com.obnedor.hxg.util.GsonUtils;
import com.obnedor.hxg.util.PreferencesUtils;
import com.obnedor.hxg.widget.DrinkDeletePop;
import com.obnedor.hxg.widget.DrinkTimePop;
import com.jhbadddjs.R;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A day's drinks are stored as one JSON string (getMList) inside a DrinkTongjiModel row keyed by
 * year, month and day, with month counted from 1; each DrinkModel in that list is identified by
 * its timestamp.
 */
public class FragmentDrink extends BaseFragment implements View.OnClickListener {

    /**
     * Max is the day's goal (getZongliiang) and progress is the summed drink amounts capped at
     * that goal; it is reset to 0 when the day has no records.
     */
    private ArcProgress arc_progress;
    /**
     * Sum of today's drink amounts, not capped, so it can show more than the goal in tv_all.
     */
    private TextView tv_cur;
    /**
     * Today's goal; iv_edit parses this text with Integer.valueOf as the goal dialog's preset,
     * which throws if the text is not a plain integer.
     */
    private TextView tv_all;
    private TextView tv_more;
    /**
     * Count of consecutive recorded days, computed in mHandler case 4.
     */
    private TextView tv_days;
    private TextView tv_tab1, tv_tab2;
    /**
     * Ad panel; set to null in onDestroy, and the OkHttp callbacks check that before posting any
     * work.
     */
    private WebView webView;

    private RecyclerView rlv_content;
    /**
     * Holds at most the two newest records of today; only mHandler case 1 clears and refills it.
     */
    private DrinkRecordAdapter recordAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_drink;
    }

    /**
     * Binds views and listeners, labels the two tabs, and connects the adapter's delete and modify
     * hooks to dialogs whose confirm handlers rewrite a day's record list in the database.
     */
    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
        webView = (WebView) find(R.id.webView);
        tv_tab1 = (TextView) find(R.id.tv_tab1);
        tv_tab2 = (TextView) find(R.id.tv_tab2);
        find(R.id.iv_back).setOnClickListener(this);
        find(R.id.iv_set).setOnClickListener(this);
        // setCompoundDrawables draws with the drawable's current bounds, so each underline is
        // given its minimum size first; without setBounds it would be drawn at zero size.
        Drawable selected = getResources().getDrawable(R.drawable.shape_tab_bottom_white_bg);
        selected.setBounds(0, 0, selected.getMinimumWidth(), selected.getMinimumHeight());
        Drawable normal = getResources().getDrawable(R.drawable.shape_tab_bottom_un_bg);
        normal.setBounds(0, 0, normal.getMinimumWidth(), normal.getMinimumHeight());
        // With preference isProject equal to "1" the "喝水" tab comes first, otherwise second; a
        // missing preference reads as "" and takes the second branch. In both branches the tab
        // labelled "喝水" is the one marked selected and underlined.
        if (PreferencesUtils.getString(context, PreferencesUtils.isProject, "").equals("1")) {
            tv_tab1.setText("喝水");
            tv_tab2.setText("习惯");
            tv_tab1.setSelected(true);
            tv_tab1.setCompoundDrawables(null, null, null, selected);
            tv_tab2.setSelected(false);
            tv_tab2.setCompoundDrawables(null, null, null, normal);
        } else {
            tv_tab1.setText("习惯");
            tv_tab2.setText("喝水");
            tv_tab1.setSelected(false);
            tv_tab1.setCompoundDrawables(null, null, null, normal);
            tv_tab2.setSelected(true);
            tv_tab2.setCompoundDrawables(null, null, null, selected);
        }
        // Tab clicks are routed by label text rather than by position, so they work in either
        // order.
        tv_tab1.setOnClickListener(this);
        tv_tab2.setOnClickListener(this);
        tv_more = (TextView) find(R.id.tv_more);
        tv_more.setOnClickListener(this);
        find(R.id.iv_edit).setOnClickListener(this);
        find(R.id.tv_sign).setOnClickListener(this);
        arc_progress = (ArcProgress) find(R.id.arc_progress);
        tv_days = (TextView) find(R.id.tv_days);
        tv_cur = (TextView) find(R.id.tv_cur);
        tv_all = (TextView) find(R.id.tv_all);
        rlv_content = (RecyclerView) find(R.id.rlv_content);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        rlv_content.setLayoutManager(linearLayoutManager);
        recordAdapter = new DrinkRecordAdapter(R.layout.item_drink_layout);
        rlv_content.setAdapter(recordAdapter);
        // The adapter passes the row index and the record's timestamp; only the timestamp is used,
        // as the record's identity inside the JSON list.
        recordAdapter.setDel(new DrinkRecordAdapter.Del() {
            @Override
            public void del(int index, long times) {
                DrinkDeletePop pop = new DrinkDeletePop(getActivity());
                pop.showAtLocation(rlv_content, Gravity.CENTER, 0, 0);
                pop.setConfirm(new DrinkDeletePop.Confirm() {
                    @Override
                    public void ok() {
                        // Database work runs on a new thread; the refresh calls at the end start
                        // their own threads and post to mHandler for the view changes.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Deletion always reads today's row, built from the current date
                                // with Calendar's zero-based month shifted to 1–12.
                                Calendar calendar = Calendar.getInstance();
                                int year = calendar.get(Calendar.YEAR);
                                int month = calendar.get(Calendar.MONTH) + 1;
                                int day = calendar.get(Calendar.DAY_OF_MONTH);
                                DBHelper.getInstance().queryDrinkDay(year, month, day,
                                        new DBHelper.CallBack() {
                                            @Override
                                            public void success(Object result) {
                                                DrinkTongjiModel model = (DrinkTongjiModel) result;
                                                List<DrinkModel> data = GsonUtils.fromJsonList(model.getMList(), new TypeToken<List<DrinkModel>>() {
                                                }.getType());
                                                // Removes the entry whose timestamp equals times,
                                                // then serialises the remaining list back into the
                                                // same row before updating it.
                                                for (int i = 0; i < data.size(); i++) {
                                                    if (times == data.get(i).getTimestamp()) {
                                                        data.remove(i);
                                                    }
                                                }
                                                model.setMList(new Gson().toJson(data));
                                                DBHelper.getInstance().updaDrinkDay(model);
                                                // Refreshes the list, arc and totals, then the
                                                // streak, because removing the day's last drink can
                                                // change the streak count.
                                                requestRecordData();
                                                getSignDay();
                                            }

                                            @Override
                                            public void fail() {
                                            }
                                        });
                            }
                        }).start();
                    }
                });
            }
        });
        // Receives the record's timestamp as id plus its day, time and amount; the dialog opens
        // with the record's amount v and time h:m as presets.
        recordAdapter.setModify(new DrinkRecordAdapter.Modify() {
            @Override
            public void index(long id, int year, int month, int day, int h, int m, int v) {
                DrinkTimePop pop = new DrinkTimePop(getActivity(), 3, v, h, m);
                pop.showAtLocation(rlv_content, Gravity.CENTER, 0, 0);
                pop.setConfirm(new DrinkTimePop.Confirm() {
                    @Override
                    public void ok(int hour, int minute, int value) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Reads the record's own day from the hook arguments, not today's
                                // date, so an older record is edited in its own row.
                                DBHelper.getInstance().queryDrinkDay(year, month, day,
                                        new DBHelper.CallBack() {
                                            @Override
                                            public void success(Object result) {
                                                // The replacement keeps the original timestamp, so
                                                // later edits and deletes still match it; only hour,
                                                // minute and amount take the dialog values.
                                                DrinkModel model = new DrinkModel();
                                                model.setTimestamp(id);
                                                model.setHour(hour);
                                                model.setMinute(minute);
                                                model.setBenciheshui(value);
                                                model.setYear(year);
                                                model.setMonth(month);
                                                model.setDay(day);
                                                DrinkTongjiModel models = (DrinkTongjiModel) result;
                                                List<DrinkModel> models_new = null;
                                                if (models.getMList() != null) {
                                                    models_new = GsonUtils.fromJsonList(models.getMList(), new TypeToken<List<DrinkModel>>() {
                                                    }.getType());
                                                }
                                                // Replaces every entry whose timestamp equals id
                                                // with the new model, then stores the list back as
                                                // JSON.
                                                for (int i = 0; i < models_new.size(); i++) {
                                                    if (id == models_new.get(i).getTimestamp()) {
                                                        models_new.set(i, model);
                                                    }
                                                }
                                                models.setMList(new Gson().toJson(models_new));
                                                DBHelper.getInstance().updaDrinkDay
                                                        (models);
                                                requestRecordData();
                                                getSignDay();
                                            }

                                            @Override
                                            public void fail() {
                                            }
                                        });
                            }
                        }).start();
                    }
                });
            }
        });
    }

    /**
     * Each time the fragment resumes it reloads today's records, the streak and the ad, so the
     * views follow the database and the current date.
     */
    @Override
    public void onResume() {
        super.onResume();
        requestRecordData();
        getSignDay();
        requestMainPageAd();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Opens DrinkTongjiActivity.
                startActivity(new Intent().setClass(context, DrinkTongjiActivity.class));
                break;
            case R.id.tv_tab1:
                // Label "喝水" maps to page key "obnedor" and any other label to "xiguan"; the cast
                // requires the host activity to be MainActivity.
                if (tv_tab1.getText().toString().equals("喝水")) {
                    ((MainActivity)getActivity()).setCurrentPage("obnedor");
                } else {
                    ((MainActivity)getActivity()).setCurrentPage("xiguan");
                }
                break;
            case R.id.tv_tab2:
                if (tv_tab2.getText().toString().equals("喝水")) {
                    ((MainActivity)getActivity()).setCurrentPage("obnedor");
                } else {
                    ((MainActivity)getActivity()).setCurrentPage("xiguan");
                }
                break;
            case R.id.iv_edit:
                // Goal editor, preset with the current goal read back from tv_all; only the
                // confirmed value is used, and hour and minute are ignored here.
                final DrinkTimePop pop = new DrinkTimePop(getActivity(), 2, Integer.valueOf(tv_all.getText().toString().trim()));
                pop.showAtLocation(view, Gravity.CENTER, 0, 0);
                pop.setConfirm(new DrinkTimePop.Confirm() {
                    @Override
                    public void ok(int hour, int minute, final int value) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Calendar calendar = Calendar.getInstance();
                                int year = calendar.get(Calendar.YEAR);
                                int month = calendar.get(Calendar.MONTH) + 1;
                                int day = calendar.get(Calendar.DAY_OF_MONTH);
                                // The success branch updates the goal of today's existing row. The
                                // fail branch builds a new row for today, so the code treats fail
                                // as meaning no row exists yet.
                                DBHelper.getInstance().queryDrinkDay(year, month, day, new DBHelper.CallBack() {
                                    @Override
                                    public void success(Object result) {
                                        // Sends the mutated model straight to mHandler as message
                                        // 1 instead of querying again, so tv_all and the arc max
                                        // show the new goal; a null result is also sent, and case
                                        // 1 then resets to zero.
                                        if (result != null) {
                                            DrinkTongjiModel model = (DrinkTongjiModel) result;
                                            model.setZongliiang(value);
                                            DBHelper.getInstance().updaDrinkDay(model);
                                        }
                                        Message message = new Message();
                                        message.what = 1;
                                        message.obj = result;
                                        mHandler.sendMessage(message);
                                    }

                                    @Override
                                    public void fail() {
                                        Calendar calendar = Calendar.getInstance();
                                        int year = calendar.get(Calendar.YEAR);
                                        int month = calendar.get(Calendar.MONTH) + 1;
                                        int day = calendar.get(Calendar.DAY_OF_MONTH);
                                        DrinkTongjiModel model = new DrinkTongjiModel();
                                        model.setZongliiang(value);
                                        model.setYear(year);
                                        model.setMonth(month);
                                        model.setDay(day);
                                        // A newly created day starts with "0" in its dabiao field
                                        // and holds only the goal, so the views show 0 drunk
                                        // against it.
                                        model.setDabiao("0");
                                        DBHelper.getInstance().addDrinkDay(model);
                                        requestRecordData();
                                        getSignDay();
                                    }
                                });
                            }
                        }).start();
                    }
                });
                break;
            case R.id.tv_more:
                tv_more.setEnabled(false);
                startActivity(new Intent().setClass(context, DrinkRecordActivity.class));
                // overridePendingTransition must follow startActivity to apply a bottom-to-top
                // slide to that launch.
                getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
                tv_more.setEnabled(true);
                break;
            case R.id.iv_set:
                startActivity(new Intent().setClass(context, SetActivity.class));
                break;
            case R.id.tv_sign:
                // Year, month and day are captured at click time and stay fixed for the success
                // path even if the dialog is confirmed after midnight. Hour and minute only preset
                // the dialog and are shadowed by the confirmed values inside ok.
                final Calendar calendar = Calendar.getInstance();
                final int year = calendar.get(Calendar.YEAR);
                final int month = calendar.get(Calendar.MONTH) + 1;
                final int day = calendar.get(Calendar.DAY_OF_MONTH);
                final int hour = calendar.get(Calendar.HOUR_OF_DAY);
                final int minute = calendar.get(Calendar.MINUTE);

                final DrinkTimePop pop_time = new DrinkTimePop(getActivity(), 1, hour, minute);
                pop_time.showAtLocation(view, Gravity.CENTER, 0, 0);
                pop_time.setConfirm(new DrinkTimePop.Confirm() {
                    @Override
                    public void ok(int hour, int minute, final int value) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                DBHelper.getInstance().queryDrinkDay(year, month, day, new DBHelper.CallBack() {
                                    @Override
                                    public void success(Object result) {
                                        // The new record's id is the current time in milliseconds,
                                        // which the delete and modify hooks later match on.
                                        DrinkModel model = new DrinkModel();
                                        model.setTimestamp(System.currentTimeMillis());
                                        model.setHour(hour);
                                        model.setMinute(minute);
                                        model.setBenciheshui(value);
                                        model.setYear(year);
                                        model.setMonth(month);
                                        model.setDay(day);
                                        DrinkTongjiModel models = (DrinkTongjiModel) result;
                                        List<DrinkModel> models_new;
                                        // A row without a list gets a new one; otherwise the
                                        // record is appended at the end, which mHandler treats as
                                        // the newest position.
                                        if (models.getMList() == null) {
                                            models_new = new ArrayList<>();
                                        } else {
                                            models_new = GsonUtils.fromJsonList(models.getMList(), new TypeToken<List<DrinkModel>>() {
                                            }.getType());
                                        }
                                        models_new.add(model);
                                        models.setMList(new Gson().toJson(models_new));
                                        DBHelper.getInstance().updaDrinkDay
                                                (models);
                                        requestRecordData();
                                        getSignDay();

                                    }

                                    @Override
                                    public void fail() {
                                        // When there is no row for today, this path recomputes the
                                        // date and time from the clock and creates a row with a
                                        // default goal of 1000 holding just this record. The
                                        // record's hour and minute here come from the clock, not
                                        // from the dialog.
                                        Calendar calendar = Calendar.getInstance();
                                        int year = calendar.get(Calendar.YEAR);
                                        int month = calendar.get(Calendar.MONTH) + 1;
                                        int day = calendar.get(Calendar.DAY_OF_MONTH);

                                        int hour = calendar.get(Calendar.HOUR_OF_DAY);
                                        int minute = calendar.get(Calendar.MINUTE);

                                        DrinkTongjiModel model = new DrinkTongjiModel();
                                        model.setZongliiang(1000);
                                        model.setYear(year);
                                        model.setMonth(month);
                                        model.setDay(day);
                                        model.setDabiao("0");
                                        DrinkModel model1 = new DrinkModel();
                                        model1.setTimestamp(System.currentTimeMillis());
                                        model1.setHour(hour);
                                        model1.setMinute(minute);
                                        model1.setBenciheshui(value);
                                        model1.setYear(year);
                                        model1.setMonth(month);
                                        model1.setDay(day);
                                        List<DrinkModel> arrayList = null;
                                        if (model.getMList() == null) {
                                            arrayList = new ArrayList<>();
                                        } else {
                                            arrayList = GsonUtils.fromJsonList(model.getMList(), new TypeToken<List<DrinkModel>>() {
                                            }.getType());
                                        }
                                        arrayList.add(model1);
                                        model.setMList(new Gson().toJson(arrayList));

                                        DBHelper.getInstance().addDrinkDay(model);
                                        requestRecordData();
                                        getSignDay();
                                    }
                                });
                            }
                        }).start();
                    }
                });
                break;
        }
    }

    /**
     * Reads today's row on a new thread and forwards the result to mHandler as message 1; a failed
     * query sends nothing, so the views keep their previous values.
     */
    private void requestRecordData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The date is taken when the thread runs, so a refresh after midnight reads the
                // new day.
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH) + 1;
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                DBHelper.getInstance().queryDrinkDay(year, month, day,
                        new DBHelper.CallBack() {
                            @Override
                            public void success(Object result) {
                                Message message = new Message();
                                message.what = 1;
                                message.obj = result;
                                mHandler.sendMessage(message);
                            }

                            @Override
                            public void fail() {
                            }
                        });
            }
        }).start();
    }

    /**
     * Handler's no-argument constructor binds it to the looper of the thread that creates the
     * fragment, and all list, arc and label changes happen here. Message 1 carries a day row or
     * null; message 4 carries the list from queryDrinkSign.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    DrinkTongjiModel models = (DrinkTongjiModel) msg.obj;
                    if (models != null) {
                        if (models.getMList() != null) {
                            // The newest record is the last in the JSON list. For example, with
                            // records [a, b, c] the adapter receives c and then b; with one record
                            // it receives only that record.
                            recordAdapter.getData().clear();
                            List<DrinkModel> arrayList = GsonUtils.fromJsonList(models.getMList(), new TypeToken<List<DrinkModel>>() {
                            }.getType());
                            if (arrayList.size() != 0) {
                                if (arrayList.size() > 1) {
                                    recordAdapter.addData(arrayList.get(arrayList.size() - 1));
                                    recordAdapter.addData(arrayList.get(arrayList.size() - 2));
                                } else {
                                    recordAdapter.addData(arrayList.get(arrayList.size() - 1));
                                }
                            } else {
                                // When there are no records, the arc goes to 0 and the streak is
                                // queried again.
                                recordAdapter.notifyDataSetChanged();
                                arc_progress.setProgress(0f);
                                getSignDay();
                            }
                        } else {
                            recordAdapter.notifyDataSetChanged();
                            arc_progress.setProgress(0f);
                            getSignDay();
                        }
                    } else {
                        recordAdapter.notifyDataSetChanged();
                        arc_progress.setProgress(0f);
                        getSignDay();
                    }
                    if (models != null) {
                        // The goal is shown whenever a row exists, even if it has no records.
                        tv_all.setText(models.getZongliiang() + "");
                        if (models.getMList() != null) {
                            List<DrinkModel> mList = GsonUtils.fromJsonList(models.getMList(),
                                    new TypeToken<List<DrinkModel>>() {
                                    }.getType());
                            // Sums every record, then caps only the arc. For example, with a goal
                            // of 1000 and records of 300, 400 and 500, tv_cur shows 1200 while the
                            // arc gets max 1000 and progress 1000.
                            int value = 0;
                            for (int i = 0; i < mList.size(); i++) {
                                value += mList.get(i).getBenciheshui();
                            }
                            tv_cur.setText(String.valueOf(value));
                            // setMax comes before setProgress so the capped value fits the new
                            // range.
                            arc_progress.setMax(models.getZongliiang());
                            if (value > models.getZongliiang()) {
                                value = models.getZongliiang();
                            }
                            arc_progress.setProgress(value);
                        } else {
                            tv_cur.setText("0");
                        }
                    } else {
                        tv_cur.setText("0");
                    }
                    break;
                case 4:
                    // Message 4 is sent only by getSignDay, which puts queryDrinkSign's list into
                    // obj.
                    List<DrinkTongjiModel> days = (List<DrinkTongjiModel>) msg.obj;
                    // For example, if the rows' lists, read from the end, are [x], [y, z], [] and
                    // [w], the count stops at the empty one and shows 2. A null or empty string
                    // also stops the count.
                    int day_total = 0;
                    // Count days with records backwards from the newest, stopping at the first day without any
                    for (int i = days.size() - 1; i > -1; i--) {
                        if (days.get(i).getMList() != null) {
                            if (!TextUtils.isEmpty(days.get(i).getMList())) {
                                List<DrinkModel> arrayList = GsonUtils.fromJsonList(days.get(i).getMList(), new TypeToken<List<DrinkModel>>() {
                                }.getType());
                                if (arrayList.size() != 0) {
                                    day_total += 1;
                                } else {
                                    break;
                                }
                            } else {
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                    tv_days.setText(String.valueOf(day_total));
                    break;
            }
        }
    };

    /**
     * Loads the rows from queryDrinkSign on a new thread and posts them as message 4; this query
     * returns its list directly instead of through a callback.
     */
    private void getSignDay() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<DrinkTongjiModel> list = DBHelper.getInstance().queryDrinkSign();
                Message message = new Message();
                message.what = 4;
                message.obj = list;
                mHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Holds the fragment only through a WeakReference, so queued ad messages do not keep it
     * reachable; once the fragment is collected, those messages are dropped.
     */
    static class MyHandler extends Handler {

        private final WeakReference<FragmentDrink> mFragment;

        public MyHandler(FragmentDrink fragment) {
            mFragment = new WeakReference<FragmentDrink>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            FragmentDrink fragment = mFragment.get();
            if (fragment != null) {
                fragment.handleMessage(msg);
            }

        }
    }

    /**
     * Created together with the fragment, so it is bound to the creating thread's looper; its
     * queue is cleared in onDestroy.
     */
    private MyHandler adHandler = new MyHandler(this);

    /**
     * Called by MyHandler with obj set to the fetched body text. A non-empty string is loaded as
     * the panel's URL and an empty one hides the panel.
     */
    public void handleMessage(Message msg) {
        String url = msg.obj.toString();
        if (!TextUtils.isEmpty(url)) {
            loadAdView(webView, url);
        } else {
            hideAdView(webView);
        }
    }


    /**
     * 获取页面广告
     */
    public void requestMainPageAd() {
        // A new client is built for each request. Because the call is enqueued, both callbacks run
        // on an OkHttp worker thread, so any view work is handed to adHandler.
        OkHttpClient client = new OkHttpClient();
        Request.Builder builder = new Request.Builder().url("https://promo.example/obnedor.html");
        Call call = client.newCall(builder.build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // webView is nulled in onDestroy; returning here keeps a late failure from posting
                // work after destruction.
                if (webView == null) {
                    return;
                }
                adHandler.post(new Runnable() {
                    public void run() {
                        hideAdView(webView);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read before the status check. An unsuccessful status sends an empty
                // string, which makes handleMessage hide the panel.
                String responseData = response.body().string();
                if (webView == null) {
                    return;
                }
                // what stays 0 here because MyHandler forwards every message regardless of its
                // what value.
                Message message = Message.obtain();
                message.obj = response.isSuccessful() ? responseData : "";
                adHandler.sendMessage(message);
            }
        });
    }

    /**
     * Accepts null because webView is cleared in onDestroy.
     */
    public void hideAdView(WebView ad_webview) {
        if (ad_webview != null) {
            ad_webview.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the panel, enables JavaScript, loads firstUrl and installs a client that keeps only
     * firstUrl inside the panel; other links are sent elsewhere.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void loadAdView(WebView ad_webview, final String firstUrl) {
        ad_webview.setVisibility(View.VISIBLE);
        WebSettings settings = ad_webview.getSettings();
        settings.setJavaScriptEnabled(true);
        ad_webview.loadUrl(firstUrl);
        ad_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // URLs containing this scheme are handed to the system with ACTION_VIEW. If no app
                // can handle them, startActivity throws and a toast appears instead; returning
                // true stops the panel from loading them.
                if (url.contains("mqqopensdkapi://bizAgent/qm/qr")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        context.startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(context, "未安装手Q或安装的版本不支持", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                } else {
                    // Any URL other than firstUrl opens in WebViewActivity under the "url" extra,
                    // and errors from that launch are ignored. firstUrl itself falls through to
                    // return false and loads in place.
                    if (!TextUtils.equals(firstUrl, url)) {
                        try {
                            Intent intent = new Intent(getActivity(), WebViewActivity.class);
                            intent.putExtra("url", url);
                            startActivity(intent);
                        } catch (Exception e) {
                        }
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // A load error hides the whole panel rather than showing an error page.
                ad_webview.setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // If a page from this host finishes loading, the app with that package is
                // installed and the panel has history, the panel steps back to the previous page.
                if (url.contains("https://uland.taobao.com") && AppUtils.isAppInstalled(getActivity(), "com.taobao.taobao") && view.canGoBack()) {
                    view.goBack();
                }
            }

        });
    }

    /**
     * destroy releases the WebView's resources, and nulling the field lets the OkHttp callbacks
     * see that it is gone. Passing null to removeCallbacksAndMessages drops every pending ad
     * message and Runnable.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        adHandler.removeCallbacksAndMessages(null);
    }
}
