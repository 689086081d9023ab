/*
 * Samples traffic counters every 200 ms on a Timer thread and posts receive and send rates to the
 * given Handler. startShowNetSpeed seeds the last-seen totals and timestamp, then schedules the
 * task; each tick computes rates from the change since those fields and then overwrites them. A
 * cancelled Timer rejects new schedules, so start works once per instance.
 */
package com.tang.core.utils.network;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class NetWorkSpeedUtils {
    private Context context;
    private Handler mHandler;
    public static final int RxMassage=100;
    public static final int TxMassage=101;
    private long lastTotalRxBytes = 0;
    private long lastTotalTxBytes = 0;
    private long lastTimeStamp = 0;

    public NetWorkSpeedUtils(Context context, Handler mHandler) {
        this.context = context;
        this.mHandler = mHandler;
    }

    public void startShowNetSpeed() {
        lastTotalRxBytes = getTotalRxBytes();
        lastTotalTxBytes = getTotalTxBytes();
        lastTimeStamp = System.currentTimeMillis();
        timer.schedule(task,200,200);
    }

    public void endNetSpeed(){
        timer.cancel();
    }

    /**
     * Support is checked with this app's uid, but the value returned is the device-wide total in
     * KiB, or 0 when unsupported.
     */
    private long getTotalRxBytes() {
        return TrafficStats.getUidRxBytes(context.getApplicationInfo().uid) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalRxBytes() / 1024);
    }

    private long getTotalTxBytes() {
        return TrafficStats.getUidTxBytes(context.getApplicationInfo().uid) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalTxBytes() / 1024);
    }

    private void showNetSpeed() {

        long totalRxBytes = getTotalRxBytes();
        long totalTxBytes = getTotalTxBytes();
        long nowTimeStamp = System.currentTimeMillis();
        // Integer part and one decimal digit: 5 KiB over 300 ms gives 5000/300 = 16, then 5000%300
        // = 200, 200*10/300 = 6, shown as "16.6".
        long speedRxBytes = 1000 * (totalRxBytes - lastTotalRxBytes) / (nowTimeStamp - lastTimeStamp);
        long speedRxKBytes = 1000 * (totalRxBytes - lastTotalRxBytes) % (nowTimeStamp - lastTimeStamp) * 10 / (nowTimeStamp - lastTimeStamp);
        long speedTxBytes = 1000 * (totalTxBytes - lastTotalTxBytes) / (nowTimeStamp - lastTimeStamp);
        long speedTxKBytes = 1000 * (totalTxBytes - lastTotalTxBytes) % (nowTimeStamp - lastTimeStamp) * 10 / (nowTimeStamp - lastTimeStamp);
        lastTimeStamp = nowTimeStamp;
        lastTotalRxBytes = totalRxBytes;
        lastTotalTxBytes = totalTxBytes;



        // The receive message carries a String such as "16.6 kb/s", while the send message carries
        // only the integer rate as a Long.
        Message message = mHandler.obtainMessage();
        message.what = RxMassage;
        message.obj = speedRxBytes + "." + speedRxKBytes+" kb/s";
        mHandler.sendMessage(message);

        Message message1 = mHandler.obtainMessage();
        message1.what = TxMassage;
        message1.obj = speedTxBytes;
        mHandler.sendMessage(message1);

    }


    /**
     * Created with each instance.
     */
    Timer timer = new Timer();
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            //需要做的事:发送消息
            showNetSpeed();
        }
    };
}
