package com.ixdarix.whenchat.activity;

/**
 * Base of the screens that host fragments.
 */
public class BaseFragmentActivity extends BaseActivity {
}
