/*
 * Transformer that requests permissions through RxPermissions.request, groups the results into
 * lists of permissions.length, and reduces each list to one Boolean with AllGrantedFunction.
 */
package com.zenberix;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

class RequestAllGrantedTransformer implements ObservableTransformer {
    final RxPermissions engine;
    final String[] permissions;

    RequestAllGrantedTransformer(RxPermissions engine, String[] permissions) {
        this.engine = engine;
        this.permissions = permissions;
    }

    @Override
    public ObservableSource apply(Observable upstream) {
        return RxPermissions.request(engine, upstream, permissions)
                .buffer(permissions.length)
                .flatMap(new AllGrantedFunction(this));

    }
}
