/*
 * Logs the retailer in. A tap on the login button checks the phone and password fields, then posts
 * them with an action name to the one server URL. On a "success" status the retailer's id, name
 * and picture are saved to Preferences, MainActivity starts and this screen finishes. Any other
 * status shows the server's message. A parse or network failure shows a try-again toast. A
 * progress dialog covers the screen from the moment the request is sent until any of these replies
 * arrives.
 */
package com.dratador.damruretailer.LoginActivitys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dratador.damruretailer.MainActivity;
import com.dratador.damruretailer.R;
import com.dratador.damruretailer.Utility.DialogUtils;
import com.dratador.damruretailer.Utility.Preferences;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs the retailer in with phone and password, stores the retailer's id, name and picture, and
 * opens MainActivity.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText etMobile, etPassword;
    private TextView tvLogin;
    private Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initializeUi();
        // Set after initializeUi, since tvLogin is null until then.
        tvLogin.setOnClickListener(this);
    }

    private void initializeUi() {
        etMobile = findViewById(R.id.etMobile);
        etPassword = findViewById(R.id.etPassword);
        tvLogin = findViewById(R.id.tvLogin);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvLogin) {
            // Both fields are trimmed, so a field holding only spaces counts as empty, and spaces
            // around the password are not sent.
            String phone = etMobile.getText().toString().trim();
            String password = etPassword.getText().toString().trim();
            // An empty field sends nothing.
            if (phone.isEmpty()) {
                Toast.makeText(this, getString(R.string.please_enter_mobile_number), Toast.LENGTH_SHORT).show();
            } else if (password.isEmpty()) {
                Toast.makeText(this, getString(R.string.please_enter_password), Toast.LENGTH_SHORT).show();
            } else {
                serviceCallForLogin(phone, password);
            }
        }
    }

    private void serviceCallForLogin(final String phone, final String password) {
        // Every exit from onResponse and onErrorResponse calls closeProgressbar first, so the
        // dialog is dismissed even if parsing then fails.
        showProgressBar(this);
        String url = getResources().getString(R.string.url);
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                closeProgressbar();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    // The status is matched case-insensitively and with surrounding spaces
                    // ignored, against the success string resource.
                    if (status.trim().equalsIgnoreCase(getString(R.string.success))) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // getString throws when "id" is missing, which jumps to the catch before
                        // anything is saved. A missing name or image is stored as empty, and
                        // MoreFragment then shows a blank name and the placeholder picture.
                        Preferences.saveStringValue(LoginActivity.this, "id", data.getString("id"));
                        Preferences.saveStringValue(LoginActivity.this, "User_name", data.optString("name", ""));
                        Preferences.saveStringValue(LoginActivity.this, "pf_image", data.optString("image", ""));
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(intent);
                        // Finishing removes the login screen, so Back from MainActivity does not
                        // return to it.
                        finish();
                    } else {
                        // optString gives an empty text when the reply has no "message", so the
                        // toast can be blank.
                        Toast.makeText(getApplicationContext(), jsonObject.optString("message"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // Reached when the reply is not JSON or lacks "status" or "data".
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), getString(R.string.please_try_after_some_time), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                closeProgressbar();
                // Volley reports here a failed connection, a timeout after the retry, and error
                // HTTP statuses.
                Toast.makeText(getApplicationContext(), getString(R.string.please_try_after_some_time), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Sent as form fields of the POST. "action" tells the single URL which operation
                // to run.
                params.put("action", "login_retailer");
                params.put("phone", phone);
                params.put("password", password);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("x-api-key", "YOUR_API_KEY");
                return headers;
            }
        };
        // A 30 s timeout with one retry and multiplier 1: a first attempt that times out after
        // 30000 ms is sent once more with a 30000 + 30000 × 1 = 60000 ms timeout.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
        requestQueue.add(stringRequest);
    }

    private void showProgressBar(Context context) {
        // Dismissing any earlier dialog first means a repeated call replaces it instead of
        // stacking a second one.
        closeProgressbar();
        progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(context, "");
    }

    private void closeProgressbar() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
