/*
 * Rx function that ignores the item it receives and returns engine.performRequest for its fixed
 * permission names. As a result, each upstream trigger starts a new request.
 */
package com.zenberix;

import io.reactivex.Observable;

/**
 * 权限请求处理类
 */
class PermissionRequestFunction implements io.reactivex.functions.Function {
    final RxPermissions engine;

    final String[] permissions;

    PermissionRequestFunction(RxPermissions engine, String[] permissions) {
        this.engine = engine;
        this.permissions = permissions;
    }

    @Override
    public Object apply(Object o) throws Exception {
        return toObservable(o);
    }

    public Observable<Permission> toObservable(Object trigger) throws Exception {

        return engine.performRequest(permissions);
    }
}
