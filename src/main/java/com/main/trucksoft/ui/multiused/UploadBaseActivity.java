/*
 * Runs one upload screen whose subclass supplies hooks: currentImage and currentDocument decide
 * what shows on open, upload and delete send the requests, and result builds the reply intent. A
 * captured or picked image is shown, compressed to PNG, encoded and passed to upload with a
 * handler that takes the new URL from the reply. A delete gets a handler with the URL fixed to "".
 * The single dialog field is shown before each request and dismissed by its reply.
 */
package com.main.trucksoft.ui.multiused;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.main.trucksoft.R;
import com.main.trucksoft.services.GPSTracker;
import com.main.trucksoft.ui.CommonUtil;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import org.apache.http.Header;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;

/**
 * What the upload screens share: shows the current image, takes a new one from the camera or the
 * gallery, uploads it as Base64 and returns "status" "done" with the keys its caller reads. Each
 * screen names its upload and delete calls and its result keys.
 */
public abstract class UploadBaseActivity extends Activity {
    /**
     * Request codes for the two pickers; any request code other than CAMERA is read as a gallery
     * result.
     */
    static final int CAMERA = 1, GALLERY = 2;
    protected Bundle extras;
    protected String lat = "", lon = "";
    ProgressDialog dialog;

    /** The image shown on open, or null. */
    protected abstract String currentImage();

    /** The document link on open, or null where the screen has none. */
    protected String currentDocument() {
        return null;
    }

    /**
     * Sends the encoded image for this screen's record and reports to handler.
     */
    protected abstract void upload(String image, JsonHttpResponseHandler handler);

    /** Sends the delete; false where the screen has none. */
    protected boolean delete(JsonHttpResponseHandler handler) {
        return false;
    }

    /** The result for the caller: url is the new image's, or "" after a delete. */
    protected abstract Intent result(String url, JSONObject response) throws Exception;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload_screen);
        extras = getIntent().getExtras();
        GPSTracker gps = new GPSTracker(this);
        if (gps.canGetLocation()) {
            lat = "" + gps.getLatitude();
            lon = "" + gps.getLongitude();
        }
        String image = currentImage();
        if (image != null && image.length() > 0) {
            // The suffix is appended to the URL and both Picasso caches are skipped, so the image
            // is loaded fresh on each open; a failed load shows whitekt.
            Picasso.with(this).load(image + "?.time();").memoryPolicy(MemoryPolicy.NO_CACHE)
                    .networkPolicy(NetworkPolicy.NO_CACHE).error(R.drawable.whitekt)
                    .into((ImageView) findViewById(R.id.upload_iv_image));
        }
        String document = currentDocument();
        // Without a document, the document button is hidden.
        if (document == null || document.length() == 0) {
            findViewById(R.id.upload_tv_document).setVisibility(View.GONE);
        }
        // When "r_assign" is "1", camera, gallery and delete are disabled, but the image and
        // document can still be viewed.
        boolean reassigned = "1".equals(extras.getString("r_assign"));
        findViewById(R.id.upload_tv_camera).setEnabled(!reassigned);
        findViewById(R.id.upload_tv_gallery).setEnabled(!reassigned);
        findViewById(R.id.upload_tv_delete).setEnabled(!reassigned);
        // delete(null) is a probe: the subclasses send nothing for a null handler and return true,
        // while the base returns false, so the button stays only where a delete exists.
        if (!delete(null)) {
            findViewById(R.id.upload_tv_delete).setVisibility(View.GONE);
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.upload_tv_camera:
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA);
                break;
            case R.id.upload_tv_gallery:
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), GALLERY);
                break;
            case R.id.upload_tv_delete:
                if (OnlineCheck.isOnline(this)) {
                    showDialog();
                    // The fixed url "" makes result build its intent for a removed image.
                    delete(handler(""));
                }
                break;
            case R.id.upload_tv_document:
                Intent intent = new Intent(this, MyPdfViewActivity.class);
                intent.putExtra("pdf_link", currentDocument());
                startActivity(intent);
                break;
            case R.id.upload_tv_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers and empty results are ignored, and the current image stays.
        if (resultCode != RESULT_OK || data == null) return;
        try {
            // The camera result is the bitmap in the "data" extra, a small thumbnail when no
            // output file is given. The gallery result is decoded from its content URI.
            Bitmap bitmap = requestCode == CAMERA ? (Bitmap) data.getExtras().get("data")
                    : BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
            ((ImageView) findViewById(R.id.upload_iv_image)).setImageBitmap(bitmap);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The PNG is made from the bitmap just shown.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            // Offline, the new image is shown but not sent, and no message says so.
            if (OnlineCheck.isOnline(this)) {
                showDialog();
                upload(new CommonUtil(this).ecode64(out.toByteArray()), handler(null));
            }
        } catch (Exception e) {
            // An unreadable stream, or a null bitmap from decodeStream failing at compress, ends
            // up here.
            Toast.makeText(getApplicationContext(), "Image could not be read", Toast.LENGTH_SHORT).show();
        }
    }

    private void showDialog() {
        dialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        dialog.show();
    }

    /** url null: take the uploaded image's URL from the reply. */
    private JsonHttpResponseHandler handler(final String url) {
        return new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                dialog.dismiss();
                try {
                    // Only status "1" finishes with a result, and the server's message is toasted
                    // either way, after the finish on success. A missing key or a throwing result
                    // skips the rest with no message and leaves the screen open.
                    if (response.getString("status").equalsIgnoreCase("1")) {
                        Intent data = result(url == null ? response.getString("url") : url, response);
                        data.putExtra("status", "done");
                        setResult(RESULT_OK, data);
                        finish();
                    }
                    Toast.makeText(getApplicationContext(), response.getString("message"), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // Failures only close the dialog; the screen stays open for another try.
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                dialog.dismiss();
            }
        };
    }
}
