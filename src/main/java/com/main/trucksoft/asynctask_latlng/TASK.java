/*
 * Geocodes a start address and a destination address with the Google geocoding web service, then
 * opens a route between them in Google Maps. onPreExecute shows a progress dialog. doInBackground
 * sends one HTTP GET per address and stores each raw JSON body in response under the same index.
 * onPostExecute runs on the UI thread and reads lat and lng from the first result of each body
 * into lat_response and lng_response at that index. It starts a Maps directions intent from the
 * saved context only when both pairs are present, and reports problems as short toasts labelled
 * error1 to error5.
 */
package com.main.trucksoft.asynctask_latlng;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import java.net.URL;
import java.net.URLEncoder;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.params.HttpClientParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TASK extends AsyncTask<String, String, String[]> {

    private ProgressDialog dialog;

    Context context;

    String source, dest;

    /**
     * Indexed like params: slot 0 holds the start address and slot 1 the destination.
     * onPostExecute handles the result only when it has exactly two slots.
     */
    String[] response = new String[2];

    /**
     * Filled by onPostExecute at the same index as response. A slot stays null when its body was
     * missing, its status was not OK or it had no results.
     */
    String[] lat_response = new String[2];

    String[] lng_response = new String[2];

    JSONObject mJsonObject;

    ProgressDialog mDialog;

    /**
     * Base endpoint. Each request adds its own address and sensor query.
     */
    private static final String URL = "http://maps.googleapis.com/maps/api/geocode/json";

    /**
     * The dialog is built on the activity, because a ProgressDialog needs an activity window. The
     * second context is used for toasts and for starting Maps.
     */
    public TASK(Activity activity, Context mcontext) {

        dialog = new ProgressDialog(activity);

        context = mcontext;
    }

    protected void onPreExecute() {
        dialog.setMessage("Connecting...");

        dialog.show();
    }

    /**
     * Sends one GET per parameter. A failed request is printed and its slot in response stays null,
     * which onPostExecute reports.
     */
    protected String[] doInBackground(String... params) {

        // Needs at least two parameters. With fewer, ArrayIndexOutOfBoundsException is thrown
        // before any request is sent.
        source = params[0];

        dest = params[1];

        if (source == null || dest == null) {

            publishProgress("error1");

        } else {

            // Callers pass exactly two addresses. A third would index past response's two slots,
            // and the catch below would only print that.
            for (int i = 0; i < params.length; i++) {

                GetMethod getMethod = null;
                try {
                    // The address is URL-encoded as UTF-8, so "12 Main St, Springfield" is sent as
                    // 12+Main+St%2C+Springfield.
                    URL url = new URL(URL + "?address="
                            + URLEncoder.encode(params[i], "UTF-8")
                            + "&sensor=false");
                    getMethod = new GetMethod(url.toString());
                    HttpClient client = new HttpClient();
                    HttpClientParams clientParams = client.getParams();
                    // This is the wait for a connection from the connection manager, 60000 ms or
                    // 60 s. It is not a socket read timeout.
                    clientParams.setConnectionManagerTimeout(60000);
                    client.setParams(clientParams);
                    client.executeMethod(getMethod);
                    String resp = getMethod.getResponseBodyAsString();

                    response[i] = resp;

                    System.out.println("response value is" + response[i]);

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Releases the connection whether the request succeeded or threw.
                    if (getMethod != null) getMethod.releaseConnection();
                }

            }
        }

        return response;
    }

    protected void onProgressUpdate(String... values) {
        // Runs on the UI thread, so it can show the toast that doInBackground cannot.
        Toast.makeText(context, values[0], Toast.LENGTH_SHORT).show();
    }

    protected void onPostExecute(String[] result) {

        super.onPostExecute(result);

        if (result != null) {

            if (result.length == 2) {

                for (int i = 0; i < result.length; i++) {

                    // Skips an address whose request failed. Its coordinates stay null, and the
                    // check below then shows error4.
                    if (result[i] == null) continue;
                    try {

                        mJsonObject = new JSONObject(result[i]);

                        // Only a status of OK is read. Any other status leaves this slot without
                        // coordinates.
                        if (mJsonObject.getString("status").equals("OK")) {
                            JSONArray results_array =
                                    new JSONArray(mJsonObject.getString("results"));
                            if (results_array.length() > 0) {
                                // Takes only the first match, reading
                                // results[0].geometry.location.
                                String geometry_response = results_array.getJSONObject(0)
                                        .getString("geometry");
                                String location_response = new JSONObject(
                                        geometry_response).getString("location");
                                JSONObject mLocationJsonObject = new JSONObject(
                                        location_response);
                                lat_response[i] = mLocationJsonObject.getString("lat");
                                lng_response[i] = mLocationJsonObject.getString("lng");

                                System.out.print(lat_response);

                                System.out.print(lng_response);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            } else {

                Toast.makeText(context, "error2",
                        Toast.LENGTH_SHORT).show();
            }

        } else {

            Toast.makeText(context, "error3",
                    Toast.LENGTH_SHORT).show();
        }

        if (lat_response == null && lng_response == null) {

            Toast.makeText(context, "error5",
                    Toast.LENGTH_SHORT).show();
        } else {

            // Maps is opened only when the start and the destination have both coordinates and
            // none is the text "null".
            if (lat_response[0] == null || lng_response[0] == null
                    || lat_response[0].equalsIgnoreCase("null") ||
                    lng_response[0].equalsIgnoreCase("null")
                    || lat_response[1] == null || lng_response[1] == null
                    || lat_response[1].equalsIgnoreCase("null") ||
                    lng_response[1].equalsIgnoreCase("null")) {

                Toast.makeText(context, "error4",
                        Toast.LENGTH_SHORT).show();

            } else {

                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://maps.google.com/maps?saddr="
                                + lat_response[0] + "," + lng_response[0]
                                + "&daddr=" + lat_response[1] + "," +
                                lng_response[1]));

                // Targets the Maps app's activity by class name. If that app is not installed,
                // startActivity throws ActivityNotFoundException.
                intent.setClassName(
                        "com.google.android.apps.maps",
                        "com.google.android.maps.MapsActivity");
                // Needed because context may not be an Activity, and starting an activity from a
                // non-Activity context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

            dialog.dismiss();

        }

    }

}
