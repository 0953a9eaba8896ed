/*
 * Base for the push-service HTTP requests. run checks the request info, the network and the token,
 * then sendRequest posts form fields to the url that a subclass set. Subclasses fill the body
 * through buildParams and may reshape a 200 body through parseResponse; by default neither does
 * anything. Most outcomes are reported back as a RESULT broadcast that carries the method, a
 * numeric result_code and a result_message. run blocks on the TokenManager monitor until
 * TokenFetchTask.run marks the token fetch as finished, so both classes must lock the same
 * instance.
 */
package com.mivaro.cloud.push.pushservice.request;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mivaro.cloud.push.util.net.HttpExecutor;
import com.mivaro.cloud.push.util.net.NetworkUtils;
import com.mivaro.cloud.push.pushservice.TokenManager;
import com.mivaro.cloud.push.pushservice.util.PushLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抽象的请求实现类
 */
public abstract class PushRequest implements Runnable {
    private static String LOG_TAG = "PushMethodImpl";
    /**
     * Read by run, by the broadcasts and by the subclasses' buildParams; its method and
     * packageName decide whether a result is sent and where.
     */
    protected RequestInfo appInfo;
    protected Context context;
    /**
     * Each subclass constructor assigns it through setUrl; an empty url makes sendRequest log and
     * return false without any broadcast.
     */
    protected String url;

    /**
     * 抽象的请求实现类
     *
     * @param requestInfo 请求信息
     * @param context     上下文
     */
    public PushRequest(RequestInfo requestInfo, Context context) {
        this.appInfo = requestInfo;
        // Keeps only the application context, so the request does not hold on to the component
        // that created it; broadcasts, network checks and device-id lookups all use it.
        this.context = context.getApplicationContext();
    }

    /**
     * 把code转成信息并广播
     *
     * @param resultCode result code
     */
    private void broadcastCode(int resultCode) {
        String message;
        // Maps a fixed set of codes to text; a code outside them, such as 20001 from sendRequest,
        // goes out with the message Unknown.
        switch (resultCode) {
            case 0:
                message = "Success";
                break;
            case 10001:
                message = "Network Problem";
                break;
            case 10002:
                message = "Service not available";
                break;
            case 30610:
                message = "Client Not Registered";
                break;
            case 30611:
                message = "Client Duplicate Reigstered";
                break;
            case 30601:
                message = "Method Implement Error";
                break;
            case 30600:
                message = "Internal Server Error";
                break;
            default:
                message = "Unknown";
                break;
        }
        broadcastResult(resultCode, message.getBytes());
    }

    /**
     * 广播result
     *
     * @param resultCode 返回的code
     * @param data       返回的数据
     */
    private void broadcastResult(int resultCode, byte[] data) {
        Intent intent = new Intent("com.mivaro.cloud.push.pushservice.action.RESULT");
        intent.putExtra("method", this.appInfo.method);
        intent.putExtra("result_code", resultCode);
        intent.putExtra("result_message", new String(data));
        // The result also reaches apps that are in the stopped state.
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        // Without a target package the result is dropped; run lets an UNBIND with no package name
        // through, so such a request broadcasts nothing.
        if (!TextUtils.isEmpty(this.appInfo.packageName)) {
            intent.setPackage(this.appInfo.packageName);

            PushLogger.logDebugTagged(LOG_TAG, "broadcast result to " + this.appInfo.packageName + " ,method :"
                    + this.appInfo.method + " ,content : " + new String(data) + " ,resultCode : " + resultCode);

            this.context.sendBroadcast(intent);
        }
    }

