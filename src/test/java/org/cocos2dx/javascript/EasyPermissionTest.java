/*
 * Checks what AppActivity sends to scripts after a runtime permission request: 1 when granted and
 * 2 when denied. It also checks whether the app-details settings page opens, and what
 * getHasPermissions reports. The system's permission screen is answered by feeding the activity
 * the result intent for the request it started, so the answer goes through the activity's own
 * permission-result path. A fresh activity is launched before each test and destroyed after it.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class EasyPermissionTest {
    private static final String CAMERA = Manifest.permission.CAMERA;
    private ActivityController<AppActivity> controller;
    private AppActivity activity;

    @Before
    public void launch() {
        controller = Host.launch(null);
        activity = controller.get();
    }

    @After
    public void finish() {
        controller.pause().stop().destroy();
    }

    @Test
    public void grantedPermissionAnswersAtOnce() throws Exception {
        // Already granted: callback(1) comes at once, and no system request is made.
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        AppActivity.requestPermission(CAMERA);
        Host.settle();
        assertEquals(List.of("cc.sx.TP.permissionCallBack(1)"), Host.js());
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void askedPermissionAnswersWithTheUsersChoice() throws Exception {
        AppActivity.requestPermission(CAMERA);
        Host.settle();
        answer(PackageManager.PERMISSION_GRANTED);
        assertEquals(List.of("cc.sx.TP.permissionCallBack(1)"), Host.js());
    }

    @Test
    public void deniedPermissionAnswers2AndOpensSettingsOnlyWhenItCannotBeAskedAgain() throws Exception {
        // With a rationale to show, a denial sends 2 but leaves settings closed. Without one, the
        // same denial sends 2 again and opens the app-details page for the package.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        AppActivity.requestPermission(CAMERA);
        Host.settle();
        answer(PackageManager.PERMISSION_DENIED);
        assertNull(appDetailsOpened());

        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, false);
        AppActivity.requestPermission(CAMERA);
        Host.settle();
        answer(PackageManager.PERMISSION_DENIED);
        assertEquals(List.of("cc.sx.TP.permissionCallBack(2)", "cc.sx.TP.permissionCallBack(2)"), Host.js());
        assertEquals("package:com.sxbs.book", appDetailsOpened().getDataString());
    }

    @Test
    public void hasPermissionsNeedsAllThree() throws Exception {
        // The first call, made before anything is granted, sends 0. Only after all three
        // permissions are granted does it send 1.
        AppActivity.getHasPermissions();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, CAMERA);
        AppActivity.getHasPermissions();
        Host.settle();
        assertEquals(List.of("cc.sx.TP.retHasPermissions(0)", "cc.sx.TP.retHasPermissions(1)"), Host.js());
    }

    /** The user answers the system's request, which comes back as Android hands it over. */
    private void answer(int grant) throws Exception {
        // 10000 is the code this permission request is started with. The answer must come back
        // under that code to reach the waiting request.
        ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(10000, ask.requestCode);
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[] {CAMERA})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {grant});
        shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_OK, answer);
        Host.settle();
    }

    private Intent appDetailsOpened() {
        // Takes started activities off the queue until it finds the app-details page, returning
        // null if none; activities it passes over are consumed.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(started.getAction())) {
                return started;
            }
        }
        return null;
    }
}
