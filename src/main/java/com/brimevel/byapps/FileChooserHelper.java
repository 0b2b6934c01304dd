/*
 * Lets a WebView page pick or photograph an image and post it to a URL that the page supplies.
 * launchFileChooser stores that URL in outputPath and opens a system chooser that offers the
 * gallery and the camera. The Uri that comes back is passed to handleSelectedFile, which turns it
 * into a File and an extension, shows a progress dialog and calls uploadFile. uploadFile sends a
 * url-encoded POST through the shared Volley queue, holding either the Base64 file content or a
 * remote URL. On success it passes the response text to the page's JavaScript function
 * byapps_fileChooser_callback and clears outputPath.
 */
package com.brimevel.byapps;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FileChooserHelper {
    /**
     * Created only once, so the WebView given on the first getInstance call is the one used for
     * every later callback.
     */
    private static FileChooserHelper instance;

    /**
     * Static and overwritten on every getInstance call, so dialogs, toasts, content queries and
     * the chooser always use the most recently passed activity.
     */
    private static Activity activity;
    private WebView webView;
    private String outputPath;
    private Dialog progressDialog;

    /**
     * Passed to startActivityForResult, so the chooser's result comes back tagged with this code.
     */
    public static final int FILE_CHOOSER_REQUEST_CODE = 10002;

    private FileChooserHelper(Activity act){
        activity = act;
    }

    /**
     * Updates activity on every call, but sets webView only when the instance is first created.
     */
    public static final FileChooserHelper getInstance(Activity act, WebView webview){

        activity = act;
        if(instance == null){
            instance =  new FileChooserHelper(act);
            instance.webView = webview;
        }

        return instance;
    }

    @SuppressLint("NewApi")
    private void uploadFile(final File file, final String fileType){
        String url = outputPath;

        String data = "";
        // Values that start with http: or https: are sent as plain text; any other path is read
        // from disk and sent as Base64.
        if(!file.toString().startsWith("https:") && !file.toString().startsWith("http:")){
            data = encodeFileToBase64(file);
        }else{
            data = file.toString();
        }
        final String fileData = data;

        Response.Listener<String> listener = new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // progressDialog is the dialog that handleSelectedFile opened before calling
                // uploadFile.
                if(progressDialog.isShowing()){ progressDialog.dismiss(); }

                // evaluateJavascript only exists from KitKat, so older devices call the page
                // function through a javascript: URL instead.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
                    webView.loadUrl("javascript:byapps_fileChooser_callback(\""+response+"\");");
                }else{
                    // runOnUiThread makes sure evaluateJavascript runs on the main thread.
                    activity.runOnUiThread(new Runnable(){
                        @Override
                        public void run() {
                            webView.evaluateJavascript("byapps_fileChooser_callback(\""+response+"\")", null);
                        }
                    });
                }

                // Clears the target URL only after a successful upload, so any later upload needs
                // a new launchFileChooser call.
                clearOutputPath();
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the dialog closes and a toast is shown, but the page gets no callback
                // and outputPath stays set.
                if(progressDialog.isShowing()){ progressDialog.dismiss(); }
                Toast.makeText(activity, activity.getString(R.string.network_error), Toast.LENGTH_LONG).show();
            }
        };

        StringRequest multipartRequest = new StringRequest(com.android.volley.Request.Method.POST, url, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();

                headers.put("type", fileType);
                headers.put("data", fileData);
                headers.put("byapps_core_ver", "6.0.20");

                return headers;
            }

            /**
             *  Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        // The request runs asynchronously on the shared queue, so uploadFile returns before either
        // listener fires.
        VolleyManager.getInstance(activity).getRequestQueue().add(multipartRequest);
    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
    private File getFileFromUri(Uri uri){
        String path = "";

        // A colon in the path is taken as a document-provider Uri. The document id is split, and
        // the part after the colon is looked up as an external image _ID; for example, "image:42"
        // queries _ID 42 for its DATA column.
        if (uri.getPath().contains(":")) {

            String wholeID = DocumentsContract.getDocumentId(uri);
            // Split at colon, use second item in the array
            String id = wholeID.split(":")[1];
            String[] column = { MediaStore.Images.Media.DATA };
            // where id is equal to
            String sel = MediaStore.Images.Media._ID + "=?";
            Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    column, sel, new String[]{ id }, null);
            String filePath = "";
            int columnIndex = cursor.getColumnIndex(column[0]);
            if (cursor.moveToFirst()) {
                filePath = cursor.getString(columnIndex);
            }
            cursor.close();
            path = filePath;
        }
        else if (uri.getScheme().equalsIgnoreCase("content")) {
            String[] projection = { MediaStore.Images.Media.DATA };
            Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null);
            if (cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                path = cursor.getString(column_index);
            }
        }
        else {
            // File and other schemes use the Uri path as it is.
            path = uri.getPath();
        }

        return new File(path);
    }

    public final void clearOutputPath(){ outputPath = null; }


    /**
     * Reads the whole file into memory in 1024-byte chunks and returns one unbroken Base64 line
     * (NO_WRAP). If the file cannot be opened, closing the null stream throws inside finally and
     * the method returns null; a read error after opening returns an empty string.
     */
    public String encodeFileToBase64(File file){
        String encodedBase64 = new String();
        ByteArrayOutputStream baos = null;
        FileInputStream inputStream = null;

        try {
            inputStream = new FileInputStream(file);
            baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            byte[] bytes = baos.toByteArray();
            encodedBase64 = new String(Base64.encodeToString(bytes, Base64.NO_WRAP));
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            try {
                inputStream.close();
                baos.close();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        return encodedBase64;
    }

    /**
     * Asks the ContentResolver for the MIME type and maps it to an extension, shortening jpeg to
     * jpg; for example, image/jpeg gives "jpg" and image/png gives "png".
     */
    public String getFileExtension(Uri uri){

        String type = "", result = "";
        ContentResolver cr = activity.getContentResolver();
        MimeTypeMap mime = MimeTypeMap.getSingleton();

        type = cr.getType(uri);
        result = mime.getExtensionFromMimeType(type);

        if(result.equals("jpeg")){ result = "jpg"; }

        return result;
    }

    public final void launchFileChooser(String u){
        // This URL is where uploadFile later posts, and it stays set until a successful response
        // clears it.
        outputPath = u;

        // Camera.
        final Intent captureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        captureIntent.putExtra("return-data", true);

        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputPath);
        // Filesystem.
        final Intent galleryIntent = new Intent();
        galleryIntent.setAction(Intent.ACTION_PICK);
        galleryIntent.setType("image/*");

        final Intent chooserIntent = Intent.createChooser(galleryIntent, activity.getString(R.string.file_choose));
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[] { captureIntent });

        activity.startActivityForResult(chooserIntent, FILE_CHOOSER_REQUEST_CODE);
    }

    public final void handleSelectedFile(Uri selectedfileUri){
        // A null Uri returns early, with no dialog and no upload.
        if(selectedfileUri == null){ return; }

        File file = getFileFromUri(selectedfileUri);

        String fileType = this.getFileExtension(selectedfileUri);

        // The dialog must exist before uploadFile runs, because both of its listeners dismiss it.
        progressDialog = new Dialog(activity, R.style.NewDialog);
        View progressView = LayoutInflater.from(activity).inflate(R.layout.progress_circle, null);
        progressDialog.setContentView(progressView);
        progressDialog.show();

        this.uploadFile(file, fileType);
    }

}
