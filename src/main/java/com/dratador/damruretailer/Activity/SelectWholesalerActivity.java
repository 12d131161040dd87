/*
 * Lets a retailer pick a wholesaler, add one by code, and place an order with an optional voice
 * note, written notes and a review. onCreate reads the order total from the intent and loads the
 * wholesaler list through a Volley POST. The adapter reports a chosen row back through
 * selectedWholesaler, and that sets selectedId. Place order checks the audio permission and opens
 * a dialog that drives a single MediaRecorder and a Timer. Submitting sends a multipart request
 * and, on success, moves to OrderCompleted. selectedId, fileAudioPath, mediaRecorder, timerTask
 * and progressDialog are shared state that several callbacks read and reset.
 */
package com.dratador.damruretailer.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import com.dratador.damruretailer.InterFace.SelectedWholesalerCallBack;
import com.dratador.damruretailer.R;
import com.dratador.damruretailer.Utility.DialogUtils;
import com.dratador.damruretailer.Utility.FilesManager;
import com.dratador.damruretailer.Utility.Permissions;
import com.dratador.damruretailer.Utility.Preferences;
import com.dratador.damruretailer.adapter.SelectWholeSalerAdapter;
import com.dratador.damruretailer.model.response.wholesalerResponse.WholesalerDetails;
import com.dratador.damruretailer.model.response.wholesalerResponse.WholesalerResponse;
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
 * Serves as its own click handler, as the adapter's SelectedWholesalerCallBack, and as the
 * TextWatcher on the search field, so one instance holds all the screen's state.
 */
@SuppressWarnings("deprecation")
public class SelectWholesalerActivity extends AppCompatActivity implements View.OnClickListener, SelectedWholesalerCallBack, TextWatcher {

    //UI
    private ImageView ivBackArrow;
    private ImageView ivSearch;
    private EditText etSearch;
    private TextView tvPlaceOrder;
    private LinearLayout llError;
    private TextView tvMobileNumber, tvWhatsAppNumber;

    private LinearLayout llAddWholesaler;
    private RelativeLayout rlAddWholesaler;

    private RecyclerView rvSearchDetails;
    /**
     * Replaced whole by each successful search response and handed straight to a new adapter.
     */
    private LinkedList<WholesalerDetails> listOfWholesalerDetails;

    //progressbar
    private Dialog progressDialog;

    //add Wholesaler
    private EditText etWholesalerCode;

    //place order
    private AlertDialog dialog;
    //record
    private MediaRecorder mediaRecorder;
    /**
     * Formats elapsed recording time. Seconds become epoch milliseconds, so the zone must be UTC
     * for 75 seconds to show as "1:15" rather than shifted by a local offset.
     */
    private final SimpleDateFormat timeFormatter = new SimpleDateFormat("m:ss", Locale.getDefault());
    /**
     * Created on the first recording and reused afterwards. Only its tasks are cancelled.
     */
    private Timer audioTimer;
    private TimerTask timerTask;
    /**
     * Count of seconds shown for the current recording. It is reset to 0 on each start and bumped
     * after each display.
     */
    private int audioTotalTime;

    //notes
    private EditText etNotes, etReview;

    //strings
    private String selectedId = "";
    private String selectedName = "";
    /**
     * Empty when nothing was recorded, and null right after stopRecording deletes a take.
     * goToOrder turns null back into empty before uploading.
     */
    private String fileAudioPath = "";

