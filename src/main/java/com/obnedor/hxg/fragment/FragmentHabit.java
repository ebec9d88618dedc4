/*
 * Shows the user's habits in a three-column grid, records or cancels today's check-in when an item
 * is tapped, and shows a web banner loaded from a remote address. Habit rows come from DBHelper on
 * a worker thread and reach the main thread through mHandler, which, on the first load after each
 * resume, zeroes progress counters whose period has lapsed before filling the adapter. Each habit
 * keeps its check-in history as a JSON list of SignModel entries, parsed with GsonUtils and
 * written back with Gson. The banner request runs on OkHttp's thread and hands its result to
 * adHandler, and onDestroy clears the WebView and any pending messages.
 */
package com.obnedor.hxg.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obnedor.hxg.adapter.HabitMainAdapter;
import com.obnedor.hxg.entity.HabitMainModel;
import com.obnedor.hxg.entity.SignModel;
import com.obnedor.hxg.tt.HabitAddActivity;
import com.obnedor.hxg.tt.HabitDetailsActivity;
import com.obnedor.hxg.tt.MainActivity;
import com.obnedor.hxg.tt.SetActivity;
import com.obnedor.hxg.tt.WebViewActivity;
import com.obnedor.hxg.util.AppUtils;
import com.obnedor.hxg.util.DBHelper;
import com.obnedor.hxg.util.GsonUtils;
import com.obnedor.hxg.util.PreferencesUtils;
import com.obnedor.hxg.widget.DefaultDialog;
import com.obnedor.hxg.widget.HabitSignPop;
import com.jhbadddjs.R;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Supplies the layout and view setup that BaseFragment asks for, and uses its context field and
 * find lookup; it is also the click listener for the add, settings and both tab views.
 */
public class FragmentHabit extends BaseFragment implements View.OnClickListener {

    private HabitMainAdapter mainAdapter;
    private RecyclerView rlv_content;
    private ImageView iv_add;
    /**
     * Habit row from the most recent grid tap; the dialog and popup callbacks read it later, so a
     * newer tap replaces what they act on.
     */
    private HabitMainModel mainModel;
    /**
     * Completion popup currently shown, cleared once its detail action opens the habit's details.
     */
    private HabitSignPop signPop;
    /**
     * Static, so every instance shares it: false makes the next data load run the period-reset
     * pass, and true skips it. It is set true after that pass and back to false in onPause.
     */
    public static boolean isSign;

    private WebView webView;
    private TextView tv_tab1;
    private TextView tv_tab2;

