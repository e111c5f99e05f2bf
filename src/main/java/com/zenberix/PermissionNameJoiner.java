/*
 * Used as a collect step: the first name goes in bare and each later one after a comma and a
 * space, so "a" then "b" give "a, b".
 */
package com.zenberix;

import io.reactivex.functions.BiConsumer;

/**
 * Appends each name to the combined name built in Permission(List), separated by ", ".
 */
class PermissionNameJoiner implements BiConsumer<StringBuilder, String> {
    final Permission permission;

    PermissionNameJoiner(Permission permission) {
        this.permission = permission;
    }

    @Override
    public void accept(StringBuilder names, String name) throws Exception {
        if (names.length() > 0) {
            names.append(", ");
        }
        names.append(name);
    }
}
