/*
 * Gives every screen a shared context field, an image loader tied to its lifecycle, and a click
 * handler that does nothing until a screen overrides it.
 */
package com.ixdarix.whenchat.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Base of the app's screens: keeps the screen as {@link #context} for its helpers and listeners,
 * and hears the clicks of the views that it registers itself on. {@link #requestManager} loads
 * images for as long as the screen lives.
 */
public class BaseActivity extends RxAppCompatActivity implements View.OnClickListener {

    public Context context;
    public RequestManager requestManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The field is set before super.onCreate, so it is already filled while the parent class
        // sets up.
        context = this;
        super.onCreate(savedInstanceState);
        requestManager = Glide.with(this);
    }

    /**
     * Subclasses that register themselves on their views override this, as H5Activity does, to
     * route those clicks.
     */
    @Override
    public void onClick(View v) {
    }
}
