/*
 * Transformer that requests permissions through RxPermissions.request and emits one combined
 * Permission per group of results. It buffers results into lists of permissions.length and merges
 * each list with PermissionCombiner.
 */
package com.zenberix;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/**
 * 作为申请权限的转换器
 */
class RequestPermissionsTransformer implements ObservableTransformer {

    final RxPermissions engine;

    final String[] permissions;

    RequestPermissionsTransformer(RxPermissions engine, String[] permissions) {
        this.engine = engine;
        this.permissions = permissions;
    }

    /**
     * 转换的实现方法
     * @param upstream 上游序列
     * @return 权限结果序列
     */
    @Override
    public ObservableSource apply(Observable upstream) {
        // Grouping is by count only, so each merged Permission covers the next permissions.length
        // results in arrival order.
        return RxPermissions.request(engine, upstream, permissions)
                //先进行批量处理
                .buffer(permissions.length)
                //再合并为一个权限结果
                .flatMap(new PermissionCombiner(this));
    }
}
