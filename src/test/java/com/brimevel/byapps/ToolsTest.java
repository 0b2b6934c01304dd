package com.brimevel.byapps;

import static com.brimevel.byapps.AppTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;

import stubs.AppServer;

/** A18-A19: image viewer, file chooser upload, a server message dialog; the crash report. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    /**
     * entryPopupClosedToday is called between creating the host and starting it, the same order
     * the login and consent tests use.
     */
    private static AppHost started() throws Exception {
        AppHost host = AppTesting.host();
        AppTesting.entryPopupClosedToday();
        return AppTesting.started(host);
    }

    /**
     * host.run(100) gives the app time to act on the URL before the caller checks the result.
     */
    private static void pageAsks(AppHost host, String scheme) {
        ByappsWebView web = ((MainActivity) host.activities().get(0)).pageHolder.webView;
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, scheme);
        host.run(100);
    }

    @Test
    public void pageOpensTheImageViewerWithAllItsImagesAndUploadsAChosenFile() throws Exception {
        AppHost host = started();
        // Both image URLs are joined by "|" and encoded as one query, so the viewer's counter
        // reads 1 of 2.
        pageAsks(host, "byapps://imageViewer?" + Uri.encode("https://api.vendor.example/files/a.png|https://api.vendor.example/files/b.png"));
        waitFor(host, "the image viewer", () -> host.top() instanceof TouchImageViewActivity);
        // Spaces are removed, so "1 / 2" and "1/2" both pass.
        assertEquals("1/2", ((TextView) host.top().findViewById(R.id.page_text)).getText().toString().replace(" ", ""));
        TouchImageView image = host.top().findViewById(R.id.ori_image);
        // The fitted scale only means something once the drawable is set and the view has been
        // laid out with a width.
        waitFor(host, "the first image shown", () -> image.getDrawable() != null && image.getWidth() > 0);
        float fitted = scale(image);
        // two fingers put down and spread apart
        long t = SystemClock.uptimeMillis();
        // The first finger goes down at time t, at spread 0.
        image.dispatchTouchEvent(fingers(t, MotionEvent.ACTION_DOWN, 1, 0));
        // The second finger's action carries index 1 in the pointer-index bits, which is how
        // MotionEvent marks ACTION_POINTER_DOWN for a pointer other than the first.
        image.dispatchTouchEvent(fingers(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 0));
        // Ten moves 20 ms apart widen the gap by 15 px each. At step 10 each finger is 60 + 150 =
        // 210 px from the centre, so the fingers' distance grows from 120 px to 420 px.
        for (int step = 1; step <= 10; step++) image.dispatchTouchEvent(fingers(t + step * 20, MotionEvent.ACTION_MOVE, 2, step * 15));
        // The pinch has to leave the image zoomed to more than 1.5 times its fitted scale.
        assertTrue(scale(image) + " after " + fitted, scale(image) > fitted * 1.5f);
        host.top().finish();
        host.run(100);

        pageAsks(host, "byapps://fileChooser?" + Uri.encode("https://m.shop.example/upload.php"));
        // host.outside holds the intents the app started outside itself; the last one is the
        // chooser, which wraps an ACTION_PICK intent.
        Intent chooser = host.outside.get(host.outside.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_PICK, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // the gallery answers with a MediaStore content URI; the device's media store and MIME map know the file
        File picture = File.createTempFile("photo", ".png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4});
        // Gallery answers every query with this static path, so it has to be set before the result
        // arrives.
        Gallery.file = picture.getAbsolutePath();
        // Registers Gallery under the authority "media", the authority of the content URI returned
        // below.
        Robolectric.setupContentProvider(Gallery.class, "media");
        // Maps the png extension to image/png, and the upload reports its type as "png".
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");
        // The chooser was started from MainActivity, which is now on top, so the result is handed
        // to it.
        MainActivity main = (MainActivity) host.top();
        // Returns the chooser's result with a media content URI; the app resolves it through
        // Gallery to the temp file.
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/42")));
        // Exactly one upload reaches AppServer, with type "png".
        waitFor(host, "the upload received", () -> AppServer.events("upload").size() == 1);
        assertEquals("png", AppServer.events("upload").get(0).get("type"));
        // The page learns of the upload through JavaScript, evaluated in the web view, that calls
        // byapps_fileChooser_callback.
        waitFor(host, "the page called back", () -> String.valueOf(shadowOf(main.pageHolder.webView).getLastEvaluatedJavascript())
                .contains("byapps_fileChooser_callback"));
    }

    /**
     * Reads the horizontal scale from the image's 3x3 matrix. A fitted image does not start at 1,
     * so tests compare against the scale it started with.
     */
    private static float scale(TouchImageView image) {
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** A touch with one or two fingers either side of the view's centre, spread apart by the given pixels. */
    private static MotionEvent fingers(long time, int action, int count, float spread) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            ids[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            at[i] = new MotionEvent.PointerCoords();
            // Finger 0 sits left of x 160 and finger 1 right of it, each 60 + spread away; a
            // spread of 15 puts them at 85 and 235.
            at[i].x = 160 + (i == 0 ? -1 : 1) * (60 + spread);
            at[i].y = 240;
        }
        // The down time is 200 ms before the event time. The arguments after the coordinates are
        // meta state 0, button state 0, precision 1 and 1, device 0, edge flags 0, the touchscreen
        // source and flags 0.
        return MotionEvent.obtain(time - 200, time, action, count, ids, at, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    /** The device's media store, for the one picture the gallery hands back. */
    public static class Gallery extends ContentProvider {
        /**
         * Static, so the test can set it before Robolectric creates the provider instance.
         */
        static String file;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Returns one row with the DATA column holding the file path, whatever the URI,
            // projection or selection asked for.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{file});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The same type is returned for any URI.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void serverMessageWithPopupFlagIsShownInADialog() throws Exception {
        AppHost host = AppTesting.host();
        // msg and msg_pop "1" are set before the app starts, so its first settings answer carries
        // them.
        AppServer.setSetting("msg", "Free shipping this weekend");
        AppServer.setSetting("msg_pop", "1");
        AppTesting.entryPopupClosedToday();
        AppTesting.started(host);
        // Every shown dialog is scanned, since other dialogs may be open too, for one still
        // showing whose tv_content holds the message.
        waitFor(host, "the message dialog", () -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && d.findViewById(R.id.tv_content) != null
                && "Free shipping this weekend".equals(((TextView) d.findViewById(R.id.tv_content)).getText().toString())));
    }

    @Test
    public void uncaughtExceptionIsReportedToAppDebug() throws Exception {
        AppHost host = started();
        // The current manager is saved so that the finally block restores it whatever the reporter
        // does.
        SecurityManager before = System.getSecurityManager();
        // the reporter ends the process once the report is sent; here that ends the test's step instead
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                // Turns the reporter's System.exit into an exception that ends the current host
                // step.
                throw new SecurityException("exit " + status);
            }

            // All other checks pass, including the one made when the finally block restores the
            // old manager.
            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            // Hands an exception straight to the default uncaught handler on the test thread, so
            // the report's stack trace includes this test class.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("tab menu lost"));
            // Runs the host up to 100 times until AppServer holds a report; the reporter's exit,
            // arriving as a SecurityException, ends the loop early.
            for (int i = 0; i < 100 && AppServer.crashReports().isEmpty(); i++) {
                try {
                    host.run(100);
                } catch (SecurityException exit) {
                    break;
                }
            }
        } finally {
            System.setSecurityManager(before);
        }
        assertEquals(1, AppServer.crashReports().size());
        String report = AppServer.crashReports().get(0);
        // The report starts with the version text and " - ", and it holds the exception's text and
        // a stack line from this test class indented by four spaces.
        assertTrue(report, report.startsWith("6.0.20(6.0) - ") && report.contains("java.lang.IllegalStateException: tab menu lost")
                && report.contains("\n    at com.brimevel.byapps.ToolsTest"));
    }
}
