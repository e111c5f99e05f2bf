/*
 * Shows the bound PayPal address from the Email extra and starts unbinding from it. Unbind opens
 * WithdrawPaypalEmailVerifyActivity for OPERATION_UNBIND with an automatic code request, under
 * request code 100. This screen closes only if that screen returns RESULT_OK.
 */
package com.ixdarix.whenchat.activity.mine.possession.earnings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.BaseActivity;

/**
 * 解绑PayPal
 */
public class WithdrawUnbindPaypalActivity extends BaseActivity {
    private ImageView backButton;//返回按钮
    private TextView emailText;//电子邮箱地址文本
    private TextView unbindButton;//解绑按钮
    private String email;//已绑定的PayPal账号

    /**
     * Matched in onActivityResult; only this code with RESULT_OK closes the screen.
     */
    private final int requestCode = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_unbind_paypal);
        email = getIntent().getStringExtra("Email");
        initViews();

    }
    /**
     * 初始化视图
     */
    private void initViews(){

        backButton = findViewById(R.id.ivBack);
        emailText = findViewById(R.id.tvEmail);
        unbindButton = findViewById(R.id.tvUnbind);

        backButton.setOnClickListener(this);
        unbindButton.setOnClickListener(this);

        emailText.setText(email);
    }

    @Override
    public void onClick(View view){
        if(view == backButton){
            finish();
        }else if (view == unbindButton) {
            //跳转到（解绑）校验验证码的页面
            Intent intent = new Intent(this, WithdrawPaypalEmailVerifyActivity.class);
            intent.putExtra("Operation", WithdrawPaypalEmailVerifyActivity.OPERATION_UNBIND);
            intent.putExtra("Email", email);
            // With this set, the verify screen requests a code as soon as it opens.
            intent.putExtra("AutoRequestEmailAuthCode", true);
            startActivityForResult(intent, this.requestCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as backing out of verification, keeps this screen open.
        if (requestCode == this.requestCode && resultCode == RESULT_OK){
            finish();
        }
    }
}
