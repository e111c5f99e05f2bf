/*
 * Transformer that passes the upstream and permission names to RxPermissions.request and emits its
 * Permission results unchanged, with no buffering or combining.
 */
package com.zenberix;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

class RequestTransformer implements ObservableTransformer {
    final RxPermissions engine;
    final String[] permissions;

    RequestTransformer(RxPermissions engine, String[] permissions) {
        this.engine = engine;
        this.permissions = permissions;
    }

    @Override
    public ObservableSource apply(Observable upstream) {
        return RxPermissions.request(engine, upstream, permissions);
    }
}
