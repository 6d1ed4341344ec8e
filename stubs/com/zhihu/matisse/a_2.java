/*
 * Stand-in for a media picker, which no registry serves. Its screen is handed on to Android's own
 * content picker for the given MIME types; the result becomes file paths, at most as many as were
 * asked for.
 */
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class a_2 {
    private static Context context;
    private static int maxSelectable = 1;

    public static void a(Activity activity, Set<b_2> types, int max, int requestCode) {
        context = activity.getApplicationContext();
        maxSelectable = max;
        String[] mimeTypes = new String[types.size()];
        int i = 0;
        for (b_2 type : types) {
            mimeTypes[i++] = type.getMimeType();
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(mimeTypes.length == 1 ? mimeTypes[0] : "*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, max > 1);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Unlike Matisse, whose result intent carries the paths, this stub resolves them here using
     * the context and limit kept by the last launch call, so that call must come first; a null
     * intent gives an empty list.
     */
    public static List<String> a(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        List<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            String path = path(uri);
            if (path != null && paths.size() < maxSelectable) {
                paths.add(path);
            }
        }
        return paths;
    }

    private static String path(Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
