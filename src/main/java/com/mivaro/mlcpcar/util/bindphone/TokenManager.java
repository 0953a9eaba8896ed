/*
 * Holds one shared token in a lazily created instance. TokenFetchTask fills the token in, getToken
 * returns it, and clearToken sets it back to null. Each fetchToken call replaces the listener and
 * starts a new task, and every task reports to whichever listener is current when it finishes.
 */
package com.mivaro.mlcpcar.util.bindphone;

import android.content.Context;

public final class TokenManager {
    
    private static TokenManager instance = null;
    private Context context;
    String  token;
    TokenListener listener;

    public static final TokenManager getInstance() {
        if (instance == null) {
            instance = new TokenManager();
        }
        return instance;
    }
    
    public final void fetchToken(Context context, TokenListener listener) {
        this.context = context;
        this.listener = listener;
        TokenFetchTask task = new TokenFetchTask(this, context);
        task.execute(new String[0]);
    }
    
    //清除token
    public final void clearToken(){
        token = null;
    }
    
    public final String getToken() {
        return token;
    }
}