    /**
     * Receives banner results from OkHttp's callback thread and runs them on the thread that
     * created the fragment, normally the main thread.
     */
    private final MyHandler adHandler = new MyHandler(this);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_habit;
    }

    /**
     * Binds views, picks the tab order from stored preferences, sets up the grid and wires the tap
     * handler that records or cancels check-ins.
     */
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        webView = (WebView) find(R.id.webView);
        tv_tab1 = (TextView) find(R.id.tv_tab1);
        tv_tab2 = (TextView) find(R.id.tv_tab2);

        // setCompoundDrawables draws nothing for a drawable without bounds, so both underline
        // drawables get bounds from their minimum size first.
        Drawable selected = getResources().getDrawable(R.drawable.shape_tab_bottom_bg);
        selected.setBounds(0, 0, selected.getMinimumWidth(), selected.getMinimumHeight());
        Drawable normal = getResources().getDrawable(R.drawable.shape_tab_bottom_un_bg);
        normal.setBounds(0, 0, normal.getMinimumWidth(), normal.getMinimumHeight());

        // When the isProject preference holds "1", the two labels swap so the 喝水 tab comes first,
        // and the second tab (习惯) is the one marked selected; any other value, including a missing
        // one read as "", keeps 习惯 first and selected.
        if (PreferencesUtils.getString(context, PreferencesUtils.isProject, "").equals("1")) {
            //是接项目 喝水标签排在前面
            tv_tab1.setText("喝水");
            tv_tab2.setText("习惯");

            tv_tab1.setSelected(false);
            tv_tab1.setCompoundDrawables(null, null, null, normal);
            tv_tab2.setSelected(true);
            tv_tab2.setCompoundDrawables(null, null, null, selected);
        } else {
            //不接项目，默认选择习惯页面
            tv_tab1.setText("习惯");
            tv_tab2.setText("喝水");

            tv_tab1.setSelected(true);
            tv_tab1.setCompoundDrawables(null, null, null, selected);
            tv_tab2.setSelected(false);
            tv_tab2.setCompoundDrawables(null, null, null, normal);
        }

        tv_tab1.setOnClickListener(this);
        tv_tab2.setOnClickListener(this);

        mainAdapter = new HabitMainAdapter(R.layout.item_habit_layout);
        rlv_content = (RecyclerView) find(R.id.rlv_content);
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        rlv_content.setLayoutManager(manager);
        rlv_content.setAdapter(mainAdapter);

        iv_add = (ImageView) find(R.id.iv_add);
        iv_add.setOnClickListener(this);
        //设置
        find(R.id.iv_set).setOnClickListener(this);

        // Today's date is matched against the tapped habit's sign history. If today is already in
        // it, the user is asked whether to undo; otherwise the dance count goes up by one and, on
        // reaching danceAll, today is added to the history and the completion popup shows. The row
        // is saved before requestData reloads the grid.
        mainAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mainModel = mainAdapter.getData().get(position);
                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                // Calendar.MONTH counts from 0, so one is added to compare with the 1-based months
                // written into SignModel below.
                int month = c.get(Calendar.MONTH) + 1;
                int day = c.get(Calendar.DAY_OF_MONTH);
                List<SignModel> signList;

                // A null or empty sign string means no history, so an empty list is used instead
                // of parsing.
                if (mainModel == null || mainModel.getSign() == null || TextUtils.isEmpty(mainModel.getSign())) {
                    signList = new ArrayList<>();
                } else {
                    signList = GsonUtils.fromJsonList(mainModel.getSign(), new TypeToken<List<SignModel>>() {
                    }.getType());
                }

                if (signList.size() != 0) {

                    // The loop does not stop at a match; any entry dated today sets the flag.
                    boolean isCurrent = false;
                    for (int i = 0; i < signList.size(); i++) {
                        if (year == signList.get(i).getYear() && month == signList.get(i).getMonth() && day == signList.get(i).getDay()) {
                            isCurrent = true;
                        }
                    }

                    // Confirming removes today's entries from a freshly parsed copy of the
                    // history, sets the dance count to 0, then saves and reloads; cancelling
                    // changes nothing.
                    if (isCurrent) {
                        //已经签到 提示是否取消打卡
                        DefaultDialog.getInstance(context, false, "确定要取消打卡吗？", "取消", "确定", new DefaultDialog.Click() {
                            @Override
                            public void ok() {
                                List<SignModel> signList = GsonUtils.fromJsonList(mainModel.getSign(), new TypeToken<List<SignModel>>() {
                                }.getType());
                                for (int i = 0; i < signList.size(); i++) {
                                    if (year == signList.get(i).getYear() && month == signList.get(i).getMonth() && day == signList.get(i).getDay()) {
                                        signList.remove(i);
                                    }
                                }
                                mainModel.setDance(0);
                                mainModel.setSign(new Gson().toJson(signList));
                                DBHelper.getInstance().updaHabit(mainModel);
                                requestData();
                            }

                            @Override
                            public void cancel() {

                            }
                        }).show();
                    } else {
                        //没有签到 当前今天签到
                        mainModel.setDance(mainModel.getDance() + 1);
                        // For type "1" habits, the row's own year, month and day record the last
                        // tap, which the reset pass later compares with today.
                        if (mainModel.getType().equals("1")) {
                            mainModel.setYear(year);
                            mainModel.setMonth(month);
                            mainModel.setDay(day);
                        }
                        // Example: with danceAll 3 and a count of 2 before the tap, the count
                        // becomes 3 and meets the target, so today's SignModel is appended and the
                        // popup shown; a count of 1 becomes 2 and only the raised count is saved.
                        if (mainModel.getDance() >= mainModel.getDanceAll()) {
                            SignModel signModel = new SignModel();
                            signModel.setYear(year);
                            signModel.setMonth(month);
                            signModel.setDay(day);
                            signModel.setMill(System.currentTimeMillis());
                            signList.add(signModel);
                            mainModel.setSign(new Gson().toJson(signList));
                            // The popup gets the adapter's row at the tapped position, and its
                            // detail action passes that row as the "model" extra to
                            // HabitDetailsActivity.
                            signPop = new HabitSignPop(getActivity(), mainAdapter.getData().get(position));
                            signPop.setCheckDetail(new HabitSignPop.CheckDetail() {
                                @Override
                                public void check() {
                                    startActivity(new Intent().putExtra("model", mainAdapter.getData().get(position))
                                            .setClass(context, HabitDetailsActivity.class));
                                    signPop = null;
                                }
                            });
                            signPop.showAtLocation(rlv_content, Gravity.CENTER, 0, 0);
                        }
                        // Saved whether or not the target was reached, so partial progress
                        // persists.
                        DBHelper.getInstance().updaHabit(mainModel);
                    }
                } else {
                    //没有签到 当前今天签到
                    mainModel.setDance(mainModel.getDance() + 1);
                    if (mainModel.getType().equals("1")) {
                        mainModel.setYear(year);
                        mainModel.setMonth(month);
                        mainModel.setDay(day);
                    }
                    // With no history yet, the sign entry and popup need the count to equal
                    // danceAll exactly; a count that passes it adds no entry.
                    if (mainModel.getDance() == mainModel.getDanceAll()) {
                        SignModel signModel = new SignModel();
                        signModel.setYear(year);
                        signModel.setMonth(month);
                        signModel.setDay(day);
                        signModel.setMill(System.currentTimeMillis());
                        signList.add(signModel);
                        mainModel.setSign(new Gson().toJson(signList));
                        signPop = new HabitSignPop(getActivity(), mainModel);
                        signPop.setCheckDetail(new HabitSignPop.CheckDetail() {
                            @Override
                            public void check() {
                                startActivity(new Intent().putExtra("model", mainModel)
                                        .setClass(context, HabitDetailsActivity.class));
                                signPop = null;
                            }
                        });
                        signPop.showAtLocation(rlv_content, Gravity.CENTER, 0, 0);
                    }
                    DBHelper.getInstance().updaHabit(mainModel);
                }

                // Runs right after the tap is handled, including while the undo dialog is still
                // open; confirming the dialog reloads again from ok().
                requestData();
            }
        });

    }

    /**
     * Each return to the screen reloads habits and requests the banner again.
     */
    @Override
    public void onResume() {
        super.onResume();
        requestData();
        requestMainPageAd();
    }

    /**
     * Queries the database off the main thread and posts the rows to mHandler as message 1, or
     * null if the query throws; both outcomes lead to a grid refresh.
     */
    public void requestData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = DBHelper.getInstance().queryHabitSign();
                    mHandler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    Message message = new Message();
                    message.what = 1;
                    message.obj = null;
                    mHandler.sendMessage(message);
                }
            }
        }).start();
    }

    /**
     * Runs on the thread whose Looper was current when the fragment was built, so adapter updates
     * happen there. It empties the adapter first, so a null or empty result leaves the grid empty;
     * exceptions are printed and swallowed.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                mainAdapter.getData().clear();
                if (msg.obj == null) {
                    mainAdapter.notifyDataSetChanged();
                } else {
                    List<HabitMainModel> list = (List<HabitMainModel>) msg.obj;
                    if (list.size() == 0) {
                        mainAdapter.notifyDataSetChanged();
                        return;
                    } else {
                        // The reset pass runs once per resume; it writes each reset row back
                        // through updaHabit and edits the same objects that are then shown.
                        if (!isSign) {
                            Calendar c = Calendar.getInstance();
                            int year = c.get(Calendar.YEAR);
                            int month = c.get(Calendar.MONTH) + 1;
                            int day = c.get(Calendar.DAY_OF_MONTH);

                            if (list != null && list.size() != 0) {
                                for (int i = 0; i < list.size(); i++) {
                                    if (list.get(i).getSign() != null && !TextUtils.isEmpty(list.get(i).getSign())) {
                                        // Only the newest sign decides (none for an empty list): an older one must not reset a period signed today.
                                        for (int a = Math.max(0, getSign(list.get(i).getSign()).size() - 1); a < getSign(list.get(i).getSign()).size(); a++) {
                                            if (year != getSign(list.get(i).getSign()).get(a).getYear() || month != getSign(list.get(i).getSign()).get(a).getMonth() || day != getSign(list.get(i).getSign()).get(a).getDay()) {
                                                // Newest sign not today, type "1": the count is
                                                // zeroed when the row's stored tap date is not
                                                // today.
                                                if (list.get(i).getType().equals("1")) {
                                                    if (year != list.get(i).getYear() || month != list.get(i).getMonth() || day != list.get(i).getDay()) {
                                                        list.get(i).setDance(0);
                                                        DBHelper.getInstance().updaHabit(list.get(i));
                                                    }
                                                } else if (list.get(i).getType().equals("2")) {
                                                    // Type "2" uses a 7-day window measured from the
                                                    // newest sign: an unfinished count survives a gap of
                                                    // six days and is zeroed when sumDate returns 7 or
                                                    // more.
                                                    if (list.get(i).getDance() < list.get(i).getDanceAll()) {
                                                        String time1 = getSign(list.get(i).getSign()).get(a).getYear() + "-" + getSign(list.get(i).getSign()).get(a).getMonth() + "-" + getSign(list.get(i).getSign()).get(a).getDay();
                                                        String time2 = year + "-" + month + "-" + day;
                                                        if (sumDate(time1, time2) >= 7) {
                                                            list.get(i).setDance(0);
                                                            DBHelper.getInstance().updaHabit(list.get(i));
                                                        }
                                                    } else {
                                                        // A count that already reached danceAll is zeroed
                                                        // once the newest sign is no longer today, starting
                                                        // a new round.
                                                        list.get(i).setDance(0);
                                                        DBHelper.getInstance().updaHabit(list.get(i));
                                                    }
                                                } else if (list.get(i).getType().equals("3")) {
                                                    // Type "3" follows the same rule with a 30-day
                                                    // window.
                                                    if (list.get(i).getDance() < list.get(i).getDanceAll()) {
                                                        String time1 = getSign(list.get(i).getSign()).get(a).getYear() + "-" + getSign(list.get(i).getSign()).get(a).getMonth() + "-" + getSign(list.get(i).getSign()).get(a).getDay();
                                                        String time2 = year + "-" + month + "-" + day;
                                                        if (sumDate(time1, time2) >= 30) {
                                                            list.get(i).setDance(0);
                                                            DBHelper.getInstance().updaHabit(list.get(i));
                                                        }
                                                    } else {
                                                        list.get(i).setDance(0);
                                                        DBHelper.getInstance().updaHabit(list.get(i));
                                                    }
                                                } else {
                                                    // Any other type value is zeroed whenever the newest
                                                    // sign is not today.
                                                    list.get(i).setDance(0);
                                                    DBHelper.getInstance().updaHabit(list.get(i));
                                                }
                                            }
                                        }
                                    } else {
                                        // With no sign history, the windows are measured from the
                                        // row's own year, month and day fields instead of a sign
                                        // entry; other types are always zeroed here.
                                        if (list.get(i).getType().equals("1")) {
                                            if (year != list.get(i).getYear() || month != list.get(i).getMonth() || day != list.get(i).getDay()) {
                                                list.get(i).setDance(0);
                                                DBHelper.getInstance().updaHabit(list.get(i));
                                            }
                                        } else if (list.get(i).getType().equals("2")) {
                                            String time1 = list.get(i).getYear() + "-" + list.get(i).getMonth() + "-" + list.get(i).getDay();
                                            String time2 = year + "-" + month + "-" + day;
                                            if (sumDate(time1, time2) >= 7) {
                                                list.get(i).setDance(0);
                                                DBHelper.getInstance().updaHabit(list.get(i));
                                            }
                                        } else if (list.get(i).getType().equals("3")) {
                                            String time1 = list.get(i).getYear() + "-" + list.get(i).getMonth() + "-" + list.get(i).getDay();
                                            String time2 = year + "-" + month + "-" + day;
                                            if (sumDate(time1, time2) >= 30) {
                                                list.get(i).setDance(0);
                                                DBHelper.getInstance().updaHabit(list.get(i));
                                            }
                                        } else {
                                            list.get(i).setDance(0);
                                            DBHelper.getInstance().updaHabit(list.get(i));
                                        }
                                    }

                                }
                                // Rows are added after the pass, so they show their reset counts.
                                mainAdapter.addData(list);
                            }
                            isSign = true;
                        } else {
                            // Later loads in the same resume show the rows as stored.
                            mainAdapter.addData(list);
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Returns the absolute number of whole days between two year-month-day strings, whatever their
     * order; callers build them without zero padding, which SimpleDateFormat's default lenient
     * parsing accepts.
     */
    private int sumDate(String time1, String time2) {
        int res = 0;
        SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date1 = myFormat.parse(time1);
            Date date2 = myFormat.parse(time2);
            long item1 = date1.getTime();
            long item2 = date2.getTime();
            if (item2 >= item1) {
                // Example: two midnights seven days apart differ by 604800000 ms, which divides
                // down to 7; any remainder is truncated.
                res = (int) ((item2 - item1) / 24 / 60 / 60 / 1000);
            } else {
                res = (int) ((item1 - item2) / 24 / 60 / 60 / 1000);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A parse failure leaves res at 0, which never reaches the 7 or 30 thresholds, so no reset
        // happens.
        return res;
    }

    /**
     * Parses a sign JSON string into SignModel entries; the reset loop calls it again for every
     * field it reads, so each call parses anew.
     */
    private List<SignModel> getSign(String sign) {
        return GsonUtils.fromJsonList(sign, new TypeToken<List<SignModel>>() {
        }.getType());
    }

    /**
     * Clearing the flag makes the next resume run the reset pass again.
     */
    @Override
    public void onPause() {
        super.onPause();
        isSign = false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Opens the add or settings screens, or switches MainActivity's page for a tab; getActivity()
     * is cast to MainActivity, so the tabs require that host.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add:
                iv_add.setEnabled(false);
                startActivity(new Intent().setClass(context, HabitAddActivity.class));
                iv_add.setEnabled(true);
                break;
            case R.id.iv_set:
                startActivity(new Intent().setClass(context, SetActivity.class));
                break;
            case R.id.tv_tab1:
                // Tabs are matched by label, not id, because the labels swap with the isProject
                // preference; the tab reading 喝水 selects page "obnedor" and the other selects
                // "xiguan".
                if (tv_tab1.getText().toString().equals("喝水")) {
                    ((MainActivity) getActivity()).setCurrentPage("obnedor");
                } else {
                    ((MainActivity) getActivity()).setCurrentPage("xiguan");
                }
                break;
            case R.id.tv_tab2:
                if (tv_tab2.getText().toString().equals("喝水")) {
                    ((MainActivity) getActivity()).setCurrentPage("obnedor");
                } else {
                    ((MainActivity) getActivity()).setCurrentPage("xiguan");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Receives banner results from MyHandler: a non-empty body is loaded as the banner's URL, and
     * an empty string hides the banner.
     */
    public void handleMessage(Message message) {
        String result = message.obj.toString();
        if (!TextUtils.isEmpty(result)) {
            loadAdView(webView, result);
        } else {
            hideAdView(webView);
        }
    }

    /**
     * Fetches, with a new OkHttpClient each time, a text body that is then used as the banner's
     * URL. The callbacks run on OkHttp's threads, so view work goes through adHandler.
     */
    public void requestMainPageAd() {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url("https://www.ads.example/obnedor.html")
                .build();
        Call call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // webView is null after onDestroy, so nothing is posted for a destroyed fragment.
                if (webView == null) {
                    return;
                }
                adHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideAdView(webView);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the null check, so it is consumed even when the result
                // is dropped.
                String uri = response.body().string();
                if (webView == null) {
                    return;
                }
                Message message = Message.obtain();
                // A status outside 200 to 299 sends an empty string, which hides the banner.
                message.obj = response.isSuccessful() ? uri : "";
                adHandler.sendMessage(message);
            }
        });
    }

    /**
     * The posted task reads the webView field when it runs, which may be null by then after
     * onDestroy, hence the check.
     */
    public void hideAdView(WebView ad_webview) {
        if (ad_webview != null) {
            ad_webview.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the banner with JavaScript enabled and loads firstUrl; the client attached afterwards
     * keeps navigation to firstUrl inside the banner and sends other links out of it.
     */
    public void loadAdView(WebView ad_webview, String firstUrl) {
        ad_webview.setVisibility(View.VISIBLE);
        ad_webview.getSettings().setJavaScriptEnabled(true);
        ad_webview.loadUrl(firstUrl);
        ad_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // One app-scheme link is handed to an ACTION_VIEW intent instead of being loaded,
                // and a toast is shown if starting it throws; returning true stops the WebView
                // from loading it either way.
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
                }
                // Any other URL that differs from firstUrl opens in WebViewActivity with a "url"
                // extra and is not loaded here; a failure to start it is ignored.
                if (!TextUtils.equals(firstUrl, url)) {
                    try {
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    } catch (Exception e) {
                        return true;
                    }
                    return true;
                }
                // Only firstUrl itself is left for the WebView to load.
                return false;
            }

            // A load error hides the banner rather than showing an error page.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                ad_webview.setVisibility(View.GONE);
            }

            // When a page from one shopping host finishes and AppUtils reports that host's app
            // package as installed, the banner steps back one page if it has history.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (url.contains("https://uland.taobao.com") && AppUtils.isAppInstalled(getActivity(), "com.taobao.taobao")) {
                    if (view.canGoBack()) {
                        view.goBack();
                    }
                }
            }
        });
    }

    /**
     * Static and weakly referencing the fragment, so queued messages do not keep a finished
     * fragment in memory; messages are dropped once the fragment is collected.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<FragmentHabit> mFragment;

        public MyHandler(FragmentHabit fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            FragmentHabit fh = mFragment.get();
            if (fh != null) {
                fh.handleMessage(msg);
            }
        }
    }

    /**
     * Destroys the WebView and nulls the field so late OkHttp callbacks see null and return, then
     * removes every pending adHandler message and task, since a null token matches all of them.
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
