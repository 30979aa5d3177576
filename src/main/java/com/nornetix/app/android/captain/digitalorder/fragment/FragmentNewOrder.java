/*
 * Shows the branch's digital orders that are still being worked on and fetches them again on each
 * resume. onCreateView binds the recycler, the placeholder image and the help button, and creates
 * the list and adapter that later loads reuse. onResume calls getDigitalWorkingOrderList with the
 * status Working. That method clears the rows, blocks the screen with a progress dialog and queues
 * a Volley GET, whose success callback turns the JSON model array into DigitalOrder rows and
 * attaches the adapter. The no-data image appears on an empty reply or on a failure.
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

public class FragmentNewOrder extends Fragment implements View.OnClickListener {

    /**
     * Created over mArrayList in onCreateView and set on the RecyclerView only once a reply has
     * been parsed.
     */
    private AdapterDigitalOrder mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * One list reused across loads; both the load method and its reply callback clear it first.
     */
    private ArrayList<DigitalOrder> mArrayList;
    /**
     * Hidden when a load begins; shown for an empty successful reply, a failed request or an
     * exception while building it.
     */
    private ImageView mImgViewNoDateFound;
    private Button mButtonHelp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Passing false for attachToRoot leaves adding the view to the fragment manager.
        View rootView = inflater.inflate(R.layout.fragment_digital_order_new, container, false);

        mRecyclerView = rootView.findViewById(R.id.recyclerView);
        mImgViewNoDateFound = rootView.findViewById(R.id.imageViewNoDataFound);

        mButtonHelp = rootView.findViewById(R.id.buttonHelp);
        mButtonHelp.setOnClickListener(this);

        // Must exist before onResume triggers the first load, which clears this list and notifies
        // the adapter.
        mArrayList = new ArrayList<DigitalOrder>();
        mAdapter = new AdapterDigitalOrder(mArrayList, getActivity());
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(llm);
        // The recycler's size does not depend on its contents, so row changes don't trigger a new
        // layout pass of the recycler itself.
        mRecyclerView.setHasFixedSize(true);

        return rootView;
    }

    /**
     * Non-blocking: it only queues the GET, and the callbacks fill the list when the reply comes
     * back.
     */
    private void getDigitalWorkingOrderList(String orderStatus) {
        try {
            final ProgressDialog pd;
            pd = new ProgressDialog(getActivity());
            pd.setMessage("Loading...");
            // The dialog can't be dismissed by the user; only the success or error callback closes
            // it.
            pd.setCancelable(false);
            pd.show();

            mImgViewNoDateFound.setVisibility(View.GONE);

            // Drops old rows right away so the screen shows nothing stale during the wait.
            mArrayList.clear();
            mAdapter.notifyDataSetChanged();

            // Every resume sends through the app's one queue.
            RequestQueue queue = GlobalData.getRequestQueue(getActivity());
            // With branch 12 the query becomes orderList?branchId=12&orderStatus=Working, after
            // the base and sub URLs held by GlobalData.
            String url = GlobalData.getBase_url() + GlobalData.getSub_url_digital_order() + "orderList?branchId=" + GlobalData.getBranchId() + "&orderStatus=" + orderStatus;

            final StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Dismissing first means a parse failure below still closes the
                            // dialog.
                            pd.dismiss();
                            JSONObject jsonObject;
                            JSONArray jsonArray;

                            try {
                                // Resets the rows so only orders from this reply are shown.
                                mArrayList.clear();

                                jsonObject = new JSONObject(response);
                                // A missing or non-boolean success field throws JSONException,
                                // which the catch prints, leaving the list empty.
                                boolean success = jsonObject.getBoolean("success");

                                if (success) {
                                    jsonArray = jsonObject.getJSONArray("model");

                                    // On success, an empty model array falls to the else branch
                                    // and shows the placeholder.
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

                                            // A JSON null reaches here as the text null and
                                            // replace blanks it; a missing key already yields an
                                            // empty string. The text is removed wherever it occurs
                                            // in the value.
                                            instructions = jsonObjectModel.optString("instructions").replace("null", "");
                                            orderNumber = jsonObjectModel.optString("orderNumber").replace("null", "");
                                            deliveryTime = jsonObjectModel.optString("deliveryTime").replace("null", "");
                                            shopperAddress = jsonObjectModel.optString("shopperAddress").replace("null", "");
                                            latitude = jsonObjectModel.optString("latitude").replace("null", "");
                                            // Numbers default to 0 when missing or not numeric; id
                                            // does the same through optInt.
                                            shopperWillPay = jsonObjectModel.optDouble("shopperWillPay", 0);
                                            discount = jsonObjectModel.optDouble("discount", 0);
                                            shopperName = jsonObjectModel.optString("shopperName").replace("null", "");
                                            deliveryFee = jsonObjectModel.optDouble("deliveryFee", 0);
                                            payToShop = jsonObjectModel.optDouble("payToShop", 0);
                                            longitude = jsonObjectModel.optString("longitude").replace("null", "");
                                            status = jsonObjectModel.optString("status").replace("null", "");
                                            shopperPhone = jsonObjectModel.optString("shopperPhone").replace("null", "");
                                            id = jsonObjectModel.optInt("id", 0);

                                            // The constructor takes orderNumber and status first,
                                            // so arguments are reordered from the read sequence.
                                            mArrayList.add(new DigitalOrder(orderNumber, status, deliveryTime, instructions, payToShop, shopperWillPay, discount, deliveryFee, shopperName, shopperPhone, shopperAddress, latitude, longitude, id));
                                            // One notice per added row: 4 orders mean 4 calls.
                                            mAdapter.notifyDataSetChanged();
                                        }
                                    } else {
                                        mImgViewNoDateFound.setVisibility(View.VISIBLE);
                                    }
                                }

                                // Rows become visible only once the adapter is attached here;
                                // later replies re-attach the same adapter.
                                if (mArrayList != null)
                                    mRecyclerView.setAdapter(mAdapter);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any failure Volley reports, such as a timeout or an HTTP error status, ends
                    // here with the placeholder shown.
                    pd.dismiss();
                    mImgViewNoDateFound.setVisibility(View.VISIBLE);
                    Log.e("Fail", error.toString());
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Headers for the GET: a JSON content type plus the auth token.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Content-Type", "application/json; charset=UTF-8");
                    params.put("X-Auth-Token", "YOUR_AUTH_TOKEN");
                    return params;
                }
            };

            // Gives each attempt a 50000 ms timeout.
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
                    // Throwing here stops Volley after the first failed attempt and hands the
                    // error to onErrorResponse.
                    Log.e("Error", error.toString());
                    // Give up instead of retrying endlessly
                    throw error;
                }
            });

            // Both callbacks run on the main thread, which lets them update views without
            // switching threads.
            queue.add(stringRequest);

        } catch (Exception e) {
            e.printStackTrace();
            // Reached when an exception occurs while building or queuing the request.
            mImgViewNoDateFound.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because this runs on every resume, coming back from the help video reloads the orders.
        getDigitalWorkingOrderList("Working");
    }

    @Override
    public void onClick(View v) {
        // Identity check; only the help button is wired to this listener.
        if (v == mButtonHelp) {
            String youtubeLink = "https://www.youtube.com/watch?v=fPnfrOP1bBM&feature=youtu.be";
            // An ACTION_VIEW intent lets the system choose which app opens the link.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(youtubeLink));
            startActivity(intent);
        }
    }
}
