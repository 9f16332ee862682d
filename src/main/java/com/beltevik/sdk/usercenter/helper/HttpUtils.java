/*
 * Sends form, JSON, query-string and multipart requests through one shared OkHttpClient and hands
 * each reply back on the UI thread of an Activity. Callers get the single instance through
 * getInstance, which also stores the Activity. Each do* method logs its parameters, builds an
 * okhttp Request from the map and passes it to enqueue. enqueue runs the request asynchronously
 * and posts onFail or onResponse through runOnUiThread. The client, the instance and the Activity
 * are static fields, so a reply goes to whichever Activity getInstance stored last, not
 * necessarily the one that made the request.
 */
package com.beltevik.sdk.usercenter.helper;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.beltevik.sdk.language.TextInfo;
import com.beltevik.util.BaseUtil;
import com.weltazo.tool.DeviceUtil;
import com.weltazo.tool.Logd;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpUtils {

    private static final String TAG = "HttpUtils";

    /**
     * Created together with httpUtils on the first getInstance call and reused for every later
     * request.
     */
    static OkHttpClient okHttpClient;
    /**
     * Overwritten on each getInstance call and read only when a reply arrives, so it must be set
     * through getInstance before any do* method runs.
     */
    static Activity mActivity;
    static HttpUtils httpUtils;

    /**
     * The connectivity check only shows a toast; the instance is still returned and requests can
     * still be made while offline.
     */
    public static HttpUtils getInstance(Activity mActivity) {
        if (!DeviceUtil.isConnect(mActivity))
            BaseUtil.showToastNotSame(mActivity, TextInfo.Net_Disconnect, Toast.LENGTH_SHORT);
        if (httpUtils == null) {
            httpUtils = new HttpUtils();
            okHttpClient = new OkHttpClient();
        }

        HttpUtils.mActivity = mActivity;
        return httpUtils;
    }


    //POST FORM表单
    public void doPost(String url, Map<String, Object> mParam, IHttpCallback callback) {


        Logd.e(TAG, "request：url: " + url + mParam.toString());
        // getParamsStr drops File and null values from mParam, so only the remaining pairs reach
        // the form body, URL-encoded.
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"), getParamsStr(mParam)))
                .build();
        enqueue(callback,request);
    }

    //GET请求，参数只打印日志，不拼接到URL
    public void doGet(String url, Map<String, Object> mParam, IHttpCallback callback) {

        Logd.e(TAG, "request：url: " + url + mParam.toString());

        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();

        enqueue(callback,request);
    }

    //DELETE请求，参数以JSON放在请求体中
    public void doDelete(String url, Map<String, Object> mParam, IHttpCallback callback) {

        Logd.e(TAG, "request：url: " + url + mParam.toString());

        final MediaType JSON
                = MediaType.parse("application/json; charset=utf-8");

        // The body is not the raw JSON text but whatever DeviceUtil.encodeData returns for it,
        // sent with a JSON content type.
        Request request = new Request.Builder()
                .url(url)
                .delete(RequestBody.create(JSON, getJsonValue(mParam)))
                .build();
        enqueue(callback,request);
    }

    //DELETE请求，参数在URL后面拼接
    public void doDeleteByUrl(String url, Map<String, Object> mParam, IHttpCallback callback) {

        Logd.e(TAG, "request：url: " + url + mParam.toString());

        StringBuilder fullUrl = new StringBuilder(url);

        // Keys are appended as they are and values URL-encoded, and each pair is followed by
        // "&", so {a=1} gives url?a=1&.
        if(!mParam.isEmpty())
            fullUrl.append("?");
        for (Map.Entry<String, Object> entry : mParam.entrySet()){

            fullUrl.append(entry.getKey());
            fullUrl.append("=");
            // String.valueOf turns a null value into the text null, so unlike doPost a null entry
            // is still sent: {a=null} gives url?a=null&.
            fullUrl.append(Uri.encode(String.valueOf(entry.getValue())));
            fullUrl.append("&");
        }

        Logd.e(TAG, "fullUrl：" + fullUrl);

        // With an empty map no ? is added and the request goes to url exactly as given.
        Request request = new Request.Builder()
                .url(String.valueOf(fullUrl))
                .delete()
                .build();

        enqueue(callback,request);
    }

    //POST JSON
    public void doPostJSON(String url, Map<String, Object> mParam, IHttpCallback callback) {


        Logd.e(TAG, "request：url: " + url + "params:"+mParam.toString());


        final MediaType JSON
                = MediaType.parse("application/json; charset=utf-8");


        // Same encoded JSON body as doDelete, sent as a POST.
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(JSON, getJsonValue(mParam)))
                .build();
        enqueue(callback,request);
    }


    //POST上传文件
    public void doPostFile(String url, Map<String, Object> mParam, IHttpCallback callback) {

        Logd.e(TAG, "request：url: " + url + "params:"+mParam.toString());

        // With no Activity stored, nothing is built or sent and the callback is never called.
        if(mActivity != null){

            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);

            // getParamsStrMap copies entries into a HashMap, so text parts go out in HashMap order
            // whatever map type the caller passed.
            Map<String, Object> textParams = getParamsStrMap(mParam);
            if(textParams!=null){
                for (String key:textParams.keySet()) {
                    // Non-File values are sent as text; a null value is left out.
                    if (mParam.get(key) != null) {
                        builder.addFormDataPart(key, mParam.get(key).toString());
                    }
                }
            }
            // Each File entry becomes its own part named after its map key, in HashMap iteration
            // order.
            Map<String, File> fileParams = getParamsFile(mParam);
            if(fileParams !=null){
                for (String key:fileParams.keySet()) {
                    File file = fileParams.get(key);
                    //以参数名和文件名添加文件表单项，类型为image/png
                    builder.addFormDataPart(key,file.getName(),RequestBody.create(MediaType.parse("image/png"), file));
                }
            }

            //创建RequestBody
            RequestBody requestBody = builder.build();
            //创建请求
            Request request = new Request.Builder().url(url).post(requestBody).build();

            enqueue(callback,request);
        }
    }

    //最终请求的封装
    private void enqueue(IHttpCallback callback, Request request) {
        // Both OkHttp callbacks run on a worker thread, which is why results are posted to the
        // Activity's UI thread before they reach IHttpCallback.
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                Log.i(TAG, "onFailure：: " + e);
                // Without a stored Activity, the failure is only logged and the callback is never
                // told.
                if(mActivity != null){
                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            callback.onFail(e);
                        }
                    });
                }
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read fully as a String whatever the HTTP status, so a 404 or 500
                // reply still reaches onResponse with its body text; string() also closes the
                // body.
                final String result = response.body().string();
                Log.i(TAG, "response：" + "response.body(): " + result);
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        callback.onResponse(result);
                    }
                });
            }
        });
    }

    /**
     * Builds an application/x-www-form-urlencoded string in the map's iteration order, encoding
     * values but not keys; pos counts the pairs already written, so & goes only between pairs.
     * With an insertion-ordered map {a="x y", f=someFile, b=null, c=1} it returns a=x+y&c=1, since
     * File and null entries are skipped and URLEncoder turns the space into +.
     */
    private String getParamsStr(Map<String, Object> map) {
        StringBuilder tempParams = new StringBuilder();
        int pos = 0;
        for (Object key : map.keySet()) {
            if(map.get(key) instanceof File){
                continue;
            }
            // A null value is left out of the form body, as a File is.
            if (map.get(key) == null) {
                continue;
            }
            if (pos > 0) {
                tempParams.append("&");
            }
            try {
                tempParams.append(String.format("%s=%s", key, URLEncoder.encode(map.get(key).toString(), "utf-8")));
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a charset every Java platform must support, so this branch is not
                // reached in practice.
                e.printStackTrace();
            }
            pos++;
        }
        return tempParams.toString();
    }

    /**
     * Collects only the File-valued entries, for doPostFile to add as file parts.
     */
    private Map<String, File> getParamsFile(Map<String, Object> map) {
        Map<String, File> fileParams = new HashMap<>();

        for (String key : map.keySet()) {
            if(map.get(key) instanceof File){
                fileParams.put(key,(File)map.get(key));
            }
        }
        return fileParams;
    }

    /**
     * Complement of getParamsFile: every non-File entry, including entries whose value is null.
     */
    private Map<String, Object> getParamsStrMap(Map<String, Object> map) {
        Map<String, Object> stringObjectMap = new HashMap<>();

        for (String key : map.keySet()) {
            if(!(map.get(key) instanceof File)){
                stringObjectMap.put(key,map.get(key));
            }
        }
        return stringObjectMap;
    }

    /**
     * Puts each entry into a fastjson JSONObject, so values are turned into JSON when the object
     * is converted to text. Returns DeviceUtil.encodeData of that text rather than the text
     * itself.
     */
    private String getJsonValue(Map<String, Object> map) {
        JSONObject jsonObject = new JSONObject();
        try {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                Object value = entry.getValue();
                jsonObject.put(entry.getKey(), value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logd.e(TAG,"encodeData:"+ DeviceUtil.encodeData(jsonObject.toString()));
        return DeviceUtil.encodeData(jsonObject.toString());

    }
}
