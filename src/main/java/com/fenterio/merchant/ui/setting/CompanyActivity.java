/*
 * Shows the company screen with a back control; tapping the company view opens WebViewActivity on
 * a fixed company introduction page titled 公司介绍.
 */
package com.fenterio.merchant.ui.setting;

import android.os.Bundle;
import android.view.View;

import com.fenterio.merchant.R;
import com.fenterio.merchant.ui.BaseActivity;
import com.fenterio.merchant.ui.WebViewActivity;

public class CompanyActivity extends BaseActivity {

    @Override
    protected int contentView() {
        return R.layout.activity_company;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBack();
        // The listener passes CompanyActivity.this as the context, because this inside the
        // anonymous class refers to the listener.
        findViewById(R.id.company).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.startWebViewActivity(CompanyActivity.this, "公司介绍", "https://m.company.example/index.htm");
            }
        });
    }
}
