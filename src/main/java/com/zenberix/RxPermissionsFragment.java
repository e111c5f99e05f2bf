/*
 * Retained fragment that connects runtime permission dialogs to Rx. Callers register a
 * PublishSubject per permission name and call requestPermissionsInternal, and the system answer
 * arrives in onRequestPermissionsResult. dispatchResults then emits one Permission into each
 * name's subject, completes the subject and removes it, so each subject serves one request. The
 * subject map, keyed by permission name, is the fragment's shared state.
 */
package com.zenberix;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.Map;

/**
 * 作为Android 6.0之后申请权限的回调载体
 */
public class RxPermissionsFragment extends Fragment {

    /**
     * Results with any other request code are ignored, so they never reach the subjects.
     */
    private static final int REQUEST_CODE = 42;
    private boolean logging;

    /**
     * 权限申请订阅容器
     */
    private Map<String, PublishSubject<Permission>> subjects = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance across configuration changes keeps the subject map, so answers
        // arriving after a recreation still find their subscribers.
        setRetainInstance(true);
    }

    @TargetApi(Build.VERSION_CODES.M)
    void requestPermissionsInternal(@NonNull String[] permissions) {
        // Requires API 23. The system answers through onRequestPermissionsResult with this
        // REQUEST_CODE.
        requestPermissions(permissions, REQUEST_CODE);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_CODE) {
            // The rationale flag is captured per permission when the answer arrives, in the same
            // order as permissions.
            boolean[] shouldShowRequestPermissionRationale = new boolean[permissions.length];

            for (int i = 0; i < permissions.length; i++) {
                shouldShowRequestPermissionRationale[i] = shouldShowRequestPermissionRationale(permissions[i]);
            }
            //处理请求结果
            dispatchResults(permissions, grantResults, shouldShowRequestPermissionRationale);
        }
    }

    /**
     * 处理请求结果，若订阅任务不存在说明已经处理过了或存在问题
     *
     * @param permissions                          权限列表
     * @param grantResults                         授权结果
     * @param shouldShowRequestPermissionRationale 是否应显示权限申请说明
     */
    void dispatchResults(String[] permissions, int[] grantResults, boolean[] shouldShowRequestPermissionRationale) {
        PublishSubject<Permission> subject;

        // The three arrays are indexed together, so they must have the same length and order as
        // the system returned them.
        int length = permissions.length;
        for (int i = 0; i < length; i++) {
            log("onRequestPermissionsResult  " + permissions[i]);
            subject = subjects.get(permissions[i]);
            // A missing subject stops the loop, so the remaining permissions in this answer keep
            // their subjects registered and get no value.
            if (subject == null) {
                // Oups, not supposed to be null.
                Log.e("RxPermissions", "RxPermissions.onRequestPermissionsResult invoked but didn't find the corresponding permission request.");
                return;
            }
            // The subject is removed before emitting, so a subscriber that starts a new request
            // for the same name during onNext can register a fresh subject without it being
            // removed here.
            subjects.remove(permissions[i]);
            // Any grant result other than PERMISSION_GRANTED counts as denied.
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            subject.onNext(new Permission(permissions[i], granted, shouldShowRequestPermissionRationale[i]));
            // Completion ends the subject after its single value.
            subject.onComplete();
        }
    }


    /**
     * 判断是否已授权
     *
     * @param permission 权限名称
     * @return true-权限已授权
     */
    @TargetApi(Build.VERSION_CODES.M)
    boolean isGranted(String permission) {
        // Requires the fragment to be attached, because getActivity is dereferenced.
        return getActivity().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 判断是否已被策略撤销
     *
     * @param permission 权限名称
     * @return true-权限已被撤销
     */
    @TargetApi(Build.VERSION_CODES.M)
    boolean isRevoked(String permission) {
        // Asks the package manager whether device policy revoked the permission for this app's
        // package. It also needs an attached activity.
        return getActivity().getPackageManager().isPermissionRevokedByPolicy(permission, getActivity().getPackageName());
    }

    /**
     * 设置日志记录
     *
     * @param logging 是否记录日志
     */
    public void setLogging(boolean logging) {
        this.logging = logging;
    }

    /**
     * 获取指定权限的订阅发射器
     *
     * @param permission 权限名称
     * @return 对应序列词的订阅申请
     */
    public PublishSubject<Permission> getSubject(@NonNull String permission) {
        // Returns null when no request for this name is pending.
        return subjects.get(permission);
    }

    /**
     * 判断某项权限是否存在订阅表中
     *
     * @param permission 权限名称
     * @return true-已存在
     */
    public boolean hasSubject(@NonNull String permission) {
        return subjects.containsKey(permission);
    }

    /**
     * 添加某项权限的发射申请
     *
     * @param permission 权限名称
     * @param subject    订阅发射器
     * @return 旧值
     */
    public PublishSubject<Permission> putSubject(@NonNull String permission, @NonNull PublishSubject<Permission> subject) {
        // Replacing an entry returns the previous subject, which then no longer receives results.
        return subjects.put(permission, subject);
    }

    void log(String message) {
        // Debug logs are written only after setLogging(true).
        if (logging) {
            Log.d("RxPermissions", message);
        }
    }
}
