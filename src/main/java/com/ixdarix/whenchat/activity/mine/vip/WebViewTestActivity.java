/*
 * Test screen with a URL field and a start button. The button's WebUrlClickListener receives this
 * activity and the field, while the activity's own onClick does nothing.
 */
package com.ixdarix.whenchat.activity.mine.vip;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.BaseActivity;

public class WebViewTestActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_test_layout);

        EditText urlEditText= (EditText) findViewById(R.id.etUrl);

        findViewById(R.id.tvStart).setOnClickListener(new WebUrlClickListener(this,urlEditText));
    }

    @Override
    public void onClick(View view) {

    }
}
