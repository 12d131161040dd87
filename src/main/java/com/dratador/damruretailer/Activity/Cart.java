/*
 * Shows the retailer's cart in two sections, one for the authorised dealer and one for the rest,
 * and places the authorised order with an optional voice note. onCreate reads the supplier id,
 * binds views and listeners, then fetches the cart with a Volley POST; Gson parses the reply and
 * prepareDetails fills one RecyclerView per section. Placing the authorised order needs audio
 * permission, then opens a dialog whose record, stop and submit controls share mediaRecorder,
 * timerTask and fileAudioPath, so startRecord must run before stopRecording. Submitting uploads
 * the review and any kept recording as a multipart request, and a success dialog reloads the cart.
 */
package com.dratador.damruretailer.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.RelativeLayout;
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
import com.dratador.damruretailer.MainActivity;
import com.dratador.damruretailer.R;
import com.dratador.damruretailer.Utility.DialogUtils;
import com.dratador.damruretailer.Utility.FilesManager;
import com.dratador.damruretailer.Utility.Permissions;
import com.dratador.damruretailer.Utility.Preferences;
import com.dratador.damruretailer.adapter.AuthorisedCartDetailsAdapter;
import com.dratador.damruretailer.adapter.UnAuthorisedCartDetailsAdapter;
import com.dratador.damruretailer.model.response.cartDetailsResponse.CartDetails;
import com.dratador.damruretailer.model.response.cartDetailsResponse.CartDetailsResponse;
import com.dratador.damruretailer.model.response.cartDetailsResponse.Data;
import com.google.gson.Gson;

import java.io.File;
import java.text.NumberFormat;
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

