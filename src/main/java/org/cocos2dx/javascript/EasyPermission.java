/*
 * One request for runtime permissions: set up with its request code, activity, permissions and
 * listener, it answers at once when all are granted, else asks the activity for the missing ones
 * and waits in EasyPermissionHelper for the answer.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class EasyPermission {
    private int mRequestCode;
    private Activity mContext;
    private String[] mPerms = {};
    private EasyPermissionResult mResult = new EasyPermissionResult() {
    };

    public static EasyPermission build() {
        return new EasyPermission();
    }

    public boolean hasPermission(Context context, String... perms) {
        return EasyPermissions.hasPermissions(context, perms);
    }

    public EasyPermission mRequestCode(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    public EasyPermission mContext(Activity activity) {
        mContext = activity;
        return this;
    }

    public EasyPermission mPerms(String... perms) {
        mPerms = perms;
        return this;
    }

    public EasyPermission mResult(EasyPermissionResult result) {
        mResult = result;
        return this;
    }

    public void requestPermission() {
        List<String> missing = new ArrayList<>();
        for (String perm : mPerms) {
            if (!hasPermission(mContext, perm)) {
                missing.add(perm);
            }
        }
        if (missing.isEmpty()) {
            mResult.onPermissionsAccess(mRequestCode);
            return;
        }
        EasyPermissionHelper.getInstance().waitFor(mRequestCode, this);
        ActivityCompat.requestPermissions(mContext, missing.toArray(new String[0]), mRequestCode);
    }

    /** Opens the system's app-details settings page for the package; AppActivity gives no message. */
    public void openAppDetails(Activity activity, String message) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    EasyPermissionResult result() {
        return mResult;
    }
}
