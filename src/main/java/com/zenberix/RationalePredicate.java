/*
 * Predicate for anyShouldShowRationale that is true for a result whose shouldShowRationale flag is
 * set. The stored permission is ignored.
 */
package com.zenberix;

import io.reactivex.functions.Predicate;

class RationalePredicate implements Predicate<Permission> {
    final Permission permission;

    RationalePredicate(Permission permission) {
        this.permission = permission;
    }

    @Override
    public boolean test(Permission permission1) throws Exception {
        return permission1.shouldShowRationale;
    }
}
