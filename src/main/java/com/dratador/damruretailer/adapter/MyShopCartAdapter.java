/*
 * Shows one row per wholesaler cart, with its name and total, and routes each row's buttons to a
 * view-items screen, a delete call or an order dialog. Deleting posts JSON through Volley and
 * removes the row on success. Ordering opens a dialog that can record a voice note into a file,
 * then sends a multipart upload carrying the cart id, retailer id, review text and that file if
 * one is kept. The recorder, timer, dialogs and audio path are adapter fields shared by every row,
 * so only one order dialog and recording can be live at a time. The hosting context must implement
 * the close, refresh and update callbacks it is cast to.
 */
package com.dratador.damruretailer.adapter;

import android.annotation.SuppressLint;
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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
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
import com.dratador.damruretailer.Activity.MyShopCartViewItemsActivity;
import com.dratador.damruretailer.Activity.OrderCompleted;
import com.dratador.damruretailer.InterFace.CloseCallBack;
import com.dratador.damruretailer.InterFace.RefreshViewCallBack;
import com.dratador.damruretailer.InterFace.UpdateMyShopCartDetailsCallBack;
import com.dratador.damruretailer.R;
import com.dratador.damruretailer.Utility.DialogUtils;
import com.dratador.damruretailer.Utility.FilesManager;
import com.dratador.damruretailer.Utility.Preferences;
import com.dratador.damruretailer.model.response.myShopCartResponse.MyShopCartDetails;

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

public class MyShopCartAdapter extends RecyclerView.Adapter<MyShopCartAdapter.ViewHolder> {
    /**
     * Backing list for the rows; successful deletes remove entries from it in place, so the
     * caller's list changes too.
     */
    private LinkedList<MyShopCartDetails> listOfMyShopCartDetails;
    private Context context;
    /**
     * Progress dialog shared by both network calls; showProgressBar replaces it and
     * closeProgressbar dismisses it.
     */
    private Dialog progressDialog;
    /**
     * The current order dialog, kept so serviceCallForOrderNow can dismiss it when the upload
     * answers.
     */
    private AlertDialog dialog;
    /**
     * Created once on the first recording and reused; each recording schedules a new timerTask on
     * it.
     */
    private Timer audioTimer;
    private TimerTask timerTask;
    /**
     * Formats elapsed seconds as minutes and seconds; with UTC set in startRecord, 75 seconds
     * becomes Date(75000) and prints "1:15".
     */
    private SimpleDateFormat timeFormatter = new SimpleDateFormat("m:ss", Locale.getDefault());
    private MediaRecorder mediaRecorder;
    /**
     * Path of the recorded voice note; empty means no file to attach, and stopRecording sets it to
     * null after deleting the file.
     */
    private String fileAudioPath = "";
    /**
     * audioTotalTime counts seconds since the current recording began, increased once per timer
     * tick.
     */
    private int totalAmount = 0, audioTotalTime = 0;

    /**
     * The context is cast to CloseCallBack, RefreshViewCallBack and
     * UpdateMyShopCartDetailsCallBack on clicks and responses, so it must implement all three or a
     * ClassCastException follows.
     */
    public MyShopCartAdapter(Context context, LinkedList<MyShopCartDetails> listOfMyShopCartDetails, int totalAmount) {
        this.context = context;
        this.totalAmount = totalAmount;
        this.listOfMyShopCartDetails = listOfMyShopCartDetails;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_my_shop_cart_items, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Binds only the two labels; click handling lives in the ViewHolder and reads the position
     * when tapped, so rebinding needs no listeners.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final MyShopCartDetails myShopCartDetails = listOfMyShopCartDetails.get(position);
        final String wholesalerName = myShopCartDetails.getWholesalerName();
        final int wholesalerTotal = myShopCartDetails.getTotalAmount();

        holder.tvWholesalerName.setText("Wholesaler : "+wholesalerName);
        holder.tvTotalAmount.setText("Total Order Cost : "+context.getString(R.string.Rs)+wholesalerTotal+" /-");
    }

    @Override
    public int getItemCount() {
        return listOfMyShopCartDetails.size();
    }

