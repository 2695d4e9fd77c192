/*
 * Builds and sends every HTTP request the app makes to its dispatch backend, plus one distance
 * lookup on the Google Distance Matrix API. Each public static method loads stored values (company
 * code, driver id, driver name) through the shared pref field. It fills a RequestParams with those
 * values and its own arguments, picks an endpoint constant, and hands the request to get or post,
 * which both forward to one static AsyncHttpClient. The endpoint often depends on a tag string or
 * on which overload was called. No method returns a result: replies arrive later in the caller's
 * JsonHttpResponseHandler. onInit configures the shared client, so it has to run before requests
 * that rely on its headers and timeout.
 */
package com.main.trucksoft.webservices;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.main.trucksoft.bean.PackageListBean;
import com.main.trucksoft.constant.Constant;
import com.main.trucksoft.pref.Preference;
import com.main.trucksoft.ui.CommonUtil;

import java.util.ArrayList;

/**
 * Every member used by callers is static, so code calls WebServices.someMethod(context, ...,
 * handler) without creating an instance. The Context argument each method takes is used only to
 * look up Preference.
 */
public class WebServices extends Activity
{

    static int Unique = 1001;
    /**
     * Endpoint constants on the dispatch host follow. A method names one of these constants
     * directly, so pointing a feature at another script means changing only the constant.
     * GET_MILES is the one constant on a different host.
     */
    public static final String BASE_URL_LOGIN = "https://dispatch.example/wweapp/login.php";
    /**
     * Read by checkgcm with a GET that carries driver id, company code and driver name from
     * preferences.
     */
    public static final String BASE_URL_CHECK_GCM = "https://dispatch.example/wweapp/firebase/home_new.php";
    public static final String BASE_URL_SERVER_TIME = "https://dispatch.example/wweapp/currentservertime.php";
    public static final String DP_BASE_URL_GET_CLIENT = "https://dispatch.example/wweapp/dp_getclient.php";

    /**
     * The chat list is fetched by both userList and userListnotification, which send identical
     * parameters.
     */
    public static final String BASE_URL_CHAT_USER_LIST = "https://dispatch.example/wweapp/chatlist.php";
    /**
     * Written to by sendMessage with tag "send" via POST, carrying username, recipient and message
     * text.
     */
    public static final String BASE_URL_CHAT_SEND_MESSAGE = "https://dispatch.example/wweapp/save_chat_details.php";
    /**
     * Read by sendMessage with tag "update" via GET, keyed by username and the other party's name
     * sent as drivername.
     */
    public static final String BASE_URL_CHAT_UPDATE = "https://dispatch.example/wweapp/view_driver_chat_details.php";
    public static final String BASE_URL_CHAT_CHECK = "https://dispatch.example/wweapp/chat_status_new.php";
    /**
     * Hit by the two-argument sendMessage overload, which sends only a name, company code and
     * driver id.
     */
    public static final String BASE_URL_ACK_UNREAD = "https://dispatch.example/wweapp/chat_read_msg.php";
    /**
     * logout_Check sends the stored driver id twice here, as "did" and as "driverid".
     */
    public static final String BASE_URL_LOG_OUT = "https://dispatch.example/wweapp/logout.php";
    /**
     * Used by newlocation_Check to send a latitude/longitude pair under "lat" and "long".
     */
    public static final String NEWBASE_URL_LOCATION_PLACE = "https://dispatch.example/wweapp/cur_loc.php";

    /**
     * Read by select_filter and dp_select_filter when the tag is "status".
     */
    public static final String BASE_URL_STATUS_GET = "https://dispatch.example/wweapp/dispatch_status.php";
    /**
     * The plain status endpoint is used by the five-argument status_update, which sends the chosen
     * status under "id".
     */
    public static final String BASE_URL_STATUS_POST = "https://dispatch.example/wweapp/dispatch_status_update.php";
    /**
     * The six-argument status_update posts here with the status under "statusid" plus a
     * "detailid", instead of using the plain status endpoint.
     */
    public static final String BASE_URL_STATUS_POST_SB = "https://dispatch.example/wweapp/new_freight_status_update.php";

    /**
     * getstatusname GETs this with the status value sent under the key "status".
     */
    public static final String DP_BASE_URL_GET_STATUS = "https://dispatch.example/wweapp/dp_get_status.php";

    /**
     * The Pending, Delivered and Completed list constants come in pairs. dispatchDetail picks the
     * plain ones, and dispatchDetail_sb picks the ones ending in _sb, for the same list name.
     */
    public static final String BASE_URL_DispachList_Pending = "https://dispatch.example/wweapp/dispatchdetails.php";
    public static final String BASE_URL_DispachList_Pending_details_sb = "https://dispatch.example/wweapp/dispatchdetails_pending.php";
    /**
     * Used only by dispatchDetailview, which adds a "disid" to select one dispatch.
     */
    public static final String BASE_URL_DispachList_Pending_Freight = "https://dispatch.example/wweapp/dispatchdetails_new.php";
    public static final String BASE_URL_DispachList_Delivered = "https://dispatch.example/wweapp/driverdisp_delive_details.php";
    public static final String BASE_URL_DispachList_Delivered_sb = "https://dispatch.example/wweapp/driverdisp_delive_details_sb.php";
    public static final String BASE_URL_DispachList_Completed = "https://dispatch.example/wweapp/dispatch_comp_details.php";
    public static final String BASE_URL_DispachList_Completed_sb = "https://dispatch.example/wweapp/dispatch_comp_details_sb.php";

    /**
     * Picture, signature, BOL, other-image and weight-ticket endpoints come in plain and _SB/_sb
     * forms. In each pair the overload that takes a detailid argument posts to the suffixed URL,
     * and the shorter overload posts to the plain one.
     */
    public static final String BASE_URL_Upload_Picture = "https://dispatch.example/wweapp/save_dis_image.php";
    public static final String BASE_URL_Upload_Picture_SB = "https://dispatch.example/wweapp/save_dis_image_mfreight.php";
    public static final String BASE_URL_DELETE_PICTURE = "https://dispatch.example/wweapp/delete_dis_image.php";
    public static final String BASE_URL_DELETE_PICTURE_SB = "https://dispatch.example/wweapp/delete_dis_image_mfreight.php";

    /**
     * uploadSign chooses among these four by its tag ("carrier" or "consignee") and by whether the
     * detailid/dispatchid overload was called.
     */
    public static final String BASE_URL_SIGN_CARRIER = "https://dispatch.example/wweapp/carrier_sign.php";
    public static final String BASE_URL_SIGN_CARRIER_SB = "https://dispatch.example/wweapp/career_sign_mfreight.php";
    public static final String BASE_URL_SIGN_CONSIGNEE = "https://dispatch.example/wweapp/consignee_sign.php";
    public static final String BASE_URL_SIGN_CONSIGNEE_SB = "https://dispatch.example/wweapp/consignee_sign_mfreight.php";

    /**
     * upload_bol posts the image under "bolimage" to one of these two. delete_bol GETs one of the
     * two delete URLs below with matching arguments.
     */
    public static final String BASE_URL_Upload_Bol = "https://dispatch.example/wweapp/save_bol.php";
    public static final String BASE_URL_Upload_Bol_sb = "https://dispatch.example/wweapp/save_bol_mfreight.php";
    public static final String BASE_URL_DELETE_BOL = "https://dispatch.example/wweapp/delete_bol.php";
    public static final String BASE_URL_DELETE_BOL_SB = "https://dispatch.example/wweapp/del_bol_mfreight.php";

    /**
     * upload_image posts here, and delete_img later asks the matching delete endpoint to remove
     * the file. Both derive "imagename" the same way.
     */
    public static final String BASE_URL_Upload_Other_Image = "https://dispatch.example/wweapp/save_other_img.php";
    public static final String BASE_URL_Upload_Other_Image_SB = "https://dispatch.example/wweapp/save_other_img_mfreight.php";

    public static final String BASE_URL_DELETE_OTHER_IMG = "https://dispatch.example/wweapp/delete_other_img.php";
    public static final String BASE_URL_DELETE_OTHER_IMG_SB = "https://dispatch.example/wweapp/delete_other_img_mfreight.php";

    /**
     * adddesc and addnote GET these two endpoints, sending their text in the same "wgt" field that
     * the weight updates use.
     */
    public static final String BASE_URL_UPDATE_DESC = "https://dispatch.example/wweapp/update_desc.php";
    public static final String BASE_URL_UPDATE_NOTE = "https://dispatch.example/wweapp/update_note.php";

    /* Weight Ticket Upload_Image */
    public static final String BASE_URL_Upload_Weight_Ticket = "https://dispatch.example/wweapp/save_img_sig.php";
    /**
     * upload_imagesig with a detailid posts here. Its plain counterpart is on the line above.
     */
    public static final String BASE_URL_Upload_Weight_Ticket_sb = "https://dispatch.example/wweapp/pickup_weight_image.php";

    /* Weight Ticket Update_Weight */
    public static final String BASE_URL_UPDATE_WEIGHT = "https://dispatch.example/wweapp/update_weight.php";
    /**
     * addcombo sends the same id/cc/wgt/disdetid shape as addweight, only to this script.
     */
    public static final String BASE_URL_UPDATE_COMBO = "https://dispatch.example/wweapp/update_combo.php";

    /* Weight Ticket Delete_Weight */
    public static final String BASE_URL_DELETE_WEIGHT_TICKET = "https://dispatch.example/wweapp/delete_img_sig.php";
    /**
     * delete_weight_sig with a detailid uses the _SB endpoint, and without one uses the plain
     * endpoint above.
     */
    public static final String BASE_URL_DELETE_WEIGHT_TICKET_SB = "https://dispatch.example/wweapp/pickup_weight_del_image.php";

    /**
     * The delivery-side weight endpoints mirror the pickup ones. addweight_deliver,
     * upload_imagesig_del and delete_weight_sig_del use them, with the _sb/_SB variants chosen by
     * the detailid overloads.
     */
    public static final String BASE_URL_UPDATE_WEIGHT_DELIVER = "https://dispatch.example/wweapp/update_weight_deliver.php";
    public static final String BASE_URL_Upload_Weight_Ticket_Delivery = "https://dispatch.example/wweapp/save_deli_img.php";
    public static final String BASE_URL_Upload_Weight_Ticket_Delivery_sb = "https://dispatch.example/wweapp/deliver_weight_image.php";
    public static final String BASE_URL_DELETE_WEIGHT_TICKET_DEL = "https://dispatch.example/wweapp/delete_img_sig_del.php";
    public static final String BASE_URL_DELETE_WEIGHT_TICKET_DEL_SB = "https://dispatch.example/wweapp/deliver_weight_img_delete.php";

    /* Driver_Check_list */

    public static final String BASE_URL_DRIVER_CHECKLIST = "https://dispatch.example/wweapp/driver_checklist.php";
    public static final String BASE_URL_DRIVER_CHECKLIST_VIEW = "https://dispatch.example/wweapp/view_driver_checklist_new.php";
    public static final String BASE_URL_DRIVER_CHECKLIST_INSERT = "https://dispatch.example/wweapp/driver_checklist_insert_new.php";
    public static final String BASE_URL_DRIVER_CHECKLIST_EDIT = "https://dispatch.example/wweapp/edit_driver_checklist_new.php";
    /**
     * driver_inside_service_void posts here with action=delete. The script differs from the _new
     * insert endpoint used by saveDriverChecklist.
     */
    public static final String BASE_URL_D_CHECKLIST_VOID = "https://dispatch.example/wweapp/driver_checklist_insert.php";

    /**
     * Picked by select_filter and dp_select_filter for the tag "trailer_d_checklist".
     */
    public static final String BASE_URL_ADD_D_CHECKLIST_TRAILER = "https://dispatch.example/wweapp/trailer_details.php";

