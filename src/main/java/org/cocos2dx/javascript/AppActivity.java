/*
 * Bridges the Cocos2d-x JavaScript layer to Android. Static methods are called from script, hand
 * their work to the UI thread or the GL thread, and answer by evaluating JS strings such as
 * window.onTypeInBack or cc.sx.TP callbacks through Cocos2dxJavascriptJavaBridge. The static field
 * app holds the task-root activity and mContext its application context, both set in onCreate, so
 * nearly every static entry point needs onCreate to have run first. WeChat shares are built from
 * JSON arguments around a downloaded image or a GL framebuffer capture. Deep links wait in
 * pendingDeepLink until JS reports readiness through getLoginNotifys, and media picks return
 * through onActivityResult to per-photo or per-video JS callbacks.
 */
package org.cocos2dx.javascript;

import a.a.a.b;
import a.a.a.e;
import a.a.a.f;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.sxbs.book.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhihu.matisse.b_2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.NetworkInterface;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class AppActivity extends Cocos2dxActivity {
    public static String[] sharepermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * Set only by a task-root instance in onCreate; the static entry points dereference it without
     * a null check.
     */
    public static AppActivity app;
    /**
     * Application context, not the activity, so startActivity calls made through it need
     * FLAG_ACTIVITY_NEW_TASK.
     */
    private static Context mContext;
    private final static String APP_ID = "YOUR_WECHAT_APP_ID";
    private final static int REQUEST_CODE_PHOTO = 101;
    /**
     * Passed as the request code when EasyPermissions is asked for the permissions array in setPicData,
     * setVideoData and setPhotoData.
     */
    private final static int REQUEST_CODE_MEDIA_PERMISSIONS = 2;
    /**
     * The request code onActivityResult matches for the image and video pick result; it differs
     * from REQUEST_CODE_MEDIA_PERMISSIONS (2), which goes only to EasyPermissions.
     */
    private final static int REQUEST_CODE_CHOOSE = 100;
    /**
     * Request code for the single-permission flow in requestPermission, whatever permission string
     * is passed.
     */
    private final static int REQUEST_CODE_PERMISSION = 10000;
    private static final int INSTALL_PERMISS_CODE = 10001;// android 8安装权限
    /**
     * These four caches start empty and are filled from Build on the first getPhoneBuildMODEL
     * call.
     */
    private static String _MANUFACTURER = "";
    private static String _BRAND = "";
    private static String _MODEL = "";
    private static String _VERSIONRELEASE = "";
    public IWXAPI api;
    private BroadcastReceiver wxRefreshReceiver;
    List<String> mSelected;
    private long mExitTime;
    /**
     * The three permissions passed to EasyPermissions before picking images or video, taking a photo, or
     * answering retHasPermissions.
     */
    private String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    /**
     * Holds the latest deep link URI string until it is handed to JS, either through
     * getLoginNotifys or trySendDeepLink; both clear it to null after handing it over.
     */
    private static String pendingDeepLink = "";
    /**
     * Becomes true only when JS calls getLoginNotifys, and false again in the root onDestroy;
     * while it is false, trySendDeepLink only keeps the link pending.
     */
    private static boolean isJsReady = false;

    public static void showInputDialog() {
        // The dialog must be built on the UI thread, while the JS reply must be evaluated on the
        // GL thread, so each button hops back with runOnGLThread.
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(AppActivity.app);
                builder.setTitle("请输入内容");

                final EditText input = new EditText(AppActivity.app);
                builder.setView(input);

                // Only the two buttons send a reply; if the dialog is dismissed another way,
                // window.onTypeInBack is not called at all.
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final String text = input.getText().toString();
                        // 这里增加从js层面回调的脚本语言处理
                        AppActivity.app.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                // The typed text goes inside a single-quoted JS literal, so it is
                                // escaped first; for example, a'b becomes a\'b.
                                Cocos2dxJavascriptJavaBridge.evalString("window.onTypeInBack('" + escapeString(text) + "');");
                            }
                        });
                    }
                });

                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppActivity.app.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("window.onTypeInBack('');");
                            }
                        });
                        dialog.cancel();
                    }
                });
                builder.show();
            }
        });
    }

    /**
     * Makes text safe inside a single-quoted JS string. Backslashes are doubled first, so the
     * backslashes added for quotes and newlines are not doubled again. Example: it's plus a
     * newline becomes it\'s\n as literal characters.
     */
    private static String escapeString(String input) {
        return input.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n");
    }

    // 获取mac地址
    public static String getMacCode() {
        // Stays null if no interface is named wlan0 or enumeration throws, so callers must handle
        // a null result.
        String macSerial = null;
        try {
            // 获取当前系统中的所有网络接口
            List<NetworkInterface> nets = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : nets) {
                if (nif.getName().equalsIgnoreCase("wlan0")) { // 检查接口名称是否为wlan0
                    byte[] macBytes = nif.getHardwareAddress(); // 获取该接口的MAC地址字节数组
                    if (macBytes == null) {
                        return null; // 如果没有MAC地址，返回null
                    }

                    StringBuilder res1 = new StringBuilder();
                    for (byte b : macBytes) {
                        // %02X prints each byte as two uppercase hex digits; for example, bytes
                        // 0x0A and 0x1B give "0A:1B:", and the trailing colon is removed next.
                        res1.append(String.format("%02X:", b)); // 将每个字节转换为十六进制字符串
                    }
                    if (res1.length() > 0) {
                        res1.deleteCharAt(res1.length() - 1); // 删除最后一个冒号
                    }
                    macSerial = res1.toString(); // 转换为字符串
                    break; // 找到wlan0后跳出循环
                }
            }
        } catch (Exception e) {
            // Exceptions are passed to com.b.a.c.a_2.a and the method then returns whatever
            // macSerial holds, normally null.
            com.b.a.c.a_2.a(e, "Cocos2dxJavascriptJavaBridge.evalString");
        }
        return macSerial;
    }

    // 在UI线程调用 a_2.c()
    public static void open() {
        // Runs com.b.a.a_2.c on the UI thread, so this can be called from the GL thread that JS
        // calls arrive on.
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                com.b.a.a_2.c();
            }
        });
    }

    // 在UI线程调用 a_2.d()
    public static void close() {
        // Same thread hop as open, for com.b.a.a_2.d.
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                com.b.a.a_2.d();
            }
        });

    }

    // 获取app版本号
    public static int getAppVersionCode() {
        // 获取包管理器
        PackageManager pm = mContext.getPackageManager();
        // 获取包信息
        try {
            // Reads the versionCode field of the package's own PackageInfo; 0 is returned only
            // when the package name is not found.
            PackageInfo packageInfo = pm.getPackageInfo(mContext.getPackageName(), 0);
            // 获取版本号
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // 如果找不到包信息，或者出现异常，返回0
        return 0;
    }

    // 获取app版本名
    public static String getAppVersionName() {
        // 获取包管理器
        PackageManager pm = mContext.getPackageManager();
        // 获取包信息
        try {
            // Returns null, not an empty string, when the package info is missing.
            PackageInfo packageInfo = pm.getPackageInfo(mContext.getPackageName(), 0);
            // 获取版本name
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // 如果找不到包信息，或者出现异常，返回null
        return null;
    }

    // 安装apk
    public static void InstallApk(String _pathName) {
        // The toast is posted to the UI thread because this method may run on another thread; the
        // install intent below is started directly.
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppActivity.app, "开始安装apk", Toast.LENGTH_LONG).show();
            }
        });
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File file = new File(_pathName);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            uri = FileProvider.getUriForFile(mContext, "com.sxbs.book.fileprovider", file);

            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            uri = Uri.fromFile(new File(_pathName));
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Started from the application context, which is why both branches set
        // FLAG_ACTIVITY_NEW_TASK.
        mContext.startActivity(intent);

    }

    // 获取网络类型
    public static int getAPNType() {
        // Result codes: 0 for no active network or an unmatched type, 1 for Ethernet or Wi-Fi, and
        // 2, 3 or 4 for mobile depending on subtype and roaming.
        NetworkInfo networkInfo = ((ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (networkInfo == null) {
            return 0;
        }
        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_ETHERNET || nType == ConnectivityManager.TYPE_WIFI) {
            return 1;
        } else if (nType == ConnectivityManager.TYPE_MOBILE) {
            int nSubType = networkInfo.getSubtype();
            TelephonyManager mTelephony = (TelephonyManager) mContext
                    .getSystemService(Context.TELEPHONY_SERVICE);
            boolean isNetworkRoaming = mTelephony.isNetworkRoaming();
            // LTE counts as 4 only when not roaming; roaming LTE drops to the final return of 2.
            // EVDO_0 likewise gives 3 only when not roaming, while UMTS and HSDPA give 3 either
            // way.
            if (nSubType == TelephonyManager.NETWORK_TYPE_LTE && !isNetworkRoaming) {
                return 4;
            } else if (nSubType == TelephonyManager.NETWORK_TYPE_UMTS
                    || nSubType == TelephonyManager.NETWORK_TYPE_HSDPA
                    || (nSubType == TelephonyManager.NETWORK_TYPE_EVDO_0 && !isNetworkRoaming)) {
                return 3;
            } else if (nSubType == TelephonyManager.NETWORK_TYPE_GPRS
                    || nSubType == TelephonyManager.NETWORK_TYPE_EDGE) {
                // Every remaining mobile subtype, including CDMA while roaming, also returns 2, so
                // these branches change nothing in the result.
                return 2;
            } else if (nSubType == TelephonyManager.NETWORK_TYPE_CDMA
                    && !isNetworkRoaming) {
                return 2;
            }
            return 2;
        }
        return 0;
    }

    // 获取深度手机信息
    public static String getPhoneBuildMODEL() {
        // Each field is read from Build once and then reused.
        if (_MANUFACTURER == "") {
            _MANUFACTURER = Build.MANUFACTURER;
        }
        if (_BRAND == "") {
            _BRAND = Build.BRAND;
        }
        if (_MODEL == "") {
            _MODEL = Build.MODEL;
        }
        if (_VERSIONRELEASE == "") {
            _VERSIONRELEASE = Build.VERSION.RELEASE;
        }
        // There is no space between "Android" and the release; manufacturer m, brand b, model x
        // and release r give "m b x Androidr".
        return _MANUFACTURER + " " + _BRAND + " " + _MODEL + " Android"
                + _VERSIONRELEASE;
    }

    // 微信分享文字
    public static void sendToWx(String content) {
        try {
            // content is a JSON object: transaction defaults to the current millis as a string,
            // text to empty and targetscene to 0. Parse errors fall to the catch block and only
            // get logged.
            JSONObject result = new JSONObject(content);
            String transaction = result.optString("transaction", String.valueOf(System.currentTimeMillis()));
            String text = result.optString("text", "");
            int targetscene = result.optInt("targetscene", 0);

            WXTextObject textObj = new WXTextObject();
            textObj.text = text;

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = textObj;
            // The description carries the whole raw JSON argument, not just the text field.
            msg.description = content;

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = transaction;
            req.message = msg;

            // 根据 targetscene 设置分享到朋友圈或微信好友
            if (targetscene == 1) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline; // 分享到朋友圈
            } else {
                req.scene = SendMessageToWX.Req.WXSceneSession; // 分享给微信好友
            }

            // Uses the api created in regToWx.
            app.api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("sendToWx", "出错: " + e.getMessage());
        }
    }

    // 微信分享链接
    public static void WXShareLink(String content) {
        try {
            JSONObject result = new JSONObject(content);
            String transaction = result.optString("transaction", String.valueOf(System.currentTimeMillis()));
            // The reomoteImgUrl key spelling is what JS must send. These values are read once and
            // used later by the anonymous runnables, so they must stay unreassigned.
            int isRemoteImg = result.optInt("isRemoteImg", 0);
            int targetscene = result.optInt("targetscene", 0);
            String remoteImgUrl = result.optString("reomoteImgUrl", "");
            String title = result.optString("title", "示例应用");
            String describe = result.optString("describe", "示例应用");
            String webpageUrl = result.optString("webpageUrl", "https://app.example/.well-known/appopenpage.html");

            int isScreenshot = result.optInt("isScreenshot", 1);
            int shotx = result.optInt("shotx", 0);
            int shoty = result.optInt("shoty", 0);
            // The region defaults (0, 0, 1920, 1080) apply only when isScreenshot is 0 or less;
            // the default isScreenshot of 1 captures the whole GL view.
            int shotwidth = result.optInt("shotwidth", 1920);
            int shotheight = result.optInt("shotheight", 1080);

            // 如果需要使用远程图片
            if (isRemoteImg > 0) {
                // The download runs on a new thread because getBitmapFromURL does blocking network
                // I/O; the share itself is posted back to the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // 获取远程图片
                        final Bitmap bitmap = getBitmapFromURL(remoteImgUrl);
                        app.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A blank URL never reaches the screenshot fallback, because
                                // getBitmapFromURL then returns the 300x300 ERROR bitmap instead
                                // of null. Only a failed download or decode gives null and
                                // triggers the capture.
                                if (bitmap != null) {
                                    shareLinkToWeChat(bitmap, title, describe, transaction, targetscene, webpageUrl);
                                } else {
                                    Log.e("captureAndShare", "获取远程图片失败");
                                    // 如果获取远程图片失败，截取当前屏幕
                                    Bitmap screenshot = captureGLView();
                                    if (screenshot != null) {
                                        shareLinkToWeChat(screenshot, title, describe, transaction, targetscene, webpageUrl);
                                    }
                                }
                            }
                        });
                    }
                }).start();
            } else {
                // The capture runs on the UI thread and blocks it for up to about 500 ms while
                // waiting for the GL thread, in captureGLView.
                app.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Bitmap screenshot;
                            if (isScreenshot > 0) {
                                screenshot = captureGLView();
                            } else {
                                screenshot = captureGLView(shotx, shoty, shotwidth, shotheight);
                            }
                            shareLinkToWeChat(screenshot, title, describe, transaction, targetscene, webpageUrl);
                        } catch (Exception e) {
                            Log.e("ScreenCapture", "截屏失败: " + e.getMessage());
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("WXShareLink", "出错: " + e.getMessage());
        }
    }

    // 将Bitmap转换为byte[]
    private static byte[] bitmapToByteArray(Bitmap bitmap, boolean needRecycler) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // JPEG at quality 85; for a 192x108 thumbnail this keeps the thumbData array small.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, output);
        // Recycling here is the caller's choice. The share methods pass true because the scaled
        // thumbnail is used only for these bytes.
        if (needRecycler) {
            bitmap.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    // 微信截图分享
    public static void captureAndShare(String content) {
        try {
            JSONObject result = new JSONObject(content);
            String transaction = result.optString("transaction", String.valueOf(System.currentTimeMillis()));
            int isRemoteImg = result.optInt("isRemoteImg", 0);
            int targetscene = result.optInt("targetscene", 0);
            String remoteImgUrl = result.optString("reomoteImgUrl", "");

            int isScreenshot = result.optInt("isScreenshot", 1); // 是否截全屏
            int shotx = result.optInt("shotx", 0); // 截屏的起始 x 坐标
            int shoty = result.optInt("shoty", 0); // 截屏的起始 y 坐标
            int shotwidth = result.optInt("shotwidth", 1920); // 截屏的宽度
            int shotheight = result.optInt("shotheight", 1080); // 截屏的高度

            if (isRemoteImg > 0) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final Bitmap bitmap = getBitmapFromURL(remoteImgUrl);
                        app.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Bitmap shareBitmap;
                                // The downloaded bitmap, or the error bitmap for a blank URL, is
                                // preferred; a full-view capture is used only when the download
                                // returned null.
                                if (bitmap != null) {
                                    shareBitmap = bitmap;
                                } else {
                                    Log.e("captureAndShare", "获取远程图片失败");
                                    shareBitmap = captureGLView();
                                }
                                if (shareBitmap != null) {
                                    shareToWeChat(shareBitmap, transaction, targetscene);
                                }
                            }
                        });
                    }
                }).start();
            } else {
                // 异步执行截屏操作，并在主线程中处理结果
                app.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Bitmap screenshot;
                            if (isScreenshot > 0) {
                                screenshot = captureGLView();
                            } else {
                                screenshot = captureGLView(shotx, shoty, shotwidth, shotheight);
                            }

                            shareToWeChat(screenshot, transaction, targetscene);
                        } catch (Exception e) {
                            Log.e("ScreenCapture", "截屏失败: " + e.getMessage(), e);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("captureAndShare", "出错: " + e.getMessage());
        }
    }

    // 截取整个GL视图
    public static Bitmap captureGLView() {
        // The full-view case reads from (0, 0) using the surface view's current width and height.
        Cocos2dxGLSurfaceView glSurfaceView = app.getGLSurfaceView();
        return captureGLView(0, 0, glSurfaceView.getWidth(), glSurfaceView.getHeight());
    }

    public static Bitmap captureGLView(int x, int y, int width, int height) {
        final Cocos2dxGLSurfaceView glSurfaceView = app.getGLSurfaceView();
        // Needs width times height times 4 bytes, one RGBA quad per pixel; the 1920x1080 default
        // allocates 8,294,400 bytes.
        final ByteBuffer buf = ByteBuffer.allocateDirect(width * height * 4);
        buf.order(ByteOrder.nativeOrder());

        // 使用数组来存储Bitmap对象
        final Bitmap[] bitmapResult = new Bitmap[1];

        // glReadPixels has to run on the GL thread that owns the context, so the read is queued
        // and this thread polls for the result.
        glSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                // x and y are in GL window coordinates, whose origin is the bottom-left corner,
                // and the rows come back bottom-up.
                GLES20.glReadPixels(x, y, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buf);
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                buf.rewind();
                bitmap.copyPixelsFromBuffer(buf);

                // 翻转图片
                Matrix matrix = new Matrix();
                // Scaling by -1 on y around the vertical centre flips the image, so the bottom-up
                // GL rows become a top-down bitmap.
                matrix.postScale(1, -1, width / 2f, height / 2f); // 上下翻转
                bitmapResult[0] = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                bitmap.recycle();
            }
        });

        // 等待截屏完成，超时后可能返回null
        int waitTime = 0;
        try {
            // Polls at most 50 times, 10 ms apart, which is about 500 ms. If the GL thread has not
            // finished by then, null is returned, and a late result is still written into the
            // array but nobody reads it.
            while (bitmapResult[0] == null && waitTime < 50) {
                Thread.sleep(10); // 每10毫秒检查一次
                waitTime++;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return bitmapResult[0];
    }

    // 创建错误Bitmap的方法
    private static Bitmap createErrorBitmap() {
        // 创建一个简单的错误Bitmap，例如白色背景
        Bitmap errorBitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // Draws a white 300x300 square with black "ERROR" centred horizontally at x 150; y 150 is
        // the text baseline, not its vertical centre.
        Canvas canvas = new Canvas(errorBitmap);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        canvas.drawRect(0, 0, 300, 300, paint);
        paint.setColor(Color.BLACK);
        paint.setTextSize(40);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("ERROR", 300 / 2f, 300 / 2f, paint);
        return errorBitmap;
    }

    // 保存截图到相册
    private static void saveScreenshotToGallery(Context context, Bitmap bitmap) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        // Writes a MediaStore row named screenshot_ plus the current millis plus .png under
        // Pictures/Screenshots, then compresses the bitmap into it as a lossless PNG.
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "screenshot_" + System.currentTimeMillis() + ".png");
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/Screenshots");
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri != null) {
            try {
                OutputStream out = resolver.openOutputStream(uri);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                Toast.makeText(context, "截图已保存至相册", Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(context, "截图保存失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            // A null URI from insert means no row was created, so nothing is written and only a
            // toast is shown.
            Toast.makeText(context, "无法创建图片文件", Toast.LENGTH_SHORT).show();
        }
    }

    // 分享到微信
    private static void shareToWeChat(Bitmap croppedBitmap, String transaction, int targetscene) {
        // The image object and the 192x108 thumbnail are both built from croppedBitmap before it
        // is recycled; after this call the caller must not use that bitmap.
        WXImageObject imageObject = new WXImageObject(croppedBitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;

        // 创建缩略图（可选）
        msg.thumbData = bitmapToByteArray(Bitmap.createScaledBitmap(croppedBitmap, 192, 108, true), true);
        croppedBitmap.recycle();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = transaction;
        req.message = msg;

        // 根据 targetscene 设置分享到朋友圈或微信好友
        if (targetscene == 1) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline; // 分享到朋友圈
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession; // 分享给微信好友
        }

        app.api.sendReq(req);
    }

    // 链接分享到微信的方法
    private static void shareLinkToWeChat(Bitmap bitmap, String title, String describe, String transaction, int targetscene, String webpageUrl) {
        // 配置 WXWebpageObject，使分享后重定向到软件本身的 URL
        WXWebpageObject webpage = new WXWebpageObject();
        // The shared card opens webpageUrl; the bitmap supplies only the thumbnail, not a full
        // image.
        webpage.webpageUrl = webpageUrl;

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = describe;

        // 创建缩略图（可选：标准尺寸 192x108）
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 192, 108, true);
        msg.thumbData = bitmapToByteArray(thumb, true);
        // The source bitmap is recycled as well; callers pass a fresh download, the error bitmap
        // or a capture and do not use it again.
        bitmap.recycle();

        // 构建请求
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = transaction;
        req.message = msg;

        // 设置分享到朋友圈或微信好友
        if (targetscene == 1) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline; // 分享到朋友圈
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession; // 分享给微信好友
        }

        // 调用微信 API 发送请求
        app.api.sendReq(req);
    }

    // 标记JS已就绪并返回待处理的深度链接数据
    public static String getLoginNotifys() {
        // JS calls this to announce it can receive deep links; from then on, handleDeepLink and
        // onResume deliver through trySendDeepLink instead of waiting.
        isJsReady = true;
        if (pendingDeepLink != null) {
            // The pending link is returned once and cleared; a second call returns "" until
            // another link arrives.
            String link = pendingDeepLink;
            pendingDeepLink = null;
            return link;
        }
        return "";
    }

    // 拍照、选择图片/视频、打开文件及查询授权
    public static void getPhotoData() {
        // These static entry points only forward to instance methods on app, so they cannot run
        // before the root activity exists.
        app.setPhotoData();
    }

    public static void getImgData(int num) {
        app.setPicData(num);
    }

    public static void getVideoData(int num) {
        app.setVideoData(num);
    }

    public static void getOpenfile(String url) {
        app.SetOpenfile(url);
    }

    public static void getHasPermissions() {
        app.retHasPermissions();
    }

    // 通用通过url获取bitmap
    public static Bitmap getBitmapFromURL(String url) {
        // A null or blank URL gives the ERROR bitmap rather than null, which keeps the share
        // callers away from their screenshot fallback.
        if (url == null || url.trim().isEmpty()) {
            return createErrorBitmap();
        } else {
            Bitmap bitmap = null;
            HttpURLConnection connection = null;
            try {
                Log.i("getBitmapFromURL", url);
                URL realurl = new URL(url);
                connection = (HttpURLConnection) realurl.openConnection();
                Log.i("getBitmapFromURL", "url.openConnection();");
                connection.setDoInput(true);
                Log.i("getBitmapFromURL", "connection.setDoInput(true);");
                connection.connect();
                Log.i("getBitmapFromURL", "connection.connect()");
                // decodeStream can itself return null for data it cannot decode, and any exception
                // also leaves bitmap null; callers treat null as failure.
                try (InputStream input = connection.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(input);
                }
            } catch (Exception e) {
                Log.e("getBitmapFromURL", e.getMessage());
                e.printStackTrace();
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return bitmap;
        }
    }

    // 申请安装apk的授权
    public static void requestInstallApkPermission() {
        // The dialog is shown only on API 26 and above when installs from this app are not yet
        // allowed; every other case reports 1 to requestInstallApkPermissionCallback straight
        // away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !app.getPackageManager().canRequestPackageInstalls()) {
            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(AppActivity.app);
                    builder.setTitle("安装权限");
                    builder.setMessage("安装应用需要打开未知来源权限，请去设置中开启权限");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 此方法需要API>=26才能使用
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                Uri packageURI = Uri.parse("package:" + AppActivity.app.getPackageName());
                                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                                // Opens the per-app unknown-sources settings screen with
                                // INSTALL_PERMISS_CODE; the dialog path itself sends no JS
                                // callback.
                                AppActivity.app.startActivityForResult(intent, INSTALL_PERMISS_CODE);
                            }
                        }
                    });
                    // Not cancelable, so back or an outside tap cannot dismiss it; only the OK
                    // button closes it.
                    builder.setCancelable(false);
                    builder.setIcon(R.mipmap.ic_launcher);
                    builder.create().show();
                }
            });
        } else {
            // 有权限
            app.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("cc.sx.TP.requestInstallApkPermissionCallback(1)");
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are forwarded to EasyPermissionHelper so that the EasyPermission flow started in
        // requestPermission receives them.
        EasyPermissionHelper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    // 申请权限
    public static void requestPermission(final String perm) {
        // An already-granted permission answers 1 at once; otherwise the outcome comes later
        // through the listener: 1 when granted, 2 when dismissed.
        if (EasyPermission.build().hasPermission(app, perm)) {
            app.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("cc.sx.TP.permissionCallBack(1)");
                }
            });
        } else {
            final EasyPermission easyPermission = EasyPermission.build();
            easyPermission.mRequestCode(REQUEST_CODE_PERMISSION).mContext(app).mPerms(perm).mResult(new EasyPermissionResult() {
                @Override
                public void onPermissionsAccess(int requestCode) {
                    super.onPermissionsAccess(requestCode);
                    app.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString("cc.sx.TP.permissionCallBack(1)");
                        }
                    });
                }

                @Override
                public boolean onDismissAsk(int requestCode, List<String> perms) {
                    app.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            easyPermission.openAppDetails(app, "");
                        }
                    });
                    return true;
                }

                @Override
                public void onPermissionsDismiss(int requestCode, List<String> perms) {
                    super.onPermissionsDismiss(requestCode, perms);
                    app.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString("cc.sx.TP.permissionCallBack(2)");
                        }
                    });
                }
            });
            // The request is started on the UI thread, and its answer arrives through
            // onRequestPermissionsResult.
            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    easyPermission.requestPermission();
                }
            });
        }
    }

    private void regToWx() {
        try {
            // Creates and registers the WeChat API with APP_ID. If this throws, the error is only
            // logged, api stays null, and later sendReq calls fail inside the callers' try blocks.
            api = WXAPIFactory.createWXAPI(this, APP_ID, true);
            api.registerApp(APP_ID);
            // Registers again whenever the ACTION_REFRESH_WXAPP broadcast arrives, until the root
            // onDestroy unregisters the receiver.
            registerReceiver(wxRefreshReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    api.registerApp(APP_ID);
                }
            }, new IntentFilter(ConstantsAPI.ACTION_REFRESH_WXAPP));
        } catch (Exception e) {
            Log.e("regToWx", "出错: " + e.getMessage());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A second instance that is not the task root returns right after super, so it never
        // replaces app or mContext and sets up nothing.
        if (!isTaskRoot()) {
            return;
        }

        // app and mContext are set before the SDK set-up, WeChat registration and deep link
        // handling that follow, because those steps and the static helpers read them.
        app = this;
        mContext = getApplicationContext();

        SDKWrapper.getInstance().init(this);
        com.b.a.a_2.a(this);
        com.b.a.a_2.b();

        regToWx();

        // A link from the launching intent is parked here, since JS cannot be ready yet at this
        // point in onCreate.
        handleDeepLink(getIntent());
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Requests an RGB 5-6-5 surface with no alpha channel, a 16-bit depth buffer and an 8-bit
        // stencil buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        SDKWrapper.getInstance().setGLSurfaceView(glSurfaceView, this);

        return glSurfaceView;
    }

    private void retHasPermissions() {
        // Sends retHasPermissions(1) to JS when hasPermissions(this, permissions) returns true and
        // retHasPermissions(0) otherwise, always on the GL thread.
        if (EasyPermissions.hasPermissions(this, permissions)) {
            app.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("cc.sx.TP.retHasPermissions(1)");
                }
            });
        } else {
            app.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("cc.sx.TP.retHasPermissions(0)");
                }
            });
        }
    }

    public void handleDeepLink(Intent intent) {
        Uri data = intent.getData();
        // Intents without data leave any pending link alone; a new link replaces an earlier one
        // that was not yet delivered.
        if (data != null) {
            Log.d("DeepLink", "Scheme: " + data.getScheme() + ", Host: " + data.getHost() +
                    ", Path: " + data.getPath() + ", Query: " + data.getQuery());

            // 记录日志
            Log.d("DeepLinkData", data.toString());

            // 保存数据到全局变量
            pendingDeepLink = data.toString();

            // 尝试发送深度链接数据
            trySendDeepLink();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors onCreate: only the root instance tears down the SDK and resets the deep link
        // state, so a non-root instance leaves the statics as they are.
        if (!isTaskRoot()) {
            return;
        }
        SDKWrapper.getInstance().onDestroy();
        com.b.a.a_2.a();
        if (wxRefreshReceiver != null) {
            unregisterReceiver(wxRefreshReceiver);
        }
        // 清理深度链接和 JS 就绪状态
        pendingDeepLink = null;
        isJsReady = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKWrapper.getInstance().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also retries delivery, because a link may have arrived while JS was not ready or the
        // activity was paused.
        SDKWrapper.getInstance().onResume();

        // 检查是否有未处理的深度链接数据并尝试发送
        trySendDeepLink();
    }

    private void trySendDeepLink() {
        Log.d("isJsReady", isJsReady + "");
        // Delivery needs both JS readiness and a non-null link; otherwise the link stays pending
        // for getLoginNotifys or a later retry.
        if (isJsReady && pendingDeepLink != null) {
            final String script = "window.onDeepLinkData('" + escapeString(pendingDeepLink) + "');";
            // Cleared before posting, so a second call, for example from onResume, cannot send the
            // same link twice.
            pendingDeepLink = null; // 重置以避免重复发送
            app.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString(script);
                }
            });
        }
    }

    public static void startKeepLife() {
        // Posts com.b.a.a_2.e to the UI thread; stopKeepLife does the same for f.
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                com.b.a.a_2.e();
            }
        });
    }

    public static void stopKeepLife() {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                com.b.a.a_2.f();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.getInstance().onStop();
    }

    private void SetOpenfile(String _pathName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(_pathName), "video/*");
        startActivity(intent);

    }

    public void copyFile(File src, File dest) throws IOException {
        FileInputStream fis = new FileInputStream(src);
        FileOutputStream fos = new FileOutputStream(dest);
        byte[] buf = new byte[1024];
        int i = 0;
        // Copies in 1024-byte chunks until read returns -1 at end of file; dest is created or
        // overwritten.
        while ((i = fis.read(buf)) > 0) {
            fos.write(buf, 0, i);
        }
        fis.close();
        fos.close();
    }

    private void setPicData(int _num) {
        // When hasPermissions returns true, the picker opens with the count _num; otherwise requestPermissions runs
        // with a rationale, REQUEST_CODE_MEDIA_PERMISSIONS and the same permissions, and nothing more happens
        // here.
        if (EasyPermissions.hasPermissions(this, permissions)) {
            // 已经申请过权限，做跳转
            MatisseUtils.chooseImage(app, _num, b_2.a());
        } else {
            // 未申请过权限，申请 相册权限
            EasyPermissions.requestPermissions(this, "APP需要请求访问相册,存储权限用于上传您的图片", REQUEST_CODE_MEDIA_PERMISSIONS, permissions);
        }
    }

    private void setVideoData(int _num) {
        // Same flow as setPicData, but passes b_2.c() instead of b_2.a() to the picker.
        if (EasyPermissions.hasPermissions(this, permissions)) {
            // 已经申请过权限，做跳转
            MatisseUtils.chooseImage(app, _num, b_2.c());
        } else {
            // 未申请过权限，申请 相册权限
            EasyPermissions.requestPermissions(this, "请求必要的权限,拒绝权限可能会无法使用!", REQUEST_CODE_MEDIA_PERMISSIONS, permissions);
        }
    }

    private void setPhotoData() {
        // Takes a photo through the app's file provider authority. The result comes back in
        // onActivityResult as REQUEST_CODE_PHOTO, with the path read from MatisseUtils.
        if (EasyPermissions.hasPermissions(this, permissions)) {
            // 已经申请过权限，做跳转
            MatisseUtils.takePhoto(app, "com.sxbs.book.fileprovider", "test");
        } else {
            // 未申请过权限，申请 相机和存储权限
            EasyPermissions.requestPermissions(this, "APP需要请求访问相机,存储权限用于上传您拍摄的图片，", REQUEST_CODE_MEDIA_PERMISSIONS, permissions);
        }
    }

    @Override
    public void onBackPressed() {
        SDKWrapper.getInstance().onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SDKWrapper.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results send nothing to JS, and any request code other than the two
        // pick codes leaves selected null and returns.
        if (resultCode == RESULT_OK) {
            List<String> selected = null;
            if (requestCode == REQUEST_CODE_CHOOSE) {
                // 图片和视频选择结果回调
                selected = com.zhihu.matisse.a_2.a(data);
            } else if (requestCode == REQUEST_CODE_PHOTO) {
                // 拍照结果回调
                MatisseUtils.getPhotoUri();
                selected = MatisseUtils.getPhotoPath();
            }
            if (selected == null) {
                return;
            }
            List<String> photos = new ArrayList<>();
            List<String> videos = new ArrayList<>();
            boolean isPhotos = false;
            boolean isVideos = false;
            //区分开图片和视频
            for (String s : selected) {
                // Each path goes to photos or videos, checked in that order; a path matching
                // neither is dropped without any callback.
                if (MatisseUtils.isPhoto(s)) {
                    photos.add(s);
                    isPhotos = true;
                } else if (MatisseUtils.isVideo(s)) {
                    videos.add(s);
                    isVideos = true;
                }
            }
            if (!photos.isEmpty() || !videos.isEmpty()) {
                if (isPhotos) {
                    // The photo list runs through the e.a chain; the filter below rejects empty
                    // paths and GIFs.
                    e.a(this).a(photos).a(100).a(new b() {
                        @Override
                        public boolean a(String path) {
                            // The path is lower-cased first, so a.GIF is rejected the same way as
                            // a.gif.
                            return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                        }
                    }).a(new f() {
                        @Override
                        public void a() {
                            Log.e("测试", "开始");

                        }

                        @Override
                        public void a(final File file) {
                            // 异步回调

                            AppActivity.app.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Called once per resulting file with the File's string form,
                                    // escaped, inside the quotes.
                                    Cocos2dxJavascriptJavaBridge.evalString("window.onSelectPhotoBack('" + escapeString(file.toString()) + "');");
                                }
                            });
                        }

                        @Override
                        public void a(Throwable e) {
                            // 异步回调
                            Log.e("测试", "失败");
                        }
                    }).a();
                }
                if (isVideos) {
                    for (final String videoPath : videos) {
                        // 视频封面图的保存路径
                        String coverPath = getExternalCacheDir() + "/" + System.currentTimeMillis() + ".png";
                        // 初始化MediaMetadataRetriever对象，用于读取视频信息
                        MediaMetadataRetriever media = new MediaMetadataRetriever();
                        try {
                            // 设置视频路径
                            media.setDataSource(videoPath);
                            // 获取视频中的一帧作为视频封面图
                            Bitmap cover = media.getFrameAtTime();
                            // 如果视频封面图不为空，则需要将封面图保存到本地，需要注意文件的权限问题
                            if (cover != null) {
                                File file = new File(coverPath);
                                FileOutputStream fileOutputStream = new FileOutputStream(file);
                                // 将bitmap压缩成PNG编码，质量为100%存储
                                cover.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                                fileOutputStream.close();
                            }
                        } catch (IOException | RuntimeException e1) {
                            e1.printStackTrace();
                        }
                        // 获取视频时长，毫秒转成秒；没有时长时为0
                        String duration = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        final int durationSeconds = duration == null ? 0 : Integer.parseInt(duration) / 1000;
                        // 释放media
                        try {
                            media.release();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                        final File file = new File(videoPath);

                        // 获取视频文件大小
                        long videoSize = 0;
                        try (FileInputStream fis = new FileInputStream(file)) {
                            // The size comes from available() on a fresh stream over the video
                            // file, so it is a long built from an int.
                            videoSize = fis.available();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        final long finalVideoSize = videoSize;
                        AppActivity.app.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                // JS receives "coverPath,videoPath,seconds,size", escaped as one
                                // string, so it must split on commas; paths that contain commas
                                // would shift the fields.
                                String callbackStr = coverPath + "," + videoPath + "," + durationSeconds + "," + finalVideoSize;
                                Cocos2dxJavascriptJavaBridge.evalString("window.onSelectVideoBack('" + escapeString(callbackStr) + "');");
                            }
                        });
                    }
                }
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // mExitTime starts at 0, so the first back press always shows the toast. A second
            // press within 2000 ms exits the process, for example presses at t and t+1500; presses
            // at t and t+2500 only show the toast again.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                System.exit(0);
            }
            // Returning true consumes every back key press here.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.getInstance().onNewIntent(intent);
        // A link delivered to the running activity goes through the same pending and delivery path
        // as the launch intent in onCreate.
        handleDeepLink(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.getInstance().onRestart();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SDKWrapper.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onStart() {
        SDKWrapper.getInstance().onStart();
        super.onStart();
    }
}
