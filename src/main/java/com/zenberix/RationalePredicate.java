package com.zenberix;

import h.a.f.r_2;

/**
 * Test for the any-rationale check in Permission(List); reads only the argument's flag.
 */
class RationalePredicate implements r_2<Permission> {
    final Permission permission;

    RationalePredicate(Permission permission) {
        this.permission = permission;
    }

    @Override
    public boolean a(Permission permission1) throws Exception {
        return permission1.shouldShowRationale;
    }
}
