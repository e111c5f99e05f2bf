/*
 * Predicate used by Permission's allGranted that passes a result whose granted flag is set. The
 * stored permission is never consulted.
 */
package com.zenberix;

import io.reactivex.functions.Predicate;

class GrantedPredicate implements Predicate<Permission> {
    final Permission permission;

    GrantedPredicate(Permission permission) {
        this.permission = permission;
    }

    @Override
    public boolean test(Permission permission1) throws Exception {
        return permission1.granted;
    }
}
