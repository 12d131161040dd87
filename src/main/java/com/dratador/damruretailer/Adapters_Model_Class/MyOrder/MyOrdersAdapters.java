/*
 * Binds a list of order records into RecyclerView rows grouped by order date, and handles each
 * row's actions: opening the order detail screen, cancelling or reordering through form POST
 * requests, and streaming an audio note. onBindViewHolder picks which buttons and which date/total
 * header to show from three inputs: the confirmed flag, the tab index given to the constructor,
 * and whether the previous row has the same date. One MediaPlayer owned by the adapter serves
 * every row. A Play tap resets it with that row's note URL and calls prepareAsync, and onPrepared
 * then starts playback; the btnPlay field points at the last tapped button so its label follows
 * the player. Both network calls open a progress dialog that their response and error listeners
 * close, and a successful cancel removes the row and may close the hosting screen.
 */
package com.dratador.damruretailer.Adapters_Model_Class.MyOrder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dratador.damruretailer.Activity.ViewOrders;
import com.dratador.damruretailer.InterFace.CloseCallBack;
import com.dratador.damruretailer.R;
import com.dratador.damruretailer.Utility.DialogUtils;
import com.dratador.damruretailer.Utility.Preferences;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.io.IOException;
import java.text.NumberFormat;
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
 * Adapter that also acts as every listener of its own MediaPlayer, so player callbacks arrive here
 * and can update the shared button label and click flag.
 */
public class MyOrdersAdapters extends RecyclerView.Adapter<MyOrdersAdapters.ViewHolder> implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnInfoListener {

    private Context context;
    private List<MyOrdersModel> listOfOrderDetails;
    /**
     * One player for all rows, created in the constructor and reused. Each new note goes through
     * reset in initMediaPlayer rather than a new instance.
     */
    private final MediaPlayer mediaPlayer;
    /**
     * True once a Play tap has started loading a note. The next Play tap on any row then pauses
     * instead of reloading. Cleared by that pause and by onCompletion.
     */
    private boolean isPlayButtonClicked;
    /**
     * btnPlay is the button whose label the playback methods change. btnPreviousPlay is set back
     * to "Play" at the start of each Play tap, before both are pointed at the newly tapped button.
     */
    private Button btnPlay, btnPreviousPlay;
    /**
     * Playback position in milliseconds, saved by pauseMedia and read by resumeMedia.
     */
    private int resumePosition;
    private Transformation transformation;
    private Dialog progressDialog;
    /**
     * Tabs 1 and 2 show the Reorder button and hide Cancel. Tab 2 also hides the delivery info.
     * The value is forwarded to ViewOrders as an extra.
     */
    private int tabPosition = 0;
    /**
     * Date of the row bound just before, recomputed on every bind from the list. It is not carried
     * over from the previous bind, so binding rows out of order still gives correct headers.
     */
    private String previousDate ="";

    public MyOrdersAdapters(Context context, List<MyOrdersModel> listOfOrderDetails,
                            int tabPosition) {
        this.context = context;
        this.tabPosition = tabPosition;
        mediaPlayer = new MediaPlayer();
        this.listOfOrderDetails = listOfOrderDetails;
        // Rounded corners of 5dp and a 2dp border, not oval. Shared by every Picasso load in this
        // adapter.
        transformation = new RoundedTransformationBuilder()
                .cornerRadiusDp(5)
                .borderColor(Color.parseColor("#D8C5C4C4"))
                .borderWidthDp(2)
                .oval(false)
                .build();
    }

