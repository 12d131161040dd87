/*
 * Shows a retailer's shop orders for one wholesaler as a list, where the first row of each run of
 * equal dates carries a date header with that day's total, and each row can open its items,
 * cancel, reorder or play an audio note. The tab position passed in decides which action buttons a
 * row offers. Cancel and reorder first ask for confirmation and then send a Volley POST while a
 * progress dialog is up; a successful cancel removes the row and redraws the list. One MediaPlayer
 * serves every row, so the play flag, the resume position and the button being relabelled are
 * shared state between the click handler and the player callbacks.
 */
package com.dratador.damruretailer.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dratador.damruretailer.Activity.MyShopViewOrdersActivity;
import com.dratador.damruretailer.Adapters_Model_Class.MyOrder.MyOrdersModel;
import com.dratador.damruretailer.R;
import com.dratador.damruretailer.Utility.DialogUtils;
import com.dratador.damruretailer.Utility.Preferences;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter is itself every MediaPlayer listener, so the single player reports preparation,
 * completion and errors back to these methods.
 */
public class MyShopOrdersAdapters extends RecyclerView.Adapter<MyShopOrdersAdapters.ViewHolder> implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnInfoListener {
    private List<MyOrdersModel> listOfOrderDetails;
    /**
     * Playback position in milliseconds that pauseMedia saves and resumeMedia seeks back to.
     */
    private int resumePosition;
    private MediaPlayer mediaPlayer;
    /**
     * Date of the row above the one being bound; every bind overwrites it, so it only has meaning
     * within a single onBindViewHolder call.
     */
    private String previousDate = "";
    private Context context;
    /**
     * Sent with reorder requests and passed to the order items screen.
     */
    private String wholesalerId = "";
    /**
     * Chooses the row buttons in onBindViewHolder; tabs 1 and 2 get special handling and every
     * other value falls through to the confirmed check.
     */
    private int tabPosition = 0;
    private Dialog progressDialog;
    private Transformation transformation;
    /**
     * Set by a Play tap and cleared by a pause tap or by onCompletion. It is one flag for the
     * whole list, so while it is set a tap on any row's play button pauses the player rather than
     * loading that row's note.
     */
    private boolean isPlayButtonClicked;
    /**
     * The most recently tapped play button; stopMedia, pauseMedia, resumeMedia and onPrepared
     * change the label on this view.
     */
    private Button btnPlay;
    /**
     * Kept so the next play tap can set the earlier row's label back to "Play" before a new button
     * takes its place.
     */
    private Button btnPreviousPlay;

