/*
 * Stand-in for an image compressor, which no registry serves. A request takes paths, a size in KB
 * up to which a file passes as it is, a filter and a listener; a() launches it off the UI thread.
 * Each file to compress is decoded, scaled down when large and written as a JPEG in the app's
 * cache folder.
 */
package a.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class e {
    private static final int MAX_SIDE = 1280;
    private final Context context;
    private final Handler uiThread = new Handler(Looper.getMainLooper());
    private final List<String> paths = new ArrayList<>();
    private int ignoreKb = 100;
    private b filter = path -> true;
    private f listener;

    private e(Context context) {
        this.context = context.getApplicationContext();
    }

    public static e a(Context context) {
        return new e(context);
    }

    public e a(List<String> list) {
        paths.addAll(list);
        return this;
    }

    public e a(int kb) {
        ignoreKb = kb;
        return this;
    }

    public e a(b predicate) {
        filter = predicate;
        return this;
    }

    public e a(f compressListener) {
        listener = compressListener;
        return this;
    }

    public void a() {
        uiThread.post(listener::a);
        new Thread(() -> {
            for (String path : paths) {
                try {
                    File result = compress(path);
                    uiThread.post(() -> listener.a(result));
                } catch (IOException | RuntimeException error) {
                    uiThread.post(() -> listener.a(error));
                }
            }
        }).start();
    }

    private File compress(String path) throws IOException {
        File source = new File(path);
        if (!filter.a(path) || source.length() <= ignoreKb * 1024L) {
            return source;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + path);
        }
        File target = new File(context.getCacheDir(), System.nanoTime() + ".jpg");
        try (OutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
        } finally {
            bitmap.recycle();
        }
        return target;
    }
}