    /**
     * Order total from the launching intent, 0 when absent. It is forwarded to OrderCompleted as a
     * string.
     */
    private int totalAmount = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_select_wholesaler);
        // The intent is read before the views exist, and the views are bound before listeners and
        // the first load, because each step uses fields set by the one before.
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


    private void getDataFromIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The key is a string resource, so the sender must use the same resource for the total
            // to be found.
            if (bundle.containsKey(getString(R.string.total_amount))) {
                totalAmount = bundle.getInt(getString(R.string.total_amount));
            }
        }
    }

    private void initializeUi() {
        llError = findViewById(R.id.llError);
        etSearch = findViewById(R.id.etSearch);
        ivSearch = findViewById(R.id.ivSearch);
        ivBackArrow = findViewById(R.id.ivBackArrow);
        tvPlaceOrder = findViewById(R.id.tvPlaceOrder);
        tvMobileNumber = findViewById(R.id.tvMobileNumber);
        llAddWholesaler = findViewById(R.id.llAddWholesaler);
        rlAddWholesaler = findViewById(R.id.rlAddWholesaler);
        rvSearchDetails = findViewById(R.id.rvSearchDetails);
        etWholesalerCode = findViewById(R.id.etWholesalerCode);
        tvWhatsAppNumber = findViewById(R.id.tvWhatsAppNumber);
    }

    private void initializeListeners() {
        ivSearch.setOnClickListener(this);
        ivBackArrow.setOnClickListener(this);
        tvPlaceOrder.setOnClickListener(this);
        tvMobileNumber.setOnClickListener(this);
        rlAddWholesaler.setOnClickListener(this);
        tvWhatsAppNumber.setOnClickListener(this);

        // This activity watches the search field only to reload the full list when the field is
        // emptied.
        etSearch.addTextChangedListener(this);
    }

    private void prepareDetails() {
        // serviceCallForSearchWholesaler shows the progress dialog again, and showProgressBar
        // dismisses this one first if it is showing.
        showProgressBar(SelectWholesalerActivity.this);
        // An empty code asks the server for the retailer's whole wholesaler list.
        serviceCallForSearchWholesaler("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBackArrow:
                onBackPressed();
                break;
            case R.id.ivSearch:
                String searchText = etSearch.getText().toString();

                // An empty search is refused here. Clearing the field reloads the full list
                // through onTextChanged instead.
                if (!searchText.isEmpty()) {
                    showProgressBar(SelectWholesalerActivity.this);
                    serviceCallForSearchWholesaler(searchText);
                } else {
                    closeProgressbar();
                    Toast.makeText(this, getString(R.string.please_enter_text_to_search_wholesaler), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rlAddWholesaler:
                if (!etWholesalerCode.getText().toString().isEmpty()) {
                    prepareAddWholesaler();
                } else {
                    Toast.makeText(this, getString(R.string.please_enter_wholesaler_code), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tvMobileNumber:
                makeCall();
                break;
            case R.id.tvPlaceOrder:
                if (!selectedId.isEmpty()) {
                    prepareOrderDetails();
                } else {
                    Toast.makeText(this, getString(R.string.please_select_wholesaler), Toast.LENGTH_SHORT).show();

                }
                break;
            case R.id.tvWhatsAppNumber:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Opens the number in the WhatsApp web link with a plain view intent, so no
                // permission is checked.
                intent.setData(Uri.parse("https://api.whatsapp.com/send?phone=" + "+910000000000"));
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    private void makeCall() {
        // Without the call permission it only asks. onRequestPermissionsResult calls makeCall
        // again on a grant, and then the dialer opens.
        if (Permissions.checkPermissionForAccessCall(SelectWholesalerActivity.this)) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + "+910000000000"));
            startActivity(intent);
        } else {
            Permissions.requestPermissionForAccessCall(SelectWholesalerActivity.this);
        }
    }

    private void prepareOrderDetails() {
        // The order dialog records audio, so it opens only once the microphone permission is held.
        // A later grant reopens it from onRequestPermissionsResult.
        if (Permissions.checkPermissionForAccessAudio(SelectWholesalerActivity.this)) {
            orderNowAlertDialog();
        } else {
            Permissions.requestPermissionForAccessAudio(SelectWholesalerActivity.this);
        }

    }


    private void prepareAddWholesaler() {
        showProgressBar(SelectWholesalerActivity.this);

        String url = getResources().getString(R.string.url);
        // A new Volley queue is created for each request rather than shared.
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        StringRequest sr = new
                StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // getParams has already read the code when the body was built, so clearing
                        // the field here does not change what was sent.
                        etWholesalerCode.setText("");
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            String status = jsonObject.getString("status");
                            String message = jsonObject.getString("message");

                            // On success the list is reloaded so the new wholesaler appears. Any
                            // other status only shows the server's message.
                            if (status.equalsIgnoreCase("success")) {
                                prepareDetails();
                                Toast.makeText(SelectWholesalerActivity.this, message, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(SelectWholesalerActivity.this, message, Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            // A malformed reply shows no message, but the progress dialog below
                            // still closes.
                            e.printStackTrace();
                        }
                        closeProgressbar();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        closeProgressbar();
                        listIsEmpty();

                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {

                        // The retailer id stored in preferences under "id". It is empty when none
                        // is stored.
                        String oldId = Preferences.loadStringValue(SelectWholesalerActivity.this, "id", "");

                        Map<String, String> params = new HashMap<String, String>();
                        params.put("action", "addwholesaler_retailer");
                        params.put("retailer", oldId);
                        params.put("code", etWholesalerCode.getText().toString());

                        return params;
                    }

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("x-api-key", "YOUR_API_KEY");

                        return params;
                    }
                };
        // Each attempt waits 30 seconds, with Volley's default retry count and backoff.
        sr.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(sr);

    }

    //place order
    private void orderNowAlertDialog() {
        // A new dialog and a new set of views are built on every call. etNotes, etReview and
        // dialog are reassigned so that later callbacks and onDestroy reach the current ones.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        @SuppressLint("InflateParams")
        View view = layoutInflater.inflate(R.layout.layout_order_now, null);


        ImageView ivRecord = view.findViewById(R.id.ivRecord);
        ImageView ivStop = view.findViewById(R.id.ivStop);

        TextView tvRecordTime = view.findViewById(R.id.tvRecordTime);

        etNotes = view.findViewById(R.id.etNotes);
        etReview = view.findViewById(R.id.etReview);

        TextView cancelButton = view.findViewById(R.id.tvCancel);
        TextView submitButton = view.findViewById(R.id.tvSubmit);

        builder.setView(view);
        dialog = builder.create();
        dialog.show();


        ivRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swapping the icons marks the recording state. The cancel listener later reads
                // ivStop's visibility to tell whether recording is still running.
                ivRecord.setVisibility(View.GONE);
                ivStop.setVisibility(View.VISIBLE);
                startRecord(tvRecordTime);
            }
        });

        ivStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivRecord.setVisibility(View.VISIBLE);
                ivStop.setVisibility(View.GONE);

                tvRecordTime.setVisibility(View.GONE);

                //stop recording
                stopRecording(tvRecordTime, ivRecord, ivStop);
            }
        });


        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The permission is checked again because it may have been revoked while the
                // dialog was open. Without it, nothing is sent and the dialog still closes.
                if (Permissions.checkPermissionForAccessAudio(SelectWholesalerActivity.this)) {
                    //goToOrder
                    goToOrder(etNotes);
                } else {
                    Permissions.requestPermissionForAccessAudio(SelectWholesalerActivity.this);
                }
                if (dialog != null) {
                    // dismiss is used rather than cancel, so the cancel listener does not run and
                    // delete the recording goToOrder is about to upload.
                    dialog.dismiss();
                }
            }
        });

        // Cancelling (the cancel button, back, a touch outside or leaving the screen) stops and
        // discards a recording still running, as the stop button does.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                // The visibility check skips recorders that are already stopped and released, so
                // stopRecording is not run twice on the same take.
                if (mediaRecorder != null && ivStop.getVisibility() == View.VISIBLE) {
                    stopRecording(tvRecordTime, ivRecord, ivStop);
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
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

    //record
    private void startRecord(TextView tvRecordTime) {
        tvRecordTime.setVisibility(View.VISIBLE);
        // Created on the main thread, so posts from the timer's background thread update the
        // TextView on the UI thread.
        final Handler handler = new Handler();
        mediaRecorder = new MediaRecorder();
        // MediaRecorder needs this order: source, then format, then encoder and output file, and
        // only then prepare and start.
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        // The output path is kept in fileAudioPath so that stopRecording can delete the file or
        // goToOrder can upload it.
        fileAudioPath = FilesManager.getFileRecordPath(SelectWholesalerActivity.this);
        mediaRecorder.setOutputFile(fileAudioPath);
        if (audioTimer == null) {
            audioTimer = new Timer();
            timeFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        // updates the elapsed recording time once per second
        timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        // With delay 0 the first tick shows 0:00. At 75 the value is 75000 ms,
                        // which formats as "1:15".
                        tvRecordTime.setText(timeFormatter.format(new Date(audioTotalTime * 1000)));
                        audioTotalTime++;
                    }
                });
            }
        };
        // Reset before scheduling, so each new recording counts from zero even though the Timer is
        // reused.
        audioTotalTime = 0;
        audioTimer.schedule(timerTask, 0, 1000);

        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            Log.e("abc", "prepare() failed");
        }
    }

    private void stopRecording(TextView tvRecordTime, ImageView ivRecord, ImageView ivStop) {
        // Only the task is cancelled. audioTimer stays alive for the next recording.
        timerTask.cancel();
        try {
            // stop throws when no valid audio was captured, for example when stopped right after
            // starting. That is caught so the file is still removed and the recorder released.
            mediaRecorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        File file = new File(fileAudioPath);
        if (file.exists()) {
            file.delete();
        }

        // Null marks the take as discarded. goToOrder maps it to empty, so no file is attached to
        // the order.
        fileAudioPath = null;
        // The released recorder stays in mediaRecorder, and only a new startRecord replaces it.
        mediaRecorder.release();
    }

    //goToOrder
    private void goToOrder(EditText notes) {

        // If nothing was ever recorded, mediaRecorder is null and the stop call throws. That is
        // caught here, and the null check below skips release.
        try {
            if (timerTask != null) timerTask.cancel();
            mediaRecorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mediaRecorder != null) {
            mediaRecorder.release();
        }
        // After a discarded take the path is null. It becomes empty so that
        // serviceCallForPlaceOrder's isEmpty check can run.
        if (fileAudioPath == null) {
            fileAudioPath = "";
        }
        File audioFile = new File(fileAudioPath);
        serviceCallForPlaceOrder(audioFile);
    }


    private void serviceCallForPlaceOrder(File audioFile) {
        showProgressBar(SelectWholesalerActivity.this);

        final String URL = getResources().getString(R.string.url);
        // The retailer id from preferences. It is empty when none is stored.
        String oldId = Preferences.loadStringValue(SelectWholesalerActivity.this, "id", "");

        ANRequest.MultiPartBuilder multiPartBuilder;

        multiPartBuilder = AndroidNetworking.upload(URL);
        multiPartBuilder.addMultipartParameter("action", "addtoorder_retailer_new");
        multiPartBuilder.addMultipartParameter("retailer", oldId);
        multiPartBuilder.addMultipartParameter("wholesaler", selectedId);
        multiPartBuilder.addMultipartParameter("reviews", etReview.getText().toString());

        // The file is attached only when fileAudioPath is non-empty, which happens when a
        // recording was still running at submit. Otherwise the order goes without the notes part.
        if (!fileAudioPath.isEmpty()) {
            if (audioFile != null) {
                multiPartBuilder.addMultipartFile("notes", audioFile);
            }
        }
        multiPartBuilder.addHeaders("x-api-key", "YOUR_API_KEY");
        multiPartBuilder.setTag("uploadTest")
                .setPriority(Priority.HIGH)
                .build()
                .setUploadProgressListener(new UploadProgressListener() {
                    @Override
                    public void onProgress(long bytesUploaded, long totalBytes) {
                    }
                }).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    // The reply is copied into a fresh JSONObject. A missing status or message key
                    // throws and is caught below.
                    JSONObject jsonObject = new JSONObject(response.toString());

                    String status = jsonObject.getString("status").trim();
                    if (status.equalsIgnoreCase("success")) {
                        jsonObject.getString("message");
                        Toast.makeText(getApplicationContext(), "Order Placed Successfully", Toast.LENGTH_SHORT).show();

                        // The success toast is already shown, so if data, orderid or date is
                        // missing the JSONException skips navigation and leaves the user on this
                        // screen.
                        JSONObject data = jsonObject.getJSONObject("data");


                        String orderId = data.getString("orderid");
                        String date = data.getString("date");

                        Intent intent = new Intent(SelectWholesalerActivity.this, OrderCompleted.class);
                        // The total travels on as a string under a literal key, not the resource
                        // key it arrived under.
                        intent.putExtra("total_amount", String.valueOf(totalAmount));

                        intent.putExtra("orderid", orderId);
                        intent.putExtra("date", date);
                        intent.putExtra(getString(R.string.selected_wholesaler_name), selectedName);

                        startActivity(intent);
                        // finish() takes this screen off the back stack once the order is placed,
                        // so back does not return to it.
                        finish();
                    } else {
                        String msg = jsonObject.getString("message");
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeProgressbar();
                }
                closeProgressbar();
            }

            @Override
            public void onError(ANError error) {
                // Resetting the path means a later submit attaches no file unless a new recording
                // is running.
                fileAudioPath = "";
                closeProgressbar();
                Toast.makeText(getApplicationContext(), "error" + error.toString(), Toast.LENGTH_SHORT).show();

            }
        });
    }


    private void serviceCallForSearchWholesaler(String searchText) {
        showProgressBar(SelectWholesalerActivity.this);

        String url = getResources().getString(R.string.url);
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        StringRequest sr = new
                StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // A null parse result, which happens for example when the body is empty,
                        // leaves the list views as they were and only closes the progress dialog.
                        WholesalerResponse loginResponse = new Gson().fromJson(response, WholesalerResponse.class);

                        if (loginResponse != null) {

                            // The status is compared with the success string resource, ignoring
                            // case.
                            if (loginResponse.getStatus().equalsIgnoreCase(getString(R.string.success))) {

                                listOfWholesalerDetails = loginResponse.getListOfWholesalerDetails();
                                if (listOfWholesalerDetails != null) {
                                    if (listOfWholesalerDetails.size() != 0) {
                                        // A non-empty list shows the RecyclerView and builds a new
                                        // adapter. A null or empty list, or a non-success status,
                                        // shows the error layout.
                                        listIsFull();
                                        initializeAdapter();
                                    } else {
                                        listIsEmpty();
                                    }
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
                        closeProgressbar();
                        listIsEmpty();

                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {

                        String oldId = Preferences.loadStringValue(SelectWholesalerActivity.this, "id", "");

                        Map<String, String> params = new HashMap<String, String>();
                        params.put("action", "order_wholesalers");
                        params.put("retailer", oldId);
                        // The search text is sent as code. An empty string returns the full list.
                        params.put("code", searchText);
                        return params;
                    }

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("x-api-key", "YOUR_API_KEY");

                        return params;
                    }
                };
        sr.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(sr);

    }

    /**
     * A new adapter and layout manager are set on every successful search. The activity itself is
     * passed as the context, and it also serves as the selection callback.
     */
    private void initializeAdapter() {
        SelectWholeSalerAdapter selectWholeSalerAdapter = new SelectWholeSalerAdapter(SelectWholesalerActivity.this, listOfWholesalerDetails);
        LinearLayoutManager manager = new LinearLayoutManager(SelectWholesalerActivity.this);
        rvSearchDetails.setLayoutManager(manager);
        rvSearchDetails.setItemAnimator(new DefaultItemAnimator());
        rvSearchDetails.setAdapter(selectWholeSalerAdapter);

    }

    /**
     * Both this and listIsFull hide the add-wholesaler block, so neither state shows it from here.
     */
    private void listIsEmpty() {
        llError.setVisibility(View.VISIBLE);
        rvSearchDetails.setVisibility(View.GONE);
        llAddWholesaler.setVisibility(View.GONE);
    }

    private void listIsFull() {
        llError.setVisibility(View.GONE);
        llAddWholesaler.setVisibility(View.GONE);
        rvSearchDetails.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Empty arrays, as when a request is interrupted, are ignored entirely, including the call
        // to super. Only the first result is read.
        if (permissions.length != 0 && grantResults.length != 0) {
            switch (requestCode) {
                case Permissions.REQUEST_CODE_AUDIO:
                    // A grant goes back into the order flow. A denial is only reported, so the
                    // request is not repeated.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        prepareOrderDetails();
                    } else {
                        Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case Permissions.REQUEST_CODE_CALL:
                    // A grant goes back into makeCall, which dials. A denial is only reported.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        makeCall();
                    } else {
                        Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();

                    }
                    // falls through to the super call
                default:
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }


    public void showProgressBar(Context mycontext) {
        // The condition holds when there is no dialog or the current one is showing. In that case
        // the current one is dismissed before being replaced. A dialog that exists but is hidden
        // is replaced without a dismiss.
        if (!(progressDialog != null && !progressDialog.isShowing())) {
            closeProgressbar();
            progressDialog = null;
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(mycontext, "");
        } else {
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(mycontext, "");
        }
    }

    /**
     * Only dismisses. The field keeps its dialog, and showProgressBar replaces it on the next
     * call.
     */
    public void closeProgressbar() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

    }

    @Override
    public void selectedWholesaler(String id, String name) {
        selectedId = id;
        selectedName = name;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only an emptied field triggers a load, and the load fetches the full list. Typed text is
        // searched only when the search icon is pressed.
        if (s.toString().isEmpty()) {
            prepareDetails();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
