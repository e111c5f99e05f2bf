package com.zenberix;

import h.a.ab;
import h.a.ah;

import java.util.List;

/**
 * 权限缓冲处理类
 */
class PermissionCombiner implements h.a.f.h_2<List<Permission>, ah<Permission>> {
    final RequestPermissionsTransformer transformer;

    PermissionCombiner(RequestPermissionsTransformer transformer) {
        this.transformer = transformer;
    }
    @Override
    public ah<Permission> a(List<Permission> permissions) throws Exception {
        // An empty batch yields no item, so no combined result is ever built from zero entries.
        if (permissions.isEmpty()) {
            return ab.empty();
        }
        return ab.just(new Permission(permissions));
    }
}