    /**
     * Both filter methods use the client and shipper lists for the tags "client", "shipper_from"
     * and "shipper_to". BASE_URL_SHIPPER holds the same URL as
     * BASE_URL_ADD_F_TICKET_SHIPPER_CONSIGNEE.
     */
    public static final String BASE_URL_SELECT_CLIENT = "https://dispatch.example/wweapp/client_details.php";
    public static final String BASE_URL_SHIPPER = "https://dispatch.example/wweapp/shipper_details.php";

    /**
     * generate_Report posts here with only the filters that are non-empty. The next three
     * constants are read-only lookups keyed by company and driver.
     */
    public static final String BASE_URL_GENERATE_REPORT = "https://dispatch.example/wweapp/driver_dispatch_generate_report.php";
    public static final String BASE_URL_GET_VEHICLE = "https://dispatch.example/wweapp/getvehicle.php";
    public static final String BASE_URL_GET_OLD_DISPATCH = "https://dispatch.example/wweapp/getolddispatch.php";
    public static final String BASE_URL_GET_DISPATCH_VALUES = "https://dispatch.example/wweapp/getdispatchvalues.php";

    /**
     * Google Distance Matrix JSON endpoint, queried by getmiles. It is the only constant not on
     * the dispatch host.
     */
    public static final String GET_MILES = "http://maps.googleapis.com/maps/api/distancematrix/json";
    /**
     * One shared field that every request method reassigns from its own Context before reading
     * stored values. A method therefore never depends on what an earlier call left here.
     */
    private static Preference pref;
    /**
     * Single client instance shared by every request. Headers and timeout set in onInit stay on it
     * and apply to all calls that follow.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();

    /**
     * viewstatus_update posts the dispatch id and driver id here.
     */
    public static final String BASE_URL_UPDATE_VIEW = "https://dispatch.example/wweapp/dispatch_view_status.php";
    /**
     * uploadImage posts carrier image fields here. photo_Check posts its photo to
     * BASE_URL_UPDATE_PHOTO.
     */
    public static final String BASE_URL_IMAGE = "https://dispatch.example/wweapp/upload_image.php";
    public static final String BASE_URL_UPDATE_PHOTO = "https://dispatch.example/wweapp/update_photo.php";

    /*Add Dispatch*/
    public static final String BASE_URL_ADD_DISPATCH = "https://dispatch.example/wweapp/add_dispatch.php";
    /**
     * add_dispatch sends "save" requests to ADD_DISPATCH and anything else to CONFIRM_DISPATCH.
     * edt_dispatch sends both cases to ADD_DISPATCH_EDT and tells them apart with a btntype field.
     */
    public static final String BASE_URL_ADD_DISPATCH_EDT = "https://dispatch.example/wweapp/updatedispatch_app.php";
    public static final String BASE_URL_CONFIRM_DISPATCH = "https://dispatch.example/wweapp/confirm_dispatch.php";
    /**
     * itemsList picks the truck or trailer list by tag. getidnames uses the third URL.
     */
    public static final String BASE_URL_GET_TRUCK_ITEMS = "https://dispatch.example/wweapp/truck_items.php";
    public static final String BASE_URL_GET_TRAILER_ITEMS = "https://dispatch.example/wweapp/trailer_items.php";
    public static final String BASE_URL_GET_ID_NAMES = "https://dispatch.example/wweapp/getidnames.php";

    /*Add Freight Ticket*/
    public static final String BASE_URL_ADD_F_TICKET_DRIVER = "https://dispatch.example/wweapp/driver_details.php";
    public static final String BASE_URL_ADD_F_TICKET_TRUCK = "https://dispatch.example/wweapp/truck_details.php";
    public static final String BASE_URL_ADD_F_TICKET_SHIPPER_CONSIGNEE = "https://dispatch.example/wweapp/shipper_details.php";
    /**
     * saveFreightTicket posts both new and edited tickets here, telling them apart by its action
     * field. addFreightTicket with tag "edit" loads a ticket from the EDIT URL.
     */
    public static final String BASE_URL_ADD_F_TICKET_INSERT = "https://dispatch.example/wweapp/feightticket_insert.php";
    public static final String BASE_URL_ADD_F_TICKET_EDIT = "https://dispatch.example/wweapp/edit_feightticket.php";
    public static final String BASE_URL_FREIGHT_DISPATCH_NEW = "https://dispatch.example/wweapp/freightticket_view_new.php";
    /**
     * chkversion queries the version script with the app's version value. addregkey stores a new
     * registration key through BASE_URL_UPDATE_KEY.
     */
    public static final String BASE_VRSION = "https://dispatch.example/wweapp/checkversion.php";
    public static final String BASE_URL_UPDATE_KEY = "https://dispatch.example/wweapp/updatefireregkey.php";

    /**
     * addFreightTicket GETs these for tags "shipper"/"consignee" and "dispatch", passing the
     * chosen record under "id".
     */
    public static final String BASE_URL_ADD_F_TICKET_SHIPPER_CONSIGNEE2 = "https://dispatch.example/wweapp/get_shipper_address.php";
    public static final String BASE_URL_ADD_F_TICKET_DISPATCH2 = "https://dispatch.example/wweapp/get_feight_shiper_det.php";

    /**
     * Same script as BASE_URL_ADD_F_TICKET_INSERT. freight_inside_service_void reaches it by GET
     * with action=delete, while saving reaches it by POST with the caller's action.
     */
    public static final String BASE_URL_F_TICKET_VOID = "https://dispatch.example/wweapp/feightticket_insert.php";

    /**
     * freight_ticket_list reads the list. The two-argument freightDispatch reads
     * BASE_URL_FREIGHT_DISPATCH, and viewFreightTicket reads a single ticket.
     */
    public static final String BASE_URL_FREIGHT_TICKET = "https://dispatch.example/wweapp/freightticket.php";
    public static final String BASE_URL_FREIGHT_DISPATCH = "https://dispatch.example/wweapp/driver_dispatch_feightticket.php";
    public static final String BASE_URL_VIEW_FREIGHT_TICKET = "https://dispatch.example/wweapp/view_feightticket.php";

    /**
     * Picked by the "dispatch_f_ticket" filter tag, the only filter tag that also sends the driver
     * id.
     */
    public static final String BASE_URL_ADD_F_TICKET_DISPATCH = "https://dispatch.example/wweapp/feightticket_dispatch.php";

    /**
     * newShipping posts a contact and company record to NEW_SHIPPER or NEW_CONSIGNEE depending on
     * its tag. newTruck posts to NEW_TRUCK.
     */
    public static final String BASE_URL_NEW_SHIPPER = "https://dispatch.example/wweapp/new_shipper.php";
    public static final String BASE_URL_NEW_CONSIGNEE = "https://dispatch.example/wweapp/new_consignee.php";
    public static final String BASE_URL_NEW_TRUCK = "https://dispatch.example/wweapp/new_truck.php";
    /**
     * viewDispatch GETs this, sending its driverid argument under the key "id".
     */
    public static final String BASE_URL_VIEW_DISPATCH = "https://dispatch.example/wweapp/driver_dispatch_details.php";

    /**
     * updatedatausage sends the usage figure here under "dusage".
     */
    public static final String BASE_URL_UPLOADDATAUSAGE = "https://dispatch.example/wweapp/updatedatausage.php";

    /**
     * Central POST entry point. The library sends the params as a form body and reports the parsed
     * JSON reply, or the failure, to the handler on a later callback. The call returns
     * immediately.
     */
    public static void post(String apiNameUrl, RequestParams params, JsonHttpResponseHandler jsonHttpResponseHandler) {
        client.post(apiNameUrl, params, jsonHttpResponseHandler);
    }

    /**
     * Central GET entry point. The library appends the params to the URL as a query string, so
     * large values such as encoded images go through post instead.
     */
    public static void get(String apiNameUrl, RequestParams params, JsonHttpResponseHandler jsonHttpResponseHandler) {
        client.get(apiNameUrl, params, jsonHttpResponseHandler);
    }

    /**
     * Configures the shared client. Because the client is static, these two headers and the 30000
     * ms (30 second) timeout persist for every later request until the process ends.
     */
    public static void onInit() {

        client.addHeader("ContentType", "application/x-www-form-urlencoded");
        client.addHeader("Access", "application/json");
        client.setTimeout(30000);

    }

    /**
     * A plain success/failure callback pair with string payloads. The request methods here take
     * JsonHttpResponseHandler instead of this interface.
     */
    public interface WebServiceListener {

        void onSuccess(String response);

        void onFailure(String errror);
    }

    /**
     * Sends the login request with device details. The same driver id goes out as both "driverid"
     * and "did", and "ky" carries the stored FIREBASE_KEY. The mac value is prefixed with "", so a
     * null address is sent as the text "null".
     */
    public static void Login(Context mcontext, String driverid, String lat, String lng, String stcode2, String macaddress, String imenumber, String mobilename, JsonHttpResponseHandler jsonHttpResponseHandler) {
        RequestParams paramslist = new RequestParams();
        pref = Preference.getInstance(mcontext);

        paramslist.put("driverid", driverid);
        paramslist.put("did", driverid);
        paramslist.put("lat", lat);
        paramslist.put("long", lng);
        paramslist.put("mac", "" + macaddress);
        paramslist.put("ky", "" + pref.getString(Constant.FIREBASE_KEY));
        paramslist.put("imenumber", imenumber);
        paramslist.put("mobilename", mobilename);

        // An explicit company code wins. For example, stcode2 "ACME" sends cc=ACME, while null or
        // "" falls back to the stored COMPANY_CODE.
        if (stcode2 != null && stcode2.length() > 0) {
            paramslist.put("cc", stcode2);
        } else {
            paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
            stcode2 = pref.getString(Constant.COMPANY_CODE).trim();
        }

        post(BASE_URL_LOGIN, paramslist, jsonHttpResponseHandler);

    }

    /**
     * Sends only stored identity values, so it is meaningful only after login has saved the driver
     * id, company code and driver name.
     */
    public static void checkgcm(Context mcontext, JsonHttpResponseHandler jsonHttpResponseHandler) {
        RequestParams paramslist = new RequestParams();
        pref = Preference.getInstance(mcontext);
        paramslist.put("did", pref.getString(Constant.DRIVER_ID));
        paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
        paramslist.put("dname", pref.getString(Constant.DRIVER_NAME));
        get(BASE_URL_CHECK_GCM, paramslist, jsonHttpResponseHandler);
    }


