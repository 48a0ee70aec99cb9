/*
 * Shows the about screen. onCreate fills the version text view with a localized prefix followed by
 * LeheApplication.versionName. onResume starts analytics and onPause stops it. onPause also clears
 * ShakeActivity's static shakeEnabled flag before the superclass pause, so shaking stays off while
 * this screen is paused.
 */
package com.beldavio.food.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.beldavio.food.LeheApplication;
import com.beldavio.food.utils.AnalyticsUtils;
import com.beldavio.foods.R;

/**
 * "关于软件"页面，显示版本信息
 *
 */
public class AboutActivity extends Activity {

    /**
     * 版本信息
     */
    private TextView versionView = null;

    /**
     * 活动创建时
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // 创建其布局
        setContentView(R.layout.about);

        // 初始化
        versionView = (TextView) findViewById(R.id.tvVersion);

        /* 设置版本信息 */
        versionView.setText(getString(R.string.about_version)
                + LeheApplication.versionName);
    }

    /**
     * 当活动暂停时
     */
    @Override
    protected void onPause() {

        // 设置摇开关
        ShakeActivity.shakeEnabled = false;

        super.onPause();

        // 停止分析
        AnalyticsUtils.stopAnalytics(this);
    }

    /**
     * 当活动被再次打开时
     */
    @Override
    protected void onResume() {

        super.onResume();

        // 启动分析
        AnalyticsUtils.startAnalytics(this);
    }
}