    public MyShopOrdersAdapters(Context context, List<MyOrdersModel> listOfOrderDetails, String wholesalerId, int tabPosition) {
        this.context = context;
        this.tabPosition = tabPosition;
        // A single player for the adapter's lifetime; initMediaPlayer resets it before each new
        // note instead of creating another.
        mediaPlayer = new MediaPlayer();
        this.wholesalerId = wholesalerId;
        this.listOfOrderDetails = listOfOrderDetails;
        // Built once and reused by Picasso on every bind to round the corners of order images and
        // give them a border.
        transformation = new RoundedTransformationBuilder()
                .cornerRadiusDp(5)
                .borderColor(Color.parseColor("#D8C5C4C4"))
                .borderWidthDp(2)
                .oval(false)
                .build();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        //Inflating our each item layout here
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_my_shop_orders_items, viewGroup, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {
        //Making button invisible
        viewHolder.btnReorder.setVisibility(View.GONE);
        // Each bind starts from a default look, because a recycled holder keeps whatever
        // visibility the previous order left on it.
        viewHolder.btnCancelOrder.setVisibility(View.GONE);
        viewHolder.llDelivered.setVisibility(View.VISIBLE);

        MyOrdersModel myOrdersModel = listOfOrderDetails.get(position);

        String imgordre = myOrdersModel.getImgordre();
        String name = myOrdersModel.getName();
        String designs = myOrdersModel.getDesigns();
        String orderId = myOrdersModel.getOrderId();
        String totalAmount = myOrdersModel.getTotalAmount();
        String notes = myOrdersModel.getNotes();
        String reviews = myOrdersModel.getReviews();
        String orderDate = myOrdersModel.getOrderDate();
        String orderTotalAmount = myOrdersModel.getOrderTotalAmount();
        boolean showDate = myOrdersModel.isShowDate();
        String confirmed = myOrdersModel.getConfirmed();
        String delivered = myOrdersModel.getDelivered();

        //Setting delivered status
        viewHolder.tvDelivered.setText(delivered);

        // Only an order whose confirmed value is "1" hides cancel here; any other value shows it,
        // unless the tab check below overrides that.
        if (confirmed.equalsIgnoreCase("1")) {
            viewHolder.btnCancelOrder.setVisibility(View.GONE);
        } else {
            viewHolder.btnCancelOrder.setVisibility(View.VISIBLE);
        }
        // Tab 2 hides the delivered status and cancel and shows reorder. Tab 1 keeps the status,
        // shows reorder and hides cancel. Any other tab keeps the cancel choice made above and
        // leaves reorder hidden.
        if (tabPosition == 2) {
            viewHolder.llDelivered.setVisibility(View.GONE);
            viewHolder.btnReorder.setVisibility(View.VISIBLE);
            viewHolder.btnCancelOrder.setVisibility(View.GONE);
        } else if (tabPosition == 1) {
            viewHolder.btnReorder.setVisibility(View.VISIBLE);
            viewHolder.btnCancelOrder.setVisibility(View.GONE);
        }

        //Getting previous date
        if (position != 0)
            previousDate = listOfOrderDetails.get(position - 1).getOrderDate();
        else {
            previousDate = "";
        }

        // The header appears only where the date differs from the row above. For example, dates A,
        // A, B give headers on rows 0 and 2, and row 1 hides its header. Row 0 always gets one
        // because an empty previous date never matches.
        if (!orderDate.equalsIgnoreCase(previousDate)) {
            setDateDetails(orderDate, viewHolder.tvOrderDate);
            viewHolder.tvTotalAmount.setText(context.getString(R.string.Rs) + orderTotalAmount + " /-");
            viewHolder.llDateTotalAmount.setVisibility(View.VISIBLE);
        } else {
            viewHolder.llDateTotalAmount.setVisibility(View.GONE);
        }
        viewHolder.tvSupplierName.setText(name);
        viewHolder.tvDesigns.setText(designs);
        viewHolder.tvOrderId.setText(orderId);
        // The reviews text fills the notes view, with "N/A" shown when reviews is null or empty.
        if (reviews != null) {
            if (!reviews.isEmpty()) {
                viewHolder.tvNotes.setText(reviews);
            } else {
                viewHolder.tvNotes.setText("N/A");
            }
        } else {
            viewHolder.tvNotes.setText("N/A");
        }
        viewHolder.tvTotalOrder.setText(context.getString(R.string.Rs) + totalAmount + " /-");

        // The play button is offered only when notes ends with ".mp3"; the same string is later
        // passed to the player as its data source.
        if (notes != null) {
            if (notes.endsWith(".mp3")) {
                viewHolder.btnPlay.setVisibility(View.VISIBLE);
            } else {
                viewHolder.btnPlay.setVisibility(View.GONE);
            }
        } else {
            viewHolder.btnPlay.setVisibility(View.GONE);
        }

        // A null or empty image URL loads the placeholder drawable through Picasso instead, so the
        // rounded transformation applies in both cases.
        if (imgordre != null && imgordre.length() > 0) {
            //Setting image into imageview
            viewHolder.ivOrderPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Picasso.with(context).load(imgordre).fit()
                    .error(R.drawable.image_placeholder)
                    .placeholder(R.drawable.image_placeholder)
                    .transform(transformation)
                    .into(viewHolder.ivOrderPic);
        } else {
            //Setting image into imageview
            viewHolder.ivOrderPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Picasso.with(context).load(R.drawable.image_placeholder).fit()
                    .error(R.drawable.image_placeholder)
                    .placeholder(R.drawable.image_placeholder)
                    .transform(transformation)
                    .into(viewHolder.ivOrderPic);
        }
    }

    /**
     * Writes "today" or "yesterday" from string resources when the dd-MM-yyyy date falls on one of
     * those days, and the raw date string otherwise.
     */
    private void setDateDetails(String dateItem, TextView outTextView) {
        try {
            Date date = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).parse(dateItem);
            Date currentDate = new Date();

            // The parsed date is local midnight, so whole days are elapsed milliseconds divided by
            // 86,400,000 and truncated. For example, midnight yesterday to 15:00 today is 39
            // hours, which gives days = 1 and the "yesterday" label.
            long diff = currentDate.getTime() - date.getTime();
            long seconds = diff / 1000;
            long minutes = diff / (60 * 1000);
            long hours = diff / (60 * 60 * 1000);
            int days = (int) (diff / (24 * 60 * 60 * 1000));
            long years = days / 365;

            if (days == 0) {
                outTextView.setText(context.getString(R.string.today));
            } else if (days == 1) {
                outTextView.setText(context.getString(R.string.yesterday));
            } else {
                outTextView.setText(dateItem);
            }

        } catch (ParseException e) {
            // For a string that is not dd-MM-yyyy, the view keeps its previous text, which in a
            // recycled row can be another order's label.
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        //returns the number of orders in list here
        return listOfOrderDetails.size();
    }

    //View holder and other works will be done by below class
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvNotes;
        private Button btnPlay;
        private TextView tvDesigns;
        private TextView tvOrderId;
        private ImageView ivOrderPic;
        private Button btnReorder;
        private TextView tvDelivered;
        private TextView tvOrderDate;
        private LinearLayout llDelivered;
        private TextView tvTotalOrder;
        private Button btnViewItems;
        private TextView tvTotalAmount;
        private TextView tvSupplierName;
        private Button btnCancelOrder;
        private LinearLayout llDateTotalAmount;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            //Linking all views
            tvNotes = itemView.findViewById(R.id.tvNotes);
            btnPlay = itemView.findViewById(R.id.btnPlay);
            tvDesigns = itemView.findViewById(R.id.tvDesigns);
            tvOrderId = itemView.findViewById(R.id.tvOrderId);
            ivOrderPic = itemView.findViewById(R.id.ivOrderPic);
            btnReorder = itemView.findViewById(R.id.btnReorder);
            tvDelivered = itemView.findViewById(R.id.tvDelivered);
            tvOrderDate = itemView.findViewById(R.id.tvOrderDate);
            llDelivered = itemView.findViewById(R.id.llDelivered);
            tvTotalOrder = itemView.findViewById(R.id.tvTotalOrder);
            btnViewItems = itemView.findViewById(R.id.btnViewItems);
            tvTotalAmount = itemView.findViewById(R.id.tvTotalAmount);
            tvSupplierName = itemView.findViewById(R.id.tvSupplierName);
            btnCancelOrder = itemView.findViewById(R.id.btnCancelOrder);
            llDateTotalAmount = itemView.findViewById(R.id.llDateTotalAmount);

            // One listener serves all four buttons, and onClick tells them apart by view id.
            btnPlay.setOnClickListener(this);
            btnReorder.setOnClickListener(this);
            btnViewItems.setOnClickListener(this);
            btnCancelOrder.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            // The layout position is read at tap time, so it still matches the list after a cancel
            // has removed an earlier row.
            MyOrdersModel myOrdersModel = listOfOrderDetails.get(getLayoutPosition());

            if (id == R.id.btnViewItems) {
                String orderId = myOrdersModel.getOrderId();
                String name = myOrdersModel.getName();

                Intent intent = new Intent(context, MyShopViewOrdersActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString(context.getString(R.string.order_id), orderId);
                bundle.putString(context.getString(R.string.wholesaler_id), wholesalerId);
                bundle.putString(context.getString(R.string.supplier_name), name);
                intent.putExtras(bundle);
                context.startActivity(intent);
            } else if (id == R.id.btnCancelOrder) {
                showCancelAlertDialog(myOrdersModel, getLayoutPosition());
            } else if (id == R.id.btnPlay) {
                // A Play tap stops and reloads the note from the start; actual playback begins in
                // onPrepared once the asynchronous prepare finishes. A Pause tap pauses it.
                String notes = myOrdersModel.getNotes();
                if (btnPreviousPlay != null)
                    btnPreviousPlay.setText("Play");

                // The tapped view is the play button itself, so findViewById returns that same
                // view. Storing it in the adapter lets the player callbacks relabel the right row
                // later; the unqualified btnPlay on the next line is the holder's own field, which
                // is the same button.
                MyShopOrdersAdapters.this.btnPlay = view.findViewById(R.id.btnPlay);
                btnPreviousPlay = MyShopOrdersAdapters.this.btnPlay;
                btnPlay.setText("Playing");
                if (notes != null && !notes.isEmpty()) {
                    // A tap while the shared flag is set pauses; otherwise any current note is
                    // stopped and this row's note is prepared from the start.
                    if (isPlayButtonClicked) {
                        pauseMedia();
                        isPlayButtonClicked = false;
                    } else {
                        stopMedia();
                        initMediaPlayer(notes);
                        isPlayButtonClicked = true;
                    }
                }
            } else if (id == R.id.btnReorder) {
                showReorderAlertDialog(myOrdersModel, getLayoutPosition());
            }
        }
    }

