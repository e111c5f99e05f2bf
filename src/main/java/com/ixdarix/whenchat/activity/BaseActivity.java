package com.ixdarix.whenchat.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Base of the app's screens: keeps the screen as {@link #context} for its helpers and listeners,
 * and hears the clicks of the views that it registers itself on.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    public Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
    }
}
