/*
 * Shows the user's referral code and shares it, together with an image, through a send intent.
 * onCreate first calls getReferalCode, which shows a progress dialog and posts action
 * getreferalcode with the stored id; the reply fills referalcode and, on success, the share_code
 * text. Tapping share_r5 copies a bundled drawable to a PNG in the app's external downloads folder
 * and exposes it through a FileProvider. It then sends the file and a link built from referalcode
 * to one target package. The profile image is loaded from a stored URL with Picasso.
 */
package com.dratador.damruretailer.More;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.dratador.damruretailer.R;
import com.dratador.damruretailer.Utility.DialogUtils;
import com.dratador.damruretailer.Utility.Preferences;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareMyCode extends AppCompatActivity {
    private Fragment fragmentActivity;
    private ImageView back_share_my_code, user_dp_share_my_code;
    private Activity activity;
    private RequestQueue requestQueue;
    private String Userid;
    private Dialog progressDialog;
    private TextView share_code;
    private RelativeLayout share_r5;
    /**
     * Null until the referral reply arrives; read by the share click.
     */
    private String referalcode;
    private Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_my_code_activity);
        // The request starts before the views are looked up. share_code is used only in the
        // response callback, which Volley delivers on the main thread after onCreate has returned.
        getReferalCode();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getReferalCode reads its own id from preferences, not from this extra.
            Userid = (String) extras.get("Userid");
        }
        activity = this;
        user_dp_share_my_code = (ImageView) findViewById(R.id.user_dp_share_my_code);
        final String pf_image_url = Preferences.loadStringValue(ShareMyCode.this, "pf_image", "");
        // An empty stored URL skips loading, leaving the image set by the layout.
        if (!pf_image_url.equals("")) {
            Picasso.with(ShareMyCode.this).load(pf_image_url).fit().centerCrop().placeholder(R.drawable.usr).error(R.drawable.error_img).into(user_dp_share_my_code);
        }
        share_code = (TextView) findViewById(R.id.share_code);
        share_r5 = findViewById(R.id.share_r5);
        share_r5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a code (no answer yet, a failed request or none sent) there is no link.
                if (referalcode == null || referalcode.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Referral code not available", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                // Refers to a drawable packaged with the app by resource name; getBitmap decodes
                // it through the content resolver.
                Uri imageUri = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/drawable/bigimage" );
                Bitmap bitmap = null;
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), imageUri);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                File file = null;
                try {
                    // The same file name is used on each tap, so each share overwrites the
                    // previous PNG. PNG is lossless, so the quality value 100 has no effect.
                    file = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "logicchip.png");
                    file.getParentFile().mkdirs();
                    FileOutputStream fOut = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                    fOut.flush();
                    fOut.close();
                    file.setReadable(true, false);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                whatsappIntent.setPackage("com.whatsapp");
                Preferences.loadStringValue(getApplicationContext(), "id", "");
                Preferences.loadStringValue(getApplicationContext(), "User_name", "");
                // referalcode is set only once the referral request has answered with a code.
                whatsappIntent.putExtra(Intent.EXTRA_TEXT, "https://retailshare.example/retailer/shareios.php?id="+referalcode);
                // The authority string must match a FileProvider declared for the app, or
                // getUriForFile throws.
                whatsappIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(), "com.dratador.damruretailer.provider",file));
                whatsappIntent.setType("*/*");
                // Gives the receiving app read access to the content URI for this share only.
                whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    // setPackage limits the intent to one app. If that app is not installed,
                    // startActivity throws ActivityNotFoundException and a toast is shown.
                    startActivity(whatsappIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // back_share_my_code
        back_share_my_code = (ImageView) findViewById(R.id.back_share_my_code);
        back_share_my_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Shows the progress dialog, posts the id from preferences, and closes the dialog in each
     * callback. referalcode is assigned from the reply before the status is checked; only a
     * success status writes it to share_code. A missing key throws JSONException, which is printed
     * before the dialog is closed. Each attempt may take up to 30000 ms, with Volley's default
     * retries.
     */
    private void getReferalCode() {
        showProgressBar(ShareMyCode.this);
        final String mainUrl = getResources().getString(R.string.url);
        final String Userid = Preferences.loadStringValue(ShareMyCode.this, "id", "");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "getreferalcode");
            jsonObject.put("userid", Userid);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                    (Request.Method.POST, mainUrl, jsonObject, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                String status = response.getString("status");
                                referalcode = response.getString("referalcode");
                                if (status.equalsIgnoreCase("success")) {
                                    share_code.setText(referalcode);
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
                            Toast.makeText(getApplicationContext(), "" + error, Toast.LENGTH_LONG).show();
                        }
                    }) {
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            Map<String, String> headers = new HashMap<String, String>();
                            headers.put("x-api-key", "YOUR_API_KEY");
                            return headers;
                        }
                    };
            requestQueue = Volley.newRequestQueue(this);
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                    30000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(jsonObjectRequest);

        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Replaces the contents of fragment_switchs with the given fragment and adds the step to the
     * back stack under "tag", so pressing back returns to the previous fragment.
     */
    private void changeFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_switchs, fragment);
        fragmentTransaction.addToBackStack("tag");
        fragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // show progress for all actions
    public void showProgressBar(Context context) {
        // A dialog that is already showing is dismissed and replaced; otherwise a new one is
        // created.
        if (progressDialog == null || progressDialog.isShowing() == false) {
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(context, "");
        } else {
            closeProgressbar();
            progressDialog = null;
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(context, "");
        }
    }

    // close progress for all actions
    public void closeProgressbar() {
        // Does nothing until showProgressBar has created a dialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
