/*
 * Collects a request code and permissions through chained calls, asks the system only for those
 * not yet granted, and dispatches the outcome by reflection to the activity's annotated method
 * whose requestCode matches. The static result handler needs no helper instance, since the system
 * callback supplies the activity, code and results.
 */
package com.ixdarix.whenchat.utils.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.permission.annotation.OnPermissionDenied;
import com.ixdarix.whenchat.utils.permission.annotation.OnPermissionGranted;
import com.ixdarix.whenchat.utils.permission.annotation.OnPermissionNeverAskAgain;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks for run-time permissions and reports the outcome to the activity's method annotated with
 * OnPermissionGranted, OnPermissionDenied or OnPermissionNeverAskAgain for the request code.
 * The activity passes its onRequestPermissionsResult on to {@link #onRequestPermissionsResult}.
 */
public class PermissionHelper {

    private final Activity activity;
    private int requestCode;
    /**
     * Stays empty until permissions is called, so request then finds nothing missing and calls the
     * granted method at once.
     */
    private String[] permissions = new String[0];

    private PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public static PermissionHelper from(Activity activity) {
        return new PermissionHelper(activity);
    }

    public PermissionHelper requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public PermissionHelper permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * Asks for the permissions not granted yet; when all are granted already, the granted method is
     * called at once.
     */
    public void request() {
        List<String> missing = new ArrayList<>();
        // Granted permissions are left out: with A granted and B not, only B is asked for.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            invoke(activity, OnPermissionGranted.class, requestCode);
        } else {
            // The answer arrives later in the activity's onRequestPermissionsResult, which must
            // hand it to the static method below with the same code.
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), requestCode);
        }
    }

    /**
     * Reports the user's answer: granted when every permission is granted; never-ask-again when a
     * refused permission may not be asked for again; denied otherwise.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        // An empty result array counts as not granted and ends as denied, since no refusal sets
        // neverAskAgain.
        boolean granted = grantResults.length > 0;
        boolean neverAskAgain = false;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                // After a refusal, false here marks the permission as never to be asked again; one
                // such permission among several is enough.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    neverAskAgain = true;
                }
            }
        }
        // The order sets precedence: one permission refused for good and another merely denied
        // reports never-ask-again.
        if (granted) {
            invoke(activity, OnPermissionGranted.class, requestCode);
        } else if (neverAskAgain) {
            invoke(activity, OnPermissionNeverAskAgain.class, requestCode);
        } else {
            invoke(activity, OnPermissionDenied.class, requestCode);
        }
    }

    /** Calls the activity's method that carries the annotation with this request code. */
    private static void invoke(Activity activity, Class<? extends Annotation> type, int requestCode) {
        // getMethods lists public methods only, inherited ones included, so a private or protected
        // callback is never found.
        for (Method method : activity.getClass().getMethods()) {
            Annotation annotation = method.getAnnotation(type);
            // Only the first method matching both annotation and code is called; with no match the
            // outcome is dropped without notice.
            if (annotation != null && requestCode == requestCodeOf(annotation)) {
                try {
                    // Invoked with no arguments, so the marked method must take none; any failure
                    // is logged, not rethrown.
                    method.invoke(activity);
                } catch (Exception e) {
                    AppLogger.error(e, "Permission callback failed");
                }
                return;
            }
        }
    }

    private static int requestCodeOf(Annotation annotation) {
        if (annotation instanceof OnPermissionGranted) {
            return ((OnPermissionGranted) annotation).requestCode();
        } else if (annotation instanceof OnPermissionDenied) {
            return ((OnPermissionDenied) annotation).requestCode();
        }
        return ((OnPermissionNeverAskAgain) annotation).requestCode();
    }
}
