/*
 * Kept at run time so that PermissionHelper can find it by reflection.
 */
package com.ixdarix.whenchat.utils.permission.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the activity method that PermissionHelper calls when all the permissions asked for with this request code are granted.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnPermissionGranted {
    /**
     * Must equal the request's code; the marked method must be public and take no arguments.
     */
    int requestCode();
}