public class Cart extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout llError,llOrderDetails,llAuthorised,llUnAuthorised;
    private ImageView ivBackArrow;
    private RelativeLayout rlOrderMore;
    private RecyclerView rvAuthorisedDetails,rvUnAuthorisedDetails;
    private TextView tvError,tvShopNow,tvTotalAmount,tvAuthorisedPlaceOrder,tvUnAuthorisedPlaceOrder,tvOrderNow;
    private TextView tvAuthorisedDealerText,tvUnAuthorisedDealerText;
    private MediaRecorder mediaRecorder;
    private Dialog progressDialog;
    private TimerTask timerTask;
    /**
     * Seconds elapsed in the current recording; startRecord resets it to zero and the timer task
     * advances it once per second on the main thread.
     */
    private int audioTotalTime;
    /**
     * Created on the first recording and kept for the life of the activity; each recording
     * schedules a new task on it and cancels only that task.
     */
    private Timer audioTimer;
    /**
     * Formats elapsed seconds as minutes and two-digit seconds; its zone is set to UTC when the
     * timer is first made, so a Date built from elapsed milliseconds reads as a span, e.g. 75
     * seconds shows 1:15.
     */
    private SimpleDateFormat timeFormatter = new SimpleDateFormat("m:ss", Locale.getDefault());
    /**
     * supplierId comes from the launching intent, the supplier ids and name from the last matching
     * cart entry, and fileAudioPath from the current recording, with null after a discarded clip.
     */
    private String id,supplierId,fileAudioPath,authorizedSupplierIds,unAuthorizedSupplierIds,authorizedWholesalerName;
    private LinkedList <Data> listOfData;
    private LinkedList <CartDetails> listOfAuthorisedDetails,listOfUnAuthorisedDetails;
    /**
     * Wholesaler ids from the last authorised and last unauthorised cart entries; they stay 0
     * until a cart with such an entry loads.
     */
    private int authorizedWholesalerId,unAuthorizedWholesalerId;
    private AlertDialog dialog;
    /**
     * Rebound each time the order dialog opens; the text of etReview is sent with the order.
     */
    private EditText etNotes,etReview;
    /**
     * Cart total from the last successful load, shown with the currency prefix and passed to the
     * wholesaler selection screen.
     */
    private int totalAmount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cart_activity);
        // Strings start empty rather than null, so the isEmpty check on fileAudioPath works before
        // any recording exists.
        id ="";
        supplierId  = "";
        fileAudioPath = "";
        authorizedSupplierIds = "";
        unAuthorizedSupplierIds = "";
        authorizedWholesalerName = "";
        totalAmount = 0;
        getDataFromIntent();
        initializeUi();
        initializeListeners();
        // The cart load runs last, after views and listeners exist, because its callbacks write
        // into those views.
        serviceCallToGetCartData();
    }

    /**
     * Reads the supplier id extra when present; without a bundle or that key, supplierId stays
     * empty.
     */
    private void getDataFromIntent() {
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null)
        {
            if(bundle.containsKey(getString(R.string.supplier_id)))
            {
                supplierId = bundle.getString(getString(R.string.supplier_id));
            }
        }
    }

    private void initializeUi() {
        llError = (LinearLayout)findViewById(R.id.llError);
        tvError = (TextView)findViewById(R.id.tvError);
        tvShopNow = (TextView)findViewById(R.id.tvShopNow);
        tvOrderNow = (TextView)findViewById(R.id.tvOrderNow);
        ivBackArrow = (ImageView)findViewById(R.id.ivBackArrow);
        rlOrderMore = (RelativeLayout)findViewById(R.id.rlOrderMore);
        llAuthorised = (LinearLayout)findViewById(R.id.llAuthorised);
        tvTotalAmount = (TextView)findViewById(R.id.tvTotalAmount);
        llOrderDetails = (LinearLayout)findViewById(R.id.llOrderDetails);
        llUnAuthorised = (LinearLayout)findViewById(R.id.llUnAuthorised);
        rvAuthorisedDetails = (RecyclerView)findViewById(R.id.rvAuthorisedDetails);
        rvUnAuthorisedDetails = (RecyclerView)findViewById(R.id.rvUnAuthorisedDetails);
        tvAuthorisedDealerText = (TextView)findViewById(R.id.tvAuthorisedDealerText);
        tvAuthorisedPlaceOrder = (TextView)findViewById(R.id.tvAuthorisedPlaceOrder);
        tvUnAuthorisedPlaceOrder = (TextView)findViewById(R.id.tvUnAuthorisedPlaceOrder);
        tvUnAuthorisedDealerText = (TextView)findViewById(R.id.tvUnAuthorisedDealerText);
        // Clearing the refresh flag at creation keeps the first onResume after onCreate from
        // starting a second cart load on top of the one onCreate starts.
        Preferences.saveBooleanValue(Cart.this,Preferences.refresh_cart,false);
    }

    private void initializeListeners() {
        tvShopNow.setOnClickListener(this);
        tvOrderNow.setOnClickListener(this);
        rlOrderMore.setOnClickListener(this);
        ivBackArrow.setOnClickListener(this);
        tvAuthorisedPlaceOrder.setOnClickListener(this);
        tvUnAuthorisedPlaceOrder.setOnClickListener(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only when the stored refresh flag is true, then clears it so each time the flag
        // is set causes one reload.
        if(Preferences.loadBooleanValue(Cart.this,Preferences.refresh_cart,false))
        {
            serviceCallToGetCartData();
            Preferences.saveBooleanValue(Cart.this,Preferences.refresh_cart,false);
        }
    }

    @Override
    public void onClick(View view) {
        // Routes each listened view to its action; ids without a case do nothing.
        switch (view.getId())
        {
            case R.id.tvShopNow:
                prepareShopNow();
                break;
            case R.id.rlOrderMore:
                goToOrderMore();
                break;
            case  R.id.ivBackArrow :
                Cart.this.onBackPressed();
                break;
            case R.id.tvOrderNow:
                goToOrderNow();
                break;
            case R.id.tvAuthorisedPlaceOrder :
                prepareAuthorisedPlaceOrderDetails();
                break;
            case R.id.tvUnAuthorisedPlaceOrder :
                prepareUnAuthorisedPlaceOrderDetails();
                break;
        }
    }

    private void prepareShopNow() {
        Intent intent=new Intent(Cart.this,MainActivity.class);
        // NEW_TASK together with CLEAR_TASK finishes every activity in the task, this cart
        // included, and makes the main screen the new root, so Back does not return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Opens the order dialog only with audio permission; otherwise it asks, and
     * onRequestPermissionsResult calls this method again on a grant.
     */
    private void prepareAuthorisedPlaceOrderDetails() {
        if (Permissions.checkPermissionForAccessAudio(Cart.this))
        {
            orderNowAlertDialog();
        }
        else
        {
            Permissions.requestPermissionForAccessAudio(Cart.this);
        }
    }

    /**
     * Passes the unauthorised supplier ids and wholesaler id to the next screen; the id goes as a
     * string, so before any such entry loads it sends "0" with an empty id list.
     */
    private void prepareUnAuthorisedPlaceOrderDetails() {
        Intent intent = new Intent(Cart.this,UnAuthorisedWholesalerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(getString(R.string.un_authorised_supplier_id),unAuthorizedSupplierIds);
        bundle.putString(getString(R.string.un_authorised_wholesaler_id),String.valueOf(unAuthorizedWholesalerId));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void goToOrderMore() {
        Intent intent=new Intent(Cart.this,WholesalerHome.class);
        startActivity(intent);
    }

    /**
     * Passes the last loaded total as an int extra; it is 0 if no load has succeeded.
     */
    private void goToOrderNow() {
        Intent intent=new Intent(Cart.this,SelectWholesalerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(getString(R.string.total_amount),totalAmount);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Fetches the cart by a form-encoded POST, building a new Volley queue on each call. A success
     * status with a non-empty list shows the details, any other status or an empty or missing list
     * shows the error panel, and a network failure does the same and adds a toast.
     */
    public void serviceCallToGetCartData(){
        showProgressBar(Cart.this);
        String url = getResources().getString(R.string.url);
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        StringRequest stringRequest=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // If Gson yields null, as it does for an empty body, only the progress dialog
                // closes and the screen keeps its previous state.
                CartDetailsResponse response = new Gson().fromJson(s, CartDetailsResponse.class);
                if (response !=null)
                {
                    if(response.getStatus().equalsIgnoreCase(getString(R.string.success)))
                    {
                        // The total is stored before the list check, so the value passed on by
                        // goToOrderNow follows the server even when the list is empty.
                        totalAmount = response.getTotalAmount();
                        listOfData = response.getListOfData();
                        if(listOfData!=null)
                        {
                            if(listOfData.size()!=0)
                            {
                                listIsFull();
                                tvTotalAmount.setText(getString(R.string.Rs)+" "+totalAmount);

                                prepareDetails();

                            }
                            else
                            {
                                listIsEmpty();
                            }
                        }
                        else
                        {
                            listIsEmpty();
                        }
                    }
                    else
                    {
                        listIsEmpty();
                    }
                }
                closeProgressbar();
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                closeProgressbar();
                listIsEmpty();
                Toast.makeText(getApplicationContext(), "error" + volleyError.toString(), Toast.LENGTH_SHORT).show();

            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The retailer id is read from preferences when the request is sent; an empty
                // string is sent if none is stored.
                String retailerId = Preferences.loadStringValue(Cart.this, "id", "");
                Map<String,String> map = new HashMap<>();
                map.put("action","getcartpage_retailer_new1");
                map.put("retailer",retailerId);
                return map;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("x-api-key", "YOUR_API_KEY");
                return map;
            }
        };
        // Allows 30 seconds per attempt, with the default retry count and backoff multiplier of
        // Volley.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Hides both sections, then walks each cart entry: authorised 1 fills the authorised section,
     * 0 the unauthorised one, and any other value is skipped. Each matching entry overwrites the
     * stored ids, name and list, so with two entries of the same kind the later one wins, and a
     * section is shown only if its list is non-empty.
     */
    private void prepareDetails() {
        llAuthorised.setVisibility(View.GONE);
        llUnAuthorised.setVisibility(View.GONE);
        for(int i=0;i<listOfData.size();i++)
        {
            Data data = listOfData.get(i);
            int authorised = data.getAuthorised();
            if(authorised==1)
            {
                // These values are what the authorised order later sends, so they are set even
                // when the entry's item list is empty and the section stays hidden.
                authorizedSupplierIds = data.getSuppliers();
                authorizedWholesalerId = data.getWholesaler();
                authorizedWholesalerName = data.getWholesalerName();
                tvAuthorisedDealerText.setText("Your Authorized Dealer :  "+authorizedWholesalerName);
                listOfAuthorisedDetails = data.getListOfCartDetails();
                if(listOfAuthorisedDetails!=null)
                {
                    if(listOfAuthorisedDetails.size()!=0)
                    {
                        llAuthorised.setVisibility(View.VISIBLE);
                        initializeAuthorisedDetailsAdapter();
                    }
                    else
                    {
                        llAuthorised.setVisibility(View.GONE);
                    }
                }
                else
                {
                    llAuthorised.setVisibility(View.GONE);
                }
            }
            else if(authorised==0)
            {
                tvUnAuthorisedDealerText.setText("Your Authorized Dealer is not dealing with these Suppliers");
                unAuthorizedSupplierIds = data.getSuppliers();
                unAuthorizedWholesalerId = data.getWholesaler();
                listOfUnAuthorisedDetails = data.getListOfCartDetails();
                if(listOfUnAuthorisedDetails!=null)
                {
                    if(listOfUnAuthorisedDetails.size()!=0)
                    {
                        llUnAuthorised.setVisibility(View.VISIBLE);
                        initializeUnAuthorisedDetailsAdapter();
                    }
                    else
                    {
                        llUnAuthorised.setVisibility(View.GONE);
                    }
                }
                else
                {
                    llUnAuthorised.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Builds a new adapter and layout manager on each load, replacing any adapter from a previous
     * load instead of updating it.
     */
    private void initializeAuthorisedDetailsAdapter() {
        AuthorisedCartDetailsAdapter adapter = new AuthorisedCartDetailsAdapter(Cart.this,listOfAuthorisedDetails);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(Cart.this);
        rvAuthorisedDetails.setLayoutManager(layoutManager);
        rvAuthorisedDetails.setItemAnimator(new DefaultItemAnimator());
        rvAuthorisedDetails.setAdapter(adapter);
    }

    private void initializeUnAuthorisedDetailsAdapter() {
        UnAuthorisedCartDetailsAdapter adapter = new UnAuthorisedCartDetailsAdapter(Cart.this,listOfUnAuthorisedDetails);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(Cart.this);
        rvUnAuthorisedDetails.setLayoutManager(layoutManager);
        rvUnAuthorisedDetails.setItemAnimator(new DefaultItemAnimator());
        rvUnAuthorisedDetails.setAdapter(adapter);
    }

    /**
     * Hides the order details and shows the error panel; listIsFull does the reverse, so one of
     * the two is visible after either call.
     */
    private void listIsEmpty()
    {
        llOrderDetails.setVisibility(View.GONE);
        llError.setVisibility(View.VISIBLE);
    }

    private void listIsFull()
    {
        llOrderDetails.setVisibility(View.VISIBLE);
        llError.setVisibility(View.GONE);
    }
    /**
     * Builds and shows the order dialog and wires its four controls: record swaps to the stop icon
     * and starts recording, stop swaps back and discards the clip, submit sends the order with any
     * recording still running, and cancel closes without sending. The dialog is kept in a field so
     * submit and cancel can dismiss it.
     */
    private void orderNowAlertDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Cart.this);
        LayoutInflater inflater = LayoutInflater.from(Cart.this);
        View convertView = inflater.inflate(R.layout.layout_order_now, null);
         ImageView ivRecord=(ImageView)convertView.findViewById(R.id.ivRecord);
        ImageView ivStop= (ImageView)convertView.findViewById(R.id.ivStop);
         TextView tvRecordTime=(TextView) convertView.findViewById(R.id.tvRecordTime);
        etNotes =(EditText) convertView.findViewById(R.id.etNotes);
        etReview =(EditText) convertView.findViewById(R.id.etReview);
         TextView tvCancel=(TextView) convertView.findViewById(R.id.tvCancel);
         TextView tvSubmit=(TextView) convertView.findViewById(R.id.tvSubmit);
           alertDialogBuilder.setView(convertView);
         dialog =alertDialogBuilder.create();
         dialog.show();
           ivRecord.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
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
                   stopRecording(tvRecordTime, ivRecord, ivStop);
               }
           });

           tvSubmit.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // Permission is checked again because it can be revoked while the dialog is
                   // open; without it the order is not sent, yet the dialog still closes below.
                   if (Permissions.checkPermissionForAccessAudio(Cart.this))
                   {
                       goToOrder();
                   }
                   else
                   {
                       Permissions.requestPermissionForAccessAudio(Cart.this);
                   }
                   // The dialog closes whether or not the order was sent.
                   if(dialog!=null)
                   {
                       dialog.dismiss();
                   }
               }
           });

           tvCancel.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // A recording still running (the stop icon shows) is stopped and discarded.
                   if(mediaRecorder!=null && ivStop.getVisibility()==View.VISIBLE)
                   {
                       stopRecording(tvRecordTime, ivRecord, ivStop);
                   }
                   if(dialog!=null)
                   {
                       dialog.dismiss();
                   }
               }
           });
    }

    /**
     * Starts a 3GPP AMR-NB microphone recording into a path from FilesManager and a one-second
     * timer for the on-screen clock. The task is scheduled before prepare, so the clock runs even
     * if prepare or start throws; that failure is only logged.
     */
    private void startRecord(TextView tvRecordTime) {
        tvRecordTime.setVisibility(View.VISIBLE);
             final Handler handler=new Handler();
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        fileAudioPath= FilesManager.getFileRecordPath(this);
        mediaRecorder.setOutputFile(fileAudioPath);

        if(audioTimer == null)
        {
            audioTimer = new Timer();
            timeFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        // The timer thread cannot touch views, so each tick posts to the Handler made on the
        // calling main thread; there it shows the current count and then increments, so the first
        // tick shows 0:00.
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
        // The counter resets for each recording; the task runs at once and then every 1000 ms.
        audioTotalTime = 0;
        audioTimer.schedule(timerTask, 0, 1000);

        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            Log.e("abc", "prepare() failed");
        }
    }

    // Stopping discards the recorded clip
    private void stopRecording(TextView tvRecordTime, ImageView ivRecord, ImageView ivStop) {
        // Only the current task is cancelled; the shared Timer lives on for the next recording.
        timerTask.cancel();
        try {
            // MediaRecorder.stop throws when no valid audio was captured, such as stop pressed
            // right after start; the exception is printed and the cleanup below still runs.
            mediaRecorder.stop();
        }
        catch (Exception e)
        {
            e.printStackTrace();

        }
        File file = new File(fileAudioPath);

        if(file.exists())
        {
            file.delete();
        }

        // Null marks that no clip is kept; goToOrder turns it into an empty string so the upload
        // leaves the audio out.
        fileAudioPath=null;

        // A released recorder cannot be started again, which is why startRecord builds a new one
        // each time.
        mediaRecorder.release();

    }

    /**
     * Ends any running recording and keeps its file, then sends the order. With no recorder, or
     * one already stopped and released, stop throws and the catch absorbs it; release runs only
     * for a non-null recorder.
     */
    private void goToOrder() {
        try
        {
            if(timerTask!=null)
            {
                timerTask.cancel();
            }
            mediaRecorder.stop();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        if(mediaRecorder!=null)
        {
            mediaRecorder.release();
        }
        // A discarded clip leaves the path null; an empty string lets the File be built and makes
        // the upload skip the audio part.
        if(fileAudioPath ==null)
        {
            fileAudioPath="";
        }
        File file=new File(fileAudioPath);
        serviceCallForPlaceAuthorisedOrder(file);
    }

    /**
     * Sends the authorised order as a multipart upload with the retailer, wholesaler, supplier ids
     * and review text taken from the last cart load and the dialog.
     */
    private void serviceCallForPlaceAuthorisedOrder(File file) {
        showProgressBar(Cart.this);
        String url = getResources().getString(R.string.url);
        String retailerId = Preferences.loadStringValue(Cart.this, "id", "");
        ANRequest.MultiPartBuilder multiPartBuilder=AndroidNetworking.upload(url);
        multiPartBuilder.addMultipartParameter("action","addtoorder_retailer_new1");
        multiPartBuilder.addMultipartParameter("retailer",retailerId);
        multiPartBuilder.addMultipartParameter("wholesaler",String.valueOf(authorizedWholesalerId));
        multiPartBuilder.addMultipartParameter("suppliers",authorizedSupplierIds);
        multiPartBuilder.addMultipartParameter("reviews",etReview.getText().toString());

        // The audio goes as the notes part only when a recording path remains; after stop, for
        // example, the path is empty and the part is omitted.
        if (!fileAudioPath.isEmpty()&& file!=null)
        {
            multiPartBuilder.addMultipartFile("notes",file);
        }
        multiPartBuilder.addHeaders("x-api-key", "YOUR_API_KEY");
        // The progress callback does nothing; the request runs at high priority and its JSON reply
        // comes back in the listener below.
        multiPartBuilder.setTag("uploadTest").setPriority(Priority.HIGH).build()
                .setUploadProgressListener(new UploadProgressListener() {
                    @Override
                    public void onProgress(long bytesUploaded, long totalBytes) {
                    }
                })
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Status is matched after trimming and ignoring case; a missing status
                            // or message key throws JSONException, which only closes the progress
                            // dialog with no message shown.
                            JSONObject jsonObject = new JSONObject(response.toString());
                            String status = jsonObject.getString("status");
                            if (status.trim().equalsIgnoreCase("success"))
                            {
                                closeProgressbar();
                                // Clearing the path keeps the sent clip from being attached to a
                                // later order.
                                fileAudioPath = "";
                                showOrderSuccessAlertDialog(authorizedWholesalerName);
                            } else {
                                closeProgressbar();
                                String message = jsonObject.getString("message");
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            closeProgressbar();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // The path is cleared on failure too, so a retry carries no audio unless a
                        // new clip is recorded.
                        fileAudioPath ="";
                        closeProgressbar();
                        Toast.makeText(getApplicationContext(), "error" + error.toString(), Toast.LENGTH_SHORT).show();

                    }
                });
    }
    /**
     * Shows a success message naming the wholesaler; a touch outside does not close it, and OK
     * reloads the cart so it reflects the placed order.
     */
    private void showOrderSuccessAlertDialog(String wholesalerName) {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Cart.this);

        LayoutInflater inflater = LayoutInflater.from(Cart.this);
        View convertView = inflater.inflate(R.layout.layout_description_item, null);
        alertDialogBuilder.setView(convertView);

        TextView tvFullDescription = convertView.findViewById(R.id.tvFullDescription);
        tvFullDescription.setText("Your order is successfully placed with  "+wholesalerName);

        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                serviceCallToGetCartData();
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

    }
    /**
     * Replaces any existing progress dialog with a new one from DialogUtils. A null field or a
     * dialog still showing takes the else branch, which dismisses the old one first; either way
     * the field ends up holding the new dialog.
     */
    public void showProgressBar(Context context) {
        if(progressDialog != null && !progressDialog.isShowing()) {
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(context, "");
        }else{
            closeProgressbar();
            progressDialog = null;
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(context, "");
        }
    }

    /**
     * Does nothing when no dialog was made; the field keeps its value after dismiss.
     */
    public void closeProgressbar() {
        if(progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Groups digits in US style, e.g. 1234567 becomes 1,234,567.
     */
    private String getFormattedAmount(int amount) {
        return NumberFormat.getNumberInstance(Locale.US).format(amount);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty permissions or results array, as when the request is interrupted, skips all
        // handling, including the call to super.
        if (permissions.length != 0&& grantResults.length != 0)
        {
            switch (requestCode) {

                case Permissions.REQUEST_CODE_AUDIO:
                    // A grant re-runs the check, which opens the order dialog. A denial only says
                    // so and does not ask again.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    {
                        prepareAuthorisedPlaceOrderDetails();
                    }
                    else
                    {
                       Toast.makeText(getApplicationContext(), "Permission denied", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    break;
            }
        }
    }
}
