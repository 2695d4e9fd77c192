/*
 * Runs each dispatch-detail upload screen and its _sb variant through one camera photo and checks
 * what comes back. photo() opens a screen with r_assign "0", answers its camera request with a
 * small bitmap, waits for the upload to StandInServer and the finish, and returns the result
 * intent. The tests then check the returned URLs and the parameters the server recorded. Delete
 * and a reassigned dispatch are checked on the BOL and picture screens.
 */
package com.main.trucksoft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.main.trucksoft.ui.dispatchdetail.UploadBolActivity;
import com.main.trucksoft.ui.dispatchdetail.UploadImage;
import com.main.trucksoft.ui.dispatchdetail.UploadPictureActivityNew;
import com.main.trucksoft.ui.dispatchdetail.UploadWeightTicket;
import com.main.trucksoft.ui.dispatchdetail.Uploaddeliveryweightticket;
import com.main.trucksoft.ui.dispatchdetail_sb.UploadBolActivity_sb;
import com.main.trucksoft.ui.dispatchdetail_sb.UploadImage_sb;
import com.main.trucksoft.ui.dispatchdetail_sb.UploadPictureActivityNew_sb;
import com.main.trucksoft.ui.dispatchdetail_sb.UploadWeightTicket_sb;
import com.main.trucksoft.ui.dispatchdetail_sb.Uploaddeliveryweightticket_sb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import trucksoft.stub.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UploadTest extends StandInTest {

    @Before
    public void login() {
        // Stores the login the screens start behind.
        loggedInAs("demo", "D100", "John Driver");
    }

    /** Opens the screen as its caller does, takes a photo with the camera and waits for the upload. */
    private Intent photo(Class<? extends Activity> screen, Intent extras) {
        // r_assign "0" keeps the upload buttons enabled; with "1" they are disabled, as
        // aReassignedDispatchCantUpload shows.
        Activity activity = Robolectric.buildActivity(screen, extras.putExtra("r_assign", "0")).setup().get();
        activity.findViewById(R.id.upload_tv_camera).performClick();
        // The camera click must have started an ACTION_IMAGE_CAPTURE request for a result.
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Bitmap bitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        // A bitmap in the data extra is the form in which a camera returns a thumbnail when no
        // output URI is given.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", bitmap));
        // The upload is asynchronous, so the screen finishes only after the server reply is
        // handled.
        waitUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("done", result.getStringExtra("status"));
        return result;
    }

    private static void assertUploaded(String url) {
        // The URL itself is the failure message.
        assertTrue(url, url.startsWith("http://dispatch.example/wweapp/uploads/"));
    }

    @Test
    public void weightTicketsUploadAndReturnTheirUrls() {
        // bol_purl comes back unchanged as bol_url_wgt, and the static bol_url field holds the
        // same URL as b_url.
        Intent result = photo(UploadWeightTicket.class, new Intent().putExtra("ID", "FT1").putExtra("bol", 1).putExtra("bol_purl", "pic"));
        assertUploaded(result.getStringExtra("b_url"));
        assertEquals("pic", result.getStringExtra("bol_url_wgt"));
        assertEquals(result.getStringExtra("b_url"), UploadWeightTicket.bol_url);
        assertEquals("FT1", StandInServer.last("save_img_sig.php").get("id"));

        // The _sb screen posts the detail id as detid to its own endpoint.
        result = photo(UploadWeightTicket_sb.class, new Intent().putExtra("ID", "FT1").putExtra("detailid", "77"));
        assertEquals(result.getStringExtra("b_url"), UploadWeightTicket_sb.bol_url);
        assertEquals("77", StandInServer.last("pickup_weight_image.php").get("detid"));

        // A delivery ticket returns two URLs, under del_url_jpg and del_url_img.
        result = photo(Uploaddeliveryweightticket.class, new Intent().putExtra("ID", "FT1"));
        assertUploaded(result.getStringExtra("del_url_jpg"));
        assertUploaded(result.getStringExtra("del_url_img"));
        // Only the recorded request is checked for this screen.
        photo(Uploaddeliveryweightticket_sb.class, new Intent().putExtra("ID", "FT1").putExtra("detailid", "77"));
        assertEquals("77", StandInServer.last("deliver_weight_image.php").get("detid"));
    }

    @Test
    public void bolAndPictureUploadAndReturnTheirUrls() {
        Intent result = photo(UploadBolActivity.class, new Intent().putExtra("ID", "5001"));
        assertUploaded(result.getStringExtra("ikkurl"));
        // The BOL screen returns one URL under both ikkurl and bol_url.
        assertEquals(result.getStringExtra("ikkurl"), result.getStringExtra("bol_url"));
        photo(UploadBolActivity_sb.class, new Intent().putExtra("ID", "5001").putExtra("detailid", "77"));
        assertEquals("77", StandInServer.last("save_bol_mfreight.php").get("detailid"));

        result = photo(UploadPictureActivityNew.class, new Intent().putExtra("ID", "5001"));
        assertUploaded(result.getStringExtra("picture_urlimg"));
        // The picture screen sends the image under disimage, which must not be empty.
        assertTrue(StandInServer.last("save_dis_image.php").get("disimage").length() > 0);
        photo(UploadPictureActivityNew_sb.class, new Intent().putExtra("ID", "5001").putExtra("detailid", "77"));
        assertEquals("77", StandInServer.last("save_dis_image_mfreight.php").get("detailid"));
    }

    @Test
    public void moreImagesReturnTheirUrlAndNewId() {
        Intent result = photo(UploadImage.class, new Intent().putExtra("ID", "5001").putExtra("FID", "FT1").putExtra("bol", 0).putExtra("lastid", "3"));
        assertUploaded(result.getStringExtra("add_url"));
        // The image name is the dispatch ID followed by lastid: "5001" + "3" gives "50013".
        assertEquals("50013", StandInServer.last("save_other_img.php").get("imagename"));
        String first = result.getStringExtra("lastid");
        result = photo(UploadImage_sb.class, new Intent().putExtra("ID", "5001").putExtra("detailid", "77").putExtra("lastid", first));
        // The _sb screen uses detailid as the prefix instead, "77" followed by the lastid the
        // first upload returned, and gets back a different lastid.
        assertEquals("77" + first, StandInServer.last("save_other_img_mfreight.php").get("imagename"));
        assertFalse(first.equals(result.getStringExtra("lastid")));
    }

    @Test
    public void deleteReturnsTheClearedKeys() {
        // Uploads a BOL first to have a URL, then reopens the screen with it as bol_url.
        String url = photo(UploadBolActivity.class, new Intent().putExtra("ID", "5001")).getStringExtra("bol_url");
        Activity activity = Robolectric.buildActivity(UploadBolActivity.class,
                new Intent().putExtra("ID", "5001").putExtra("bol_url", url).putExtra("r_assign", "0")).setup().get();
        activity.findViewById(R.id.upload_tv_document).performClick();
        // The document click starts an activity with that URL as pdf_link.
        assertEquals(url, shadowOf(activity).getNextStartedActivity().getStringExtra("pdf_link"));
        activity.findViewById(R.id.upload_tv_delete).performClick();
        waitUntil(activity::isFinishing);
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("done", result.getStringExtra("status"));
        // Delete posts the ID to delete_bol.php and returns both URL keys as empty strings.
        assertEquals("", result.getStringExtra("ikkurl"));
        assertEquals("", result.getStringExtra("bol_url"));
        assertEquals("5001", StandInServer.last("delete_bol.php").get("id"));
    }

    @Test
    public void aReassignedDispatchCantUpload() {
        Activity activity = Robolectric.buildActivity(UploadPictureActivityNew.class,
                new Intent().putExtra("ID", "5001").putExtra("r_assign", "1")).setup().get();
        // With r_assign "1", the camera, gallery and delete buttons are all disabled as soon as
        // the screen is set up.
        assertFalse(activity.findViewById(R.id.upload_tv_camera).isEnabled());
        assertFalse(activity.findViewById(R.id.upload_tv_gallery).isEnabled());
        assertFalse(activity.findViewById(R.id.upload_tv_delete).isEnabled());
    }
}
