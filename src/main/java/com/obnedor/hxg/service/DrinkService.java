/*
 * Keeps a daily drink record in the database and tells the interface when the date changes.
 * onCreate enters the foreground on Android O and later, leaves it after one second, registers a
 * date-change receiver and starts a Timer. Each minute MyTask starts a fresh thread that queries
 * today's record through DBHelper and, when the query fails, stores a new one. The receiver posts
 * a MessageEvent with code 999 on the default EventBus. onDestroy removes the handler posts, the
 * receiver and the timer that onCreate set up.
 */
package com.obnedor.hxg.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.obnedor.hxg.entity.DrinkTongjiModel;
import com.obnedor.hxg.entity.MessageEvent;
import com.obnedor.hxg.util.DBHelper;
import com.jhbadddjs.R;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * 饮水记录相关的前台服务。
 */
public class DrinkService extends Service {
    /**
     * Static, so removeCallbacksAndMessages(null) in onDestroy also clears the pending
     * stopForeground post; a Handler built without a Looper binds to the Looper of the thread that
     * first loads this class.
     */
    private static final Handler myHandler = new Handler();
    /**
     * Written from MyTask's worker threads: it holds the return of queryDrinkDay, or the new
     * record built in fail().
     */
    private DrinkTongjiModel drinkTongjiModel;
    /** Runs MyTask at start and each minute after, so a new day gets its row. */
    private final Timer timer = new Timer();

    /**
     * 日期改变广播接收器
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(android.content.Intent.ACTION_DATE_CHANGED)) {
                // 日期发生改变后通知界面
                MessageEvent messageEvent = new MessageEvent();
                // Subscribers must match the code 999 to react to a date change.
                messageEvent.setEvent(999);
                EventBus.getDefault().post(messageEvent);

            }

        }

    };

    @Override
    public void onCreate() {
        super.onCreate();

        // Below API 26 no channel or foreground notification is set up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            //这里做一下兼容处理
            NotificationChannel mChannel = new NotificationChannel("1", getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            // The channel must exist before the builder below refers to its id "1"; the 1 passed
            // to startForeground is the notification id, a separate value.
            notificationManager.createNotificationChannel(mChannel);


            Notification.Builder notification = new Notification.Builder(getApplicationContext(), "1");
            startForeground(1, notification.build());
        }

        // 一秒后退出前台状态
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // true removes the notification as well as the foreground state.
                stopForeground(true);
            }
        }, 1000);
        registerReceiver(receiver, new IntentFilter(Intent.ACTION_DATE_CHANGED));
        // Timer runs tasks on its own thread; once cancel() runs in onDestroy, this Timer can
        // never be scheduled again.
        timer.schedule(new MyTask(), 0, 60 * 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        myHandler.removeCallbacksAndMessages(null);
        unregisterReceiver(receiver);
        timer.cancel();
    }

    /**
     * 可以在这里进行一些几乎不会有错误的逻辑处理，例如Intent的Action。而不要进行网络请求或者数据库操作等有可能出错的操作
     * ，因为这里有可能是在主线程中执行的。
     *
     * @param intent  启动服务时传入的Intent
     * @param flags
     * @param startId
     * @return
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        intent.getIntExtra("SERVICE_KEY", -1);
        // If the process is killed, the system restarts the service and redelivers the last
        // intent.
        return Service.START_REDELIVER_INTENT;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can be started but not bound.
        return null;
    }

    class MyTask extends TimerTask {
        @Override
        public void run() {
            // Each run starts another thread, so the database work stays off the Timer thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // 查询当天饮水记录，没有则新建一条


                    Calendar instance = Calendar.getInstance();
                    final int year = instance.get(Calendar.YEAR);
                    // Calendar.MONTH is zero-based, so +1 gives 1 to 12; March is 2 and is stored
                    // as 3.
                    final int month = instance.get(Calendar.MONTH) + 1;
                    final int day = instance.get(Calendar.DAY_OF_MONTH);
                    // The callback decides the outcome: success keeps the returned value, and fail
                    // builds and stores a new row.
                    drinkTongjiModel = DBHelper.getInstance().queryDrinkDay(year, month, day, new DBHelper.CallBack() {
                        @Override
                        public void success(Object rtnVal) {
                        }


                        @Override
                        public void fail() {
                            // A new day starts with total 1000, dabiao "0" and today's year, month
                            // and day.
                            drinkTongjiModel = new DrinkTongjiModel();
                            drinkTongjiModel.setZongliiang(1000);
                            drinkTongjiModel.setYear(year);
                            drinkTongjiModel.setMonth(month);
                            drinkTongjiModel.setDay(day);
                            drinkTongjiModel.setDabiao("0");
                            DBHelper.getInstance().addDrinkDay(drinkTongjiModel);
                        }


                    });


                }
            }).start();
        }
    }
}
