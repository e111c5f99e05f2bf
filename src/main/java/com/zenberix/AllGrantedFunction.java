package com.zenberix;

import h.a.ab;
import h.a.ah;

import java.util.Iterator;
import java.util.List;

class AllGrantedFunction implements h.a.f.h_2<List<Permission>, ah<Boolean>> {
    final RequestAllGrantedTransformer transformer;

    AllGrantedFunction(RequestAllGrantedTransformer transformer) {
        this.transformer = transformer;
    }

    @Override
    public ah<Boolean> a(List<Permission> permissions) throws Exception {
        // An empty batch emits nothing rather than true.
        if (permissions.isEmpty()) {
            return ab.empty();
        }
        // Answers false at the first denied entry; true only when every entry is granted.
        for (Permission p : permissions) {
            if (!p.granted) {
                return ab.just(false);
            }
        }
        return ab.just(true);
    }
}
