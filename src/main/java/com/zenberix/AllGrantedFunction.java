/*
 * Reduces one buffered batch of permission results to true when every entry is granted, or to
 * false at the first denied entry. An empty batch emits nothing. RequestAllGrantedTransformer
 * applies this after buffering results by the requested permission count.
 */
package com.zenberix;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.Iterator;
import java.util.List;

class AllGrantedFunction implements io.reactivex.functions.Function<List<Permission>, ObservableSource<Boolean>> {
    final RequestAllGrantedTransformer transformer;

    AllGrantedFunction(RequestAllGrantedTransformer transformer) {
        this.transformer = transformer;
    }

    @Override
    public ObservableSource<Boolean> apply(List<Permission> permissions) throws Exception {
        if (permissions.isEmpty()) {
            return Observable.empty();
        }
        for (Permission p : permissions) {
            if (!p.granted) {
                return Observable.just(false);
            }
        }
        return Observable.just(true);
    }
}
