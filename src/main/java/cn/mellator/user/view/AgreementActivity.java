/*
 * Full-screen page that shows a titled web document passed in through the launching intent's url
 * and title extras. onCreate applies screen scaling, sets the layout and wires the views. The back
 * and cancel buttons both finish the activity, and onDestroy tears down the WebView.
 */
package cn.mellator.user.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cardoor.util.AutoFitManager;

import res.R;

public class AgreementActivity extends Activity implements View.OnClickListener {

    public TextView titleView;
    public WebView webView;


    /**
     * Must run after setContentView, because it looks up the title, the web view and the buttons
     * by id. An empty or missing title keeps the layout's own text, and an empty or missing url
     * leaves the page blank.
     */
    public final void initViews() {
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        titleView = (TextView) findViewById(R.id.title);

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        webView = (WebView) findViewById(R.id.web_view);

        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        // Colour 0 and alpha 0 make the WebView background transparent, so the activity background
        // shows through.
        webView.setBackgroundColor(0);
        webView.getBackground().setAlpha(0);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            // 返回上一页面
            finish();

        } else if (id == R.id.cancel) {
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 屏幕适配
        AutoFitManager.getInstance().adapt(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_agreement);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // webView was assigned in initViews during onCreate. Its children are removed before
        // destroy, so the WebView is torn down with no attached views.
        webView.removeAllViews();
        webView.destroy();
    }


}
