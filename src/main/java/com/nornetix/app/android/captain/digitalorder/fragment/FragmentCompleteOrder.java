/*
 * Shows the branch's completed digital orders in a list and reloads them from the server each time
 * the fragment resumes. onCreateView binds the views and builds an empty list with its adapter.
 * onResume then calls getDigitalCompletedOrderList with the status Completed, which clears the
 * list, shows a blocking progress dialog and queues a Volley GET. The success callback parses the
 * JSON model array into DigitalOrder rows in that shared list and attaches the adapter to the
 * RecyclerView, while the error callback shows the no-data image. The help button opens a video
 * link in an outside app.
 */
package com.nornetix.app.android.captain.digitalorder.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.util.GlobalData;
import com.nornetix.app.android.captain.digitalorder.adapter.AdapterDigitalOrder;
import com.nornetix.app.android.captain.digitalorder.model.DigitalOrder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentCompleteOrder extends Fragment implements View.OnClickListener {

    /**
     * Built in onCreateView over mArrayList, and attached to mRecyclerView only after a response
     * has been parsed.
     */
    private AdapterDigitalOrder mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Rows shared by the adapter and the network callbacks; cleared before each request and again
     * when its reply arrives, so repeated resumes do not stack copies of the orders.
     */
    private ArrayList<DigitalOrder> mArrayList;
    /**
     * Placeholder image: hidden when a load starts, shown when the request fails or when building
     * it throws.
     */
    private ImageView mImgViewNoDateFound;
    private Button mButtonHelp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_digital_order_complete, container, false);

        mRecyclerView = rootView.findViewById(R.id.recyclerView);
        mImgViewNoDateFound = rootView.findViewById(R.id.imageViewNoDataFound);

        mButtonHelp = rootView.findViewById(R.id.buttonHelp);
        mButtonHelp.setOnClickListener(this);

        // Created here, before onResume runs, so the load method finds the list and adapter
        // already in place.
        mArrayList = new ArrayList<DigitalOrder>();
        mAdapter = new AdapterDigitalOrder(mArrayList, getActivity());
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(llm);
        // Lets the RecyclerView skip re-measuring itself when its rows change.
        mRecyclerView.setHasFixedSize(true);

        return rootView;
    }

    /**
     * Returns as soon as the request is queued; the list is filled later by the Volley callbacks.
     */
    private void getDigitalCompletedOrderList(String orderStatus) {
        try {
            final ProgressDialog pd;
            pd = new ProgressDialog(getActivity());
            pd.setMessage("Loading...");
            // Not cancelable, so the screen stays blocked until one of the two callbacks dismisses
            // the dialog.
            pd.setCancelable(false);
            pd.show();

            mImgViewNoDateFound.setVisibility(View.GONE);

            // Empties the visible list at once so rows from an earlier load don't show while
            // waiting.
            mArrayList.clear();
            mAdapter.notifyDataSetChanged();

            // Every resume sends through the app's one queue.
            RequestQueue queue = GlobalData.getRequestQueue(getActivity());
            // For branch 7 the tail reads orderList?branchId=7&orderStatus=Completed, appended to
            // the base and sub URLs from GlobalData.
            String url = GlobalData.getBase_url() + GlobalData.getSub_url_digital_order() + "orderList?branchId=" + GlobalData.getBranchId() + "&orderStatus=" + orderStatus;

            final StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Dismissed before parsing, so a malformed body still clears the
                            // dialog.
                            pd.dismiss();
                            JSONObject jsonObject;
                            JSONArray jsonArray;

                            try {
                                // Clears again so only this reply's orders remain in the list.
                                mArrayList.clear();

                                jsonObject = new JSONObject(response);
                                // getBoolean throws JSONException when success is missing or not a
                                // boolean; the catch below prints it and the list stays empty.
                                boolean success = jsonObject.getBoolean("success");

                                // When success is false or the array is empty nothing is added,
                                // and the placeholder stays hidden as set when the load began.
                                if (success) {
                                    jsonArray = jsonObject.getJSONArray("model");

                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        JSONObject jsonObjectModel;
                                        String instructions;
                                        String orderNumber;
                                        String deliveryTime;
                                        String shopperAddress;
                                        String latitude;
                                        double shopperWillPay;
                                        double discount;
                                        String shopperName;
                                        double deliveryFee;
                                        double payToShop;
                                        String longitude;
                                        String status;
                                        String shopperPhone;
                                        int id;

                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            jsonObjectModel = jsonArray.getJSONObject(i);

                                            // optString returns a JSON null as the text null,
                                            // which replace turns into an empty string; a missing
                                            // key already gives an empty string. replace also
                                            // strips that text anywhere inside a value.
                                            instructions = jsonObjectModel.optString("instructions").replace("null", "");
                                            orderNumber = jsonObjectModel.optString("orderNumber").replace("null", "");
                                            deliveryTime = jsonObjectModel.optString("deliveryTime").replace("null", "");
                                            shopperAddress = jsonObjectModel.optString("shopperAddress").replace("null", "");
                                            latitude = jsonObjectModel.optString("latitude").replace("null", "");
                                            // optDouble falls back to 0 when the key is missing or
                                            // not numeric; optInt below does the same for id.
                                            shopperWillPay = jsonObjectModel.optDouble("shopperWillPay", 0);
                                            discount = jsonObjectModel.optDouble("discount", 0);
                                            shopperName = jsonObjectModel.optString("shopperName").replace("null", "");
                                            deliveryFee = jsonObjectModel.optDouble("deliveryFee", 0);
                                            payToShop = jsonObjectModel.optDouble("payToShop", 0);
                                            longitude = jsonObjectModel.optString("longitude").replace("null", "");
                                            status = jsonObjectModel.optString("status").replace("null", "");
                                            shopperPhone = jsonObjectModel.optString("shopperPhone").replace("null", "");
                                            id = jsonObjectModel.optInt("id", 0);

                                            // Arguments follow the DigitalOrder constructor's
                                            // order, not the order the fields were read in.
                                            mArrayList.add(new DigitalOrder(orderNumber, status, deliveryTime, instructions, payToShop, shopperWillPay, discount, deliveryFee, shopperName, shopperPhone, shopperAddress, latitude, longitude, id));
                                            // Notifies after each added row, so a reply with 5
                                            // orders sends 5 change notices.
                                            mAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }

                                // Attaching the adapter here is what first makes rows appear; each
                                // later reply attaches the same adapter again.
                                if (mArrayList != null)
                                    mRecyclerView.setAdapter(mAdapter);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Shows the placeholder for any failure Volley reports, including timeouts and
                    // HTTP error statuses.
                    pd.dismiss();
                    mImgViewNoDateFound.setVisibility(View.VISIBLE);
                    Log.e("Fail", error.toString());
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Sent with the GET: a JSON content type and the auth token header.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Content-Type", "application/json; charset=UTF-8");
                    params.put("X-Auth-Token", "YOUR_AUTH_TOKEN");
                    return params;
                }
            };

            // Each attempt waits up to 50000 ms.
            stringRequest.setRetryPolicy(new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return 50000;
                }

                @Override
                public int getCurrentRetryCount() {
                    return 50000;
                }

                @Override
                public void retry(VolleyError error) throws VolleyError {
                    // Rethrowing ends the request after its first failed attempt, so Volley passes
                    // the error to onErrorResponse.
                    Log.e("Error", error.toString());
                    // Give up instead of retrying endlessly
                    throw error;
                }
            });

            // Volley delivers both callbacks on the main thread, so they can change the views
            // directly.
            queue.add(stringRequest);

        } catch (Exception e) {
            e.printStackTrace();
            // Covers any exception while building or queuing the request.
            mImgViewNoDateFound.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including a return from the help video, so the list is fetched
        // anew each time.
        getDigitalCompletedOrderList("Completed");
    }

    @Override
    public void onClick(View v) {
        // Compares by identity; the help button is the only view that registers this listener.
        if (v == mButtonHelp) {
            String youtubeLink = "https://www.youtube.com/watch?v=fPnfrOP1bBM&feature=youtu.be";
            // ACTION_VIEW lets the system choose an app that can open the link.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(youtubeLink));
            startActivity(intent);
        }
    }
}
