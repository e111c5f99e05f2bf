/*
 * Routes every permission request through one headless RxPermissionsFragment per activity. The
 * fragment shows the system dialog and keeps one PublishSubject per name still being asked. The
 * public request wraps a single trigger item in RequestAllGrantedTransformer. The static request
 * turns each trigger item into a call of performRequest through PermissionRequestFunction.
 * performRequest answers known states at once and leaves the rest to the fragment's subjects.
 */
package com.zenberix;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Build;
import android.support.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请入口：通过一个无界面的 RxPermissionsFragment 申请权限，结果以 Observable 发出
 */
public class RxPermissions {

    static final String TAG = "RxPermissions";

    /**
     * The single item that starts a request when no upstream is given.
     */
    static final Object TRIGGER = new Object();

    RxPermissionsFragment fragment;

    public RxPermissions(@NonNull Activity activity) {
        fragment = findOrAddFragment(activity);
    }

    /**
     * One fragment per activity: an existing one is reused, so its pending subjects survive.
     */
    private RxPermissionsFragment findOrAddFragment(Activity activity) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        RxPermissionsFragment found = (RxPermissionsFragment) fragmentManager.findFragmentByTag(TAG);
        if (found == null) {
            found = new RxPermissionsFragment();
            // commitAllowingStateLoss lets the fragment be added even after the activity saved its
            // state; executePendingTransactions attaches it at once, so requests can go through it
            // straight away.
            fragmentManager.beginTransaction().add(found, TAG).commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        return found;
    }

    /**
     * 申请权限，全部授权时发出 true，否则发出 false（每次申请只发出一次）
     */
    @SuppressWarnings("unchecked")
    public Observable<Boolean> request(final String... permissions) {
        return Observable.just(TRIGGER).compose(new RequestAllGrantedTransformer(this, permissions));
    }

    /**
     * Every item of the trigger starts a request for the same names; one Permission is emitted per
     * name, in the order asked.
     */
    @SuppressWarnings("unchecked")
    static Observable<Permission> request(RxPermissions engine, Observable<?> trigger, String[] permissions) {
        if (permissions == null || permissions.length == 0) {
            throw new IllegalArgumentException("RxPermissions.request requires at least one input permission");
        }
        return trigger.flatMap(new PermissionRequestFunction(engine, permissions));
    }

    /**
     * Names already granted or revoked by policy are answered at once; the others share one
     * system dialog, and a name that is already being asked for waits on the same subject.
     */
    Observable<Permission> performRequest(String[] permissions) {
        // Results are kept in the order of the names, and concat emits them one source after
        // another in that order.
        List<Observable<Permission>> results = new ArrayList<>(permissions.length);
        List<String> toAsk = new ArrayList<>();
        for (String permission : permissions) {
            fragment.log("Requesting permission " + permission);
            if (isGranted(permission)) {
                results.add(Observable.just(new Permission(permission, true, false)));
                continue;
            }
            if (isRevoked(permission)) {
                results.add(Observable.just(new Permission(permission, false, false)));
                continue;
            }
            // A name listed twice, or already asked by an earlier call, reuses the subject and is
            // not asked again.
            PublishSubject<Permission> subject = fragment.getSubject(permission);
            if (subject == null) {
                toAsk.add(permission);
                subject = PublishSubject.create();
                // The subject is stored before the dialog is requested, so the fragment can find
                // it when the answer comes.
                fragment.putSubject(permission, subject);
            }
            results.add(subject);
        }
        if (!toAsk.isEmpty()) {
            // For CAMERA granted and RECORD_AUDIO not yet decided, only RECORD_AUDIO is asked, and
            // the CAMERA result is emitted first.
            fragment.requestPermissionsInternal(toAsk.toArray(new String[toAsk.size()]));
        }
        return Observable.concat(Observable.fromIterable(results));
    }

    /**
     * Before Android 6.0 every permission is granted at install time.
     */
    private boolean isGranted(String permission) {
        return !isMarshmallow() || fragment.isGranted(permission);
    }

    private boolean isRevoked(String permission) {
        // Before Android 6.0 no permission counts as revoked.
        return isMarshmallow() && fragment.isRevoked(permission);
    }

    private static boolean isMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
