/*
 * Launches AppActivity in Robolectric and drives its static bridge methods the way scripts would,
 * checking the dialogs, toasts and started intents they produce and the scripts they send. Scripts
 * are read back from the log through Host.js. Host.settle drains the UI thread, the GL thread and
 * the UI thread again, so callbacks posted across threads have arrived before they are checked.
 * Each test launches its own activity into controller, and the @After method takes it through
 * pause, stop and destroy.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    private ActivityController<AppActivity> controller;

    /**
     * Every test must assign controller first, or this teardown fails on null.
     */
    @After
    public void finish() {
        controller.pause().stop().destroy();
    }

    @Test
    public void launchShowsGlViewAndRunsScriptsOnTheGlThread() throws Exception {
        controller = Host.launch(null);
        AppActivity activity = controller.get();
        assertSame(activity, AppActivity.app);
        assertNotNull(activity.api);
        Cocos2dxGLSurfaceView view = activity.getGLSurfaceView();
        assertSame(view, shadowOf(activity).getContentView());
        // The chooser's private sizes are read by reflection. Expected: red 5, green 6, blue 5, no
        // alpha, 16-bit depth and 8-bit stencil.
        Object chooser = ReflectionHelpers.getField(view, "mEGLConfigChooser");
        int[] config = new int[6];
        String[] names = {"mRedSize", "mGreenSize", "mBlueSize", "mAlphaSize", "mDepthSize", "mStencilSize"};
        for (int i = 0; i < names.length; i++) {
            config[i] = ReflectionHelpers.getField(chooser, names[i]);
        }
        assertEquals("[5, 6, 5, 0, 16, 8]", Arrays.toString(config));

        // The AtomicReference and latch carry the running thread back to the test. It waits up to
        // 5 seconds, then checks that the task did not run on the main looper's thread.
        AtomicReference<Thread> glThread = new AtomicReference<>();
        CountDownLatch ran = new CountDownLatch(1);
        AppActivity.app.runOnGLThread(() -> {
            glThread.set(Thread.currentThread());
            ran.countDown();
        });
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        assertNotSame(Looper.getMainLooper().getThread(), glThread.get());
    }

    @Test
    public void inputDialogSendsEscapedTextOrEmpty() throws Exception {
        controller = Host.launch(null);
        AppActivity.showInputDialog();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ShadowAlertDialog) shadowOf(dialog)).getView()).setText("it's");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Settling after each dialog keeps the two scripts in the order of the clicks.
        Host.settle();
        AppActivity.showInputDialog();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.settle();
        assertEquals(List.of("window.onTypeInBack('it\\'s');", "window.onTypeInBack('');"), Host.js());
    }

    @Test
    public void versionComesFromTheManifest() {
        controller = Host.launch(null);
        assertEquals(1, AppActivity.getAppVersionCode());
        assertEquals("1.0.0", AppActivity.getAppVersionName());
    }

    @Test
    public void installApkViewsItsContentUri() throws Exception {
        controller = Host.launch(null);
        File apk = new File(controller.get().getFilesDir(), "update.apk");
        assertTrue(apk.createNewFile());
        AppActivity.InstallApk(apk.getPath());
        // Idling the main looper shows the toast posted there.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("开始安装apk", ShadowToast.getTextOfLatestToast());
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("content://com.sxbs.book.fileprovider/files/update.apk", install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // Repeats the install with SDK_INT set to N, restoring it in finally so later tests see
        // the real level; a content URI is still expected.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N);
        try {
            AppActivity.InstallApk(apk.getPath());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals("content", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getScheme());
    }

    @Test
    public void installPermissionAnswersOrOpensItsSettings() throws Exception {
        controller = Host.launch(null);
        AppActivity activity = controller.get();
        // Two cases follow. When installs are allowed, callback(1) is sent with no dialog. When
        // they are not, a dialog titled 安装权限 appears, and its positive button opens the
        // unknown-sources settings for this package.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        AppActivity.requestInstallApkPermission();
        Host.settle();
        assertEquals(List.of("cc.sx.TP.requestInstallApkPermissionCallback(1)"), Host.js());

        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(false);
        AppActivity.requestInstallApkPermission();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("安装权限", ((ShadowAlertDialog) shadowOf(dialog)).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        assertEquals("package:com.sxbs.book", settings.getDataString());
        // The count stays at 1: opening the settings sends no further script.
        assertEquals(1, Host.js().size());
    }

    @Test
    public void apnTypeFollowsTheActiveNetwork() {
        controller = Host.launch(null);
        Context context = controller.get();
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        // The expected codes are traced case by case: no active network gives 0, Wi-Fi gives 1,
        // LTE mobile not roaming gives 4, and the same LTE network while roaming gives 2.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(0, AppActivity.getAPNType());
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(1, AppActivity.getAPNType());
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        shadowOf(context.getSystemService(TelephonyManager.class)).setIsNetworkRoaming(false);
        assertEquals(4, AppActivity.getAPNType());
        shadowOf(context.getSystemService(TelephonyManager.class)).setIsNetworkRoaming(true);
        assertEquals(2, AppActivity.getAPNType());
    }

    @Test
    public void phoneModelJoinsBuildFields() {
        controller = Host.launch(null);
        ShadowBuild.setManufacturer("Maker");
        ShadowBuild.setBrand("Brand");
        ShadowBuild.setModel("Model");
        ShadowBuild.setVersionRelease("15");
        // The four build fields are joined by single spaces, with the release written right after
        // "Android" and no space between.
        assertEquals("Maker Brand Model Android15", AppActivity.getPhoneBuildMODEL());
    }

    @Test
    public void capturesGlViewAndFetchesImages() throws Exception {
        controller = Host.launch(null);
        // Capturing from the origin gives a bitmap as large as the requested rectangle, 8 by 4.
        Bitmap shot = AppActivity.captureGLView(0, 0, 8, 4);
        assertEquals(8, shot.getWidth());
        assertEquals(4, shot.getHeight());

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 5 by 3 PNG is served on loopback; port 0 lets the system pick a free port.
        ImageIO.write(new java.awt.image.BufferedImage(5, 3, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/a.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/a.png";
        try {
            Bitmap image = AppActivity.getBitmapFromURL(url);
            assertEquals(5, image.getWidth());
            assertEquals(3, image.getHeight());
        } finally {
            server.stop(0);
        }
        // Once the server stops, the same URL gives null. A blank URL does not give null but a
        // bitmap 300 pixels wide.
        assertNull(AppActivity.getBitmapFromURL(url));
        assertEquals(300, AppActivity.getBitmapFromURL(" ").getWidth());
    }

    @Test
    public void deepLinkWaitsForJsThenGoesStraightThere() throws Exception {
        // A launch link is handed out once by getLoginNotifys and then reads as empty. A link that
        // arrives while the activity runs goes straight to window.onDeepLinkData, with its
        // apostrophe escaped.
        controller = Host.launch("https://app.example/book?id=1");
        assertEquals("https://app.example/book?id=1", AppActivity.getLoginNotifys());
        assertEquals("", AppActivity.getLoginNotifys());
        controller.newIntent(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://app.example/it's")));
        Host.settle();
        assertEquals(List.of("window.onDeepLinkData('https://app.example/it\\'s');"), Host.js());
    }

    @Test
    public void openFileViewsItAsVideo() {
        controller = Host.launch(null);
        AppActivity.getOpenfile("file:///sdcard/a.mp4");
        Intent view = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("file:///sdcard/a.mp4", view.getDataString());
        assertEquals("video/*", view.getType());
    }

    @Test
    public void firstBackKeyOnlyWarns() {
        controller = Host.launch(null);
        // The first back press is consumed, returning true, and only shows the warning toast.
        assertTrue(controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copyFileCopiesEveryByte() throws Exception {
        controller = Host.launch(null);
        // Uses 5000 bytes from a fixed seed, so every run copies the same content and any dropped
        // or extra byte fails the comparison.
        byte[] bytes = new byte[5000];
        new Random(1).nextBytes(bytes);
        File src = new File(controller.get().getFilesDir(), "src.bin");
        File dest = new File(controller.get().getFilesDir(), "dest.bin");
        Files.write(src.toPath(), bytes);
        controller.get().copyFile(src, dest);
        assertArrayEquals(bytes, Files.readAllBytes(dest.toPath()));
    }
}
