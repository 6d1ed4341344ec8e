/*
 * Robolectric tests that launch AppActivity through Host, swap a Mockito IWXAPI into it, then
 * drive its static bridge methods and check the outcome two ways: through the requests captured on
 * the mock, and through ShadowLog entries written by the SDK, error-reporter and bridge stubs.
 * Each test gets a fresh activity that is torn down afterwards.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedStatic;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SdkAndShareTest {
    private ActivityController<AppActivity> controller;
    private IWXAPI api;

    @Before
    public void launch() {
        controller = Host.launch(null);
        // The mock is installed only after launch, so any calls the activity makes while starting
        // go to its own api, and verify counts only calls made inside the test.
        api = mock(IWXAPI.class);
        controller.get().api = api;
    }

    @After
    public void finish() {
        controller.pause().stop().destroy();
    }

    @Test
    public void macCodeReadsWlan0AndReportsFailures() throws Exception {
        NetworkInterface wlan = mock(NetworkInterface.class);
        when(wlan.getName()).thenReturn("wlan0");
        // Signed bytes must come out as unsigned two-digit upper-case hex: (byte) 0xC2 gives "C2"
        // and 0 gives "00".
        when(wlan.getHardwareAddress()).thenReturn(new byte[] {0x0A, 0x1B, (byte) 0xC2, 0, 1, (byte) 0xFF});
        try (MockedStatic<NetworkInterface> nets = mockStatic(NetworkInterface.class)) {
            nets.when(NetworkInterface::getNetworkInterfaces).thenReturn(Collections.enumeration(List.of(wlan)));
            assertEquals("0A:1B:C2:00:01:FF", AppActivity.getMacCode());
            // When enumeration fails, getMacCode returns null and hands the exception to the error
            // reporter stub, which logs its message under the tag it is given.
            nets.when(NetworkInterface::getNetworkInterfaces).thenThrow(new SocketException("down"));
            assertNull(AppActivity.getMacCode());
        }
        assertEquals("down", ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge.evalString").get(0).msg);
    }

    @Test
    public void sdkCallsReachItOnTheUiThread() throws Exception {
        // The calls are made off the UI thread, as script calls would be; after join only the
        // launch entries appear, proving each call was posted rather than run at once.
        Thread script = new Thread(() -> {
            AppActivity.open();
            AppActivity.startKeepLife();
            AppActivity.stopKeepLife();
            AppActivity.close();
        });
        script.start();
        script.join();
        assertEquals(List.of("init", "start true"), sdkLog());
        // Idling the main looper runs the posted calls in order; "open true" and "keep alive true"
        // hold because start already succeeded at launch.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("init", "start true", "open true", "keep alive true", "stop keeping alive", "close"), sdkLog());
    }

    @Test
    public void textGoesToTheTimeline() {
        // targetscene 1 selects the timeline scene.
        AppActivity.sendToWx("{\"text\":\"hi\",\"transaction\":\"t1\",\"targetscene\":1}");
        SendMessageToWX.Req req = sent();
        assertEquals("hi", ((WXTextObject) req.message.mediaObject).text);
        assertEquals("t1", req.transaction);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
    }

    @Test
    public void linkOfABlankImageUrlCarriesTheErrorThumbnail() throws Exception {
        // An empty remote URL still sends a link, with the 192x108 error thumbnail and the default
        // session scene; the key is spelled reomoteImgUrl as the activity reads it.
        AppActivity.WXShareLink("{\"isRemoteImg\":1,\"reomoteImgUrl\":\"\",\"title\":\"T\",\"webpageUrl\":\"https://app.example/p\"}");
        // The remote-image path sends asynchronously, so this polls until the mock sees any
        // invocation before capturing.
        Host.until(() -> !org.mockito.Mockito.mockingDetails(api).getInvocations().isEmpty());
        SendMessageToWX.Req req = sent();
        assertEquals("https://app.example/p", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("T", req.message.title);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        Bitmap thumb = BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length);
        assertEquals(192, thumb.getWidth());
        assertEquals(108, thumb.getHeight());
    }

    @Test
    public void capturedRegionIsSharedAsAnImage() {
        // With isScreenshot 0 the shot is a 16x9 region, so the decoded image is 16 wide.
        AppActivity.captureAndShare("{\"isScreenshot\":0,\"shotwidth\":16,\"shotheight\":9}");
        SendMessageToWX.Req req = sent();
        byte[] image = ((WXImageObject) req.message.mediaObject).imageData;
        assertEquals(16, BitmapFactory.decodeByteArray(image, 0, image.length).getWidth());
    }

    @Test
    public void failedDownloadAndTimedOutCaptureShareNothing() throws Exception {
        // Blocking the GL thread on this latch keeps the capture from ever running there, so
        // captureAndShare must hit its timeout, while the bad scheme fails the download.
        CountDownLatch gl = new CountDownLatch(1);
        AppActivity.app.runOnGLThread(() -> {
            try {
                gl.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        try {
            AppActivity.WXShareLink("{\"isRemoteImg\":1,\"reomoteImgUrl\":\"nosuch://x\"}");
            AppActivity.captureAndShare("{\"isRemoteImg\":1,\"reomoteImgUrl\":\"nosuch://x\"}");
            // Up to 500 rounds of idle plus 10 ms, about 5 s, waiting for both failures to be
            // logged under captureAndShare.
            for (int i = 0; i < 500 && ShadowLog.getLogsForTag("captureAndShare").size() < 2; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } finally {
            // Counting down in finally frees the GL thread even when the wait ends by exception.
            gl.countDown();
        }
        assertEquals(2, ShadowLog.getLogsForTag("captureAndShare").size());
        verify(api, never()).sendReq(any());
    }

    @Test
    public void refreshBroadcastRegistersAgain() {
        // The refresh action makes the activity register its app id again on the mock.
        controller.get().sendBroadcast(new Intent(ConstantsAPI.ACTION_REFRESH_WXAPP));
        shadowOf(Looper.getMainLooper()).idle();
        verify(api).registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * Fails unless exactly one sendReq call was made, then casts it to a message request.
     */
    private SendMessageToWX.Req sent() {
        ArgumentCaptor<BaseReq> req = ArgumentCaptor.forClass(BaseReq.class);
        verify(api).sendReq(req.capture());
        return (SendMessageToWX.Req) req.getValue();
    }

    /**
     * Messages the SDK stub logged, in call order, launch entries included.
     */
    private static List<String> sdkLog() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("com.b.a")) {
            calls.add(item.msg);
        }
        return calls;
    }
}