    /**
     * The dialog cannot be dismissed by tapping outside it. Only "yes" sends the reorder, for the
     * order and position captured when the button was tapped.
     */
    private void showReorderAlertDialog(MyOrdersModel myOrdersModel, int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setTitle(context.getString(R.string.app_name));
        builder.setMessage("Are you sure do you want to reorder?");
        builder.setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                serviceCallForReorderOrder(myOrdersModel, position);
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton(context.getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    /**
     * "Ok" sends the cancel request; "Cancel" has an empty handler and just lets the dialog close.
     */
    private void showCancelAlertDialog(MyOrdersModel myOrdersModel, int layoutPosition) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setMessage("Are you sure you want to cancel the order?");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                prepareDetailsForCancelOrder(myOrdersModel, layoutPosition);
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        builder.show();
    }

    /**
     * Posts a reorder action carrying the retailer, wholesaler, reviews, notes and order id. The
     * progress dialog is closed after any parsed response, after a JSON error and after a network
     * error, and the list is left as it is.
     */
    private void serviceCallForReorderOrder(MyOrdersModel myOrdersModel, int position) {
        showProgressBar(context);
        String url = context.getString(R.string.url);
        // The retailer id comes from the stored preference "id" and is an empty string when
        // nothing was saved.
        String retailerId = Preferences.loadStringValue(context, "id", "");
        RequestQueue queue = Volley.newRequestQueue(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseObject = new JSONObject(response);
                    String status = responseObject.getString("status");
                    if (status.trim().equalsIgnoreCase("success")) {

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeProgressbar();
                }
                closeProgressbar();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                closeProgressbar();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("action", "addtoorder_shop_retailer_reorder");
                map.put("retailer", retailerId);
                map.put("wholesaler", wholesalerId);
                map.put("reviews", myOrdersModel.getReviews());
                map.put("notes", myOrdersModel.getNotes());
                map.put("orderid", myOrdersModel.getOrderId());
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                String key = "x-api-key";
                String value = "YOUR_API_KEY";
                headers.put(key, value);
                return headers;
            }
        };
        // 30 s timeout with one retry. Volley grows the timeout by the 1.0 multiplier, so the
        // retry waits up to 60 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        queue.add(stringRequest);
    }

