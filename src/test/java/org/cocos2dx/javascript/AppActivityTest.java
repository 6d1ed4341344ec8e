package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    private ActivityController<AppActivity> controller;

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
        Object chooser = ReflectionHelpers.getField(view, "mEGLConfigChooser");
        int[] config = new int[6];
        String[] names = {"mRedSize", "mGreenSize", "mBlueSize", "mAlphaSize", "mDepthSize", "mStencilSize"};
        for (int i = 0; i < names.length; i++) {
            config[i] = ReflectionHelpers.getField(chooser, names[i]);
        }
        assertEquals("[5, 6, 5, 0, 16, 8]", java.util.Arrays.toString(config));

        AtomicReference<Thread> glThread = new AtomicReference<>();
        CountDownLatch ran = new CountDownLatch(1);
        AppActivity.app.runOnGLThread(() -> {
            glThread.set(Thread.currentThread());
            ran.countDown();
        });
        ran.await(5, TimeUnit.SECONDS);
        assertNotSame(Looper.getMainLooper().getThread(), glThread.get());
    }
}
