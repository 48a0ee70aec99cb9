/*
 * Loads the server's account-binding page in a WebView with JavaScript enabled. The URL is the
 * bind endpoint string resource followed by the common query that ShakeApi builds. The requested
 * ShareType comes from the EXTRA_BIND_TYPE extra. A BindWeiboHandler gets an empty message right
 * after loading starts, and separate WebView and Chrome client objects receive the page events.
 * The back key steps back through the page history before it falls through to the default
 * handling.
 */
package com.beldavio.food.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.beldavio.food.ShareType;
import com.beldavio.food.net.ShakeApi;
import com.beldavio.food.utils.AnalyticsUtils;
import com.beldavio.foods.R;

/**
 * 帐号绑定网页:第三方认证,返回从服务器开始
 *
 */
public class BindWeiboActivity extends Activity {

    /**
     * 网络地址
     */
    private String bindUrl;
    /**
     * 显示器
     */
    private WebView webView = null;
    /**
     * 消息队列
     */
    Handler progressHandler = null;
    /**
     * 进度对话框
     */
    Dialog progressDialog = null;

    /**
     * 绑定类型
     */
    ShareType bindType;

    String errorText;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // 内容界面
        setContentView(R.layout.bind_weibo);

        String host = getString(R.string.url_api_bind);
        ShakeApi.getInstance(this);
        // ShakeApi.getInstance is called before the static buildCommonQuery; its return value is
        // not kept here.
        bindUrl = host + ShakeApi.buildCommonQuery();

        // 信息来自
        Intent intent = getIntent();
        // 提取邦定类型
        bindType = (ShareType) intent.getSerializableExtra("EXTRA_BIND_TYPE");

        // 消息处理乡
        progressHandler = new BindWeiboHandler(this);

        // 展示消息
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(bindUrl);// 网络地址

        // 发送空消息
        progressHandler.sendEmptyMessage(0);

        //　设置网页浏览器
        webView.setWebViewClient(new BindWeiboWebViewClient(this));

        // 设置网络浏览器Chrome
        webView.setWebChromeClient(new BindWeiboChromeClient(this));
    }

    /*
     * 处理回退键
     *
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            // 转到前一页
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override

    protected void onPause() {

        super.onPause();

        // 停止分析
        AnalyticsUtils.stopAnalytics(this);
    }


    @Override

    protected void onResume() {

        super.onResume();

        // 启动分析
        AnalyticsUtils.startAnalytics(this);
    }

}