    /**
     * Creates a dispatch from about fifty form values. Company code and driver id come from
     * preferences, and driver id is also sent as "driver". Each caller argument is concatenated
     * with "", so a null argument reaches the server as the text "null" rather than being left
     * out.
     */
    public static void add_dispatch(Context mcontext, String strref, String strclient, String strvehicle,
                                    String strpickup, String strbqty,
                                    String strbrate, String strtotal,
                                    String strfrate, String strfqty,
                                    String strftotal, String strurate,
                                    String struqty, String strutotal,
                                    String strdrate, String strdqty,
                                    String strdtotal, String strdcell,
                                    String strtruck, String strtrailer,
                                    String strshipfrom, String strshipto,
                                    String strpickupdate, String strdeliverydate,
                                    String strfbrec, String strbill, String strmiles,
                                    String strpieces, String strpallets, String strspace, String strtemp,
                                    String stractweight, String strasweight, String strtype, String strnote,
                                    String strcommodity, String strdesc, String strstatus, String strmaddress,
                                    String strpickuptime, String strdeliverytime, String ftstatus, String clientid,
                                    String strmiscqty, String strmiscrate, String strmisctotal, String tagdispatch,
                                    String strmistext, String ipaddress, String fbbillimg, String txtbillimg, String dellbillimg,
                                    String otherbillimg,
                                    String lat, String lon,
                                    JsonHttpResponseHandler jsonHttpResponseHandler) {
        RequestParams paramslist = new RequestParams();
        pref = Preference.getInstance(mcontext);
        paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
        paramslist.put("did", pref.getString(Constant.DRIVER_ID));
        paramslist.put("mac", "" + strmaddress);
        // These keys are always sent empty. They keep the form complete for fields this screen
        // never fills.
        paramslist.put("order", "");
        paramslist.put("mcid", "" + strpickup);
        paramslist.put("d_note", "" + strnote);
        paramslist.put("vechtype", "" + strvehicle);
        paramslist.put("tot_mil", "" + strmiles);
        paramslist.put("reference", "" + strref);
        paramslist.put("commidity", "" + strcommodity);
        paramslist.put("desc", "" + strdesc);
        paramslist.put("client", "" + strclient);
        paramslist.put("order_status", "" + strstatus);
        paramslist.put("ipadd", "" + ipaddress);
        paramslist.put("shipfrm", "" + strshipfrom);
        paramslist.put("shipto", "" + strshipto);

        paramslist.put("truck", "" + strtruck);
        paramslist.put("pickdate", "" + strpickupdate);
        paramslist.put("picktime", "" + strpickuptime);

        paramslist.put("deldate", "" + strdeliverydate);
        paramslist.put("deltime", "" + strdeliverytime);

        paramslist.put("fbrec", "" + strfbrec);
        paramslist.put("billed", "" + strbill);
        paramslist.put("driver", "" + pref.getString(Constant.DRIVER_ID));

        paramslist.put("trailer", "" + strtrailer);
        paramslist.put("mile", "" + strmiles);
        paramslist.put("newship", "");
        paramslist.put("newdriver", "");
        paramslist.put("newtruck", "");
        paramslist.put("newtrail", "");
        paramslist.put("newshipfrm", "");
        paramslist.put("other", "");
        paramslist.put("drivercell", "" + strdcell);
        paramslist.put("emptmile", "");
        paramslist.put("pieces", "" + strpieces);
        paramslist.put("pallets", "" + strpallets);
        paramslist.put("space", "" + strspace);
        paramslist.put("temp", "" + strtemp);
        paramslist.put("actwgt", "" + stractweight);
        paramslist.put("aswgt", "" + strasweight);
        paramslist.put("types", "" + strtype);
        paramslist.put("emptylaod", "");
        paramslist.put("pbyfr", "");
        paramslist.put("payflatrate", "");
        // The four charge groups map as b→load, f→surcharge, u→unload and d→detention. Each group
        // sends qty, rate and total, and the totals are passed through as given, not computed
        // here.
        paramslist.put("loadqty", "" + strbqty);
        paramslist.put("loadrate", "" + strbrate);
        paramslist.put("loadtot", "" + strtotal);
        paramslist.put("surchrgqty", "" + strfqty);
        paramslist.put("surchrgrate", "" + strfrate);
        paramslist.put("surchrgtot", "" + strftotal);
        paramslist.put("unloadqty", "" + struqty);
        paramslist.put("unloadrate", "" + strurate);
        paramslist.put("unloadtot", "" + strutotal);
        paramslist.put("detenqty", "" + strdqty);
        paramslist.put("detenrate", "" + strdrate);
        paramslist.put("detentot", "" + strdtotal);
        paramslist.put("pbyper", "");
        paramslist.put("perpayrate", "");
        paramslist.put("paidbymil", "");
        paramslist.put("mepayrate", "");
        paramslist.put("loapayrate", "");
        paramslist.put("paidbyhr", "");
        paramslist.put("hrpayrate", "");
        paramslist.put("hrondutypayrate", "");
        paramslist.put("totem", "");
        paramslist.put("totlm", "");
        paramslist.put("addft", "" + ftstatus);

        paramslist.put("misctxt", "" + strmistext);
        paramslist.put("miscqty", "" + strmiscqty);
        paramslist.put("miscrate", "" + strmiscrate);
        paramslist.put("misctot", "" + strmisctotal);

        paramslist.put("client_id", "" + clientid);

        // Each attachment is added only when non-null and non-empty, so a missing image leaves its
        // key absent instead of sending "" or "null".
        if (fbbillimg != null && fbbillimg.length() > 0) {
            paramslist.put("fb_bill", "" + fbbillimg);
        }

        if (txtbillimg != null && txtbillimg.length() > 0) {
            paramslist.put("txtbillimg", "" + txtbillimg);
        }

        if (dellbillimg != null && dellbillimg.length() > 0) {
            paramslist.put("dellbillimg", "" + dellbillimg);
        }

        if (otherbillimg != null && otherbillimg.length() > 0) {
            paramslist.put("otherbillimg", "" + otherbillimg);
        }

        paramslist.put("lat", lat);
        paramslist.put("lon", lon);

        // The comparison is case-sensitive. Only the exact string "save" goes to ADD_DISPATCH, so
        // "Save", "confirm" or anything else goes to CONFIRM_DISPATCH. A null tagdispatch would
        // throw a NullPointerException here, after the params were built but before any request is
        // sent.
        if (tagdispatch.contentEquals("save")) {
            post(BASE_URL_ADD_DISPATCH, paramslist, jsonHttpResponseHandler);
        } else {
            post(BASE_URL_CONFIRM_DISPATCH, paramslist, jsonHttpResponseHandler);
        }

    }

    /**
     * Updates an existing dispatch with the same form as add_dispatch, plus "dispid" to identify
     * the record. Keep the field list in step with add_dispatch when either one changes.
     */
    public static void edt_dispatch(Context mcontext, String strref, String strclient, String strvehicle,
                                    String strpickup, String strbqty, String strbrate,
                                    String strtotal, String strfrate,
                                    String strfqty, String strftotal,
                                    String strurate, String struqty,
                                    String strutotal, String strdrate,
                                    String strdqty, String strdtotal,
                                    String strdcell, String strtruck,
                                    String strtrailer, String strshipfrom,
                                    String strshipto, String strpickupdate,
                                    String strdeliverydate, String strfbrec,
                                    String strbill, String strmiles, String strpieces,
                                    String strpallets, String strspace, String strtemp,
                                    String stractweight, String strasweight, String strtype,
                                    String strnote, String strcommodity, String strdesc,
                                    String strstatus, String strmaddress, String strpickuptime,
                                    String strdeliverytime, String ftstatus, String clientid,
                                    String strmiscqty, String strmiscrate, String strmisctotal, String tagdispatch,
                                    String strmistext, String ipaddress, String disid, String fbbillimg, String txtbillimg, String dellbillimg, String otherbillimg,
                                    String lat, String lon,
                                    JsonHttpResponseHandler jsonHttpResponseHandler) {
        RequestParams paramslist = new RequestParams();
        pref = Preference.getInstance(mcontext);
        paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
        paramslist.put("did", pref.getString(Constant.DRIVER_ID));
        paramslist.put("mac", "" + strmaddress);
        paramslist.put("order", "");
        paramslist.put("mcid", "" + strpickup);
        paramslist.put("d_note", "" + strnote);
        paramslist.put("vechtype", "" + strvehicle);
        paramslist.put("tot_mil", "" + strmiles);
        paramslist.put("reference", "" + strref);
        paramslist.put("commidity", "" + strcommodity);
        paramslist.put("desc", "" + strdesc);
        paramslist.put("client", "" + strclient);
        paramslist.put("order_status", "" + strstatus);
        paramslist.put("ipadd", "" + ipaddress);
        paramslist.put("shipfrm", "" + strshipfrom);
        paramslist.put("shipto", "" + strshipto);

        paramslist.put("truck", "" + strtruck);
        paramslist.put("pickdate", "" + strpickupdate);
        paramslist.put("picktime", "" + strpickuptime);

        paramslist.put("deldate", "" + strdeliverydate);
        paramslist.put("deltime", "" + strdeliverytime);

        paramslist.put("fbrec", "" + strfbrec);
        paramslist.put("billed", "" + strbill);
        paramslist.put("driver", "" + pref.getString(Constant.DRIVER_ID));

        paramslist.put("trailer", "" + strtrailer);
        paramslist.put("mile", "" + strmiles);
        paramslist.put("newship", "");
        paramslist.put("newdriver", "");
        paramslist.put("newtruck", "");
        paramslist.put("newtrail", "");
        paramslist.put("newshipfrm", "");
        paramslist.put("other", "");
        paramslist.put("drivercell", "" + strdcell);
        paramslist.put("emptmile", "");
        paramslist.put("pieces", "" + strpieces);
        paramslist.put("pallets", "" + strpallets);
        paramslist.put("space", "" + strspace);
        paramslist.put("temp", "" + strtemp);
        paramslist.put("actwgt", "" + stractweight);
        paramslist.put("aswgt", "" + strasweight);
        paramslist.put("types", "" + strtype);
        paramslist.put("emptylaod", "");
        paramslist.put("pbyfr", "");
        paramslist.put("payflatrate", "");
        paramslist.put("loadqty", "" + strbqty);
        paramslist.put("loadrate", "" + strbrate);
        paramslist.put("loadtot", "" + strtotal);
        paramslist.put("surchrgqty", "" + strfqty);
        paramslist.put("surchrgrate", "" + strfrate);
        paramslist.put("surchrgtot", "" + strftotal);
        paramslist.put("unloadqty", "" + struqty);
        paramslist.put("unloadrate", "" + strurate);
        paramslist.put("unloadtot", "" + strutotal);
        paramslist.put("detenqty", "" + strdqty);
        paramslist.put("detenrate", "" + strdrate);
        paramslist.put("detentot", "" + strdtotal);
        paramslist.put("pbyper", "");
        paramslist.put("perpayrate", "");
        paramslist.put("paidbymil", "");
        paramslist.put("mepayrate", "");
        paramslist.put("loapayrate", "");
        paramslist.put("paidbyhr", "");
        paramslist.put("hrpayrate", "");
        paramslist.put("hrondutypayrate", "");
        paramslist.put("totem", "");
        paramslist.put("totlm", "");
        paramslist.put("addft", "" + ftstatus);
        paramslist.put("misctxt", "" + strmistext);
        paramslist.put("miscqty", "" + strmiscqty);
        paramslist.put("miscrate", "" + strmiscrate);
        paramslist.put("misctot", "" + strmisctotal);

        paramslist.put("client_id", "" + clientid);

        paramslist.put("dispid", "" + disid);

        if (fbbillimg != null && fbbillimg.length() > 0) {
            paramslist.put("fb_bill", "" + fbbillimg);
        }

        if (txtbillimg != null && txtbillimg.length() > 0) {
            paramslist.put("txtbillimg", "" + txtbillimg);
        }

        if (dellbillimg != null && dellbillimg.length() > 0) {
            paramslist.put("dellbillimg", "" + dellbillimg);
        }

        if (otherbillimg != null && otherbillimg.length() > 0) {
            paramslist.put("otherbillimg", "" + otherbillimg);
        }

        paramslist.put("lat", lat);
        paramslist.put("lon", lon);

        // Both branches post to the same edit endpoint. The server tells them apart only by
        // btntype, "Save" versus "confirm", which keep the case written here.
        if (tagdispatch.contentEquals("save")) {
            paramslist.put("btntype", "Save");
            post(BASE_URL_ADD_DISPATCH_EDT, paramslist, jsonHttpResponseHandler);
        } else {
            paramslist.put("btntype", "confirm");
            post(BASE_URL_ADD_DISPATCH_EDT, paramslist, jsonHttpResponseHandler);
        }

    }

