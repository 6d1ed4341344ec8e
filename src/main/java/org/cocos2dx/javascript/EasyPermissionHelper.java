/*
 * Holds each EasyPermission request that waits for the system's answer, by request code, and
 * hands it that answer from the activity's onRequestPermissionsResult.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * One shared instance keeps the waiting requests in a SparseArray keyed by request code; a second
 * waitFor with a code that is already waiting replaces the earlier request, so only the newest one
 * is ever answered.
 */
public class EasyPermissionHelper {
    private static final EasyPermissionHelper INSTANCE = new EasyPermissionHelper();
    private final SparseArray<EasyPermission> mWaiting = new SparseArray<>();

    public static EasyPermissionHelper getInstance() {
        return INSTANCE;
    }

    void waitFor(int requestCode, EasyPermission request) {
        mWaiting.put(requestCode, request);
    }

    /**
     * Ignores a code with nothing waiting, such as a second answer for the same code. Otherwise
     * the request gets onPermissionsAccess alone when all are granted; else onDismissAsk at most
     * once, then always onPermissionsDismiss with the denied list.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Activity activity) {
        EasyPermission request = mWaiting.get(requestCode);
        if (request == null) {
            return;
        }
        // The entry is removed before any listener runs, so a listener that asks again under the
        // same code registers afresh and is not removed.
        mWaiting.remove(requestCode);
        List<String> denied = new ArrayList<>();
        // Pairs permissions[i] with grantResults[i], so grantResults must be at least as long as
        // permissions.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // An empty answer means the request was interrupted: nothing was granted.
        if (grantResults.length > 0 && denied.isEmpty()) {
            request.result().onPermissionsAccess(requestCode);
            return;
        }
        for (String perm : denied) {
            // A denied permission with no rationale to show cannot be asked for again in the usual
            // way; one such permission is enough, hence the break.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
                request.result().onDismissAsk(requestCode, denied);
                break;
            }
        }
        // An empty answer also lands here: denied is empty, the loop above never runs, and the
        // listener gets an empty list.
        request.result().onPermissionsDismiss(requestCode, denied);
    }
}
