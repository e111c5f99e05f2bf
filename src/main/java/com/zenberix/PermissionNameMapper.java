/*
 * Maps each Permission to its name for joinNames in the list constructor. The stored permission is
 * never used.
 */
package com.zenberix;

class PermissionNameMapper implements io.reactivex.functions.Function<Permission, String> {
    final Permission permission;

    PermissionNameMapper(Permission permission) {
        this.permission = permission;
    }

    @Override
    public String apply(Permission permission1) throws Exception {
        return permission1.name;
    }
}