    /**
     * Loads the truck or trailer list for the company. The tag is matched ignoring case, and any
     * other tag sends nothing, so the handler is never called.
     */
    public static void itemsList(Context mcontext, String tag, JsonHttpResponseHandler jsonHttpResponseHandler) {
        RequestParams paramslist = new RequestParams();
        pref = Preference.getInstance(mcontext);

        paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
        if (tag.equalsIgnoreCase("truck")) {
            get(BASE_URL_GET_TRUCK_ITEMS, paramslist, jsonHttpResponseHandler);
        } else if (tag.equalsIgnoreCase("trailer")) {
            get(BASE_URL_GET_TRAILER_ITEMS, paramslist, jsonHttpResponseHandler);
        }
    }

    /**
     * Fetches one record for the freight-ticket form. "dispatch", "shipper" and "consignee" send
     * the id as "id", while "edit" sends it as "ftid". An unmatched tag makes no request.
     */
    public static void addFreightTicket(Context mcontext, String tag, String id, JsonHttpResponseHandler jsonHttpResponseHandler) {
        RequestParams paramslist = new RequestParams();
        pref = Preference.getInstance(mcontext);
        if (tag.equalsIgnoreCase("dispatch")) {
            paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
            paramslist.put("id", id);
            get(BASE_URL_ADD_F_TICKET_DISPATCH2, paramslist, jsonHttpResponseHandler);
        } else if (tag.equalsIgnoreCase("shipper") || tag.equalsIgnoreCase("consignee")) {
            paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
            paramslist.put("id", id);
            get(BASE_URL_ADD_F_TICKET_SHIPPER_CONSIGNEE2, paramslist, jsonHttpResponseHandler);
        } else if (tag.equalsIgnoreCase("edit")) {
            paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
            paramslist.put("ftid", id);
            get(BASE_URL_ADD_F_TICKET_EDIT, paramslist, jsonHttpResponseHandler);
        }
    }

    /**
     * Asks the distance service for a driving distance between two free-text addresses. "imperial"
     * units make the reply report miles. Only origins, destinations, mode, language, sensor and
     * units are named in that service's query, and cc is added like on every other call.
     */
    public static void getmiles(Context mcontext, String faddress, String toaddress, JsonHttpResponseHandler jsonHttpResponseHandler) {
        RequestParams paramslist = new RequestParams();
        pref = Preference.getInstance(mcontext);
        paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
        paramslist.put("destinations", toaddress);
        paramslist.put("origins", faddress);
        paramslist.put("mode", "driving");
        paramslist.put("language", "en-EN");
        paramslist.put("sensor", "false");
        paramslist.put("units", "imperial");
        get(GET_MILES, paramslist, jsonHttpResponseHandler);
    }

    /**
     * Loads one checklist by id so it can be edited and then saved through saveDriverChecklist
     * with action "edit".
     */
    public static void editDriverChecklist(Context mcontext, String id, JsonHttpResponseHandler jsonHttpResponseHandler) {
        RequestParams paramslist = new RequestParams();
        pref = Preference.getInstance(mcontext);
        paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
        paramslist.put("id", id);
        get(BASE_URL_DRIVER_CHECKLIST_EDIT, paramslist, jsonHttpResponseHandler);
    }

    /**
     * Creates or updates a driver checklist with signatures, positions and checked items. Both
     * lists are copied into new ArrayLists first. A null list throws in addAll before anything is
     * sent.
     */
    public static void saveDriverChecklist(Context mcontext, String s_action, String s_submit,
                                           String id, String carrier, String carrieraddr, String date,
                                           String dateperiod, String tripopt, String truck, String odoreading,
                                           String trailer, String remark, String vehsat, String drvname,
                                           String driverimage, String driverlat, String driverlong, String defcorr,
                                           String safeope, String mcname, String mecimage, String meclat,
                                           String meclong, ArrayList<String> truckfld, String other, ArrayList<String> trailfld,
                                           String traother,
                                           String image_string3, String lat3, String lon3,
                                           JsonHttpResponseHandler jsonHttpResponseHandler) {
        ArrayList<String> mList_truckfld = new ArrayList<>();
        mList_truckfld.addAll(truckfld);
        ArrayList<String> mList_trailfld = new ArrayList<>();
        mList_trailfld.addAll(trailfld);
        RequestParams paramslist = new RequestParams();
        pref = Preference.getInstance(mcontext);
        paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
        paramslist.put("did", pref.getString(Constant.DRIVER_ID));
        paramslist.put("action", s_action);
        // The record id is sent only when action is "edit" (any case). For a new checklist the id
        // argument is ignored.
        if (s_action.equalsIgnoreCase("edit")) {
            paramslist.put("id", id);
        }
        paramslist.put("submit", s_submit);
        paramslist.put("carrier", carrier);
        paramslist.put("carrieraddr", carrieraddr);
        paramslist.put("date", date);
        paramslist.put("dateperiod", dateperiod);
        paramslist.put("tripopt", tripopt);
        paramslist.put("truck", truck);
        paramslist.put("odoreading", odoreading);
        paramslist.put("trailer", trailer);
        paramslist.put("remark", remark);
        paramslist.put("vehsat", vehsat);

        paramslist.put("drvname", drvname);
        paramslist.put("driverimage", driverimage);
        paramslist.put("driverlat", driverlat);
        paramslist.put("driverlong", driverlong);
        paramslist.put("defcorr", defcorr);

        paramslist.put("safeope", safeope);

        paramslist.put("mcname", mcname);
        paramslist.put("mecimage", mecimage);
        paramslist.put("meclat", meclat);
        paramslist.put("meclong", meclong);

        paramslist.put("photo", image_string3);
        paramslist.put("photolat", lat3);
        paramslist.put("photolong", lon3);

        // add, unlike put, keeps repeated values under one key. Checked items ["tires", "lights"]
        // therefore go out as two truckfld[] entries, which the server can read as an array. An
        // empty list sends no truckfld[] key at all.
        for (int i = 0; i < mList_truckfld.size(); i++) {
            paramslist.add("truckfld[]", mList_truckfld.get(i));
        }
        paramslist.put("other", other);
        for (int i = 0; i < mList_trailfld.size(); i++) {
            paramslist.add("trailfld[]", mList_trailfld.get(i));
        }
        paramslist.put("traother", traother);

        post(BASE_URL_DRIVER_CHECKLIST_INSERT, paramslist, jsonHttpResponseHandler);
    }

    /**
     * Creates or edits a freight ticket with one row per package. The package list is copied first
     * and then sent as index-suffixed keys, so the server can rebuild each row from the fields
     * sharing an index.
     */
    public static void saveFreightTicket(Context mcontext, String action, String ft_id, String submit,
                                         String dispatchid, String pointoforig, String acct,
                                         String shipfrm, String shipto, String driver,
                                         String total, String carrier_by, String truck,
                                         String carrierimage, String consignee_by, String consigimage,
                                         String note, String carrierlat, String carrierlong, String consiglat, String consiglong,
                                         ArrayList<PackageListBean> mPackageListBeans, String ipaddr,
                                         JsonHttpResponseHandler jsonHttpResponseHandler) {
        ArrayList<PackageListBean> mList = new ArrayList<>();
        mList.addAll(mPackageListBeans);
        RequestParams paramslist = new RequestParams();
        pref = Preference.getInstance(mcontext);
        paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
        paramslist.put("did", pref.getString(Constant.DRIVER_ID));
        paramslist.put("action", action);
        // Only edits carry the ticket id. A create leaves "id" out, and the server sees the action
        // to decide between insert and update.
        if (action.equalsIgnoreCase("edit")) {
            paramslist.put("id", ft_id);
        }
        paramslist.put("ipaddress", ipaddr);
        paramslist.put("dispatchid", dispatchid);
        paramslist.put("submit", submit);
        paramslist.put("pointoforig", pointoforig);
        paramslist.put("acct", acct);
        paramslist.put("shipfrm", shipfrm);
        paramslist.put("shipto", shipto);
        paramslist.put("driver", driver);
        paramslist.put("total", total);
        paramslist.put("carrier_by", carrier_by);
        paramslist.put("truck", truck);
        paramslist.put("carrierimage", carrierimage);
        paramslist.put("consignee_by", consignee_by);
        paramslist.put("consigimage", consigimage);
        paramslist.put("note", note);
        paramslist.put("carrierlat", carrierlat);
        paramslist.put("carrierlong", carrierlong);
        paramslist.put("consiglat", consiglat);
        paramslist.put("consiglong", consiglong);
        // A list of two packages produces package[0], package[1], kind[0], kind[1] and so on. Each
        // key is unique, so put is enough here, unlike the [] keys built with add.
        for (int i = 0; i < mList.size(); i++) {
            paramslist.put("package[" + i + "]", mList.get(i).getSt_package());
        }
        for (int i = 0; i < mList.size(); i++) {
            paramslist.put("kind[" + i + "]", mList.get(i).getSt_kind());
        }
        for (int i = 0; i < mList.size(); i++) {
            paramslist.put("desc[" + i + "]", mList.get(i).getSt_desc());
        }
        for (int i = 0; i < mList.size(); i++) {
            paramslist.put("weight[" + i + "]", mList.get(i).getSt_weight());
        }
        for (int i = 0; i < mList.size(); i++) {
            paramslist.put("rate[" + i + "]", mList.get(i).getSt_rate());
        }
        for (int i = 0; i < mList.size(); i++) {
            paramslist.put("charge[" + i + "]", mList.get(i).getSt_charge());
        }
        // Existing package rows are sent only on edit so the server can match each row to its
        // stored package. New tickets have no package ids to send.
        if (action.equalsIgnoreCase("edit")) {
            for (int i = 0; i < mList.size(); i++) {
                paramslist.put("package_id[" + i + "]", mList.get(i).getSt_package_id());
            }
        }
        post(BASE_URL_ADD_F_TICKET_INSERT, paramslist, jsonHttpResponseHandler);
    }

    /**
     * Saves a new shipper or consignee contact and company record. The tag decides the endpoint.
     * Any tag other than "shipper" or "consignee" (ignoring case) builds the params but sends
     * nothing.
     */
    public static void newShipping(Context mcontext, String tag, String s_name_cntct, String s_email_cntct,
                                   String s_mobile_cntct, String s_phone_cntct, String s_addrs_cntct,
                                   String s_city_cntct, String s_state_cntct, String s_zip_cntct, String s_name_cmpny,
                                   String s_phone_cmpny, String s_fax_cmpny, String s_addrs_cmpny,
                                   String s_city_cmpny, String s_state_cmpny, String s_zip_cmpny, String s_license_cmpny,
                                   String s_note_cmpny, JsonHttpResponseHandler jsonHttpResponseHandler) {
        RequestParams paramslist = new RequestParams();
        pref = Preference.getInstance(mcontext);
        paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
        paramslist.put("contactname", s_name_cntct);
        paramslist.put("email", s_email_cntct);
        paramslist.put("mobile", s_mobile_cntct);
        paramslist.put("phone", s_phone_cntct);
        paramslist.put("address", s_addrs_cntct);
        paramslist.put("city", s_city_cntct);
        paramslist.put("state", s_state_cntct);
        paramslist.put("zipcode", s_zip_cntct);
        paramslist.put("company_name", s_name_cmpny);
        paramslist.put("company_phone", s_phone_cmpny);
        paramslist.put("company_fax", s_fax_cmpny);
        paramslist.put("company_address", s_addrs_cmpny);
        paramslist.put("company_city", s_city_cmpny);
        paramslist.put("company_state", s_state_cmpny);
        paramslist.put("company_zipcode", s_zip_cmpny);
        paramslist.put("license", s_license_cmpny);
        paramslist.put("note", s_note_cmpny);
        if (tag.equalsIgnoreCase("shipper")) {
            post(BASE_URL_NEW_SHIPPER, paramslist, jsonHttpResponseHandler);
        }
        if (tag.equalsIgnoreCase("consignee")) {
            post(BASE_URL_NEW_CONSIGNEE, paramslist, jsonHttpResponseHandler);
        }

    }

