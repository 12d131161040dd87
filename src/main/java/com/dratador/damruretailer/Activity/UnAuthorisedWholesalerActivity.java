/*
 * Fetches the wholesalers linked to a set of unauthorised supplier ids and shows them in a list
 * that can be filtered by name. The user can then order from the chosen wholesaler, and a voice
 * note is attached if it is still recording at submit. onCreate reads the supplier ids from the
 * launching intent, and a Volley POST then either fills the RecyclerView or shows the error text.
 * The adapter is built with this activity, and selectedUnAuthorisedWholesalerDetails stores the
 * ids and name that the order upload later sends. Place order checks the audio permission, then
 * opens a dialog with record, stop, review and submit controls. Submit sends a multipart
 * AndroidNetworking request, and on success a confirmation flags the cart for refresh and closes
 * the screen; the recorder, timer, audio path and dialog are fields these callbacks share.
 */
package com.dratador.damruretailer.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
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
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.UploadProgressListener;
import com.dratador.damruretailer.InterFace.SelectedUnAuthorisedWholesalerCallBack;
import com.dratador.damruretailer.R;
import com.dratador.damruretailer.Utility.DialogUtils;
import com.dratador.damruretailer.Utility.FilesManager;
import com.dratador.damruretailer.Utility.Permissions;
import com.dratador.damruretailer.Utility.Preferences;
import com.dratador.damruretailer.adapter.UnAuthorisedWholesalerAdapter;
import com.dratador.damruretailer.model.response.unAuthorisedWholesalerDetailsResponse.UnAuthorisedWholesalerDetailsResponse;
import com.dratador.damruretailer.model.response.unAuthorisedWholesalerDetailsResponse.WholesalerDetails;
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

/**
 * Implements the click listener for the back, search and place-order views, and the selection
 * callback that receives the chosen wholesaler's ids and name.
 */
public class UnAuthorisedWholesalerActivity extends AppCompatActivity implements View.OnClickListener, SelectedUnAuthorisedWholesalerCallBack {

