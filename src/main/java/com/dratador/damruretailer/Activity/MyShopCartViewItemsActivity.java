/*
 * Shows the items of one cart and places an order for it. The cart id, the wholesaler id and name,
 * and a starting total come from the launching Intent. serviceCallToGetItems then posts
 * "getcartitems_shop_retailer" for the stored retailer and that wholesaler, recomputes the total
 * from the lines and fills a RecyclerView. Order now opens a dialog where the user can record a
 * voice note with MediaRecorder, timed by a Timer, and type a review; submit uploads a multipart
 * "addtoorder_shop_retailer" request. On success it opens OrderCompleted and tells the registered
 * MyShopCartActivity to reload. myShopCartViewItems also flags that screen to reload when it
 * resumes.
 */
package com.dratador.damruretailer.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.UploadProgressListener;
import com.dratador.damruretailer.InterFace.MyShopCartViewItemsCallBack;
import com.dratador.damruretailer.InterFace.UpdateMyShopCartDetailsCallBack;
import com.dratador.damruretailer.R;
import com.dratador.damruretailer.Utility.DialogUtils;
import com.dratador.damruretailer.Utility.FilesManager;
import com.dratador.damruretailer.Utility.Preferences;
import com.dratador.damruretailer.adapter.MyShopCartViewItemsAdapter;
import com.dratador.damruretailer.application.AppController;
import com.dratador.damruretailer.model.response.myShopCartViewItemsResponse.MyShopCartViewItemDetails;
import com.dratador.damruretailer.model.response.myShopCartViewItemsResponse.MyShopCartViewItemsResponse;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MyShopCartViewItemsActivity extends AppCompatActivity implements View.OnClickListener, MyShopCartViewItemsCallBack {

    private LinearLayout llItemDetails;
    private ImageView ivBackArrow;
    private TextView tvActionBarTitle, tvError, tvTotalAmount, tvOrderNow;
    private RecyclerView rvItemDetails;
    private LinkedList<MyShopCartViewItemDetails> listOfMyShopCartViewItemDetails;
    /**
     * This is the only progress dialog. showProgressBar replaces it on each call and
     * closeProgressbar dismisses it, but the reference is kept.
     */
    private Dialog progressDialog;
    /**
     * startRecord creates a new recorder for each recording, and stopRecording or submit releases
     * it. The field still points at the released recorder afterwards.
     */
    private MediaRecorder mediaRecorder;
    /**
     * The order dialog is kept in a field so that the upload's response and error handlers can
     * dismiss it.
     */
    private AlertDialog dialog;
    /**
     * Paired with the UTC zone set in startRecord, this formats elapsed seconds. For example, 75
     * seconds gives Date(75000), which prints "1:15".
     */
    private SimpleDateFormat timeFormatter = new SimpleDateFormat("m:ss", Locale.getDefault());
    /**
     * Created on the first recording and reused afterwards. Each recording schedules its own
     * timerTask on it.
     */
    private Timer audioTimer;
    /**
     * Seconds shown by the record timer. It is reset to 0 every time a recording starts.
     */
    private int audioTotalTime = 0;
    private TimerTask timerTask;
    private ShimmerFrameLayout shimmerViewContainer;
    /**
     * All of these start as "", so a missing Intent extra leaves an empty value that is still sent
     * to the server. For fileAudioPath, "" means no note to upload, and stopRecording or an upload
     * error sets it to null.
     */
    private String cartId = "", reviews = "", totalAmount = "", wholesalerId = "", fileAudioPath = "",wholesalerName="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_my_shop_cart_view_items);
        getDataFromIntent();
        initializeUi();
        initializeListeners();
        //get items from server and set to adapter.
        serviceCallToGetItems();
    }

    //get data from intent.
    private void getDataFromIntent() {
        // With no extras at all, every value keeps its "" default.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey(getString(R.string.cart_id))) {
                // The keys are resource strings, so the launching screen must put extras under the
                // same resource names.
                cartId = extras.getString(getString(R.string.cart_id), "");
            }

            if (extras.containsKey(getString(R.string.wholesaler_id))) {
                wholesalerId = extras.getString(getString(R.string.wholesaler_id), "");
            }

            if (extras.containsKey(getString(R.string.wholesaler_name))) {
                wholesalerName = extras.getString(getString(R.string.wholesaler_name), "");
            }

            if (extras.containsKey(getString(R.string.total_amount))) {
                // The total the sender passed is shown until the items arrive; each load then shows
                // and forwards to OrderCompleted the total of the listed lines.
                totalAmount = extras.getString(getString(R.string.total_amount), "");
            }
        }
    }

    private void initializeUi() {
        tvError = (TextView) findViewById(R.id.tvError);
        tvOrderNow = (TextView) findViewById(R.id.tvOrderNow);
        ivBackArrow = (ImageView) findViewById(R.id.ivBackArrow);
        rvItemDetails = (RecyclerView) findViewById(R.id.rvItemDetails);
        llItemDetails = (LinearLayout) findViewById(R.id.llItemDetails);
        tvTotalAmount = (TextView) findViewById(R.id.tvTotalAmount);
        tvActionBarTitle = (TextView) findViewById(R.id.tvActionBarTitle);
        shimmerViewContainer = (ShimmerFrameLayout) findViewById(R.id.shimmerViewContainer);
    }

    private void initializeListeners() {
        tvOrderNow.setOnClickListener(this);
        ivBackArrow.setOnClickListener(this);
        //setting titles to action bar title.
        tvActionBarTitle.setText("View Items");
        //putting total amount to text view
        tvTotalAmount.setText(getString(R.string.total_amount) + " : " + getString(R.string.Rs) + totalAmount + " /-");
    }

    public void serviceCallToGetItems() {
        String url = getString(R.string.url);//define url.
        String retailerId = Preferences.loadStringValue(MyShopCartViewItemsActivity.this, "id", "");
        //viewing animation.
        shimmerViewContainer.startShimmerAnimation();
        //add parameters.
        JSONObject json = new JSONObject();
        try {
            json.put("action", "getcartitems_shop_retailer");//add parameter and value.
            json.put("retailer", retailerId);
            // The wholesaler id selects which cart's items come back. It is "" if the extra was
            // missing.
            json.put("wholesaler", wholesalerId);

            final JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, url, json, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    //get response
                    String strReponse = response.toString();
                    /*
                    * set response to gson server response class using gson.
                    * (convert json to class object instance using gson)
                    * */
                    MyShopCartViewItemsResponse serverResponse = new Gson().fromJson(strReponse, MyShopCartViewItemsResponse.class);
                    // A null reply or a non-success status leaves the list, the total and the
                    // views as they were; only the shimmer stops.
                    if (serverResponse != null && serverResponse.getStatus().equalsIgnoreCase("success")) {
                        listOfMyShopCartViewItemDetails = serverResponse.getData();
                        int total = 0;
                        if (listOfMyShopCartViewItemDetails != null) {
                            for (MyShopCartViewItemDetails details : listOfMyShopCartViewItemDetails) {
                                // Each line's cost is parsed as a whole number and summed. For
                                // example, lines costing "120" and "80" give 200.
                                total += Integer.parseInt(details.getTotalCost());
                            }
                        }
                        // From here on, the computed sum replaces the Intent's total, and that is
                        // the value later sent to OrderCompleted. A null list gives "0".
                        totalAmount = String.valueOf(total);
                        tvTotalAmount.setText(getString(R.string.total_amount) + " : " + getString(R.string.Rs) + totalAmount + " /-");
                        // For a null or empty list the error text is shown and the total reads 0.
                        if (listOfMyShopCartViewItemDetails != null) {
                            if (listOfMyShopCartViewItemDetails.size() != 0) {
                                listIsFull();
                                initializeAdapter();
                            } else {
                                listIsEmpty();
                            }
                        } else {
                            listIsEmpty();
                        }
                    }

                    shimmerViewContainer.stopShimmerAnimation();
                    shimmerViewContainer.setVisibility(View.GONE);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network or HTTP error only the error text is shown. The total keeps its
                    // previous value.
                    listIsEmpty();
                    shimmerViewContainer.stopShimmerAnimation();
                    shimmerViewContainer.setVisibility(View.GONE);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("x-api-key", "YOUR_API_KEY");//setting api key tag and value.
                    return headers;
                }
            };
            // Each call builds a new Volley request queue rather than using AppController's queue.
            Volley.newRequestQueue(this).add(req);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void initializeAdapter() {
        // The adapter is given this activity, which implements MyShopCartViewItemsCallBack, and
        // the wholesaler id. A new adapter replaces the old one on every load.
        MyShopCartViewItemsAdapter myShopCartViewItemsAdapter = new MyShopCartViewItemsAdapter(this, listOfMyShopCartViewItemDetails, wholesalerId);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvItemDetails.setLayoutManager(linearLayoutManager);
        rvItemDetails.setItemAnimator(new DefaultItemAnimator());
        rvItemDetails.setAdapter(myShopCartViewItemsAdapter);
    }//initializing adapter and setting to list item.


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBackArrow:
                onBackPressed();
                break;
            case R.id.tvOrderNow:
                // Builds and shows the order dialog. The order itself is only sent when the
                // dialog's submit is pressed.
                prepareOrderNowDetails();
                break;
        }
    }

    //makes item list view visible.
    private void listIsFull() {
        tvError.setVisibility(View.GONE);
        llItemDetails.setVisibility(View.VISIBLE);
    }

    //make item list view In visible.
    private void listIsEmpty() {
        tvError.setVisibility(View.VISIBLE);
        llItemDetails.setVisibility(View.GONE);
    }

    @Override
    public void myShopCartViewItems() {
        // we need refresh shop cart details and item lists so using preference to refresh the page.
        Preferences.saveBooleanValue(MyShopCartViewItemsActivity.this, getString(R.string.is_cart_refresh), true);
        serviceCallToGetItems();
    }

    private void prepareOrderNowDetails() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MyShopCartViewItemsActivity.this);

        LayoutInflater inflaterOne = LayoutInflater.from(MyShopCartViewItemsActivity.this);
        // The view is inflated with no parent because the AlertDialog supplies its own container.
        View order_dialogView = inflaterOne.inflate(R.layout.layout_order_now, null);

        final ImageView ivRecord = (ImageView) order_dialogView.findViewById(R.id.ivRecord);
        final ImageView ivStop = (ImageView) order_dialogView.findViewById(R.id.ivStop);
        final TextView tvRecordTime = (TextView) order_dialogView.findViewById(R.id.tvRecordTime);
        final EditText etNotes = (EditText) order_dialogView.findViewById(R.id.etNotes);
        final EditText etReview = (EditText) order_dialogView.findViewById(R.id.etReview);

        final TextView cancelButton = (TextView) order_dialogView.findViewById(R.id.tvCancel);
        final TextView submitButton = (TextView) order_dialogView.findViewById(R.id.tvSubmit);

        dialogBuilder.setView(order_dialogView);
        // Kept in the field so that the upload handlers in serviceCallForOrderNow can dismiss it.
        dialog = dialogBuilder.create();
        dialog.show();

        //start record
        ivRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivRecord.setVisibility(View.GONE);
                ivStop.setVisibility(View.VISIBLE);
                // Each press builds a new recorder and a new output path, replacing any earlier
                // ones.
                startRecord(tvRecordTime);
            }
        });

        //stop record
        ivStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivRecord.setVisibility(View.VISIBLE);
                ivStop.setVisibility(View.GONE);
                tvRecordTime.setVisibility(View.GONE);
                // stopRecording deletes the file and sets fileAudioPath to null. A recording
                // stopped this way is therefore never attached; only one still running at submit
                // is uploaded.
                stopRecording(tvRecordTime, ivRecord, ivStop);
            }
        });

        //on submit.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The recorder is stopped before uploading so the file is complete when it is
                    // attached. If nothing is recording, because none was started or it was
                    // already stopped and released, the thrown exception is printed and submission
                    // continues.
                    timerTask.cancel();
                    mediaRecorder.stop();
                    mediaRecorder.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // After the stop button the path is null. Turning it into "" lets the isEmpty
                // check in serviceCallForOrderNow skip the file part.
                if (fileAudioPath == null) {
                    fileAudioPath = "";
                }
                showProgressBar(MyShopCartViewItemsActivity.this);
                // Only the review field's text goes into the request.
                final String review = etReview.getText().toString();
                serviceCallForOrderNow(review);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A recording still running is stopped and thrown away, as the stop button does.
                if (mediaRecorder != null && ivStop.getVisibility() == View.VISIBLE) {
                    stopRecording(tvRecordTime, ivRecord, ivStop);
                }
                // The dialog is dismissed whether or not a recording had to be stopped.
                dialog.dismiss();
            }
        });

    }


    private void startRecord(final TextView tvRecordTime) {
        tvRecordTime.setVisibility(View.VISIBLE);
        // The Handler is bound to the calling thread, which is the UI thread because this runs
        // from a click. That lets the TimerTask, which runs on the Timer's own thread, update the
        // TextView safely.
        final Handler handler = new Handler();
        //set up the audio recorder.
        mediaRecorder = new MediaRecorder();
        // MediaRecorder needs its calls in this order: audio source, output format, encoder,
        // output file, prepare, start. Changing the order makes the recorder throw an
        // IllegalStateException.
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        // The same path is later uploaded at submit or deleted by stopRecording.
        fileAudioPath = FilesManager.getFileRecordPath(MyShopCartViewItemsActivity.this);
        mediaRecorder.setOutputFile(fileAudioPath);
        if (audioTimer == null) {
            audioTimer = new Timer();
            // The UTC zone is set once, alongside the Timer, so that formatting a Date built from
            // elapsed milliseconds shows minutes and seconds with no local offset added.
            timeFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Shows the current count before incrementing it, so the first tick reads
                        // "0:00" and the tick 75 seconds later reads "1:15".
                        tvRecordTime.setText(timeFormatter.format(new Date(audioTotalTime * 1000)));
                        audioTotalTime++;
                    }
                });

            }
        };
        audioTotalTime = 0;
        // The first tick runs at once, then one follows every 1000 ms until the task is cancelled.
        audioTimer.schedule(timerTask, 0, 1000);
        try {
            mediaRecorder.prepare();
        } catch (Exception e) {
            Log.e("abc", "prepare() failed");
            // If prepare fails, the recorder is never started. The timer task already scheduled
            // keeps ticking until stop, cancel or submit cancels it.
            return;
        }
        mediaRecorder.start();
    }

    private void stopRecording(TextView tvRecordTime, ImageView ivRecord, ImageView ivStop) {
        // Only this recording's task is cancelled; the shared Timer stays alive for the next
        // recording.
        timerTask.cancel();
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid audio was captured, for
            // example when stopped right after starting. Catching it lets the deletion and release
            // below still run.
            mediaRecorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        File myfile = new File(fileAudioPath);
        if (myfile.exists())
            myfile.delete();
        fileAudioPath = null;
        // The recorder is released after the file is removed. The field is not cleared.
        mediaRecorder.release();
    }


    //service call for order now.
    private void serviceCallForOrderNow(final String review) {

        String url = getString(R.string.url);//define url.
        String retailerId = Preferences.loadStringValue(MyShopCartViewItemsActivity.this, "id", "");

        //add parameters.
        ANRequest.MultiPartBuilder multiPartBuilder = AndroidNetworking.upload(url);
        multiPartBuilder.addMultipartParameter("action", "addtoorder_shop_retailer");//add parameter and value.
        multiPartBuilder.addMultipartParameter("cartid", cartId);
        multiPartBuilder.addMultipartParameter("retailer", retailerId);
        // This needs a non-null path, which is why submit turns null into "" before calling here.
        // The file is sent under the "notes" part.
        if (!fileAudioPath.isEmpty()) {
            multiPartBuilder.addMultipartFile("notes", new File(fileAudioPath));
        }
        multiPartBuilder.addMultipartParameter("reviews", review);

        //setting api key tag and value.
        multiPartBuilder.addHeaders("x-api-key", "YOUR_API_KEY");

        // The tag and high priority belong to the networking library's queue. The progress
        // callback is left empty.
        multiPartBuilder.setTag("uploadTest")
                .setPriority(Priority.HIGH)
                .build()
                .setUploadProgressListener(new UploadProgressListener() {
                    @Override
                    public void onProgress(long bytesUploaded, long totalBytes) {
                    }
                })
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The order dialog closes as soon as any reply arrives, before its status
                        // is checked.
                        dialog.dismiss();
                        try {
                            // getString and getJSONObject throw JSONException when "status",
                            // "data", "orderid" or "date" is missing. The catch below then only
                            // closes the progress dialog, with no navigation or message.
                            JSONObject jsonObject = new JSONObject(response.toString());
                            if (jsonObject.getString("status").trim().equalsIgnoreCase("success")) {
                                JSONObject jsonData = jsonObject.getJSONObject("data");
                                String orderId = jsonData.getString("orderid");
                                String date = jsonData.getString("date");
                                Intent intent = new Intent(MyShopCartViewItemsActivity.this, OrderCompleted.class);
                                // This is the sum computed by the last successful item load, or
                                // the Intent's total if no load succeeded.
                                intent.putExtra("total_amount", String.valueOf(totalAmount));
                                intent.putExtra("orderid", orderId);
                                intent.putExtra("date", date);
                                intent.putExtra(getString(R.string.coming_from), getString(R.string.my_shop_orders));
                                intent.putExtra(getString(R.string.selected_wholesaler_name),wholesalerName);
                                startActivity(intent);
                                Toast.makeText(MyShopCartViewItemsActivity.this, "Order Placed Successfully", Toast.LENGTH_SHORT).show();
                                //UpdateMyShopCartDetails interface is implemented in MyShopCart Activity.
                                UpdateMyShopCartDetailsCallBack orderTrackingDetailsCallBack = (UpdateMyShopCartDetailsCallBack) AppController.getInstance().getMyShopCartContext();
                                //refresh the cart list after the order is placed.
                                orderTrackingDetailsCallBack.updateMyShopCartDetails();
                            } else {
                                // On a non-success status, the server's "message" text is shown
                                // and this screen stays open.
                                String result = jsonObject.getString("message");
                                Toast.makeText(MyShopCartViewItemsActivity.this, result, Toast.LENGTH_SHORT).show();
                            }
                            closeProgressbar();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            closeProgressbar();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // After an upload error, the path is cleared and the dialog closed. The
                        // next order attempt therefore goes without a voice note unless a new one
                        // is recorded.
                        fileAudioPath = null;
                        dialog.dismiss();
                        fileAudioPath = null;
                        Toast.makeText(MyShopCartViewItemsActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                        closeProgressbar();
                    }
                });
    }


    public void showProgressBar(Context context) {
        // Every branch ends with a newly created dialog. One already showing is dismissed first so
        // that two progress dialogs never stack.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                closeProgressbar();
                progressDialog = null;
                progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(context, "");
            } else {
                progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(context, "");
            }
        } else {
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(context, "");
        }

    }

    public void closeProgressbar() {
        // The dialog is only dismissed. The reference is kept, so showProgressBar later finds it
        // non-null but not showing.
        if (progressDialog != null)
            progressDialog.dismiss();
    }
}
