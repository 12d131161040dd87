/*
 * Shows a disclaimer text fetched from the server. onCreate binds the views and the back-arrow
 * listener, puts up a progress dialog, then posts a form request with the action "disclaimer".
 * Volley calls back on the main thread, where a successful reply's "data" field is rendered as
 * HTML into tvDisclaimer. Every reply, whether parsed, malformed or failed, ends by dismissing the
 * progress dialog. That is why showProgressBar runs before the request is queued.
 */
package com.dratador.damruretailer.Activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dratador.damruretailer.R;
import com.dratador.damruretailer.Utility.DialogUtils;
import com.dratador.damruretailer.Utility.Preferences;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DisclaimerActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView tvDisclaimer;
    private ImageView ivBackArrow;

    /**
     * Created by showProgressBar and dismissed by closeProgressbar from both request callbacks; it
     * stays null until showProgressBar runs.
     */
    private Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_disclaimer);

        initializeUi();
        initializeListeners();

        // Shown before the request is queued, so the reply callbacks find a dialog to dismiss.
        showProgressBar(this);

        serviceCallForDisclaimer();
    }

    /**
     * method to initialize UI
     */
    private void initializeUi() {
        ivBackArrow = findViewById(R.id.ivBackArrow);

        tvDisclaimer = findViewById(R.id.tvDisclaimer);

    }

    /**
     * method to initialize the listeners
     */
    private void initializeListeners() {
        ivBackArrow.setOnClickListener(this);
    }

    /**
     * method to call the Service for Disclaimer
     */
    private void serviceCallForDisclaimer() {
        String url = getResources().getString(R.string.url);
        // A new queue is built for this one request from the application context, not from the
        // activity.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            // getString throws JSONException when "status" is absent; the catch
                            // below swallows it and the disclaimer stays blank.
                            String status = jsonObject.getString("status");

                            // The expected status word comes from a string resource and is
                            // compared without regard to case. Any other status leaves the text
                            // unchanged but still closes the dialog.
                            if (status.equalsIgnoreCase(getString(R.string.success))) {
                                String tokenAgreement = jsonObject.getString("data");

                                // The server's value is markup, so Html.fromHtml turns its tags
                                // into styled text rather than showing them literally.
                                tvDisclaimer.setText(Html.fromHtml(tokenAgreement));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Placed after the try/catch so the dialog closes on both a parsed reply
                        // and an unparseable one.
                        closeProgressbar();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or timeout failures only close the dialog; no message is shown
                        // and the text stays empty.
                        closeProgressbar();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Preferences.loadStringValue(DisclaimerActivity.this, "id", "");

                Map<String, String> parameters = new HashMap<String, String>();
                parameters.put("action", "disclaimer");

                return parameters;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("x-api-key", "CODEX@123");
                return params;
            }
        };
        // Timeout in milliseconds for the first attempt; the default retry count and backoff
        // multiplier apply after it.
        int socketTime = 30000;
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTime, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(retryPolicy);
        requestQueue.add(stringRequest);
    }

    /**
     * method to show the progress bar
     */
    public void showProgressBar(Context context) {
        // When a dialog exists and is hidden, a new one simply replaces it. Otherwise, with no
        // dialog yet or one still showing, closeProgressbar dismisses any current one (a no-op on
        // null) and a new dialog is fetched. Either way the field ends up holding the newest
        // dialog.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(context, "");
        } else {
            closeProgressbar();
            progressDialog = null;
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(context, "");
        }
    }

    /**
     * method to close the progress bar
     */
    public void closeProgressbar() {
        // The null check covers a call made before showProgressBar has ever run.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }


    @Override
    public void onClick(View view) {
        // Only the back arrow is registered with this listener, so it is the only case handled.
        switch (view.getId()) {
            case R.id.ivBackArrow:
                onBackPressed();
                break;
        }
    }
}
