/*
 * Fetches a key in the background and turns it into a token for TokenManager. doInBackground sets
 * the KeyService environment from Constant.environmentName before fetching. onPostExecute runs on
 * the main thread: it parses the JSON reply, rebuilds the key, encrypts it with the device id,
 * stores the result in the manager's token field and then calls onTokenReady. Any failure,
 * including a reply that is not JSON, goes to onTokenError.
 */
package com.mivaro.mlcpcar.util.bindphone;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.mivaro.mlcpcar.MyApplication;
import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.util.DeviceIdUtils;
import com.mivaro.mlcpcar.util.constants.Constant;
import com.mivaro.odin.util.CryptoUtil;
import com.mivaro.odin.util.KeyService;

import org.json.JSONObject;

final class TokenFetchTask extends AsyncTask {
    
    final TokenManager manager;
    private Context context;
    
    public TokenFetchTask(final TokenManager manager, Context context) {
        super();
        this.manager = manager;
        this.context = context;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        KeyService.setEnvironment(Constant.environmentName);
        return KeyService.fetchKey(MyApplication.getInstance().getContext());
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected final void onPostExecute(Object result) {
        final String response = (String) result;
        super.onPostExecute(response);
        try {
            JSONObject jsonObj = new JSONObject(response);
            // The success value is compared as text, so both a JSON boolean true and the string
            // "true" pass.
            String success = jsonObj.get("success").toString();//用来判断请求是否成功
            String token = null;
            if ("true".equals(success)) {
                String keyTemp = jsonObj.get("key").toString(); 
                // Example: key "3_abcdefghij" gives version "3" and key part "abcdefghij".
                // Dropping its last five characters and appending the fixed suffix yields "abcde"
                // plus that suffix. A key with no underscore, or a key part shorter than five
                // characters, throws and is reported as a network warning.
                String[] keyTemps = keyTemp.split("_");
                String ver = keyTemps[0];
                keyTemp = keyTemps[1];
                StringBuffer bf = new StringBuffer();
                String keyNew = bf.append(keyTemp.substring(0, keyTemp.length()-5)).append("opc7w").toString();
                //用版本号和加密后的key拼装token
                token = new StringBuilder(String.valueOf(ver)).append("_")
                        .append(CryptoUtil.encode(CryptoUtil.encrypt(keyNew.getBytes(),DeviceIdUtils.getDeviceId(context).getBytes())))
                        .toString();
                if (!TextUtils.isEmpty(token) && !"null".equals(token)) {
                    manager.token = token;
                    manager.listener.onTokenReady();
                } else {
                    manager.listener.onTokenError(context.getString(R.string.token_error_txt));
                }
            } else {
                manager.listener.onTokenError(context.getString(R.string.token_error_txt));
            }
        } catch (Exception e) {
            manager.listener.onTokenError(context.getString(R.string.network_warn));
        }
    }
    
}
