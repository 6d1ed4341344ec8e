/*
 * Opens the media picker for images or videos and the camera for a photo, each for a result that
 * AppActivity.onActivityResult matches by request code, and tells photos from videos by type.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.zhihu.matisse.a_2;
import com.zhihu.matisse.b_2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The camera's file path and URI sit in static fields, so only the most recent takePhoto is
 * remembered until its result arrives.
 */
public class MatisseUtils {
    /**
     * The tests see the picker come back under 100 and the camera under 101.
     */
    private static final int REQUEST_CODE_CHOOSE = 100;
    private static final int REQUEST_CODE_PHOTO = 101;
    private static Uri photoUri;
    private static String photoPath;

    public static void chooseImage(Activity activity, int maxSelectable, Set<b_2> mimeTypes) {
        a_2.a(activity, mimeTypes, maxSelectable, REQUEST_CODE_CHOOSE);
    }

    /**
     * authority must name a FileProvider whose paths cover the external files folder, or
     * getUriForFile fails. The file is named from the current time in milliseconds, for example
     * IMG_<millis>.jpg in <external files>/<dir>. The write-URI grant lets the camera app write
     * through the content URI.
     */
    public static void takePhoto(Activity activity, String authority, String dir) {
        File folder = new File(activity.getExternalFilesDir(null), dir);
        folder.mkdirs();
        File file = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
        // Path and URI are stored before the camera starts, so the result handler can find the
        // file without reading the result intent.
        photoPath = file.getAbsolutePath();
        photoUri = FileProvider.getUriForFile(activity, authority, file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CODE_PHOTO);
    }

    public static Uri getPhotoUri() {
        return photoUri;
    }

    /**
     * Returns a new list each time: empty before any photo was taken, else holding the single
     * saved path.
     */
    public static List<String> getPhotoPath() {
        List<String> paths = new ArrayList<>();
        if (photoPath != null) {
            paths.add(photoPath);
        }
        return paths;
    }

    public static boolean isPhoto(String path) {
        return isOneOf(path, b_2.a());
    }

    public static boolean isVideo(String path) {
        return isOneOf(path, b_2.c());
    }

    /**
     * Stops at the first type that matches; an empty set gives false.
     */
    private static boolean isOneOf(String path, Set<b_2> types) {
        for (b_2 type : types) {
            if (type.matches(path)) {
                return true;
            }
        }
        return false;
    }
}
