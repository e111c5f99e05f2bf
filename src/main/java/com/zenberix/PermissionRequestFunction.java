package com.zenberix;

import h.a.ab;

/**
 * 权限请求处理类
 */
class PermissionRequestFunction implements h.a.f.h_2 {
    final RxPermissions engine;

    final String[] permissions;

    PermissionRequestFunction(RxPermissions engine, String[] permissions) {
        this.engine = engine;
        this.permissions = permissions;
    }

    @Override
    public Object a(Object o) throws Exception {
        return toObservable(o);
    }

    /**
     * The trigger value is ignored; every upstream item starts a new request for the same
     * permission array.
     */
    public ab<Permission> toObservable(Object trigger) throws Exception {

        return engine.performRequest(permissions);
    }
}