    /**
     * Registers a new truck. Every selected reminder email from cb_array is added under
     * rememail[], so two addresses produce two values for the same key, and an empty list sends
     * none.
     */
    public static void newTruck(Context mcontext, String tag, String s_owner, String s_truck_id, String s_license_no,
                                String s_reg_exp_date, String s_notice_email, ArrayList<String> cb_array, String s_state,
                                String s_vin, String s_year, String s_model, String s_make, String s_engine_name,
                                JsonHttpResponseHandler jsonHttpResponseHandler) {
        RequestParams paramslist = new RequestParams();
        pref = Preference.getInstance(mcontext);
        paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
        paramslist.put("owner", s_owner);
        paramslist.put("truckid", s_truck_id);
        paramslist.put("license", s_license_no);
        paramslist.put("expdate", s_reg_exp_date);
        paramslist.put("notemail", s_notice_email);
        paramslist.put("state", s_state);
        paramslist.put("vin", s_vin);
        paramslist.put("year", s_year);
        paramslist.put("model", s_model);
        paramslist.put("make", s_make);
        paramslist.put("engname", s_engine_name);
        for (int i = 0; i < cb_array.size(); i++) {
            paramslist.add("rememail[]", cb_array.get(i));
        }
        post(BASE_URL_NEW_TRUCK, paramslist, jsonHttpResponseHandler);
    }

    /**
     * Voids a freight ticket by sending action=delete with the ticket id to the insert script as a
     * GET.
     */
    public static void freight_inside_service_void(Context mcontext, String id, JsonHttpResponseHandler jsonHttpResponseHandler) {
        RequestParams paramslist = new RequestParams();
        pref = Preference.getInstance(mcontext);
        paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
        paramslist.put("id", id);
        paramslist.put("action", "delete");
        get(BASE_URL_F_TICKET_VOID, paramslist, jsonHttpResponseHandler);
    }

    /**
     * Translates a status id into its display data through the DP status endpoint.
     */
    public static void getstatusname(Context mcontext, String id, JsonHttpResponseHandler jsonHttpResponseHandler) {
        RequestParams paramslist = new RequestParams();
        pref = Preference.getInstance(mcontext);
        paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
        paramslist.put("status", id);
        get(DP_BASE_URL_GET_STATUS, paramslist, jsonHttpResponseHandler);
    }

    /**
     * Voids a driver checklist with action=delete. Unlike the freight void it uses POST and
     * includes the driver id.
     */
    public static void driver_inside_service_void(Context mcontext, String id, JsonHttpResponseHandler jsonHttpResponseHandler) {
        RequestParams paramslist = new RequestParams();
        pref = Preference.getInstance(mcontext);
        paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
        paramslist.put("id", id);
        paramslist.put("did", pref.getString(Constant.DRIVER_ID));
        paramslist.put("action", "delete");
        post(BASE_URL_D_CHECKLIST_VOID, paramslist, jsonHttpResponseHandler);
    }

    /**
     * Detail-level status change: the status goes under "statusid" with a "detailid". The stored
     * driver id is sent as both "drvid" and "did".
     */
    public static void status_update(Context mcontext, String d_id, String status_id, String sdetailid, String lat, String lon, JsonHttpResponseHandler jsonHttpResponseHandler) {
        RequestParams paramslist = new RequestParams();
        pref = Preference.getInstance(mcontext);
        paramslist.put("disid", d_id);
        paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
        paramslist.put("drvid", pref.getString(Constant.DRIVER_ID));
        paramslist.put("did", pref.getString(Constant.DRIVER_ID));
        paramslist.put("statusid", status_id);
        paramslist.put("detailid", sdetailid);
        paramslist.put("lat", lat);
        paramslist.put("lon", lon);
        post(BASE_URL_STATUS_POST_SB, paramslist, jsonHttpResponseHandler);
    }

    /**
     * Dispatch-level status change without a detail id. Here the status travels under "id", not
     * "statusid", and the target is the plain status script.
     */
    public static void status_update(Context mcontext, String d_id, String status_id, String lat, String lon, JsonHttpResponseHandler jsonHttpResponseHandler) {
        RequestParams paramslist = new RequestParams();
        pref = Preference.getInstance(mcontext);
        paramslist.put("disid", d_id);
        paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
        paramslist.put("drvid", pref.getString(Constant.DRIVER_ID));
        paramslist.put("did", pref.getString(Constant.DRIVER_ID));
        paramslist.put("id", status_id);
        paramslist.put("lat", lat);
        paramslist.put("lon", lon);
        post(BASE_URL_STATUS_POST, paramslist, jsonHttpResponseHandler);
    }

    public static void freight_ticket_list(Context mcontext, JsonHttpResponseHandler jsonHttpResponseHandler) {
        RequestParams paramslist = new RequestParams();
        pref = Preference.getInstance(mcontext);
        paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
        paramslist.put("did", pref.getString(Constant.DRIVER_ID));
        get(BASE_URL_FREIGHT_TICKET, paramslist, jsonHttpResponseHandler);
    }

    public static void getVehicle(Context mcontext, JsonHttpResponseHandler jsonHttpResponseHandler) {
        RequestParams paramslist = new RequestParams();
        pref = Preference.getInstance(mcontext);
        paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
        paramslist.put("did", pref.getString(Constant.DRIVER_ID));

        get(BASE_URL_GET_VEHICLE, paramslist, jsonHttpResponseHandler);
    }

    public static void getolddispatch(Context mcontext, JsonHttpResponseHandler jsonHttpResponseHandler) {
        RequestParams paramslist = new RequestParams();
        pref = Preference.getInstance(mcontext);
        paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
        paramslist.put("did", pref.getString(Constant.DRIVER_ID));
        get(BASE_URL_GET_OLD_DISPATCH, paramslist, jsonHttpResponseHandler);
    }

    /**
     * Loads the saved values of one dispatch. The "" prefix turns a null dispid into the text
     * "null".
     */
    public static void getdispatcvalues(Context mcontext, String dispid, JsonHttpResponseHandler jsonHttpResponseHandler) {
        RequestParams paramslist = new RequestParams();
        pref = Preference.getInstance(mcontext);
        paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
        paramslist.put("did", pref.getString(Constant.DRIVER_ID));
        paramslist.put("disid", "" + dispid);
        get(BASE_URL_GET_DISPATCH_VALUES, paramslist, jsonHttpResponseHandler);
    }

    public static void getidnames(Context mcontext, String dispid, JsonHttpResponseHandler jsonHttpResponseHandler) {
        RequestParams paramslist = new RequestParams();
        pref = Preference.getInstance(mcontext);
        paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
        paramslist.put("did", pref.getString(Constant.DRIVER_ID));
        paramslist.put("disid", "" + dispid);
        get(BASE_URL_GET_ID_NAMES, paramslist, jsonHttpResponseHandler);
    }

    /**
     * Each filter is added only when it has text, so empty filters leave the report unrestricted
     * on that field. The arguments must be non-null, because length() is called on each one before
     * any request goes out.
     */
    public static void generate_Report(Context mcontext, String frmdate, String todate, String client, String shipfrom, String shipto, JsonHttpResponseHandler jsonHttpResponseHandler) {
        RequestParams paramslist = new RequestParams();
        pref = Preference.getInstance(mcontext);
        paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
        paramslist.put("did", pref.getString(Constant.DRIVER_ID));

        if (frmdate.length() > 0) {
            paramslist.put("frmdate", frmdate);
        }

        if (todate.length() > 0) {
            paramslist.put("todate", todate);
        }

        if (client.length() > 0) {
            paramslist.put("client", client);
        }

        if (shipfrom.length() > 0) {
            paramslist.put("shipfrom", shipfrom);
        }

        if (shipto.length() > 0) {
            paramslist.put("shipto", shipto);
        }

        post(BASE_URL_GENERATE_REPORT, paramslist, jsonHttpResponseHandler);
    }

    /**
     * Detail-level signature upload. Both tags share the common fields, and the tag then picks
     * which image, latitude and longitude keys are used and which _SB script receives them. A tag
     * other than "carrier" or "consignee" sends nothing.
     */
    public static void uploadSign(Context mcontext, String tag, String id, String name, String img, String cmnt, String lat, String lon, String detailid, String dispatchid, JsonHttpResponseHandler jsonHttpResponseHandler) {
        RequestParams paramslist = new RequestParams();
        pref = Preference.getInstance(mcontext);
        paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
        paramslist.put("did", pref.getString(Constant.DRIVER_ID));
        paramslist.put("id", id);
        paramslist.put("disid", dispatchid);
        paramslist.put("name", name);
        paramslist.put("detailid", detailid);
        paramslist.put("cmd", cmnt);
        if (tag.equalsIgnoreCase("carrier")) {
            paramslist.put("carrierimage", img);
            paramslist.put("carrierlat", lat);
            paramslist.put("carrierlong", lon);
            post(BASE_URL_SIGN_CARRIER_SB, paramslist, jsonHttpResponseHandler);
        } else if (tag.equalsIgnoreCase("consignee")) {
            paramslist.put("consigimage", img);
            paramslist.put("consiglat", lat);
            paramslist.put("consiglong", lon);
            post(BASE_URL_SIGN_CONSIGNEE_SB, paramslist, jsonHttpResponseHandler);
        }
    }

    /**
     * Dispatch-level signature upload. It is the same as the detail overload without disid and
     * detailid, and it posts to the plain carrier or consignee script.
     */
    public static void uploadSign(Context mcontext, String tag, String id, String name, String img, String cmnt, String lat, String lon, JsonHttpResponseHandler jsonHttpResponseHandler) {
        RequestParams paramslist = new RequestParams();
        pref = Preference.getInstance(mcontext);
        paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
        paramslist.put("did", pref.getString(Constant.DRIVER_ID));
        paramslist.put("id", id);
        paramslist.put("name", name);
        paramslist.put("cmd", cmnt);
        if (tag.equalsIgnoreCase("carrier")) {
            paramslist.put("carrierimage", img);
            paramslist.put("carrierlat", lat);
            paramslist.put("carrierlong", lon);
            post(BASE_URL_SIGN_CARRIER, paramslist, jsonHttpResponseHandler);
        } else if (tag.equalsIgnoreCase("consignee")) {
            paramslist.put("consigimage", img);
            paramslist.put("consiglat", lat);
            paramslist.put("consiglong", lon);
            post(BASE_URL_SIGN_CONSIGNEE, paramslist, jsonHttpResponseHandler);
        }
    }

    /**
     * Detail-level BOL upload. The image string goes under "bolimage" with the dispatch id under
     * "id". The _sb script receives the extra "detailid".
     */
    public static void upload_bol(Context mcontext, String bol, String dispatch_ID, String lat, String lon, String detailid, JsonHttpResponseHandler jsonHttpResponseHandler) {
        RequestParams paramslist = new RequestParams();
        pref = Preference.getInstance(mcontext);
        paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
        paramslist.put("id", dispatch_ID);
        paramslist.put("lat", lat);
        paramslist.put("lon", lon);
        paramslist.put("detailid", detailid);
        paramslist.put("bolimage", bol);
        post(BASE_URL_Upload_Bol_sb, paramslist, jsonHttpResponseHandler);
    }

    /**
     * Dispatch-level BOL upload with no detail id, posted to the plain BOL script.
     */
    public static void upload_bol(Context mcontext, String bol, String dispatch_ID, String lat, String lon, JsonHttpResponseHandler jsonHttpResponseHandler) {
        RequestParams paramslist = new RequestParams();
        pref = Preference.getInstance(mcontext);
        paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
        paramslist.put("id", dispatch_ID);
        paramslist.put("lat", lat);
        paramslist.put("lon", lon);
        paramslist.put("bolimage", bol);
        post(BASE_URL_Upload_Bol, paramslist, jsonHttpResponseHandler);
    }