    private ImageView ivSearch, ivBackArrow;
    private TextView tvError, tvPlaceOrder;
    private EditText etSearch, etNotes, etReview;
    private RecyclerView rvWholesalerDetails;
    private LinearLayout llWholesalerDetails;
    /**
     * Full list from the last successful fetch; search builds filtered copies from it and never
     * replaces it, so searching an empty string shows every row again.
     */
    private LinkedList<WholesalerDetails> listOfWholesalerDetails;
    private MediaRecorder mediaRecorder;
    private TimerTask timerTask;
    /**
     * Formats elapsed recording seconds; with the UTC zone set in startRecord, 75 seconds becomes
     * Date(75000) and prints "1:15", and only minutes and seconds are shown, so 3600 seconds
     * prints "0:00".
     */
    private SimpleDateFormat timeFormatter = new SimpleDateFormat("m:ss", Locale.getDefault());
    /**
     * Seconds shown so far, reset to 0 before each recording and incremented after each display,
     * so the first tick prints "0:00".
     */
    private int audioTotalTime;
    /**
     * Path of the current recording: "" before any recording, null after stopRecording deletes the
     * file, and mapped back to "" by goToOrder.
     */
    private String fileAudioPath = "";
    private Dialog progressDialog;
    /**
     * These three stay "" until a row is selected and are sent to the server as they stand.
     */
    private String selectedSupplierIds = "";
    private String selectedWholesalerId = "";
    private String unAuthorizedSupplierIds = "";
    private String selectedWholesalerName = "";
    /**
     * One Timer created on the first recording and reused; each recording schedules a new
     * TimerTask on it.
     */
    private Timer audioTimer;
    /**
     * Order dialog kept as a field so onDestroy and the submit and cancel handlers can close it.
     */
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_un_authorised_wholesaler);

        // The supplier ids must be read before prepareDetails, because the list request sends
        // them; views are found before listeners are attached to them.
        getDataFromIntent();
        initializeUi();
        initializeListeners();
        prepareDetails();
    }

    @Override
    protected void onDestroy() {
        // Leaving with the order dialog open cancels it, which stops a running recording.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        super.onDestroy();
    }

    // get data from bundle
    private void getDataFromIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey(getString(R.string.un_authorised_supplier_id))) {
            // Falls back to "" when the value is missing, so the suppliers parameter is then sent
            // empty.
            unAuthorizedSupplierIds = bundle.getString(getString(R.string.un_authorised_supplier_id), "");
        }
    }

    private void initializeUi() {
        tvError = findViewById(R.id.tvError);
        ivSearch = findViewById(R.id.ivSearch);
        etSearch = findViewById(R.id.etSearch);
        ivBackArrow = findViewById(R.id.ivBackArrow);
        tvPlaceOrder = findViewById(R.id.tvPlaceOrder);
        rvWholesalerDetails = findViewById(R.id.rvWholesalerDetails);
        llWholesalerDetails = findViewById(R.id.llWholesalerDetails);
    }

    private void initializeListeners() {
        ivSearch.setOnClickListener(this);
        ivBackArrow.setOnClickListener(this);
        tvPlaceOrder.setOnClickListener(this);
    }

    // service call to get unauthorised wholesaler details
    private void prepareDetails() {
        showProgressBar(this);
        serviceCallForUnAuthorisedWholesalerDetails();
    }

    private void serviceCallForUnAuthorisedWholesalerDetails() {
        showProgressBar(this);
        String url = getResources().getString(R.string.url);
        // A new Volley queue is created for every call to this method.
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Gson maps the body to the response model; when the status is not the success
                // string, the views keep their current state and only the progress dialog is
                // closed.
                UnAuthorisedWholesalerDetailsResponse unAuthorisedWholesalerDetailsResponse = new Gson().fromJson(response, UnAuthorisedWholesalerDetailsResponse.class);
                if (unAuthorisedWholesalerDetailsResponse != null && unAuthorisedWholesalerDetailsResponse.getStatus().equalsIgnoreCase(getString(R.string.success))) {
                    listOfWholesalerDetails = unAuthorisedWholesalerDetailsResponse.getListOfWholesalerDetails();
                    // A null list and an empty list both lead to the error text.
                    if (listOfWholesalerDetails != null) {
                        if (listOfWholesalerDetails.size() != 0) {
                            listIsFull();
                            initializeAdapter(listOfWholesalerDetails);
                        } else {
                            listIsEmpty();
                        }
                    } else {
                        listIsEmpty();
                    }
                }
                closeProgressbar();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any network or server error closes the progress dialog and shows the error text
                // instead of the list.
                closeProgressbar();
                listIsEmpty();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Retailer id saved in preferences under "id", empty if none was stored.
                String retailerId = Preferences.loadStringValue(UnAuthorisedWholesalerActivity.this, "id", "");
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "order_wholesalers");
                params.put("retailer", retailerId);
                params.put("suppliers", unAuthorizedSupplierIds);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("x-api-key", "YOUR_API_KEY");
                return headers;
            }
        };

        // Each attempt waits up to 30 seconds, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);
    }

    /**
     * A fresh adapter is built for both the full and the filtered list, so selections come from
     * whichever list is on screen.
     */
    private void initializeAdapter(LinkedList<WholesalerDetails> listOfWholesalerDetails) {
        UnAuthorisedWholesalerAdapter unAuthorisedWholesalerAdapter = new UnAuthorisedWholesalerAdapter(this, listOfWholesalerDetails);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        rvWholesalerDetails.setLayoutManager(mLayoutManager);
        rvWholesalerDetails.setItemAnimator(new DefaultItemAnimator());
        rvWholesalerDetails.setAdapter(unAuthorisedWholesalerAdapter);
    }

    /**
     * Exactly one of the error text and the list container is visible after either of these two
     * methods.
     */
    private void listIsFull() {
        tvError.setVisibility(View.GONE);
        llWholesalerDetails.setVisibility(View.VISIBLE);
    }

    private void listIsEmpty() {
        tvError.setVisibility(View.VISIBLE);
        llWholesalerDetails.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Only the back, search and place-order ids are handled; other views do nothing.
        switch (view.getId()) {
            case R.id.ivBackArrow:
                onBackPressed();
                break;
            case R.id.ivSearch:
                prepareSearchDetails(etSearch.getText().toString());
                break;
            case R.id.tvPlaceOrder:
                preparePlaceOrderDetails();
                break;
        }
    }


    // on place order button click
    private void preparePlaceOrderDetails() {
        // If the permission is missing, it is requested instead. onRequestPermissionsResult calls
        // this method again once it is granted.
        if (Permissions.checkPermissionForAccessAudio(UnAuthorisedWholesalerActivity.this)) {
            orderNowAlertDialog();
        } else {
            Permissions.requestPermissionForAccessAudio(UnAuthorisedWholesalerActivity.this);
        }
    }

    // on search image click
    private void prepareSearchDetails(String searchText) {
        // Case-insensitive substring match: searching "ph" keeps "Alpha" and drops "Beta", and
        // "ALP" also keeps "Alpha" because both sides are lower-cased. With no list loaded or no
        // match, the error text is shown.
        LinkedList<WholesalerDetails> filteredList = new LinkedList<>();
        if (listOfWholesalerDetails != null) {
            for (int i = 0; i < listOfWholesalerDetails.size(); i++) {
                WholesalerDetails wholesalerDetails = listOfWholesalerDetails.get(i);
                if (wholesalerDetails.getName().toLowerCase().contains(searchText.toLowerCase())) {
                    filteredList.add(wholesalerDetails);
                }
            }
        }

        if (filteredList.size() != 0) {
            listIsFull();
            initializeAdapter(filteredList);
        } else {
            listIsEmpty();
        }
    }

    // order now alert dialog
    private void orderNowAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(UnAuthorisedWholesalerActivity.this);
        // Inflated without a parent because the builder attaches the view to the dialog.
        View view = LayoutInflater.from(UnAuthorisedWholesalerActivity.this).inflate(R.layout.layout_order_now, null);
        final ImageView ivRecord = view.findViewById(R.id.ivRecord);
        final ImageView ivStop = view.findViewById(R.id.ivStop);
        final TextView tvRecordTime = view.findViewById(R.id.tvRecordTime);
        etNotes = view.findViewById(R.id.etNotes);
        // Held in a field because the order upload reads the review text after the dialog has
        // closed.
        etReview = view.findViewById(R.id.etReview);
        TextView tvCancel = view.findViewById(R.id.tvCancel);
        TextView tvSubmit = view.findViewById(R.id.tvSubmit);

        builder.setView(view);
        // The dialog is stored before its listeners are set, so those listeners and onDestroy can
        // reach it.
        dialog = builder.create();
        dialog.show();

        ivRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swapping record for stop also marks a recording as running, because the cancel
                // listener checks whether the stop button is visible.
                ivRecord.setVisibility(View.GONE);
                ivStop.setVisibility(View.VISIBLE);
                startRecord(tvRecordTime);
            }
        });

        ivStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivRecord.setVisibility(View.VISIBLE);
                ivStop.setVisibility(View.GONE);
                tvRecordTime.setVisibility(View.GONE);
                stopRecording(tvRecordTime, ivRecord, ivStop);
            }
        });

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing afterwards does not fire the cancel listener, so a running recording
                // is not discarded here; goToOrder stops it and uploads the file.
                if (Permissions.checkPermissionForAccessAudio(UnAuthorisedWholesalerActivity.this)) {
                    goToOrder();
                } else {
                    Permissions.requestPermissionForAccessAudio(UnAuthorisedWholesalerActivity.this);
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        // Cancelling (the cancel button, back, a touch outside or leaving the screen) stops and
        // discards a recording still running, as the stop button does.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                // Runs only while a recording is in progress; after the stop button is pressed it
                // is hidden, so stopRecording is not called again on a recorder it has already
                // released.
                if (mediaRecorder != null && ivStop.getVisibility() == View.VISIBLE) {
                    stopRecording(tvRecordTime, ivRecord, ivStop);
                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    // cancel rather than dismiss, so the cancel listener runs and discards any
                    // running recording.
                    dialog.cancel();
                }
            }
        });
    }

    // start recording a voice note
    private void startRecord(TextView tvRecordTime) {
        tvRecordTime.setVisibility(View.VISIBLE);
        // A Handler created here on the main thread lets the Timer's background ticks post text
        // updates back to the UI thread.
        final Handler handler = new Handler();
        mediaRecorder = new MediaRecorder();
        // MediaRecorder requires this order: source, output format, encoder, output file, then
        // prepare and start; this records 3GPP with AMR narrowband audio.
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        fileAudioPath = FilesManager.getFileRecordPath(UnAuthorisedWholesalerActivity.this);
        mediaRecorder.setOutputFile(fileAudioPath);
        // The zone is set once, when the timer is first created; UTC keeps Date(n * 1000) equal to
        // n elapsed seconds, since a local offset would shift the printed minutes.
        if (audioTimer == null) {
            audioTimer = new Timer();
            timeFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        tvRecordTime.setText(timeFormatter.format(new Date(audioTotalTime * 1000)));
                        audioTotalTime++;
                    }
                });
            }
        };
        // The counter is reset before scheduling; the task runs at once with no delay and then
        // every 1000 ms.
        audioTotalTime = 0;
        audioTimer.schedule(timerTask, 0, 1000);

        // A failure in prepare or start is only logged, and the timer keeps counting.
        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            Log.e("abc", "prepare() failed");
        }
    }

    // stop recording and discard the recorded file
    private void stopRecording(TextView tvRecordTime, ImageView ivRecord, ImageView ivStop) {
        // Only the task is cancelled; the Timer itself stays alive for the next recording.
        timerTask.cancel();
        try {
            // MediaRecorder.stop throws when no valid audio was captured, so the exception is
            // caught and the file is still deleted.
            mediaRecorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stopping means discarding: the file is deleted and the path is set to null, so the order
        // is sent without audio.
        File file = new File(fileAudioPath);
        if (file.exists()) {
            file.delete();
        }

        fileAudioPath = null;
        mediaRecorder.release();
    }

    // go to order
    private void goToOrder() {
        // A recording still running at submit is stopped here so the file is finalised before
        // upload; a stop that throws, for example on a recorder that is not recording, is caught
        // so the order still goes out.
        try {
            if (timerTask != null) {
                timerTask.cancel();
            }
            if (mediaRecorder != null) {
                mediaRecorder.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // release the recorder if one was created
        if (mediaRecorder != null) {
            mediaRecorder.release();
        }
        // no recording kept: send the order without an audio file
        if (fileAudioPath == null) {
            // new File(null) would throw, so a discarded recording becomes "", which also makes
            // the upload skip the file part.
            fileAudioPath = "";
        }
        File file = new File(fileAudioPath);
        serviceCallForPlaceAuthorisedOrder(file);
    }

    private void serviceCallForPlaceAuthorisedOrder(File file) {
        showProgressBar(this);
        String url = getResources().getString(R.string.url);
        String retailerId = Preferences.loadStringValue(this, "id", "");
        // send multipart request
        ANRequest.MultiPartBuilder multiPartBuilder = AndroidNetworking.upload(url);
        multiPartBuilder.addMultipartParameter("action", "addtoorder_retailer_new1");
        multiPartBuilder.addMultipartParameter("retailer", retailerId);
        multiPartBuilder.addMultipartParameter("wholesaler", selectedWholesalerId);
        multiPartBuilder.addMultipartParameter("suppliers", selectedSupplierIds);
        // Review text typed in the order dialog.
        multiPartBuilder.addMultipartParameter("reviews", etReview.getText().toString());
        // The audio is attached under "notes" only when the path is non-empty, which means a
        // recording was running at submit.
        if (!fileAudioPath.isEmpty() && file != null) {
            multiPartBuilder.addMultipartFile("notes", file);
        }
        multiPartBuilder.addHeaders("x-api-key", "YOUR_API_KEY");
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
                        try {
                            // A missing "status" or "message" key throws JSONException, which is
                            // caught, and the progress dialog is still closed. Any status other
                            // than "success", after trimming and ignoring case, shows the server
                            // message as a toast.
                            JSONObject jsonObject = new JSONObject(response.toString());
                            String status = jsonObject.getString("status");
                            if (status.trim().equalsIgnoreCase("success")) {
                                showOrderSuccessAlertDialog(selectedWholesalerName);
                            } else {
                                String message = jsonObject.getString("message");
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            closeProgressbar();
                        }
                        closeProgressbar();
                    }

                    @Override
                    public void onError(ANError error) {
                        // The path is cleared so a later submit sends no audio file.
                        fileAudioPath = "";
                        closeProgressbar();
                        Toast.makeText(getApplicationContext(), "error" + error.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Confirms the order. OK saves the refresh_cart flag so the cart can be reloaded, then
     * finishes this screen; outside touches cannot close the dialog.
     */
    private void showOrderSuccessAlertDialog(String wholesalerName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_description_item, null);
        builder.setView(view);
        TextView tvFullDescription = view.findViewById(R.id.tvFullDescription);
        tvFullDescription.setText("Your order is successfully placed with  " + wholesalerName);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Preferences.saveBooleanValue(UnAuthorisedWholesalerActivity.this, Preferences.refresh_cart, true);
                finish();
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    // show progressBar
    public void showProgressBar(Context context) {
        // Creates a dialog when none is showing; if one is showing, it is closed and replaced, so
        // only one progress dialog is tracked at a time.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(context, "");
        } else {
            closeProgressbar();
            progressDialog = null;
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(context, "");
        }
    }

    // close progressBar
    public void closeProgressbar() {
        // Dismisses the tracked dialog but keeps the reference, so the next show call finds it not
        // showing and creates a new one.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void selectedUnAuthorisedWholesalerDetails(String wholesalerId, String wholesalerName, String supplierId) {
        // Each selection overwrites the previous one, so the last row reported is the one ordered
        // from.
        selectedSupplierIds = supplierId;
        selectedWholesalerId = wholesalerId;
        selectedWholesalerName = wholesalerName;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Android delivers empty arrays when the permission request is interrupted, so nothing is
        // done then.
        if (permissions.length == 0 || grantResults.length == 0)
            return;
        switch (requestCode) {
            // audio permission request
            case Permissions.REQUEST_CODE_AUDIO:
                // Code 1 is handled as the audio request. A grant runs the check again and opens
                // the order dialog. A denial is only reported, so the request is not repeated.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    preparePlaceOrderDetails();
                } else {
                    Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                // Request codes other than the audio one go to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
