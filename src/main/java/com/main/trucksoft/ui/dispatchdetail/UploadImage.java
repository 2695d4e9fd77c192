package com.main.trucksoft.ui.dispatchdetail;

import android.content.Intent;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.main.trucksoft.ui.multiused.UploadBaseActivity;
import com.main.trucksoft.webservices.WebServices;

import org.json.JSONObject;

/**
 * One more image of a dispatch ("ID"); the server answers the new image's id as "lastid".
 */
public class UploadImage extends UploadBaseActivity {
    protected String currentImage() {
        return null;
    }

    protected void upload(String image, JsonHttpResponseHandler handler) {
        WebServices.upload_image(this, image, extras.getString("ID"), extras.getString("lastid"), lat, lon, handler);
    }

    protected Intent result(String url, JSONObject response) throws Exception {
        return new Intent().putExtra("add_url", url).putExtra("lastid", response.getString("lastid"));
    }
}