    /* Update_Img Image */

    public static void upload_image(Context mcontext, String bol, String dispatch_ID, String lid, String lat, String lon, String detailid, JsonHttpResponseHandler jsonHttpResponseHandler) {
        // The stored image name is the detail id followed by lid, for example detailid "57" and
        // lid "2" give "572". delete_img rebuilds the name the same way from its img argument, so
        // both calls must use the same pieces.
        RequestParams paramslist = new RequestParams();
        pref = Preference.getInstance(mcontext);

        paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
        paramslist.put("id", dispatch_ID);
        paramslist.put("lat", lat);
        paramslist.put("lon", lon);
        paramslist.put("detailid", detailid);
        paramslist.put("bolimage", bol);
        paramslist.put("imagename", detailid+lid);

        post(BASE_URL_Upload_Other_Image_SB, paramslist, jsonHttpResponseHandler);
    }

    /**
     * Dispatch-level variant. The name is built from the dispatch id instead, for example dispatch
     * "310" with lid "1" gives "3101".
     */
    public static void upload_image(Context mcontext, String bol, String dispatch_ID, String lid, String lat, String lon, JsonHttpResponseHandler jsonHttpResponseHandler) {
        RequestParams paramslist = new RequestParams();
        pref = Preference.getInstance(mcontext);

        paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
        paramslist.put("id", dispatch_ID);
        paramslist.put("lat", lat);
        paramslist.put("lon", lon);
        paramslist.put("bolimage", bol);
        paramslist.put("imagename", dispatch_ID+lid);

        post(BASE_URL_Upload_Other_Image, paramslist, jsonHttpResponseHandler);
    }

    /**
     * Pickup weight-ticket image for one detail row. This script takes the detail id under
     * "detid", not "detailid" as the BOL and picture uploads do.
     */
    public static void upload_imagesig(Context mcontext, String bol, String dispatch_ID, String lat, String lon, String detailid, JsonHttpResponseHandler jsonHttpResponseHandler) {
        RequestParams paramslist = new RequestParams();
        pref = Preference.getInstance(mcontext);
        paramslist.put("detid", detailid);
        paramslist.put("lat", lat);
        paramslist.put("lon", lon);
        paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
        paramslist.put("id", dispatch_ID);
        paramslist.put("bolimage", bol);
        post(BASE_URL_Upload_Weight_Ticket_sb, paramslist, jsonHttpResponseHandler);
    }

    /**
     * Dispatch-level pickup weight-ticket upload with no detail key.
     */
    public static void upload_imagesig(Context mcontext, String bol, String dispatch_ID, String lat, String lon, JsonHttpResponseHandler jsonHttpResponseHandler) {
        RequestParams paramslist = new RequestParams();
        pref = Preference.getInstance(mcontext);
        paramslist.put("lat", lat);
        paramslist.put("lon", lon);
        paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
        paramslist.put("id", dispatch_ID);
        paramslist.put("bolimage", bol);
        post(BASE_URL_Upload_Weight_Ticket, paramslist, jsonHttpResponseHandler);
    }

    /**
     * Delivery-side twin of upload_imagesig. It also keys the detail id as "detid" and posts to
     * the delivery _sb script.
     */
    public static void upload_imagesig_del(Context mcontext, String bol, String dispatch_ID, String lat, String lon, String detailid, JsonHttpResponseHandler jsonHttpResponseHandler) {
        RequestParams paramslist = new RequestParams();
        pref = Preference.getInstance(mcontext);
        paramslist.put("detid", detailid);
        paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
        paramslist.put("lat", lat);
        paramslist.put("lon", lon);
        paramslist.put("id", dispatch_ID);
        paramslist.put("bolimage", bol);
        post(BASE_URL_Upload_Weight_Ticket_Delivery_sb, paramslist, jsonHttpResponseHandler);
    }

    /**
     * Delivery weight-ticket upload at dispatch level.
     */
    public static void upload_imagesig_del(Context mcontext, String bol, String dispatch_ID, String lat, String lon, JsonHttpResponseHandler jsonHttpResponseHandler) {
        RequestParams paramslist = new RequestParams();
        pref = Preference.getInstance(mcontext);
        paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
        paramslist.put("lat", lat);
        paramslist.put("lon", lon);
        paramslist.put("id", dispatch_ID);
        paramslist.put("bolimage", bol);
        post(BASE_URL_Upload_Weight_Ticket_Delivery, paramslist, jsonHttpResponseHandler);
    }


    /**
     * Dispatch photo for a detail row. Photos use the key "disimage", unlike the "bolimage" key
     * used by the other upload methods.
     */
    public static void upload_picture(Context mcontext, String bol, String dispatch_ID, String lat, String lon, String detailid, JsonHttpResponseHandler jsonHttpResponseHandler) {
        RequestParams paramslist = new RequestParams();
        pref = Preference.getInstance(mcontext);

        paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
        paramslist.put("id", dispatch_ID);
        paramslist.put("lat", lat);
        paramslist.put("detailid", detailid);
        paramslist.put("lon", lon);
        paramslist.put("disimage", bol);

        post(BASE_URL_Upload_Picture_SB, paramslist, jsonHttpResponseHandler);
    }

    /**
     * Dispatch-level photo upload to the plain picture script.
     */
    public static void upload_picture(Context mcontext, String bol, String dispatch_ID, String lat, String lon, JsonHttpResponseHandler jsonHttpResponseHandler) {
        RequestParams paramslist = new RequestParams();
        pref = Preference.getInstance(mcontext);

        paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
        paramslist.put("id", dispatch_ID);
        paramslist.put("lat", lat);
        paramslist.put("lon", lon);
        paramslist.put("disimage", bol);

        post(BASE_URL_Upload_Picture, paramslist, jsonHttpResponseHandler);
    }

    /**
     * Removes a detail row's BOL with a GET carrying the dispatch id, position and detail id. No
     * image name is needed.
     */
    public static void delete_bol(Context mcontext, String dispatch_ID, String lat, String lon, String detailid, JsonHttpResponseHandler jsonHttpResponseHandler) {
        RequestParams paramslist = new RequestParams();
        pref = Preference.getInstance(mcontext);

        paramslist.put("id", dispatch_ID);
        paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
        paramslist.put("lat", lat);
        paramslist.put("lon", lon);
        paramslist.put("detailid", detailid);

        get(BASE_URL_DELETE_BOL_SB, paramslist, jsonHttpResponseHandler);
    }

    /**
     * Dispatch-level BOL removal.
     */
    public static void delete_bol(Context mcontext, String dispatch_ID, String lat, String lon, JsonHttpResponseHandler jsonHttpResponseHandler) {
        RequestParams paramslist = new RequestParams();
        pref = Preference.getInstance(mcontext);


        paramslist.put("id", dispatch_ID);
        paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
        paramslist.put("lat", lat);
        paramslist.put("lon", lon);

        get(BASE_URL_DELETE_BOL, paramslist, jsonHttpResponseHandler);
    }

    /* Delete Image */

    public static void delete_img(Context mcontext, String dispatch_ID, String stat, String rid, String img, String lat, String lon, String detailid, JsonHttpResponseHandler jsonHttpResponseHandler) {
        // Here "id" is the image record id (rid), and the dispatch id goes under "did". The image
        // name is rebuilt as detailid + img to match what upload_image stored, so passing the same
        // lid used at upload points at the same file. stat is accepted but not sent.
        RequestParams paramslist = new RequestParams();
        pref = Preference.getInstance(mcontext);

        paramslist.put("id", rid);
        paramslist.put("lat", lat);
        paramslist.put("lon", lon);
        paramslist.put("did", dispatch_ID);
        paramslist.put("detailid", detailid);
        paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
        paramslist.put("imagename", detailid+img);

        get(BASE_URL_DELETE_OTHER_IMG_SB, paramslist, jsonHttpResponseHandler);
    }

    /**
     * Dispatch-level counterpart. The name is dispatch_ID + img, matching the shorter upload_image
     * overload.
     */
    public static void delete_img(Context mcontext, String dispatch_ID, String stat, String rid, String img, String lat, String lon, JsonHttpResponseHandler jsonHttpResponseHandler) {
        RequestParams paramslist = new RequestParams();
        pref = Preference.getInstance(mcontext);

        paramslist.put("id", rid);
        paramslist.put("lat", lat);
        paramslist.put("lon", lon);
        paramslist.put("did", dispatch_ID);
        paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
        paramslist.put("imagename", dispatch_ID+img);

        get(BASE_URL_DELETE_OTHER_IMG, paramslist, jsonHttpResponseHandler);
    }

    /* Weight Ticket Delete_Weight_Ticket */
    public static void delete_weight_sig(Context mcontext, String dispatch_ID, String lat, String lon, String detailid, JsonHttpResponseHandler jsonHttpResponseHandler) {
        // Deletes the pickup weight ticket of one detail row. Unlike the upload, the detail id is
        // keyed "detailid" here.
        RequestParams paramslist = new RequestParams();
        pref = Preference.getInstance(mcontext);
        paramslist.put("id", dispatch_ID);
        paramslist.put("lat", lat);
        paramslist.put("lon", lon);
        paramslist.put("detailid", detailid);
        paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
        get(BASE_URL_DELETE_WEIGHT_TICKET_SB, paramslist, jsonHttpResponseHandler);
    }

    /**
     * Dispatch-level pickup weight-ticket deletion.
     */
    public static void delete_weight_sig(Context mcontext, String dispatch_ID, String lat, String lon, JsonHttpResponseHandler jsonHttpResponseHandler) {
        RequestParams paramslist = new RequestParams();
        pref = Preference.getInstance(mcontext);
        paramslist.put("id", dispatch_ID);
        paramslist.put("lat", lat);
        paramslist.put("lon", lon);
        paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
        get(BASE_URL_DELETE_WEIGHT_TICKET, paramslist, jsonHttpResponseHandler);
    }

    /**
     * Delivery-side weight-ticket deletion for a detail row.
     */
    public static void delete_weight_sig_del(Context mcontext, String dispatch_ID, String lat, String lon, String detailid, JsonHttpResponseHandler jsonHttpResponseHandler) {
        RequestParams paramslist = new RequestParams();
        pref = Preference.getInstance(mcontext);
        paramslist.put("id", dispatch_ID);
        paramslist.put("lat", lat);
        paramslist.put("lon", lon);
        paramslist.put("detailid", detailid);
        paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
        get(BASE_URL_DELETE_WEIGHT_TICKET_DEL_SB, paramslist, jsonHttpResponseHandler);
    }

    /**
     * Delivery-side weight-ticket deletion at dispatch level.
     */
    public static void delete_weight_sig_del(Context mcontext, String dispatch_ID, String lat, String lon, JsonHttpResponseHandler jsonHttpResponseHandler) {
        RequestParams paramslist = new RequestParams();
        pref = Preference.getInstance(mcontext);
        paramslist.put("id", dispatch_ID);
        paramslist.put("lat", lat);
        paramslist.put("lon", lon);
        paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
        get(BASE_URL_DELETE_WEIGHT_TICKET_DEL, paramslist, jsonHttpResponseHandler);
    }


    /**
     * Deletes a detail row's dispatch photo.
     */
    public static void delete_picture(Context mcontext, String dispatch_ID, String lat, String lon, String detailid, JsonHttpResponseHandler jsonHttpResponseHandler) {
        RequestParams paramslist = new RequestParams();
        pref = Preference.getInstance(mcontext);

        paramslist.put("id", dispatch_ID);
        paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
        paramslist.put("lat", lat);
        paramslist.put("detailid", detailid);
        paramslist.put("lon", lon);

        get(BASE_URL_DELETE_PICTURE_SB, paramslist, jsonHttpResponseHandler);
    }

