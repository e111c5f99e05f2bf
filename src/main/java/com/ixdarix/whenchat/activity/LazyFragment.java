package com.ixdarix.whenchat.activity;

import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments.
 */
public class LazyFragment extends Fragment {
}