    /**
     * Posts a cancel action with only the order id. On a "success" status (compared after
     * trimming, ignoring case) the row at layoutPosition is removed from the shared list.
     */
    private void prepareDetailsForCancelOrder(MyOrdersModel myOrdersModel, int layoutPosition) {
        showProgressBar(context);
        String url = context.getString(R.string.url);
        RequestQueue queue = Volley.newRequestQueue(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseObject = new JSONObject(response);
                    String status = responseObject.getString("status");
                    if (status.trim().equalsIgnoreCase("success")) {
                        // The full redraw below, rather than a single removal notice, is needed
                        // because removing a row can move a date header onto the row that follows
                        // it.
                        previousDate = "";
                        listOfOrderDetails.remove(layoutPosition);
                        notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeProgressbar();
                }
                closeProgressbar();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                closeProgressbar();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("action", "cancel_shoporder");
                map.put("orderid", myOrdersModel.getOrderId());
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                String key = "x-api-key";
                String value = "YOUR_API_KEY";
                headers.put(key, value);
                return headers;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        queue.add(stringRequest);
    }

    /**
     * Loads a note into the shared player and starts an asynchronous prepare; playback begins in
     * onPrepared. If setDataSource throws an IOException, the method returns without preparing, so
     * nothing plays.
     */
    private void initMediaPlayer(String audio_notes) {
        if (mediaPlayer.isPlaying()) {

        }

        // reset returns the player to its idle state from stopped, paused or prepared, which
        // setDataSource requires; listeners and stream type are then set again on every load.
        mediaPlayer.reset();

        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mediaPlayer.setDataSource(audio_notes);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        mediaPlayer.prepareAsync();
    }

    /**
     * Starts only if not already playing, so a repeated onPrepared cannot restart the note.
     */
    private void playMedia() {
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    /**
     * Besides stopping, sets the last tapped button's label back to "Play". A stopped player must
     * be prepared again before it can play, and initMediaPlayer does that through reset.
     */
    public void stopMedia() {
        if (btnPlay != null)
            btnPlay.setText("Play");
        if (mediaPlayer == null) return;
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    /**
     * Pauses only a playing player and saves its position for resumeMedia; the label is reset
     * either way.
     */
    public void pauseMedia() {
        if (btnPlay != null)
            btnPlay.setText("Play");
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            resumePosition = mediaPlayer.getCurrentPosition();
        }
    }

    /**
     * Seeks to the position saved by pauseMedia, then starts again and sets the label to
     * "Playing".
     */
    private void resumeMedia() {
        if (btnPlay != null)
            btnPlay.setText("Playing");
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.seekTo(resumePosition);
            mediaPlayer.start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Completion resets the button label through stopMedia, and the next tap plays again.
        stopMedia();
        isPlayButtonClicked = false;
    }

    /**
     * Shows a toast for three known error codes. Returning false tells MediaPlayer the error was
     * not handled, so it goes on to call onCompletion, which resets the label and the play flag.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                Toast.makeText(context, "MEDIA ERROR SERVER DIED", Toast.LENGTH_SHORT).show();
                Log.d("MediaPlayer Error", "MEDIA ERROR SERVER DIED " + extra);
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                Toast.makeText(context, "MEDIA ERROR UNKNOWN ", Toast.LENGTH_SHORT).show();
                Log.d("MediaPlayer Error", "MEDIA ERROR UNKNOWN " + extra);
                break;
            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                Toast.makeText(context, "MEDIA ERROR NOT VALID FOR PROGRESSIVE PLAYBACK ", Toast.LENGTH_SHORT).show();
                break;
        }
        return false;
    }

    /**
     * Called once prepareAsync finishes; starts playback and marks the remembered button as
     * playing.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        playMedia();
        if (btnPlay != null)
            btnPlay.setText("Playing");
    }

    /**
     * Buffering progress is not shown.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    /**
     * Returning false leaves every info event unhandled.
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {

    }

    /**
     * If a dialog exists and is not showing, a new one is obtained from DialogUtils. Otherwise (no
     * dialog yet, or one already showing) any current dialog is dismissed and replaced, so only
     * the latest request's dialog stays referenced.
     */
    public void showProgressBar(Context context) {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(context, "");
        } else {
            closeProgressbar();
            progressDialog = null;
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(context, "");
        }
    }

    /**
     * Dismisses but keeps the reference; showProgressBar replaces it on the next request.
     */
    public void closeProgressbar() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