    /**
     * Deletes a dispatch-level photo.
     */
    public static void delete_picture(Context mcontext, String dispatch_ID, String lat, String lon, JsonHttpResponseHandler jsonHttpResponseHandler) {
        RequestParams paramslist = new RequestParams();
        pref = Preference.getInstance(mcontext);

        paramslist.put("id", dispatch_ID);
        paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
        paramslist.put("lat", lat);
        paramslist.put("lon", lon);


        get(BASE_URL_DELETE_PICTURE, paramslist, jsonHttpResponseHandler);
    }

    /**
     * Lists the current driver's checklists for the stored company.
     */
    public static void driver_checklist(Context mcontext, JsonHttpResponseHandler jsonHttpResponseHandler) {
        RequestParams paramslist = new RequestParams();
        pref = Preference.getInstance(mcontext);
        paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
        paramslist.put("did", pref.getString(Constant.DRIVER_ID));
        get(BASE_URL_DRIVER_CHECKLIST, paramslist, jsonHttpResponseHandler);
    }

    /**
     * Views one checklist by id. No driver id is sent, so the id alone picks the record within the
     * company.
     */
    public static void driver_checklist_view(Context mcontext, String id2, JsonHttpResponseHandler jsonHttpResponseHandler) {
        RequestParams paramslist = new RequestParams();
        pref = Preference.getInstance(mcontext);
        paramslist.put("id", id2);
        paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
        get(BASE_URL_DRIVER_CHECKLIST_VIEW, paramslist, jsonHttpResponseHandler);
    }

    /**
     * Loads a pick-list for a filter or form field, chosen by tag and matched ignoring case.
     * Several tags share an endpoint, for example both shipper and consignee ticket tags load the
     * same shipper script. An unknown tag sends no request.
     */
    public static void select_filter(Context mcontext, String tag, JsonHttpResponseHandler jsonHttpResponseHandler) {
        RequestParams paramslist = new RequestParams();
        pref = Preference.getInstance(mcontext);

        if (tag.equalsIgnoreCase("client")) {
            paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
            get(BASE_URL_SELECT_CLIENT, paramslist, jsonHttpResponseHandler);
        } else if (tag.equalsIgnoreCase("shipper_from") || tag.equalsIgnoreCase("shipper_to")) {
            paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
            get(BASE_URL_SHIPPER, paramslist, jsonHttpResponseHandler);
        } else if (tag.equalsIgnoreCase("status")) {
            paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
            get(BASE_URL_STATUS_GET, paramslist, jsonHttpResponseHandler);
        } else if (tag.equalsIgnoreCase("dispatch_f_ticket")) {
            paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
            paramslist.put("did", pref.getString(Constant.DRIVER_ID));
            get(BASE_URL_ADD_F_TICKET_DISPATCH, paramslist, jsonHttpResponseHandler);
        } else if (tag.equalsIgnoreCase("shipper_f_ticket")) {
            paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
            get(BASE_URL_ADD_F_TICKET_SHIPPER_CONSIGNEE, paramslist, jsonHttpResponseHandler);
        } else if (tag.equalsIgnoreCase("consignee_f_ticket")) {
            paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
            get(BASE_URL_ADD_F_TICKET_SHIPPER_CONSIGNEE, paramslist, jsonHttpResponseHandler);
        } else if (tag.equalsIgnoreCase("driver_f_ticket")) {
            paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
            get(BASE_URL_ADD_F_TICKET_DRIVER, paramslist, jsonHttpResponseHandler);
        } else if (tag.equalsIgnoreCase("truck_f_ticket") || tag.equalsIgnoreCase("truck_d_checklist")) {
            paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
            get(BASE_URL_ADD_F_TICKET_TRUCK, paramslist, jsonHttpResponseHandler);
        } else if (tag.equalsIgnoreCase("trailer_d_checklist")) {
            paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
            get(BASE_URL_ADD_D_CHECKLIST_TRAILER, paramslist, jsonHttpResponseHandler);
        }
    }

    /**
     * Same tag-to-endpoint mapping as select_filter, branch for branch. A change to one mapping
     * has to be repeated here.
     */
    public static void dp_select_filter(Context mcontext, String tag, JsonHttpResponseHandler jsonHttpResponseHandler) {
        RequestParams paramslist = new RequestParams();
        pref = Preference.getInstance(mcontext);

        if (tag.equalsIgnoreCase("client")) {
            paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
            get(BASE_URL_SELECT_CLIENT, paramslist, jsonHttpResponseHandler);
        } else if (tag.equalsIgnoreCase("shipper_from") || tag.equalsIgnoreCase("shipper_to")) {
            paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
            get(BASE_URL_SHIPPER, paramslist, jsonHttpResponseHandler);
        } else if (tag.equalsIgnoreCase("status")) {
            paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
            get(BASE_URL_STATUS_GET, paramslist, jsonHttpResponseHandler);
        } else if (tag.equalsIgnoreCase("dispatch_f_ticket")) {
            paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
            paramslist.put("did", pref.getString(Constant.DRIVER_ID));
            get(BASE_URL_ADD_F_TICKET_DISPATCH, paramslist, jsonHttpResponseHandler);
        } else if (tag.equalsIgnoreCase("shipper_f_ticket")) {
            paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
            get(BASE_URL_ADD_F_TICKET_SHIPPER_CONSIGNEE, paramslist, jsonHttpResponseHandler);
        } else if (tag.equalsIgnoreCase("consignee_f_ticket")) {
            paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
            get(BASE_URL_ADD_F_TICKET_SHIPPER_CONSIGNEE, paramslist, jsonHttpResponseHandler);
        } else if (tag.equalsIgnoreCase("driver_f_ticket")) {
            paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
            get(BASE_URL_ADD_F_TICKET_DRIVER, paramslist, jsonHttpResponseHandler);
        } else if (tag.equalsIgnoreCase("truck_f_ticket") || tag.equalsIgnoreCase("truck_d_checklist")) {
            paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
            get(BASE_URL_ADD_F_TICKET_TRUCK, paramslist, jsonHttpResponseHandler);
        } else if (tag.equalsIgnoreCase("trailer_d_checklist")) {
            paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
            get(BASE_URL_ADD_D_CHECKLIST_TRAILER, paramslist, jsonHttpResponseHandler);
        }
    }

    /**
     * The driverid argument goes out under "id". This reads dispatch details through the view
     * script.
     */
    public static void viewDispatch(Context mcontext, String driverid, JsonHttpResponseHandler jsonHttpResponseHandler) {
        RequestParams paramslist = new RequestParams();
        pref = Preference.getInstance(mcontext);
        paramslist.put("id", driverid);
        paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
        get(BASE_URL_VIEW_DISPATCH, paramslist, jsonHttpResponseHandler);
    }

    public static void viewFreightTicket(Context mcontext, String viewFreightTicket, JsonHttpResponseHandler jsonHttpResponseHandler) {
        RequestParams paramslist = new RequestParams();
        pref = Preference.getInstance(mcontext);
        paramslist.put("id", viewFreightTicket);
        paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
        get(BASE_URL_VIEW_FREIGHT_TICKET, paramslist, jsonHttpResponseHandler);
    }

    /**
     * Detail-level freight lookup on the _new view script, adding "detailid" to the id and disid
     * that the shorter overload sends.
     */
    public static void freightDispatch(Context mcontext, String driverid, String disid, String dsp_detailid, JsonHttpResponseHandler jsonHttpResponseHandler) {
        RequestParams paramslist = new RequestParams();
        pref = Preference.getInstance(mcontext);
        paramslist.put("id", driverid);
        paramslist.put("disid", disid);
        paramslist.put("detailid", dsp_detailid);
        paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
        get(BASE_URL_FREIGHT_DISPATCH_NEW, paramslist, jsonHttpResponseHandler);
    }

    /**
     * Dispatch-level freight lookup without a detail id.
     */
    public static void freightDispatch(Context mcontext, String driverid, String disid, JsonHttpResponseHandler jsonHttpResponseHandler) {
        RequestParams paramslist = new RequestParams();
        pref = Preference.getInstance(mcontext);
        paramslist.put("id", driverid);
        paramslist.put("disid", disid);

        paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
        get(BASE_URL_FREIGHT_DISPATCH, paramslist, jsonHttpResponseHandler);
    }

    /**
     * Stores a pickup weight for one detail row. The same id/cc/wgt/disdetid shape is used by
     * addcombo, adddesc, addnote and addweight_deliver, which differ only in endpoint.
     */
    public static void addweight(Context mcontext, String frightid, String weight, String detailid, JsonHttpResponseHandler jsonHttpResponseHandler) {
        RequestParams paramslist = new RequestParams();
        pref = Preference.getInstance(mcontext);
        paramslist.put("id", frightid);
        paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
        paramslist.put("wgt", weight);
        paramslist.put("disdetid", detailid);
        get(BASE_URL_UPDATE_WEIGHT, paramslist, jsonHttpResponseHandler);
    }

    public static void addcombo(Context mcontext, String frightid, String weight, String detailid, JsonHttpResponseHandler jsonHttpResponseHandler) {
        RequestParams paramslist = new RequestParams();
        pref = Preference.getInstance(mcontext);
        paramslist.put("id", frightid);
        paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
        paramslist.put("wgt", weight);
        paramslist.put("disdetid", detailid);
        get(BASE_URL_UPDATE_COMBO, paramslist, jsonHttpResponseHandler);
    }

    /* Update_Description */

    public static void adddesc(Context mcontext, String frightid, String weight, String detailid, JsonHttpResponseHandler jsonHttpResponseHandler) {
        // The description text travels in "wgt", the field the weight calls use. The server script
        // reads it from there.
        RequestParams paramslist = new RequestParams();
        pref = Preference.getInstance(mcontext);
        paramslist.put("id", frightid);
        paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
        paramslist.put("wgt", weight);
        paramslist.put("disdetid", detailid);
        get(BASE_URL_UPDATE_DESC, paramslist, jsonHttpResponseHandler);
    }

    /* Update_Note */

    public static void addnote(Context mcontext, String frightid, String weight, String detailid, JsonHttpResponseHandler jsonHttpResponseHandler) {
        // The note text also travels in "wgt".
        RequestParams paramslist = new RequestParams();
        pref = Preference.getInstance(mcontext);
        paramslist.put("id", frightid);
        paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
        paramslist.put("wgt", weight);
        paramslist.put("disdetid", detailid);
        get(BASE_URL_UPDATE_NOTE, paramslist, jsonHttpResponseHandler);
    }

    /**
     * Delivery-side weight update. It also writes the freight id to the error log before sending.
     */
    public static void addweight_deliver(Context mcontext, String frightid, String weight, String detailid, JsonHttpResponseHandler jsonHttpResponseHandler) {
        RequestParams paramslist = new RequestParams();
        pref = Preference.getInstance(mcontext);
        paramslist.put("id", frightid);
        paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
        paramslist.put("wgt", weight);
        paramslist.put("disdetid", detailid);
        Log.e("frightid", "" + frightid);
        get(BASE_URL_UPDATE_WEIGHT_DELIVER, paramslist, jsonHttpResponseHandler);
    }

