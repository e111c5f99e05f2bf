/*
 * Immutable result of a permission request, holding a name, whether it was granted and whether a
 * rationale should be shown. The list constructor merges several results into one: it joins their
 * names, requires every entry to be granted, and sets the rationale flag if any entry has it. Each
 * of these is computed by a blocking Rx pipeline over the list. Equality and hashing cover all
 * three fields.
 */
package com.zenberix;

import io.reactivex.Observable;

import java.util.List;

/**
 * 权限对象
 */
public class Permission {

    /**
     * 权限名称
     */
    public final String name;

    /**
     * 是否授权
     */
    public final boolean granted;

    /**
     * 是否应显示权限申请说明
     */
    public final boolean shouldShowRationale;

    /**
     * The two-argument form leaves the rationale flag false.
     */
    public Permission(String name, boolean granted) {
        this(name, granted, false);
    }

    public Permission(String name, boolean granted, boolean shouldShowRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRationale = shouldShowRationale;
    }

    /**
     * For an empty list, all yields true, any yields false and the joined name is empty.
     */
    public Permission(List<Permission> permissions) {
        this.name = joinNames(permissions);
        this.granted = allGranted(permissions);
        this.shouldShowRationale = anyShouldShowRationale(permissions);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Permission that = (Permission) o;
        // name must not be null, because it is dereferenced here and in hashCode.
        return granted == that.granted
                && shouldShowRationale == that.shouldShowRationale
                && name.equals(that.name);
    }

    @Override
    public int hashCode() {
        // Combines the same three fields that equals compares, so equal objects get equal hashes.
        int result = name.hashCode();
        result = 31 * result + (granted ? 1 : 0);
        result = 31 * result + (shouldShowRationale ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Permission{"
                + "name='" + name + '\''
                + ", granted=" + granted
                + ", shouldShowRequestPermissionRationale=" + shouldShowRationale
                + '}';
    }

    private String joinNames(List<Permission> permissions) {
        // Each name is passed with the shared StringBuilder to PermissionNameJoiner. blockingGet
        // waits on the calling thread for the collected builder.
        return (String) Observable.fromIterable(permissions)
                .map(new PermissionNameMapper(this))
                .collectInto(new StringBuilder(), new PermissionNameJoiner(this))
                .blockingGet().toString();
    }

    private Boolean allGranted(List<Permission> permissions) {
        return Observable.fromIterable(permissions)
                .all(new GrantedPredicate(this))
                .blockingGet();
    }

    private Boolean anyShouldShowRationale(List<Permission> permissions) {
        return Observable.fromIterable(permissions)
                .any(new RationalePredicate(this))
                .blockingGet();
    }
}