    /**
     * Passes the cart id, wholesaler id and name, and total as String extras keyed by string
     * resources, so the receiving activity must read them with the same resource keys.
     */
    private void goToViewItems(MyShopCartDetails myShopCartDetails) {
        Intent intent = new Intent(context, MyShopCartViewItemsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(context.getString(R.string.cart_id),myShopCartDetails.getId());
        bundle.putString(context.getString(R.string.wholesaler_id),myShopCartDetails.getWholesalerId());
        bundle.putString(context.getString(R.string.wholesaler_name),myShopCartDetails.getWholesalerName());
        bundle.putString(context.getString(R.string.total_amount),String.valueOf(myShopCartDetails.getTotalAmount()));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Shows the progress dialog at once and hides it in both the response and error paths;
     * position is the row index captured at tap time and is removed from the list only when the
     * server reports success.
     */
    private void serviceCallForDeleteItemFromCart(MyShopCartDetails myShopCartDetails, final int position) {
        showProgressBar(context);
        String urlRequest = context.getString(R.string.url);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action","deletemycartshop_wholesaler");
            jsonObject.put("id",myShopCartDetails.getId());

            // The response must carry "status" and "message"; a missing key throws inside the try,
            // which still ends by closing the progress dialog.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, urlRequest, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        final String status = response.getString("status");
                        final String message = response.getString("message");

                        // The status match ignores case, so "SUCCESS" also removes the row; any
                        // other status leaves the list as is and shows no message.
                        if(status.equalsIgnoreCase("success")){
                            listOfMyShopCartDetails.remove(position);
                            notifyDataSetChanged();
                            Toast.makeText(context,message,Toast.LENGTH_SHORT).show();

                            // When the last cart is deleted the host is asked to refresh, so it
                            // can show its empty state instead of a blank list.
                            if(listOfMyShopCartDetails == null){
                                ((RefreshViewCallBack)context).refreshView();
                            }else{
                                if(listOfMyShopCartDetails.size() == 0){
                                    ((RefreshViewCallBack)context).refreshView();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        closeProgressbar();
                    }
                    closeProgressbar();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    closeProgressbar();
                    Toast.makeText(context,error.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }){
                // Every delete request carries the x-api-key header built here.
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String,String> headers = new HashMap<>();
                    headers.put("x-api-key",  "YOUR_API_KEY");
                    return headers;
                }
            };
            RequestQueue requestQueue = Volley.newRequestQueue(context);
            // Thirty-second timeout with one retry; with backoff multiplier 1.0 Volley doubles the
            // timeout, so the retry waits up to 60000 ms.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000,1,1.0f));
            requestQueue.add(jsonObjectRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the row views and sends every tap to one onClick, which picks the action by view id.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvTotalAmount,tvWholesalerName;
        private ImageView ivDelete;
        private RelativeLayout rlAddItems,rlOrderNow,rlViewItems;

        public ViewHolder(View itemView) {
            super(itemView);
            ivDelete = itemView.findViewById(R.id.ivDelete);
            rlAddItems = itemView.findViewById(R.id.rlAddItems);
            rlOrderNow = itemView.findViewById(R.id.rlOrderNow);
            rlViewItems = itemView.findViewById(R.id.rlViewItems);

            tvTotalAmount = itemView.findViewById(R.id.tvTotalAmount);
            tvWholesalerName = itemView.findViewById(R.id.tvWholesalerName);

            ivDelete.setOnClickListener(this);
            rlOrderNow.setOnClickListener(this);
            rlAddItems.setOnClickListener(this);
            rlViewItems.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            final int id = v.getId();
            // getLayoutPosition is read at tap time, so the cart matches the row as now laid out
            // even after earlier rows were deleted.
            final MyShopCartDetails myShopCartDetails = listOfMyShopCartDetails.get(getLayoutPosition());

            switch (id){
                // Add Items does not open a screen here; it asks the host through CloseCallBack to
                // close itself.
                case R.id.rlAddItems:
                    ((CloseCallBack)context).close();
                    break;
                case R.id.rlOrderNow :
                    prepareOrderNowDetails(myShopCartDetails,getLayoutPosition());
                    break;
                case R.id.rlViewItems :
                    goToViewItems(myShopCartDetails);
                    break;
                case R.id.ivDelete :
                    serviceCallForDeleteItemFromCart(myShopCartDetails,getLayoutPosition());
                    break;
            }
        }
    }

    /**
     * Builds and shows the order dialog, then wires record, stop, submit and cancel; the recorder
     * state lives in adapter fields, so the buttons act on whichever recording startRecord made
     * last.
     */
    private void prepareOrderNowDetails(final MyShopCartDetails myShopCartDetails, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        @SuppressLint("InflateParams") final View orderView = LayoutInflater.from(context).inflate(R.layout.layout_order_now, null);

        final ImageView ivRecord = orderView.findViewById(R.id.ivRecord);
        final ImageView ivStop = orderView.findViewById(R.id.ivStop);
        final TextView tvRecordTime = orderView.findViewById(R.id.tvRecordTime);
        final EditText etNotes = orderView.findViewById(R.id.etNotes);
        final EditText etReview = orderView.findViewById(R.id.etReview);
        final TextView tvCancel = orderView.findViewById(R.id.tvCancel);
        final TextView tvSubmit = orderView.findViewById(R.id.tvSubmit);

        builder.setView(orderView);
        dialog = builder.create();
        dialog.show();

        // Swapping the record icon for the stop icon keeps a second recorder from being started
        // while one runs.
        ivRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivRecord.setVisibility(View.GONE);
                ivStop.setVisibility(View.VISIBLE);
                startRecord(tvRecordTime);
            }
        });

        // Stopping here deletes the file and clears the path, so only a recording still running
        // when Submit is tapped is attached to the order.
        ivStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivRecord.setVisibility(View.VISIBLE);
                ivStop.setVisibility(View.GONE);
                tvRecordTime.setVisibility(View.GONE);
                stopRecording(tvRecordTime,ivRecord,ivStop);
            }
        });

        // Submit first stops any running recording so the file is complete before upload.
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Every failure is swallowed here, including the case where no recording was ever
                // started and timerTask or mediaRecorder is null.
                try{
                    timerTask.cancel();
                    mediaRecorder.stop();
                    mediaRecorder.release();
                }catch (Exception e){
                    e.printStackTrace();
                }

                // serviceCallForOrderNow calls isEmpty on the path, so the null left by
                // stopRecording is turned into "" first.
                if(fileAudioPath == null){
                    fileAudioPath = "";
                }
                // The progress dialog shown here is closed by the upload's response or error
                // listener.
                showProgressBar(context);
                String revieww = etReview.getText().toString();
                serviceCallForOrderNow(myShopCartDetails,revieww,position);
            }
        });

        // Cancel only dismisses the dialog; nothing is sent.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A recording still running is stopped, released and discarded.
                if (mediaRecorder != null && ivStop.getVisibility() == View.VISIBLE) {
                    stopRecording(tvRecordTime,ivRecord,ivStop);
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Sets up a new MediaRecorder writing AMR-NB audio in a 3GP file, starts a one-second timer
     * that shows elapsed time, then prepares and starts recording.
     */
    private void startRecord(final TextView tvRecordTime) {
        tvRecordTime.setVisibility(View.VISIBLE);

        // The Handler binds to the calling thread, the UI thread for a click, so text set from the
        // Timer's background thread is posted back to it.
        final Handler handler = new Handler();
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // MediaRecorder needs the source, then the output format, then the encoder and output
        // file, all set before prepare.
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        fileAudioPath = FilesManager.getFileRecordPath(context);
        mediaRecorder.setOutputFile(fileAudioPath);

        // UTC is set once with the first timer so epoch millis map straight to elapsed time; in a
        // zone with a half-hour offset the minutes would be off by 30.
        if (audioTimer == null) {
            audioTimer = new Timer();
            timeFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        timerTask =  new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Shows the time before incrementing, so the first tick at delay 0 prints
                        // "0:00".
                        tvRecordTime.setText(timeFormatter.format(new Date(audioTotalTime * 1000)));
                        audioTotalTime++;
                    }
                });
            }
        };

        // Reset before scheduling so a second recording counts from zero rather than continuing
        // the last count.
        audioTotalTime = 0;  // reset total time
        audioTimer.schedule(timerTask, 0, 1000);
        try {
            mediaRecorder.prepare();
        } catch (Exception e) {
            // A prepare failure is logged, and the recorder is not started.
            Log.e("abc" ,"prepare() failed");
            return;
        }
        mediaRecorder.start();
    }

    /**
     * Cancels the tick task, stops the recorder, deletes the recorded file, clears the path and
     * releases the recorder; the recorder cannot be reused after release.
     */
    private void stopRecording(TextView tvRecordTime,ImageView ivRecord, ImageView ivStop) {
        timerTask.cancel();
        try {
            // MediaRecorder.stop throws a RuntimeException if it is stopped before valid audio was
            // captured; that is caught so the cleanup below still runs.
            mediaRecorder.stop();
        }catch (Exception e){
            e.printStackTrace();
        }

        File file = new File(fileAudioPath);
        if(file.exists()){
            file.delete();
        }

        fileAudioPath = null;
        mediaRecorder.release();
    }

    /**
     * Sends the order as a multipart upload and, on success, opens the order-completed screen and
     * tells the host to reload its carts.
     */
    private void serviceCallForOrderNow(final MyShopCartDetails myShopCartDetails, String review, final int position) {
        String url = context.getString(R.string.url);
        // The retailer id comes from stored preferences under "id"; if it was never saved an empty
        // string is sent.
        final String retailerId = Preferences.loadStringValue(context, "id", "");

        ANRequest.MultiPartBuilder builder = AndroidNetworking.upload(url);
        builder.addMultipartParameter("action", "addtoorder_shop_retailer");
        builder.addMultipartParameter("cartid", myShopCartDetails.getId());
        builder.addMultipartParameter("retailer", retailerId);
        // The audio file is attached under "notes" only when a path remains; an empty path sends
        // the order without audio.
        if(!fileAudioPath.isEmpty()){
            builder.addMultipartFile("notes", new File(fileAudioPath));
        }
        builder.addMultipartParameter("reviews", review);
        builder.addHeaders("x-api-key", "YOUR_API_KEY");
        // The upload progress callback is left empty, so no progress is shown beyond the spinning
        // dialog.
        builder.setTag("uploadTest").setPriority(Priority.HIGH).build().setUploadProgressListener(new UploadProgressListener() {
            @Override
            public void onProgress(long uploadedBytes, long totalBytes) {
            }
        }).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                // The order dialog is dismissed on any server answer, success or not.
                dialog.dismiss();

                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    final String statusString = jsonObject.getString("status").trim();
                    if (statusString.equalsIgnoreCase("success")) {
                        // Clearing the path after success keeps the sent file from being attached
                        // to a later order.
                        fileAudioPath = "";
                        JSONObject dataJsonObject = jsonObject.getJSONObject("data");
                        // A success response must hold a "data" object with "orderid" and "date";
                        // a missing key falls into the JSONException branch, which only closes the
                        // progress dialog.
                        final String orderId = dataJsonObject.getString("orderid");
                        final String date = dataJsonObject.getString("date");

                        Intent intent = new Intent(context, OrderCompleted.class);
                        intent.putExtra("total_amount", String.valueOf(myShopCartDetails.getTotalAmount()));
                        intent.putExtra("orderid", orderId);
                        intent.putExtra("date", date);
                        intent.putExtra(context.getString(R.string.coming_from),context.getString(R.string.my_shop_orders));
                        intent.putExtra(context.getString(R.string.selected_wholesaler_name),myShopCartDetails.getWholesalerName());
                        context.startActivity(intent);
                        Toast.makeText(context, "Order Placed Successfully", Toast.LENGTH_SHORT).show();
                        ((UpdateMyShopCartDetailsCallBack)context).updateMyShopCartDetails();
                    }else{
                        // On a non-success status the server message is shown, and the order
                        // dialog is already gone, so the user must start over.
                        String message = jsonObject.getString("message");
                        Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
                    }
                    closeProgressbar();
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeProgressbar();
                }
            }

            @Override
            public void onError(ANError anError) {
                // The path is cleared on failure, so a retry from a new dialog does not attach the
                // old recording.
                fileAudioPath = null;
                dialog.dismiss();
                fileAudioPath = null;
                Toast.makeText(context, anError.getMessage(), Toast.LENGTH_SHORT).show();
                closeProgressbar();
            }
        });
    }

    /**
     * Show the circle progress Bar
     *
     * @param context object of Current activity.
     */
    public void showProgressBar(Context context) {
        // If a progress dialog is already showing it is dismissed before a new one is made, so
        // only one is tracked.
        if (progressDialog != null && progressDialog.isShowing()) {
            closeProgressbar();
            progressDialog = null;
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(context, "");
        } else {
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(context, "");
        }
    }

    /**
     * Close the circle progress Bar
     */
    public void closeProgressbar() {
        // Dismisses but keeps the reference, so calling it again just dismisses the same dialog.
        if (null != progressDialog) {
            progressDialog.dismiss();
        }
    }
}
