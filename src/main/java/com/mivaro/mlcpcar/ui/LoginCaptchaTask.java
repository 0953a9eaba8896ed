/*
 * Loads the login captcha image off the main thread and shows it on the activity's verify-code
 * view. A loading drawable is set first. The bitmap is then fetched in the background from the
 * captcha URL, built with the activity's request UUID. The result replaces the placeholder, or an
 * error drawable does if the download returned null.
 */
package com.mivaro.mlcpcar.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.util.BitmapDownloader;
import com.mivaro.mlcpcar.util.constants.Constant;

import java.util.Date;

final class LoginCaptchaTask extends AsyncTask {
    final LoginActivity activity;

    /**
     * The byte argument is ignored; this only delegates to the one-argument constructor.
     */
    LoginCaptchaTask(LoginActivity loginActivity, byte b) {
        this(loginActivity);
    }

    LoginCaptchaTask(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        this.activity.verifyCodeImage.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.code_loading));
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // The current time in milliseconds is appended as the last query value, which makes each
        // request URL distinct.
        return BitmapDownloader.downloadBitmap(new StringBuilder(String.valueOf(Constant.captchaUrl)).append("uuid=").append(this.activity.requestUuid.toString()).append("&&yys=").append(new Date().getTime()).toString());
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected final void onPostExecute(Object result) {
        Bitmap bitmap = (Bitmap) result;
        super.onPostExecute(bitmap);
        if (bitmap == null) {
            this.activity.verifyCodeImage.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.code_error));
        } else {
            this.activity.verifyCodeImage.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }
    }
}