    /**
     * The list name is matched exactly and case-sensitively: "Pending", "Delivered" or
     * "Completed". Any other value, including "pending", sends no request.
     */
    public static void dispatchDetail(Context mcontext, String str, JsonHttpResponseHandler jsonHttpResponseHandler) {
        RequestParams paramslist = new RequestParams();
        pref = Preference.getInstance(mcontext);
        paramslist.put("did", pref.getString(Constant.DRIVER_ID));
        paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));


        if ("Pending".equals(str)) {
            get(BASE_URL_DispachList_Pending, paramslist, jsonHttpResponseHandler);
        } else if ("Delivered".equals(str)) {
            get(BASE_URL_DispachList_Delivered, paramslist, jsonHttpResponseHandler);
        } else if ("Completed".equals(str)) {
            get(BASE_URL_DispachList_Completed, paramslist, jsonHttpResponseHandler);
        }
    }

    /**
     * Same exact-match list selection, but each name maps to its _sb script.
     */
    public static void dispatchDetail_sb(Context mcontext, String str, JsonHttpResponseHandler jsonHttpResponseHandler) {
        RequestParams paramslist = new RequestParams();
        pref = Preference.getInstance(mcontext);
        paramslist.put("did", pref.getString(Constant.DRIVER_ID));
        paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));

        if ("Pending".equals(str)) {
            get(BASE_URL_DispachList_Pending_details_sb, paramslist, jsonHttpResponseHandler);
        } else if ("Delivered".equals(str)) {
            get(BASE_URL_DispachList_Delivered_sb, paramslist, jsonHttpResponseHandler);
        } else if ("Completed".equals(str)) {
            get(BASE_URL_DispachList_Completed_sb, paramslist, jsonHttpResponseHandler);
        }
    }

    /**
     * str is not used. Every call fetches the freight view of the single dispatch given by dspid.
     */
    public static void dispatchDetailview(Context mcontext, String str, String dspid, JsonHttpResponseHandler jsonHttpResponseHandler) {
        RequestParams paramslist = new RequestParams();
        pref = Preference.getInstance(mcontext);
        paramslist.put("did", pref.getString(Constant.DRIVER_ID));
        paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
        paramslist.put("disid", dspid);

        get(BASE_URL_DispachList_Pending_Freight, paramslist, jsonHttpResponseHandler);

    }

    /**
     * tag is not sent. The trimmed stored driver name is sent twice, as "dname" and "drivername".
     */
    public static void userList(Context mcontext, String tag, JsonHttpResponseHandler jsonHttpResponseHandler) {
        RequestParams paramslist = new RequestParams();
        pref = Preference.getInstance(mcontext);
        paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
        paramslist.put("did", pref.getString(Constant.DRIVER_ID));
        paramslist.put("dname", pref.getString(Constant.DRIVER_NAME).trim());
        paramslist.put("drivername", pref.getString(Constant.DRIVER_NAME).trim());
        get(BASE_URL_CHAT_USER_LIST, paramslist, jsonHttpResponseHandler);
    }

    /**
     * The tag "send" posts a new message to a recipient. The tag "update" GETs the conversation
     * with oppo_name. Matching ignores case, and other tags send nothing. The msg argument is used
     * only on the send path.
     */
    public static void sendMessage(Context mcontext, String tag, String user, String msg, String oppo_name, JsonHttpResponseHandler jsonHttpResponseHandler) {
        RequestParams paramslist = new RequestParams();
        pref = Preference.getInstance(mcontext);
        paramslist.put("did", pref.getString(Constant.DRIVER_ID));
        paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));

        if (tag.equalsIgnoreCase("send")) {
            paramslist.put("username", user);
            paramslist.put("recipient", oppo_name);
            paramslist.put("message", msg);

            post(BASE_URL_CHAT_SEND_MESSAGE, paramslist, jsonHttpResponseHandler);
        } else if (tag.equalsIgnoreCase("update")) {
            paramslist.put("username", user);
            paramslist.put("drivername", oppo_name);

            get(BASE_URL_CHAT_UPDATE, paramslist, jsonHttpResponseHandler);
        }
    }

    /**
     * Logout is a GET carrying the stored driver id as both "did" and "driverid".
     */
    public static void logout_Check(Context mcontext, JsonHttpResponseHandler jsonHttpResponseHandler) {
        RequestParams paramslist = new RequestParams();
        pref = Preference.getInstance(mcontext);
        paramslist.put("did", pref.getString(Constant.DRIVER_ID));
        paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
        paramslist.put("driverid", pref.getString(Constant.DRIVER_ID));
        get(BASE_URL_LOG_OUT, paramslist, jsonHttpResponseHandler);

    }

    /* Builds the location parameters but sends no request. */
    public static void location_Check(Context mcontext, String lati, String longi, String newusage, JsonHttpResponseHandler jsonHttpResponseHandler) {
        // The lat, long and usage fields match those of newlocation_Check and updatedatausage,
        // which do send theirs.
        RequestParams paramslist = new RequestParams();
        pref = Preference.getInstance(mcontext);
        paramslist.put("driverid", pref.getString(Constant.DRIVER_ID));
        paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
        Log.e("did", "" + pref.getString(Constant.DRIVER_ID));
        paramslist.put("lat", lati);
        paramslist.put("long", longi);
        paramslist.put("dusage", newusage);



    }

    /**
     * Reports a data usage figure for the stored driver via GET.
     */
    public static void updatedatausage(Context mcontext, String newusage, JsonHttpResponseHandler jsonHttpResponseHandler) {
        RequestParams paramslist = new RequestParams();
        pref = Preference.getInstance(mcontext);
        paramslist.put("driverid", pref.getString(Constant.DRIVER_ID));
        paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
        paramslist.put("dusage", newusage);


        get(BASE_URL_UPLOADDATAUSAGE, paramslist, jsonHttpResponseHandler);

    }

    /**
     * Sends the driver's current position. The driver id is keyed "driverid" here rather than
     * "did".
     */
    public static void newlocation_Check(Context mcontext, String lati, String longi, JsonHttpResponseHandler jsonHttpResponseHandler) {
        RequestParams paramslist = new RequestParams();
        pref = Preference.getInstance(mcontext);
        paramslist.put("driverid", pref.getString(Constant.DRIVER_ID));
        paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
        Log.e("did", "" + pref.getString(Constant.DRIVER_ID));
        paramslist.put("lat", lati);
        paramslist.put("long", longi);


        get(NEWBASE_URL_LOCATION_PLACE, paramslist, jsonHttpResponseHandler);

    }

    /**
     * Uploads a profile photo from raw bytes. The bytes are converted to a string by
     * CommonUtil.ecode64 before posting.
     */
    public static void photo_Check(Context mcontext, byte[] img,
                                   JsonHttpResponseHandler jsonHttpResponseHandler) {

        RequestParams paramslist = new RequestParams();

        pref = Preference.getInstance(mcontext);

        // Starts empty so that a null array, a zero-length array or a conversion failure all send
        // photos="" instead of aborting the upload.
        String strPhoto = "";
        if (img != null) {
            if (img.length > 0) {

                try {
                    CommonUtil commonUtil = new CommonUtil(mcontext);
                    // If conversion throws, the exception is only logged, strPhoto keeps "", and
                    // the request still goes out.
                    strPhoto = commonUtil.ecode64(img);

                } catch (Exception e) {
                    Log.e("Image Exception",e.getMessage());
                }
            }
        } else {
            strPhoto = "";

        }
        paramslist.put("photos", "" + strPhoto);
        paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
        paramslist.put("did", pref.getString(Constant.DRIVER_ID));
        paramslist.put("driverid", pref.getString(Constant.DRIVER_ID));


        post(BASE_URL_UPDATE_PHOTO, paramslist, jsonHttpResponseHandler);

    }

    /**
     * Overload distinct from the chat-sending sendMessage. It GETs the read-acknowledge script
     * with just a name, so its effect depends entirely on that endpoint.
     */
    public static void sendMessage(Context mcontext, String user, JsonHttpResponseHandler jsonHttpResponseHandler) {
        RequestParams paramslist = new RequestParams();
        pref = Preference.getInstance(mcontext);
        paramslist.put("name", user);
        paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
        paramslist.put("did", pref.getString(Constant.DRIVER_ID));
        get(BASE_URL_ACK_UNREAD, paramslist, jsonHttpResponseHandler);
    }

    /**
     * Posts an image with its position. It reuses the carrier signature field names even though it
     * targets the general upload script.
     */
    public static void uploadImage(Context mcontext, String img, String lat, String lon, JsonHttpResponseHandler jsonHttpResponseHandler) {
        RequestParams paramslist = new RequestParams();
        pref = Preference.getInstance(mcontext);

        paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
        paramslist.put("did", pref.getString(Constant.DRIVER_ID));
        paramslist.put("carrierimage", img);
        paramslist.put("carrierlat", lat);
        paramslist.put("carrierlong", lon);

        post(BASE_URL_IMAGE, paramslist, jsonHttpResponseHandler);
    }

    /**
     * Marks a dispatch as viewed by the stored driver.
     */
    public static void viewstatus_update(Context mcontext, String d_id, JsonHttpResponseHandler jsonHttpResponseHandler) {
        RequestParams paramslist = new RequestParams();
        pref = Preference.getInstance(mcontext);
        paramslist.put("disid", d_id);
        paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
        paramslist.put("drvid", pref.getString(Constant.DRIVER_ID));
        post(BASE_URL_UPDATE_VIEW, paramslist, jsonHttpResponseHandler);
    }

    /**
     * Asks the backend for its current time. The request carries only identity fields.
     */
    public static void getservertime(Context mcontext, JsonHttpResponseHandler jsonHttpResponseHandler) {
        RequestParams paramslist = new RequestParams();
        pref = Preference.getInstance(mcontext);
        paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
        paramslist.put("did", pref.getString(Constant.DRIVER_ID));
        get(BASE_URL_SERVER_TIME, paramslist, jsonHttpResponseHandler);
    }

    /**
     * Sends the app's version value with the stored company code. The request is made whether or
     * not a company code is stored, because both branches below issue the same GET.
     */
    public static void chkversion(Context mcontext, String id, JsonHttpResponseHandler jsonHttpResponseHandler) {
        RequestParams paramslist = new RequestParams();
        pref = Preference.getInstance(mcontext);

        paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
        paramslist.put("vcode", id);

        String comp = pref.getString(Constant.COMPANY_CODE);

        if (comp != null && comp.length() > 0 && !comp.contentEquals("null")) {
            get(BASE_VRSION, paramslist, jsonHttpResponseHandler);
        } else {
            get(BASE_VRSION, paramslist, jsonHttpResponseHandler);
        }


    }

    /**
     * Sends the same parameters to the same chat list script as userList, without a tag argument.
     */
    public static void userListnotification(Context mcontext, JsonHttpResponseHandler jsonHttpResponseHandler) {
        RequestParams paramslist = new RequestParams();
        pref = Preference.getInstance(mcontext);
        paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
        paramslist.put("did", pref.getString(Constant.DRIVER_ID));
        paramslist.put("dname", pref.getString(Constant.DRIVER_NAME).trim());
        paramslist.put("drivername", pref.getString(Constant.DRIVER_NAME).trim());
        get(BASE_URL_CHAT_USER_LIST, paramslist, jsonHttpResponseHandler);
    }

    /**
     * Saves a new registration key for the stored driver. The driver id is sent as both "did" and
     * "id", and the key goes under "ky", the same field name Login uses for the stored
     * FIREBASE_KEY.
     */
    public static void addregkey(Context mcontext, String regkey, JsonHttpResponseHandler jsonHttpResponseHandler) {

        RequestParams paramslist = new RequestParams();

        pref = Preference.getInstance(mcontext);

        paramslist.put("did", pref.getString(Constant.DRIVER_ID));
        paramslist.put("id", pref.getString(Constant.DRIVER_ID));
        paramslist.put("cc", pref.getString(Constant.COMPANY_CODE));
        paramslist.put("ky", regkey);
        get(BASE_URL_UPDATE_KEY, paramslist, jsonHttpResponseHandler);

    }


}
