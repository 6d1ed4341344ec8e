package org.cocos2dx.javascript;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.core.content.FileProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** Starts AppActivity as Android does and reads what reaches the JS bridge. */
final class Host {
    private Host() {
    }

    /** Launches AppActivity through to resumed, from the launcher or with a link. */
    static ActivityController<AppActivity> launch(String link) {
        // Each test has new app folders, which FileProvider would not see past its cache.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        Intent intent = link == null
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(link));
        return Robolectric.buildActivity(AppActivity.class, intent).setup();
    }

    /** Runs what waits on the UI thread, then on the GL thread, then on the UI thread again. */
    static void settle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        CountDownLatch gl = new CountDownLatch(1);
        AppActivity.app.runOnGLThread(gl::countDown);
        assertTrue(gl.await(5, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Settles until the condition holds, for work that other threads do. */
    static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            settle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The scripts that reached the JS bridge, in order. */
    static List<String> js() {
        List<String> scripts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JS")) {
            scripts.add(item.msg);
        }
        return scripts;
    }
}
