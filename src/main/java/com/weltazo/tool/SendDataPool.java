/*
 * Gathers pending tracking rows from the local database, one batch per app id, turns each batch
 * into JSON, applies string substitutions, AES-encrypts it to Base64 and posts it to the server,
 * then records success or failure on each row. A main-looper Handler fires every five minutes and
 * calls readyData, which runs a one-second Timer task that builds the batches and sends them. The
 * static isSending flag and inFlight counter are shared by the timer thread and the HTTP
 * callbacks, so a new round is skipped while any batch of the last one is unanswered. Rows move
 * from SENDING to SUCCESSS or FAIL, and rows in WAIT, FAIL or SENDING are picked up again next
 * round.
 */
package com.weltazo.tool;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.weltazo.constant.Constant;
import com.weltazo.constant.VariableConfig;
import com.weltazo.database.dao.AppIdDAO;
import com.weltazo.database.dao.PostDataDAO;
import com.weltazo.database.table.AppIdTable;
import com.weltazo.database.table.PostDateTable;
import com.weltazo.em.SendType;
import com.weltazo.inf.NetListener;
import com.weltazo.inf.OnSendListener;
import com.weltazo.model.PostDateModel;
import com.obrelin.encryption.EncryptionTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class SendDataPool {

    /**
     * Lazily created by getInstance; the context of the first call is the one kept.
     */
    private static SendDataPool mPool;
    public static OnSendListener onSendListener;
    /**
     * Set before the timer starts so that a second readyData call during the one-second delay is
     * ignored.
     */
    public static boolean isSending = false;
    /** batches sent and not yet answered; the pool is free again when the last is answered */
    private static int inFlight = 0;
    public Handler handler;
    /**
     * Copied into every batch payload; stays "unknown" unless a caller sets it.
     */
    public String roleId = "unknown";
    /**
     * The what-code of the periodic trigger; removeMessages uses it to keep only one trigger
     * pending.
     */
    public final int DELAYED_WHAT = 1;
    public final String Tag = SendDataPool.class.getSimpleName();
    private Context context;

    /**
     * Each constructed pool starts its own five-minute cycle at once; getInstance returns a shared
     * one.
     */
    public SendDataPool(Context context) {
        this.context = context;
        handQueue(context);
    }

    public static SendDataPool getInstance(Context context) {
        if (mPool == null) {
            mPool = new SendDataPool(context);
        }
        return mPool;
    }

    /**
     * 数据定时发送机制
     */
    public synchronized  void readyData() {
        try {
            Logd.e("readyData", "readyData calling...");
            // A round is still waiting for replies, so nothing new is gathered.
            if (isSending) {
                Logd.d(Tag, "正在发送数据");
            } else {
                isSending = true;
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Cancelling ends the Timer's thread after this single run.
                        timer.cancel();
                        ArrayList<AppIdTable> gameAppids = AppIdDAO.getAll(context);
                        ArrayList<Map<String, Object>> batches = new ArrayList<>();
                        for (AppIdTable temp : gameAppids){
                            // Rows found here are already marked SENDING; an empty map means that
                            // app id has nothing pending.
                            Map<String, Object> obj = getDataFromDatabase(temp.getAppid());
                            if (obj.size() == 0) {
                                continue;
                            }
                            batches.add(obj);
                        }
                        // Set before any send so the count covers the whole round, e.g. three app
                        // ids with rows for two give inFlight 2, and isSending clears only after
                        // both replies; with no batches isSending is cleared right away.
                        inFlight = batches.size();
                        isSending = inFlight > 0;
                        for (Map<String, Object> obj : batches) {
                            sendService(obj);
                        }
                    }
                }, 1000);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 发送数据
     */
    private synchronized void sendService(Map<String, Object> obj) {
        try{
            if (obj != null && obj.size() != 0) {
                // Pushes the next periodic trigger back to five minutes after this send.
                sendHandMsg();
                isSending = true;
                final PostDateModel data = (PostDateModel) obj.get("postData");
                data.setCountry(LocationUtil.DefaultCountry);
                final ArrayList<PostDateTable> tabdata = (ArrayList<PostDateTable>) obj.get("tabdata");

                String origData = JSON.toJSONString(data);
                // Substitutions are applied to the JSON text before it is encrypted.
                origData = tranEncode(origData);
                Log.e("sendData", "准备发送数据");
                String sendingData = EncryptionTool.aesEncryptStringWithBase64(origData, EncryptionTool.KEY, EncryptionTool.IV);
                Log.e("sendingData: ", sendingData);
                final String url = Constant.getHost() + Constant.URL_ADD_BASE64;
                final Map<String, String> params = new HashMap<>();
                // The encrypted payload travels as the single form field "data".
                params.put("data", sendingData);

                Handler  handler = new Handler(context.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The stored context is cast to Activity here, so the pool needs an
                        // Activity context.
                        OKHttp3Helper.getInstance().post((Activity) context, url, params, new NetListener() {
                            @Override
                            public void onSuccess(Object o, final String s) {
                                try {
                                    // Only a JSON reply with code 0 counts as success; any other
                                    // code, or a reply that fails to parse, marks the rows FAIL.
                                    int code = new JSONObject(s).getInt("code");
                                    if (code == 0) {
                                        Log.e(Tag, "数据发送成功：" + s);
                                        //更新数据发送状态
                                        updateSendStatus(tabdata, SendType.SUCCESSS);
                                        // When the last batch of the round is answered the counter
                                        // reaches 0 and the pool is free again.
                                        isSending = --inFlight > 0;
                                        if (onSendListener != null){
                                            // Reports how many rows this batch carried.
                                            onSendListener.onSuccess(tabdata.size());
                                        }
                                    } else {
                                        Log.e(Tag, "数据发送失败：" + s);
                                        //更新数据发送状态
                                        updateSendStatus(tabdata, SendType.FAIL);
                                        isSending = --inFlight > 0;
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                    //更新数据发送状态
                                    updateSendStatus(tabdata, SendType.FAIL);
                                    isSending = --inFlight > 0;
                                }
                            }

                            @Override
                            public void onFailure(Object o, Exception e) {
                                // The exception may be null; the rows are marked FAIL either way.
                                if (e != null) {
                                    Log.e(Tag, "数据发送失败：" + e);
                                }
                                //更新数据发送状态
                                updateSendStatus(tabdata, SendType.FAIL);
                                isSending = --inFlight > 0;
                            }
                        });
                    }
                });
            } else {
                Log.e(Tag, "SendService data=null");
            }
        }catch (Exception e){
            e.printStackTrace();
            // A batch that fails before its request starts still counts as answered, so the round
            // can end.
            isSending = --inFlight > 0;
        }
    }

    /**
     * 获取数居库中的数据
     */
    private Map<String, Object> getDataFromDatabase(String appID) {
        // Including SENDING means rows whose earlier request never finished are sent again.
        ArrayList<PostDateTable> datas = PostDataDAO.getAllByAppIDAndSendStatus(context, appID, SendType.WAIT, SendType.FAIL, SendType.SENDING);
        Map<String, Object> obj = new HashMap<>();
        if (datas == null || datas.size() == 0) {

        } else {
            //更新数据发送状态
            updateSendStatus(datas, SendType.SENDING);

            ArrayList<String> sendData = new ArrayList<>();
            for (PostDateTable temp : datas) {
                sendData.add(temp.getData());
            }
            // Shared fields come from the first row, while every row contributes its data string
            // to the list.
            PostDateModel postData = datas.get(0).toPostDataModel();
            postData.setAppId(appID);
            postData.setData(sendData);
            postData.setTs(DeviceUtil.getOffsetTime());
            postData.setRoleId(roleId);
            postData.setDeviceId(DeviceUtil.getIMEI(context));
            // The idfaimei field carries the same value as the device id.
            postData.setIdfaimei(postData.getDeviceId());
            obj.put("postData", postData);
            obj.put("tabdata", datas);

        }
        // Holds "postData" and "tabdata" for sendService, or is empty when no rows are pending.
        return obj;
    }

    /**
     * 数据发送多次循环机制
     */
    private void sendHandMsg() {
        // Clears any pending trigger so rescheduling never stacks several.
        handler.removeMessages(DELAYED_WHAT);
        Message message = handler.obtainMessage(DELAYED_WHAT);
        // 5 * 60 * 1000 = 300000 ms, five minutes.
        long delayed = 5 * 60 * 1000;
        handler.sendMessageDelayed(message, delayed);
    }

    /**
     * 创建主线程Handler并启动定时发送
     */
    private void handQueue(Context context) {
        // Runs on the main looper; each trigger starts a round and books the next one.
        handler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                try {
                    Logd.e("tag_handler", "001 =====");
                    readyData();
                    // Rescheduled even when readyData skipped the round, so the cycle keeps going.
                    sendHandMsg();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        };

        // The first trigger fires five minutes after construction.
        Message message = handler.obtainMessage(DELAYED_WHAT);
        long delayed = 5 * 60 * 1000;
        handler.sendMessageDelayed(message, delayed);
    }


    /**
     * Sets each row's type in memory and saves the rows one at a time; an empty list changes
     * nothing.
     */
    public void updateSendStatus(ArrayList<PostDateTable> datas, SendType type) {
        Iterator<PostDateTable> ite = datas.iterator();
        while (ite.hasNext()) {
            PostDateTable data = ite.next();
            data.setSendType(type);
            PostDataDAO.updateSendStatus(context, data);
        }
    }

    private String tranEncode(String origData){
        for (Map.Entry<String, String> entry : VariableConfig.encodeMap.entrySet()){
            // replaceAll treats each key as a regex and each value as a replacement pattern;
            // entries apply in map iteration order, so later ones act on the output of earlier
            // ones.
            origData = origData.replaceAll(entry.getKey(),entry.getValue());
        }
        return origData;
    }
}
