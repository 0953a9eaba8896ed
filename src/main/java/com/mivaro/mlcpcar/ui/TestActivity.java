/*
 * A minimal activity that only inflates the activity_text layout, with no title bar setup or
 * listeners.
 */
package com.mivaro.mlcpcar.ui;

import android.os.Bundle;

import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.ui.base.BaseActivity;

/**
 * 测试用
 */
public class TestActivity extends BaseActivity{
    @Override
    protected final BaseActivity getActivityInstance() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
    }
}
