package com.zenberix;

import h.a.ab;
import h.a.ah;
import h.a.ai;

class RequestAllGrantedTransformer implements ai {
    final RxPermissions engine;
    final String[] permissions;

    RequestAllGrantedTransformer(RxPermissions engine, String[] permissions) {
        this.engine = engine;
        this.permissions = permissions;
    }

    /**
     * Collects permissions.length results into one list, so a single true or false is emitted per
     * request.
     */
    @Override
    public ah a(ab upstream) {
        return RxPermissions.request(engine, upstream, permissions)
                .buffer(permissions.length)
                .flatMap(new AllGrantedFunction(this));

    }
}
