/*
 * Shows a web page: the title bar shows the "title" extra, the WebView loads the "url" extra, and
 * the back button only finishes the activity.
 */
package merchant.meicheng.com.mcmerchant.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;

import merchant.meicheng.com.mcmerchant.R;

/**
 * 协议页面: shows the "title" extra and loads the "url" extra.
 */
public class AgreementWebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement_web_view);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(getIntent().getStringExtra("title"));
        WebView webView = (WebView) findViewById(R.id.web_view);
        // With a WebViewClient set, links tapped in the page load inside this WebView instead of
        // being handed to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