    /**
     * 发送请求
     *
     * @return 发送结果
     */
    private boolean sendRequest() {
        // Stays false: the 200 branch is the only true return, so every failure path ends with
        // false.
        boolean result = false;

        PushLogger.logInfo(LOG_TAG, "send request");
        if (TextUtils.isEmpty(this.url)) {
            PushLogger.logErrorTagged(LOG_TAG, "request url is null");
        } else {
            PushLogger.logDebugTagged(LOG_TAG, "request url is " + this.url);
            // http 请求
            HttpExecutor httpExecutor = new HttpExecutor();
            // Set for HTTP 503; it decides whether the error headers are read and which code the
            // fallback catches broadcast.
            boolean unavailable = false;
            try {
                HttpPost httpPost = new HttpPost(this.url);
                httpPost.addHeader("Content-Type", "application/x-www-form-urlencoded");

                // param
                List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                // The subclass hook fills the form fields before they are encoded as UTF-8.
                buildParams(params);
                httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
                HttpResponse httpResponse = httpExecutor.execute(httpPost);
                int responseCode = httpResponse.getStatusLine().getStatusCode();
                if (responseCode == HttpStatus.SC_OK) {
                    String responseText = EntityUtils.toString(httpResponse.getEntity());

                    PushLogger.logInfo(LOG_TAG, "server success response is " + responseText);
                    // A 200 body passes through parseResponse and is broadcast with code 0.
                    broadcastResult(0, parseResponse(responseText).getBytes());
                    return true;
                } else {
                    PushLogger.logInfo(LOG_TAG, "server error response is "
                            + String.valueOf(httpResponse.getStatusLine()));
                    if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_SERVICE_UNAVAILABLE) {
                        unavailable = true;
                    }
                    try {
                        String errorString = EntityUtils.toString(httpResponse.getEntity());
                        String errorCode = "";
                        String errorMsg = "";
                        // The error headers are read only for a 503; for other statuses errorCode
                        // stays empty and becomes 30600 below.
                        if (unavailable) {
                            errorCode = httpResponse.getFirstHeader("errorCode").getValue();
                            errorMsg = httpResponse.getFirstHeader("errorMsg").getValue();
                        }
                        // Worked cases: a 503 with header 8-01 gives 30611 with the errorMsg
                        // header as text; 9-01 gives 30610; any other 503 gives 30601 with the
                        // body as text; a non-503 error such as 404 gives 30600 with the body as
                        // text.
                        if ("8-01".equals(errorCode)) {// already registered
                            errorCode = Integer
                                    .toString(30611);
                        } else if ("9-01".equals(errorCode)) {// not registered
                            errorCode = Integer
                                    .toString(30610);
                        } else {
                            if (unavailable) {
                                errorCode = Integer
                                        .toString(30601);
                                errorMsg = errorString;
                            }
                        }
                        // At this point errorCode is either empty or a numeric string, so the
                        // parseInt below cannot fail.
                        if (TextUtils.isEmpty(errorCode)) {
                            errorCode = Integer
                                    .toString(30600);
                        } else {
                            errorString = errorMsg;
                        }
                        // The chosen text travels as result_msg inside a JSON object; if building
                        // it throws, the failure is only logged and nothing is broadcast.
                        try {
                            int ecode = Integer.parseInt(errorCode);
                            JSONObject resultObj = new JSONObject();
                            resultObj.put("result_msg", errorString);
                            broadcastResult(ecode, resultObj.toString().getBytes());
                        } catch (JSONException e) {
                            PushLogger.logErrorTagged(LOG_TAG, e.getMessage());
                        }
                        return false;
                    } catch (IOException e) {
                        PushLogger.logErrorTagged(LOG_TAG, e.getMessage());
                        broadcastCode(10002);
                        return false;
                    } catch (Exception e) {
                        PushLogger.logErrorTagged(LOG_TAG, e.getMessage());
                        if (unavailable) {
                            broadcastCode(10002);
                            return false;
                        }
                        broadcastCode(20001);
                        return false;
                    }
                }
            } catch (IOException e) {
                // I/O failures while posting, or while reading a 200 body, report 10002 (Service
                // not available).
                PushLogger.logErrorTagged(LOG_TAG, e.getMessage());
                broadcastCode(10002);
            } catch (Exception e) {
                PushLogger.logErrorTagged(LOG_TAG, e.getMessage());
                if (unavailable) {
                    broadcastCode(10002);
                } else {
                    broadcastCode(20001);
                }
            } finally {
                // The finally block also runs after the returns inside the try, so the executor is
                // shut down on each path.
                httpExecutor.shutdown();
            }
        }
        return result;
    }

    /**
     * The default keeps the body unchanged; subclasses may check or transform it before it is
     * broadcast with code 0.
     */
    protected String parseResponse(String response) {
        return response;
    }

    /**
     * The default adds no fields, so the POST body is empty unless a subclass overrides this.
     */
    protected void buildParams(List<BasicNameValuePair> params) {
    }

    /**
     * Each subclass here calls this from its constructor to choose its endpoint.
     */
    protected final void setUrl(String url) {
        this.url = url;
    }

    /**
     * 开始请求
     */
    @Override
    public void run() {
        //解绑操作不要求包名
        if ((this.appInfo == null) || TextUtils.isEmpty(this.appInfo.method)
                || ((!this.appInfo.method.equals("com.mivaro.cloud.push.pushservice.action.UNBIND")) && (TextUtils.isEmpty(this.appInfo.packageName)))) {
            // Invalid request info ends the request silently: with a null appInfo or an empty
            // method there is nothing to report back.
            return;
        }

        //网络
        if (!NetworkUtils.isNetworkAvailable(this.context)) {
            PushLogger.logErrorTagged(LOG_TAG, "Network is not connected");
            // The failure is reported as 10001 (Network Problem) before any token work.
            broadcastCode(10001);
            return;
        }

        TokenManager tokenManager = TokenManager.getInstance();
        // The wait here and the notifyAll in TokenFetchTask.run lock this same instance; wait
        // releases the lock so the fetch task can take it.
        synchronized (tokenManager) {
            if (!tokenManager.hasToken()) {
                tokenManager.requestToken(this.context, false);
                // The finished flag is cleared while the lock is held; TokenFetchTask.run sets it
                // back to true at the end of each run, whether or not a token was obtained.
                tokenManager.setTokenRequested(false);
                try {
                    // Looping on the flag, rather than waiting once, ignores wakeups that arrive
                    // before the fetch is done.
                    while (!tokenManager.isTokenRequested()) {
                        tokenManager.wait();
                    }
                } catch (InterruptedException e) {
                    // An interrupt abandons the wait; the hasToken check below then decides the
                    // outcome.
                    PushLogger.logErrorTagged(LOG_TAG, e.getMessage());
                }
            }
        }

        // Checked again because the fetch can end without a token, for example when the server
        // asks the client to sleep; that case reports 10002.
        if (!tokenManager.hasToken()) {
            broadcastCode(10002);
            return;
        }


        PushLogger.logInfo(LOG_TAG, "send request result is " + sendRequest());
    }
}