    @Override
    public MyOrdersAdapters.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.my_orders_items_list, parent, false);
        return new MyOrdersAdapters.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Visibilities are reset first because row views are recycled. Without the reset, a row
        // could keep buttons or a header from the order it showed before.
        holder.btnReorder.setVisibility(View.GONE);
        holder.llDelivered.setVisibility(View.VISIBLE);
        holder.llDateTotalAmount.setVisibility(View.GONE);
        MyOrdersModel myOrdersModel = listOfOrderDetails.get(position);

        String orderPic = myOrdersModel.getImgordre();
        String supplierName = myOrdersModel.getName();
        String designs = myOrdersModel.getDesigns();
        String orderId = myOrdersModel.getOrderId();
        String  totalAmount = myOrdersModel.getTotalAmount();
        String  notes = myOrdersModel.getNotes();
        String  reviews = myOrdersModel.getReviews();
        String  orderDate = myOrdersModel.getOrderDate();
        String  delivered = myOrdersModel.getDelivered();
        String  orderTotalAmount = myOrdersModel.getOrderTotalAmount();
        myOrdersModel.isShowDate();
        // A confirmed value of "1" (case-insensitive) shows Confirm instead of Cancel; any other
        // value shows Cancel. equalsIgnoreCase is called on the value itself, so getConfirmed must
        // not return null here.
        String confirmed = myOrdersModel.getConfirmed();
        holder.tvDelivered.setText(delivered);

        if(confirmed.equalsIgnoreCase("1")){
            holder.btnCancelOrder.setVisibility(View.GONE);
            holder.btnConfirm.setVisibility(View.VISIBLE);
        }
        else {
            holder.btnCancelOrder.setVisibility(View.VISIBLE);
            holder.btnConfirm.setVisibility(View.GONE);
        }

        // The tab rules run after the confirmed check and override it. On tabs 1 and 2 Cancel is
        // hidden whatever the confirmed flag says, while btnConfirm keeps the visibility chosen
        // above.
        if(tabPosition == 2){
            holder.llDelivered.setVisibility(View.GONE);
            holder.btnReorder.setVisibility(View.VISIBLE);
            holder.btnCancelOrder.setVisibility(View.GONE);
            holder.tvDelivered.setVisibility(View.GONE);
        }
        else if(tabPosition ==1){
            holder.btnReorder.setVisibility(View.VISIBLE);
            holder.btnCancelOrder.setVisibility(View.GONE);
        }
        // Rows are assumed sorted by date: a header shows only when this row's date differs from
        // the previous row's. Example with dates A, A, B: row 0 compares against "" and shows A,
        // row 1 matches A and hides, row 2 shows B. An empty orderDate on row 0 equals "" and so
        // gets no header.
        if(position != 0){
         previousDate = listOfOrderDetails.get(position - 1).getOrderDate();
        }else{
            previousDate = "";
        }
        if(!orderDate.equalsIgnoreCase(previousDate )) {
            setDateDetails(orderDate , holder.tvOrderDate);
            // The group total must be an integer string. "125000" is shown as the Rs string
            // followed by "125,000 /-". An empty value leaves tvTotalAmount with whatever text the
            // recycled view held, and non-numeric text throws NumberFormatException.
            if(!orderTotalAmount.isEmpty() ) {
                int orderTotal  =Integer.parseInt(orderTotalAmount);
                holder.tvTotalAmount.setText(context.getString(R.string.Rs) + getFormattedAmount(orderTotal) + " /-");
            }
            holder.llDateTotalAmount.setVisibility(View.VISIBLE);
        }
        else{
            holder.llDateTotalAmount.setVisibility(View.GONE);
        }

        holder.tvSupplierName.setText(supplierName);
        holder.tvDesigns.setText(designs);
        holder.tvOrderId.setText(orderId);
        // Missing reviews, including the literal text "null", are shown as "N/A". The reviews text
        // goes into tvNotes, while the notes field below is only used for the Play button.
        if(reviews == null || reviews.isEmpty() || reviews.equalsIgnoreCase("null")){
            reviews = "N/A";
        }
        holder.tvNotes.setText(reviews);
        if(!totalAmount.isEmpty() ) {
            // Same integer formatting as the group total, here for the single order's amount.
            int orderTotal  =Integer.parseInt(totalAmount);
            holder.tvTotalOrder.setText(context.getString(R.string.Rs) + getFormattedAmount(orderTotal) + " /-");
        }

         // Play shows only when notes ends with the exact, case-sensitive ".mp3". A null note or
         // any other ending hides it.
         if (notes != null ) {
             if(notes.endsWith(".mp3"))
            {
                holder.btnPlay.setVisibility(View.VISIBLE );
            } else{
                 holder.btnPlay.setVisibility(View.GONE );
             }
        }
         else{
                 holder.btnPlay.setVisibility(View.GONE );
         }
        // With no image URL, the placeholder drawable is loaded through Picasso with the same
        // transformation. This replaces any picture the recycled ImageView still holds and keeps
        // the rounded style.
        if (orderPic != null && orderPic.length() > 0) {
            holder.ivOrderPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Picasso.with(context).load(orderPic).fit().error(R.drawable.image_placeholder).placeholder(R.drawable.image_placeholder)
                    .transform(transformation)
                    .into(holder.ivOrderPic);
        } else {
            holder.ivOrderPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Picasso.with(context).load(R.drawable.image_placeholder).fit().error(R.drawable.image_placeholder).placeholder(R.drawable.image_placeholder)
                    .transform(transformation)
                    .into(holder.ivOrderPic);
        }
    }

    /**
     * Parses the date as dd-MM-yyyy in the default locale, giving local midnight. It then takes
     * whole elapsed days by integer division of the millisecond gap by 86,400,000. Example: viewed
     * at 15:00, today's date gives about 15 hours, so 0 days and "today"; yesterday's gives 39
     * hours, so 1 day and "yesterday"; older dates show the stored string. A parse failure is only
     * printed, so the TextView keeps its previous text.
     */
    private void setDateDetails(String orderDates , TextView tvOrderDate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        Date startDate;
        try {
            startDate = simpleDateFormat.parse(orderDates);
            Date endDate = new Date();

            // Get msec from each, and subtract.
            long diff = endDate.getTime() - startDate.getTime();
            long diffYears = diff / (24 * 60 * 60 * 1000) / 365;
            // The cast truncates toward zero, so a date up to one day in the future also yields 0
            // and reads "today".
            int diffDays = (int) (diff / (24 * 60 * 60 * 1000));
            long diffHours = diff / (60 * 60 * 1000);
            long diffMinutes = diff / (60 * 1000);
            long diffSeconds = diff / (1000);
            if (diffDays == 0) {
                tvOrderDate.setText(context.getString(R.string.today));
            } else if (diffDays == 1) {
                tvOrderDate.setText( context.getString(R.string.yesterday));
            } else{
                tvOrderDate.setText(orderDates);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Counts the same List instance the caller passed in, so removals made by a cancel change
        // the caller's list too.
        return listOfOrderDetails.size();
    }

    /**
     * Asks for confirmation before a reorder. The dialog is not cancelable, so it closes only
     * through Yes or No. Yes reads the order's fields from the model captured when the button was
     * tapped.
     */
    private void showAlertDialog(MyOrdersModel myOrdersModel) {

        AlertDialog.Builder dialogAlert = new AlertDialog.Builder(context);
        dialogAlert.setCancelable(false);
        dialogAlert.setTitle(context.getString(R.string.app_name));
        dialogAlert.setMessage("Are you sure do you want to reorder?");

        dialogAlert.setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String note = myOrdersModel.getNotes();
                String orderId = myOrdersModel.getOrderId();
                String reviews = myOrdersModel.getReviews();
                String wholesalerId = myOrdersModel.getWholesalerId();
                serviceCallForReOrder(note, orderId, reviews, wholesalerId);
                dialog.dismiss();
            }
        });

        dialogAlert.setNegativeButton(context.getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialogAlert.show();
    }

    /**
     * Sends one reorder POST to the URL from string resources, on a new RequestQueue created for
     * this call. The server's message is shown as a toast, and the progress dialog is closed in
     * every listener path.
     */
    private void serviceCallForReOrder(String note, String orderId, String reviews, String wholesalerId) {

        showProgressBar(context);
        String url = context.getString(R.string.url);
        RequestQueue queue = Volley.newRequestQueue(context);

        // Request a string response from the provided URL.
        StringRequest myRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A body that is not JSON, or one missing the status or message key,
                            // throws here. The catch then skips the toast and only closes the
                            // progress dialog.
                            JSONObject jsonObject = new JSONObject(response);

                            jsonObject.getString("status");
                            String msg = jsonObject.getString("message");

                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            closeProgressbar();
                        }
                        closeProgressbar();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only the listed Volley error types show a toast. Any other error still
                        // reaches closeProgressbar, so the dialog never stays open.
                        if (error instanceof NetworkError) {
                            Toast.makeText(context, "Cannot connect to Internet", Toast.LENGTH_LONG).show();
                        } else if (error instanceof ServerError) {
                            Toast.makeText(context, "The server could not be found", Toast.LENGTH_LONG).show();
                        } else if (error instanceof AuthFailureError) {
                            Toast.makeText(context, "Cannot connect to Internet", Toast.LENGTH_LONG).show();
                        } else if (error instanceof ParseError) {
                            Toast.makeText(context, "Parsing error", Toast.LENGTH_LONG).show();
                        } else if (error instanceof NoConnectionError) {
                            Toast.makeText(context, "Cannot connect to Internet", Toast.LENGTH_LONG).show();
                        } else if (error instanceof TimeoutError) {
                            Toast.makeText(context, "Connection TimeOut", Toast.LENGTH_LONG).show();
                        }
                        closeProgressbar();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // Retailer id saved in preferences under "id". If nothing was stored, an empty
                // string is sent.
                String retailerId = Preferences.loadStringValue(context,
                        "id", "");

                Map<String, String> params = new HashMap<String, String>();

                // The action value selects the server operation. The other fields identify the
                // retailer, wholesaler and source order, and carry its reviews and notes.
                params.put("action", "addtoorder_retailer_new_reorder");
                params.put("retailer", retailerId);
                params.put("wholesaler", wholesalerId);
                params.put("orderid", orderId);
                params.put("reviews", reviews);
                params.put("notes", note);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                String api_id = "YOUR_API_KEY";
                HashMap<String, String> headerParams = new HashMap<String, String>();
                headerParams.put("x-api-key", api_id);
                return headerParams;
            }
        };
        // Timeout of 30 seconds with Volley's default retry count and backoff multiplier. A retry
        // sends the same POST again.
        myRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(myRequest);
    }

    /**
     * The position is captured when Cancel is tapped and passed through to the network call, which
     * removes that index once the server reports success. The negative button's listener is empty
     * because AlertDialog buttons dismiss the dialog themselves.
     */
    private void showCancelAlertDialog(String orderId, int layoutPosition) {

        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(context);
        dialogBuilder.setMessage("Are you sure you want to cancel the order?");
        dialogBuilder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int ac) {

                        serviceCallForCancelOrders(orderId, layoutPosition);

                        dialog.dismiss();
                    }
                });

        dialogBuilder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        dialogBuilder.show();
    }

    /**
     * Prepares the shared player for a new note URL. reset returns it to the idle state, which
     * setDataSource requires even after a stop. If setDataSource throws IOException, it returns
     * before prepareAsync, so nothing plays and no player callback follows.
     */
    private void initMediaPlayer(String notes) {
        //RELEASE RESOURCE
        mediaPlayer.isPlaying();
        mediaPlayer.reset();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnInfoListener(this);

        //MEDIA STREAM
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mediaPlayer.setDataSource(notes);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        //USER CAN ALSO USE mediaPlayer.prepare() for blocking implementation in this case, we don't have to implement: setOnPreparedListener
        //BUT RESULT IS TEMPORARY APP FREEZES till MEDIA FILE IS PREPARED
        //PREPARE ASYNC IS BEST FOR STREAMING MEDIA
        mediaPlayer.prepareAsync();
    }

    /**
     * Starts only when not already playing. Called from onPrepared, once the player is ready.
     */
    private void playMedia() {
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    /**
     * The label is reset before the null check, so the button reads "Play" even when nothing was
     * playing. After stop, the player needs the reset in initMediaPlayer before it can play again.
     */
    public void stopMedia() {
        if (btnPlay != null) {
            btnPlay.setText("Play");
        }
        if (mediaPlayer == null) return;
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    /**
     * Saves the position only when actually playing, so a second pause does not overwrite the
     * saved value with a stale one.
     */
    public void pauseMedia() {
        if (btnPlay != null) {
            btnPlay.setText("Play");
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            resumePosition = mediaPlayer.getCurrentPosition();
        }
    }

    /**
     * Seeks to the position saved by pauseMedia before starting, so playback continues from where
     * it stopped instead of the beginning.
     */
    private void resumeMedia() {
        if (btnPlay != null) {
            btnPlay.setText("Playing");
        }
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.seekTo(resumePosition);
            mediaPlayer.start();
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {

    }

    /**
     * Clearing the flag makes the next Play tap load the note again rather than try to pause a
     * finished player.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        //Invoked when playback of a media source has completed; the next tap plays again.
        stopMedia();
        isPlayButtonClicked = false;
    }

    /**
     * The second argument is the error type and the third an extra code, which is logged for two
     * cases. Returning false tells MediaPlayer the error is not handled, so it then calls
     * onCompletion, which resets the label and the click flag.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        //Invoked when there has been an error during an asynchronous operation
        switch (i) {
            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                Toast.makeText(context, "MEDIA ERROR NOT VALID FOR PROGRESSIVE PLAYBACK ", Toast.LENGTH_SHORT).show();
                break;
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                Toast.makeText(context, "MEDIA ERROR SERVER DIED", Toast.LENGTH_SHORT).show();
                Log.d("MediaPlayer Error", "MEDIA ERROR SERVER DIED " + i1);
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                Toast.makeText(context, "MEDIA ERROR UNKNOWN ", Toast.LENGTH_SHORT).show();
                Log.d("MediaPlayer Error", "MEDIA ERROR UNKNOWN " + i1);
                break;
        }
        return false;
    }

    /**
     * Returning false leaves info events unhandled.
     */
    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {
        return false;
    }

    /**
     * Runs after prepareAsync finishes. It starts playback and marks the currently tracked button
     * as "Playing".
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        //Invoked when the media source is ready for playback.
        playMedia();
        if (btnPlay != null) {
            btnPlay.setText("Playing");
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
    }

    /**
     * Holds one row's views and routes taps on the row, View Items, Cancel, Reorder and Play
     * through a single onClick, keyed by the view id.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvNotes, tvDesigns, tvOrderId, tvDelivered, tvOrderDate, tvTotalOrder
                , tvTotalAmount, tvSupplierName;
        private ImageView ivOrderPic;
        private LinearLayout llDateTotalAmount, llDelivered;
        private Button btnViewItems, btnCancelOrder, btnReorder, btnPlay, btnConfirm;

        public ViewHolder(View v) {
            super(v);

            tvNotes = v.findViewById(R.id.tvNotes);
            btnPlay = v.findViewById(R.id.btnPlay);
            tvDesigns = v.findViewById(R.id.tvDesigns);
            tvOrderId = v.findViewById(R.id.tvOrderId);
            btnReorder = v.findViewById(R.id.btnReorder);
            ivOrderPic = v.findViewById(R.id.ivOrderPic);
            btnConfirm = v.findViewById(R.id.btnConfirm);
            llDelivered = v.findViewById(R.id.llDelivered);
            tvDelivered = v.findViewById(R.id.tvDelivered);
            tvOrderDate = v.findViewById(R.id.tvOrderDate);
            tvTotalOrder = v.findViewById(R.id.tvTotalOrder);
            btnViewItems = v.findViewById(R.id.btnViewItems);
            tvTotalAmount = v.findViewById(R.id.tvTotalAmount);
            tvSupplierName = v.findViewById(R.id.tvSupplierName);
            btnCancelOrder = v.findViewById(R.id.btnCancelOrder);
            llDateTotalAmount = v.findViewById(R.id.llDateTotalAmount);
            btnPlay.setOnClickListener(this);
            // Registering the row view itself means a tap anywhere outside those buttons reaches
            // the final else branch in onClick.
            v.setOnClickListener(this);
            btnReorder.setOnClickListener(this);
            btnViewItems.setOnClickListener(this);
            btnCancelOrder.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            int id = view.getId();
            String orderId = null, supplierName = null, remarks = null;

        // The model is looked up by the holder's current layout position at tap time, not by the
        // position it had when bound.
        MyOrdersModel myOrdersModel =  listOfOrderDetails.get(getLayoutPosition());

        // Opens the order detail screen with the order id under "id", the supplier name under
        // "name_w", and the reviews and tab index under keys taken from string resources.
        if (id == R.id.btnViewItems) {
                orderId = myOrdersModel.getOrderId();
                supplierName = myOrdersModel.getName();
                remarks = myOrdersModel.getReviews();
                Intent view_order = new Intent(context, ViewOrders.class);
                view_order.putExtra("id", orderId);
                view_order.putExtra("name_w", supplierName);
            view_order.putExtra(context.getString(R.string.tab_position), tabPosition);
            view_order.putExtra(context.getString(R.string.notes), remarks);

            context.startActivity(view_order);
            } else if (id == R.id.btnCancelOrder) {
                orderId = myOrdersModel.getOrderId();
                showCancelAlertDialog(orderId, getLayoutPosition());
            }
            else if (id == R.id.btnPlay){
                String  notes = myOrdersModel.getNotes();
                if (btnPreviousPlay != null) {
                    btnPreviousPlay.setText("Play");
                }

                // The clicked view is the Play button itself, and findViewById returns the view
                // when its own id matches. So the adapter-wide btnPlay now points at the tapped
                // button.
                MyOrdersAdapters.this.btnPlay = view.findViewById(R.id.btnPlay);

                btnPreviousPlay = MyOrdersAdapters.this.btnPlay;

                // Walkthrough: the first tap finds the flag false, so it stops, reloads and sets
                // the flag, and onPrepared starts playback. The next tap, on any row, finds it
                // true, so it pauses and sets the label to "Play". A third tap stops and reloads,
                // so playback restarts from the beginning rather than resuming.
                btnPlay.setText("Playing");
                // Only a non-empty note URL is played. A pause tap pauses; a play tap stops and
                // re-initialises the player with the note, which onPrepared then starts.
                if (notes != null) {
                    if (!notes.isEmpty()) {
                        if (isPlayButtonClicked) {
                            pauseMedia();
                            isPlayButtonClicked = false;

                        } else {
                            stopMedia();
                            initMediaPlayer(notes);
                            isPlayButtonClicked = true;
                        }
                    }
                }
            }
            else if(id == R.id.btnReorder) {
                //take confirmation for reorder
                showAlertDialog(myOrdersModel);
            }
                else {
                // A tap anywhere else on the row opens the same detail screen, with the same
                // extras as View Items.
                orderId = myOrdersModel.getOrderId();
                supplierName = myOrdersModel.getName();
                remarks = myOrdersModel.getReviews();
                Intent view_order = new Intent(context, ViewOrders.class);
                view_order.putExtra("id", orderId);
                view_order.putExtra("name_w", supplierName);
                view_order.putExtra(context.getString(R.string.notes), remarks);
                view_order.putExtra(context.getString(R.string.tab_position), tabPosition);
                context.startActivity(view_order);
            }
        }
    }

    /**
     * Sends one cancel POST for the order. On a "success" status, it removes the row at the
     * position captured from the tap and refreshes the list.
     */
    private void serviceCallForCancelOrders(String orderId, int layoutPosition) {

        showProgressBar(context);
        String url = context.getString(R.string.url);
        RequestQueue queue = Volley.newRequestQueue(context);

        // Request a string response from the provided URL.
        StringRequest myRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("status").equalsIgnoreCase("success")) {

                                // previousDate is cleared, and notifyDataSetChanged rebinds every
                                // row. This is needed because removing a row can change which rows
                                // start a date group and must show the header.
                                previousDate = "";
                                listOfOrderDetails.remove(layoutPosition);
                                notifyDataSetChanged();

                                // When the last order is removed, a context that implements
                                // CloseCallBack is asked to close, so the screen does not stay on
                                // an empty list.
                                if ((listOfOrderDetails == null || listOfOrderDetails.isEmpty())
                                        && context instanceof CloseCallBack) {
                                    ((CloseCallBack) context).close();
                                }
                            }
                        } catch (JSONException e) {
                            // On a parse failure nothing is removed and no message is shown. The
                            // progress dialog is still closed on the next line.
                            e.printStackTrace();
                        }
                        closeProgressbar();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Same error-to-toast mapping as the reorder call. Any other error type
                        // still closes the progress dialog.
                        if (error instanceof NetworkError) {
                            Toast.makeText(context, "Cannot connect to Internet", Toast.LENGTH_LONG).show();
                        } else if (error instanceof ServerError) {
                            Toast.makeText(context, "The server could not be found", Toast.LENGTH_LONG).show();
                        } else if (error instanceof AuthFailureError) {
                            Toast.makeText(context, "Cannot connect to Internet", Toast.LENGTH_LONG).show();
                        } else if (error instanceof ParseError) {
                            Toast.makeText(context, "Parsing error", Toast.LENGTH_LONG).show();
                        } else if (error instanceof NoConnectionError) {
                            Toast.makeText(context, "Cannot connect to Internet", Toast.LENGTH_LONG).show();
                        } else if (error instanceof TimeoutError) {
                            Toast.makeText(context, "Connection TimeOut", Toast.LENGTH_LONG).show();
                        }
                        closeProgressbar();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                // Only the action and the order id are sent; no retailer id is included.
                params.put("action", "cancel_order");
                params.put("orderid", orderId);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                String api_id = "YOUR_API_KEY";
                HashMap<String, String> headerParams = new HashMap<String, String>();
                headerParams.put("x-api-key", api_id);
                return headerParams;
            }
        };
        myRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(myRequest);
    }

    /**
     * If a dialog is still showing, it is dismissed before a new one is created. The field then
     * always refers to the newest dialog, so closeProgressbar dismisses that one.
     */
    public void showProgressBar(Context context) {

        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(context, "");

        } else {
            closeProgressbar();
            progressDialog = null;
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(context, "");
        }
    }

    /**
     * Dismisses the tracked dialog but keeps the reference. isShowing then reports false, and
     * showProgressBar creates a new dialog on its next call.
     */
    public void closeProgressbar() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Groups digits with US separators and no decimals: 1234567 becomes "1,234,567".
     */
    private String getFormattedAmount(int productPrice) {
        return NumberFormat.getNumberInstance(Locale.US).format(productPrice);
    }

}
