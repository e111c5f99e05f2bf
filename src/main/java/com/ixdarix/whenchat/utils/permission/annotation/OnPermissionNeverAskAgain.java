/*
 * Kept at run time so that PermissionHelper can find it by reflection on the activity.
 */
package com.ixdarix.whenchat.utils.permission.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the activity method that PermissionHelper calls when a permission asked for with this request code is refused for good ("never ask again"), so only the app's settings screen can grant it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnPermissionNeverAskAgain {
    /**
     * Must equal the request's code; the marked method must be public and take no arguments.
     */
    int requestCode();
}
