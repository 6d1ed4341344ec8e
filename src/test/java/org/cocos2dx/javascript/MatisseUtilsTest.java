/*
 * Drives the picker and camera through AppActivity's getImgData, getVideoData and getPhotoData.
 * Each is answered with a result intent holding real files, and the scripts that reach the JS
 * bridge are checked. Each test first grants or denies the storage and camera permissions, since
 * without them a permission request starts instead of the picker. Photo results are awaited with
 * Host.until, because their scripts arrive from work on other threads.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

@RunWith(RobolectricTestRunner.class)
public class MatisseUtilsTest {
    /**
     * All three are granted together, since the tests expect the picker or camera to start only
     * when every one of them is held.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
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
    public void pickedPhotosAreCompressedUpToTheCount() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(PERMISSIONS);
        // The test asks for at most 2 but hands back three files, then checks for one script per
        // returned photo. The picker starts under code 100 with ACTION_GET_CONTENT.
        AppActivity.getImgData(2);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(100, picker.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());

        // Random noise compresses poorly, so this 800 by 800 JPEG exceeds 100 KiB and is expected
        // back under the cache folder. The 200 KiB GIF is expected back at its own path.
        File big = new File(activity.getFilesDir(), "big.jpg");
        BufferedImage noise = new BufferedImage(800, 800, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(1);
        for (int x = 0; x < 800; x++) {
            for (int y = 0; y < 800; y++) {
                noise.setRGB(x, y, random.nextInt());
            }
        }
        ImageIO.write(noise, "jpg", big);
        assertTrue(big.length() > 100 * 1024);
        File gif = file("it's.gif", 200 * 1024);
        File third = file("third.png", 10);
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(big));
        clip.addItem(new ClipData.Item(Uri.fromFile(gif)));
        clip.addItem(new ClipData.Item(Uri.fromFile(third)));
        Intent result = new Intent();
        result.setClipData(clip);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, result);

        // Waits until two scripts have arrived, settling between checks, because the photos are
        // handled off the UI thread.
        Host.until(() -> Host.js().size() == 2);
        List<String> js = Host.js();
        // The apostrophe in the GIF's name should arrive escaped as \'.
        String gifBack = "window.onSelectPhotoBack('" + activity.getFilesDir() + "/it\\'s.gif');";
        assertTrue(js.contains(gifBack));
        // The GIF's script is removed by value, so the remaining check holds whichever order the
        // two scripts arrived in.
        js.remove(gifBack);
        assertTrue(js.get(0).startsWith("window.onSelectPhotoBack('" + activity.getCacheDir()));
    }

    @Test
    public void pickedVideoReportsCoverLengthAndSize() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(PERMISSIONS);
        AppActivity.getVideoData(2);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        File video = file("clip.mp4", 2048);
        // Worked values: a 5300 ms duration is reported as 5, and a file with no duration as 0.
        // Each script also carries the file's byte size (2048 and 16), and a numbered PNG cover
        // under the external cache folder.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "5300");
        File bare = file("bare.mp4", 16);
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(video));
        clip.addItem(new ClipData.Item(Uri.fromFile(bare)));
        Intent result = new Intent();
        result.setClipData(clip);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, result);
        Host.settle();
        List<String> js = Host.js();
        assertEquals(2, js.size());
        assertTrue(js.get(0), js.get(0).matches("window\\.onSelectVideoBack\\('" + activity.getExternalCacheDir()
                + "/\\d+\\.png," + video + ",5,2048'\\);"));
        assertTrue(js.get(1), js.get(1).endsWith(".png," + bare + ",0,16');"));
    }

    @Test
    public void takenPhotoComesBackThroughTheFileProvider() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(PERMISSIONS);
        AppActivity.getPhotoData();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(101, camera.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The URI runs through the FileProvider's external_files path with the folder named test.
        // The test then writes 10 bytes to the saved path, as a camera would.
        assertTrue(output.toString().startsWith("content://com.sxbs.book.fileprovider/external_files/test/IMG_"));
        String photo = MatisseUtils.getPhotoPath().get(0);
        Files.write(new File(photo).toPath(), new byte[10]);
        // The result carries no data, so the photo can only be found through the path MatisseUtils
        // saved.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        Host.until(() -> Host.js().size() == 1);
        assertEquals("window.onSelectPhotoBack('" + photo + "');", Host.js().get(0));
    }

    @Test
    public void withoutPermissionsAsksInsteadOfPicking() {
        // Without the permissions, a permission request with code 2 starts, and nothing else is
        // started after it.
        shadowOf(activity.getApplication()).denyPermissions(PERMISSIONS);
        AppActivity.getImgData(1);
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, asked.intent.getAction());
        assertEquals(2, asked.requestCode);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    /**
     * Writes a zero-filled file of the given size in the files folder; only its name and length
     * matter to the tests.
     */
    private File file(String name, int size) throws Exception {
        File file = new File(activity.getFilesDir(), name);
        Files.write(file.toPath(), new byte[size]);
        return file;
    }
}
