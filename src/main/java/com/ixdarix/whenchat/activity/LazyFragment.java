package com.ixdarix.whenchat.activity;

import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * Base of the app's fragments; bindToLifecycle() ends a stream with the fragment's life.
 */
public class LazyFragment extends RxFragment {
}
