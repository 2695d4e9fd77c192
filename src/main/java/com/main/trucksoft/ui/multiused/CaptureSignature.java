/*
 * Collects a finger-drawn signature with a name and comment and returns it by one of two paths,
 * chosen by the "class" extra. The freight ticket path returns the encoded image and the location
 * at once, with no network call. The other path uploads through uploadSign, a hook that
 * CaptureSignature_sb replaces to send extra ids, and signResult returns the server's URL and
 * details. The Signature view keeps the drawn path and whether anything was drawn, and saving
 * depends on that.
 */
package com.main.trucksoft.ui.multiused;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.main.trucksoft.R;
import com.main.trucksoft.services.GPSTracker;
import com.main.trucksoft.ui.CommonUtil;
import com.main.trucksoft.webservices.WebServices;

import org.apache.http.Header;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;

/**
 * A pad that the finger signs on, with the signer's name and a comment. For a freight ticket the
 * signature goes back as Base64 text; for a dispatch it is uploaded and its URL goes back.
 */
public class CaptureSignature extends Activity {
    protected Signature mSignature;
    protected EditText et_name, et_comment;
    protected Bundle extras;
    /**
     * These stay "" when GPSTracker can't get a location, and they are sent and returned that way.
     */
    protected String lat = "", lon = "";
    ProgressDialog dialog;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture_signature);
        extras = getIntent().getExtras();
        et_name = (EditText) findViewById(R.id.capture_signature_et_name);
        et_comment = (EditText) findViewById(R.id.capture_signature_et_comment);
        // The pad is built in code and added to the layout's frame, so its size comes from that
        // frame.
        mSignature = new Signature(this);
        ((FrameLayout) findViewById(R.id.capture_signature_pad)).addView(mSignature);
        GPSTracker gps = new GPSTracker(this);
        if (gps.canGetLocation()) {
            lat = "" + gps.getLatitude();
            lon = "" + gps.getLongitude();
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.capture_signature_bt_clear:
                mSignature.clear();
                break;
            case R.id.capture_signature_bt_save:
                // Saving needs at least one stroke; the Clear button resets this.
                if (!mSignature.signed) {
                    Toast.makeText(getApplicationContext(), "Please sign before saving", Toast.LENGTH_SHORT).show();
                } else if ("freight_ticket".equals(extras.getString("class"))) {
                    Intent data = new Intent();
                    data.putExtra("status", "done");
                    data.putExtra("image_string", mSignature.image64());
                    data.putExtra("lat", lat);
                    data.putExtra("lon", lon);
                    setResult(RESULT_OK, data);
                    finish();
                } else if (OnlineCheck.isOnline(this)) {
                    dialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
                    dialog.setMessage("Please wait...");
                    dialog.setCancelable(false);
                    dialog.show();
                    uploadSign(mSignature.image64(), new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            dialog.dismiss();
                            signResult(response);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            super.onFailure(statusCode, headers, responseString, throwable);
                            // A failed upload only closes the dialog; the signature stays on the
                            // pad for another try.
                            dialog.dismiss();
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                            super.onFailure(statusCode, headers, throwable, errorResponse);
                            dialog.dismiss();
                        }
                    });
                }
                break;
            case R.id.capture_signature_bt_cancel:
                onBackPressed();
                break;
        }
    }

    /**
     * The tag and id extras name what is signed; the trimmed name and comment go with the image.
     */
    protected void uploadSign(String image, JsonHttpResponseHandler handler) {
        WebServices.uploadSign(this, extras.getString("tag"), extras.getString("id"), et_name.getText().toString().trim(),
                image, et_comment.getText().toString().trim(), lat, lon, handler);
    }

    /**
     * With status "1", the result carries the server's url, date and addrs plus the trimmed name
     * and comment, and a consignee signature also returns imgburl and bol_url. A missing key
     * throws and is swallowed, so the screen stays open with no message. Other statuses show the
     * server's message.
     */
    private void signResult(JSONObject response) {
        try {
            if (response.getString("status").equalsIgnoreCase("1")) {
                Intent data = new Intent();
                data.putExtra("status", "done");
                data.putExtra("url", response.getString("url"));
                data.putExtra("cmd", et_comment.getText().toString().trim());
                data.putExtra("name", et_name.getText().toString().trim());
                data.putExtra("date", response.getString("date"));
                data.putExtra("addrs", response.getString("addrs"));
                if ("consignee".equals(extras.getString("tag"))) {
                    data.putExtra("imgburl", response.getString("imgburl"));
                    data.putExtra("bol_url", response.getString("bol_url"));
                }
                setResult(RESULT_OK, data);
                finish();
            } else {
                Toast.makeText(getApplicationContext(), response.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        // A cancel still returns an intent, an empty one with RESULT_CANCELED.
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    /** The pad: draws the finger's path in black on white. */
    public static class Signature extends View {
        private final Paint paint = new Paint();
        private final Path path = new Path();
        boolean signed;

        public Signature(Context context) {
            super(context);
            paint.setAntiAlias(true);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(5f);
            setBackgroundColor(Color.WHITE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // A touch-down starts a new subpath at the finger. Every other event, the lift
            // included, draws a line to the event point and marks the pad signed, so a single tap
            // counts as a signature.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                path.moveTo(event.getX(), event.getY());
            } else {
                path.lineTo(event.getX(), event.getY());
                signed = true;
            }
            // invalidate makes onDraw repaint the whole path.
            invalidate();
            return true;
        }

        /**
         * Clears the strokes and the signed flag, so saving is refused until the pad is drawn on
         * again.
         */
        void clear() {
            path.reset();
            signed = false;
            invalidate();
        }

        String image64() {
            // Width and height are at least 1 because createBitmap rejects zero sizes, which a pad
            // not yet laid out would have.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
            // draw paints the white background under the path, so the image has no transparent
            // area.
            draw(new Canvas(bitmap));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return new CommonUtil(getContext()).ecode64(out.toByteArray());
        }
    }
}
