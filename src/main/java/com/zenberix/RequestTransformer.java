package com.zenberix;

import h.a.ab;
import h.a.ah;
import h.a.ai;

class RequestTransformer implements ai {
    final RxPermissions engine;
    final String[] permissions;

    RequestTransformer(RxPermissions engine, String[] permissions) {
        this.engine = engine;
        this.permissions = permissions;
    }

    /**
     * Passes results through one per requested name, without grouping them.
     */
    @Override
    public ah a(ab upstream) {
        return RxPermissions.request(engine, upstream, permissions);
    }
}
