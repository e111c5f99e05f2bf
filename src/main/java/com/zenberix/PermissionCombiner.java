/*
 * Turns one buffered batch from RequestPermissionsTransformer into a single merged Permission
 * built by the list constructor. An empty batch emits nothing, rather than a merged result with an
 * empty name.
 */
package com.zenberix;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.List;

/**
 * 权限缓冲处理类
 */
class PermissionCombiner implements io.reactivex.functions.Function<List<Permission>, ObservableSource<Permission>> {
    final RequestPermissionsTransformer transformer;

    PermissionCombiner(RequestPermissionsTransformer transformer) {
        this.transformer = transformer;
    }
    @Override
    public ObservableSource<Permission> apply(List<Permission> permissions) throws Exception {
        if (permissions.isEmpty()) {
            return Observable.empty();
        }
        return Observable.just(new Permission(permissions));
    }
}
