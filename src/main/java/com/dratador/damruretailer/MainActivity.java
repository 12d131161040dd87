/*
 * Runs the retailer app's main screen: a bottom bar of five tabs, each with an icon and label, and
 * a frame into which the fragment for the chosen tab is swapped. onCreate reads the stored user
 * id, checks the launching intent for a share link, shows the home tab, wires the five tab
 * handlers, saves a login flag and starts a thread that posts the stored device token to the
 * server. A link that starts with a fixed share prefix leads to a confirm dialog and then a form
 * POST that links that wholesaler to the retailer, after which the activity starts itself again. A
 * back press returns to the home tab and either exits at once, when it comes within five seconds
 * of the last press, or asks before exiting.
 */
package com.dratador.damruretailer;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dratador.damruretailer.Fragment.ChatFragment;
import com.dratador.damruretailer.Fragment.FilterFragment;
import com.dratador.damruretailer.Fragment.HomeFragment;
import com.dratador.damruretailer.Fragment.MoreFragment;
import com.dratador.damruretailer.Fragment.TrendingFragment;
import com.dratador.damruretailer.Utility.DialogUtils;
import com.dratador.damruretailer.Utility.Preferences;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity{

    /**
     * Public and static, so it can be reached without a reference to this activity; onCreate
     * reassigns it, so it holds the container of the most recently created instance.
     */
    public static FrameLayout fragment;
    /**
     * Window in milliseconds (5000 ms, so 5 s) within which a second back press skips the exit
     * dialog and finishes directly.
     */
    private static final int TIME_DELAY = 5000;
    /**
     * Time of the last back press in milliseconds since the epoch. It is static, so all instances
     * share it. It starts at 0, so the first press always falls outside the window.
     */
    private static long back_pressed;
    /**
     * Tab icons for home, search, trending, chats and more; the selected one is tinted white and
     * the other four with outcolor.
     */
    private ImageView hm, se, tr, ch,mr;
    /**
     * Labels paired with the icons above. They are looked up from ids whose names differ from the
     * field names, so match them by the lookups in onCreate.
     */
    private TextView textview_home, textview_search, textview_trending, textview_chats,textview_more;
    /**
     * Clickable tab containers; each click handler recolors all ten views and swaps in its own
     * fragment.
     */
    private RelativeLayout home_b, search_b, more_b, Trending_b, chats_b;
    /**
     * Fragment most recently passed to changeFragment; a new instance is created on every tab
     * click, so no fragment is reused.
     */
    private Fragment fragmentActivity;
    /**
     * Userid comes from the "id" preference in onCreate and is passed as the "Userid" argument to
     * most tab fragments. wholesalerId stays empty unless a share link carried an id.
     */
    private String Userid,wholesalerId="";
    /**
     * Holds the dialog returned by DialogUtils; showProgressBar replaces it and closeProgressbar
     * dismisses it.
     */
    private Dialog progressDialog;

    /**
     * Application context, used by serviceCallToUpdateToken to read preferences from the
     * background call path.
     */
    private Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Assigned before super.onCreate; getApplicationContext already works here because the
        // activity is attached before onCreate runs.
        context = getApplicationContext();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Runs before Userid and the tab views are set, so it reads the user id from preferences
        // itself; any dialog it builds appears over the screen once the activity is shown.
        getDataFromUrl(this.getIntent());
        // Falls back to an empty string when no user id has been stored.
        Userid = Preferences.loadStringValue(this, "id", "");
        hm = (ImageView) findViewById(R.id.hm);
        se = (ImageView) findViewById(R.id.se);
        tr = (ImageView) findViewById(R.id.tr);
        ch = (ImageView) findViewById(R.id.ch);
        mr=(ImageView)findViewById(R.id.mr);
        textview_home = (TextView) findViewById(R.id.textview_home);
                textview_search = (TextView) findViewById(R.id.textview_account);
        textview_trending = (TextView) findViewById(R.id.textview_history);
        textview_chats = (TextView) findViewById(R.id.textview_notification);
         textview_more= (TextView) findViewById(R.id.textview_feedback);
         fragment = (FrameLayout) findViewById(R.id.fragment_switchs);
         // Shows the home tab first, giving it the user id as its "Userid" argument.
         Bundle bundle = new Bundle();
        bundle.putString("Userid", Userid);
        fragmentActivity=new HomeFragment();
        fragmentActivity.setArguments(bundle);
        // changeFragment adds to the back stack, so even this first home fragment becomes a
        // back-stack entry.
        changeFragment(fragmentActivity);


        // MULTIPLY tinting marks the selected tab white and the rest outcolor. The same ten-color
        // pattern repeats in every tab handler and in onBackPressed, so a new tab must be added to
        // each copy.
        hm.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white), android.graphics.PorterDuff.Mode.MULTIPLY);
        se.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.outcolor), android.graphics.PorterDuff.Mode.MULTIPLY);
        tr.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.outcolor), android.graphics.PorterDuff.Mode.MULTIPLY);
        ch.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.outcolor), android.graphics.PorterDuff.Mode.MULTIPLY);
        mr.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.outcolor), android.graphics.PorterDuff.Mode.MULTIPLY);

        textview_home.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        textview_search.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.outcolor));
        textview_trending.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.outcolor));
        textview_chats.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.outcolor));
        textview_more.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.outcolor));


        home_b = (RelativeLayout) findViewById(R.id.home_b);
        // Home tab: highlights home and swaps in a new HomeFragment with the user id.
        home_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                hm.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white), android.graphics.PorterDuff.Mode.MULTIPLY);
                se.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.outcolor), android.graphics.PorterDuff.Mode.MULTIPLY);
                tr.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.outcolor), android.graphics.PorterDuff.Mode.MULTIPLY);
                             ch.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.outcolor), android.graphics.PorterDuff.Mode.MULTIPLY);
                mr.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.outcolor), android.graphics.PorterDuff.Mode.MULTIPLY);





                textview_home.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                textview_search.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.outcolor));
                textview_trending.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.outcolor));

                             textview_chats.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.outcolor));
                textview_more.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.outcolor));

                // A fresh fragment on each click means the earlier home fragment's state is not
                // kept.
                Bundle bundle = new Bundle();
                bundle.putString("Userid", Userid);
                fragmentActivity = new HomeFragment();
                fragmentActivity.setArguments(bundle);
                changeFragment(fragmentActivity);

            }
        });
        search_b = (RelativeLayout) findViewById(R.id.search_b);
        // Search tab: highlights search and opens a FilterFragment with the user id.
        search_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                se.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white), android.graphics.PorterDuff.Mode.MULTIPLY);
                tr.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.outcolor), android.graphics.PorterDuff.Mode.MULTIPLY);
                ch.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.outcolor), android.graphics.PorterDuff.Mode.MULTIPLY);
                mr.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.outcolor), android.graphics.PorterDuff.Mode.MULTIPLY);
                hm.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.outcolor), android.graphics.PorterDuff.Mode.MULTIPLY);




                textview_search.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                textview_home.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.outcolor));
                textview_trending.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.outcolor));
                      textview_chats.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.outcolor));
                textview_more.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.outcolor));

                Bundle bundle = new Bundle();
                bundle.putString("Userid", Userid);
                fragmentActivity = new FilterFragment();
                fragmentActivity.setArguments(bundle);
                changeFragment(fragmentActivity);
            }
        });

        Trending_b = (RelativeLayout) findViewById(R.id.Trending_b);
        // Trending tab: highlights trending and opens a TrendingFragment.
        Trending_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                tr.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white), android.graphics.PorterDuff.Mode.MULTIPLY);
                se.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.outcolor), android.graphics.PorterDuff.Mode.MULTIPLY);
                ch.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.outcolor), android.graphics.PorterDuff.Mode.MULTIPLY);
                mr.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.outcolor), android.graphics.PorterDuff.Mode.MULTIPLY);
                hm.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.outcolor), android.graphics.PorterDuff.Mode.MULTIPLY);



                textview_trending.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                textview_search.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.outcolor));
                textview_home.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.outcolor));
                       textview_chats.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.outcolor));
                textview_more.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.outcolor));




                // Unlike the other tabs, TrendingFragment gets no arguments bundle, so it receives
                // no "Userid".
                fragmentActivity = new TrendingFragment();
                changeFragment(fragmentActivity);

            }
        });
        chats_b = (RelativeLayout) findViewById(R.id.chats_b);
        // Chats tab: highlights chats and opens a ChatFragment with the user id.
        chats_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ch.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white), android.graphics.PorterDuff.Mode.MULTIPLY);
                se.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.outcolor), android.graphics.PorterDuff.Mode.MULTIPLY);
                tr.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.outcolor), android.graphics.PorterDuff.Mode.MULTIPLY);
                mr.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.outcolor), android.graphics.PorterDuff.Mode.MULTIPLY);
                hm.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.outcolor), android.graphics.PorterDuff.Mode.MULTIPLY);

                textview_chats.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                textview_trending.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.outcolor));
                textview_search.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.outcolor));
                textview_home.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.outcolor));
                textview_more.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.outcolor));

                Bundle bundle = new Bundle();
                bundle.putString("Userid", Userid);
                fragmentActivity = new ChatFragment();
                fragmentActivity.setArguments(bundle);
                changeFragment(fragmentActivity);

            }
        });
        more_b = (RelativeLayout) findViewById(R.id.more_b);
        // More tab: highlights more and opens a MoreFragment with the user id.
        more_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mr.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white), android.graphics.PorterDuff.Mode.MULTIPLY);
                se.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.outcolor), android.graphics.PorterDuff.Mode.MULTIPLY);
                tr.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.outcolor), android.graphics.PorterDuff.Mode.MULTIPLY);
                ch.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.outcolor), android.graphics.PorterDuff.Mode.MULTIPLY);
                hm.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.outcolor), android.graphics.PorterDuff.Mode.MULTIPLY);
                textview_more.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                textview_chats.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.outcolor));
                textview_trending.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.outcolor));
                textview_search.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.outcolor));
                textview_home.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.outcolor));
                Bundle bundle = new Bundle();
                bundle.putString("Userid", Userid);
                fragmentActivity = new MoreFragment();
                fragmentActivity.setArguments(bundle);
                changeFragment(fragmentActivity);

            }
        });
        // The login flag is written as "1" on every creation of this activity.
        Preferences.saveStringValue(this, "logincheck", "1");
        // Reads the token off the main thread. Volley runs the request on its own threads and
        // delivers the callbacks on the main thread.
        Thread thread = new Thread() {
            @Override
            public void run() {
                String deviceToken = Preferences.loadStringValue(getApplicationContext(), "deviceToken", "");
                // An empty token skips the call. The deviceTokenUpdated flag is not checked here,
                // so a non-empty token is posted on every launch.
                if (!deviceToken.isEmpty()) {
                    serviceCallToUpdateToken(deviceToken);
                }
            }
        };
        thread.start();
    }
    /**
     * Posts a JSON body with action login_device, the user id, the token, the device's ANDROID_ID
     * and the type "android". A "success" status, matched in any letter case, saves
     * deviceTokenUpdated as true; any other status leaves it unchanged.
     */
    private void serviceCallToUpdateToken(final String deviceToken) {
        String URL = getResources().getString(R.string.url);
        String deviceId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // The user id is read again from preferences through the application context instead of
        // from the Userid field.
        String userId = Preferences.loadStringValue(context, "id", "");
        JSONObject params = new JSONObject();
        try {
            params.put("action", "login_device");
            params.put("userid", userId);
            params.put("devicetoken", deviceToken);
            params.put("deviceid", deviceId);
            params.put("devicetype", "android");

            JsonObjectRequest findRequest = new JsonObjectRequest(Request.Method.POST, URL,
                    params, new com.android.volley.Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // getString throws JSONException when "status" is missing; it is caught
                        // and logged, and the flag stays unset.
                        String status = response.getString("status");
                        if (status.equalsIgnoreCase("success")) {
                            Preferences.saveBooleanValue(getApplicationContext(), "deviceTokenUpdated", true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any Volley failure, whatever its kind, shows one generic toast.
                    Toast.makeText(MainActivity.this, getString(R.string.please_try_after_some_time), Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("x-api-key", "YOUR_API_KEY");
                    return headers;
                }
            };

            // A new request queue is created for each call instead of sharing one.
            RequestQueue queue = Volley.newRequestQueue(MainActivity.this);
            // Volley's DefaultRetryPolicy(30000, 1, 1) allows 30 s for the first attempt and one
            // retry. The retry's timeout grows by timeout × multiplier, so it gets 30000 + 30000 =
            // 60000 ms.
            findRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1));
            queue.add(findRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Replaces whatever is in fragment_switchs and pushes the transaction onto the back stack
     * under the name "tag", so every tab switch adds one entry. commit is applied asynchronously,
     * and commit after the activity's state has been saved throws IllegalStateException.
     */
    private void changeFragment(Fragment targetFragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
          fragmentTransaction.replace(R.id.fragment_switchs, targetFragment);
         fragmentTransaction.addToBackStack("tag");
         fragmentTransaction.commit();
    }

    // Links a wholesaler when the activity is opened from a shared wholesaler link.
    public void getDataFromUrl(Intent intent) {
        // A null intent, or an intent without data, leaves wholesalerId empty and shows no dialog.
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                String host = data.getAuthority();
                String path = data.getEncodedPath();
                if (path != null) {
                    String urlString = data.toString();
                    String sharePrefix = "https://retailer.example/wholesaler/shareios.php?id=";
                    // The link must start with the exact prefix, including scheme and letter case,
                    // and have at least one more character. Everything after the prefix becomes
                    // the id, so a tail of "42&x=1" gives wholesalerId "42&x=1".
                    if (urlString.startsWith(sharePrefix) && urlString.length() > sharePrefix.length()) {
                        wholesalerId = urlString.substring(sharePrefix.length());
                        // The user id is read from preferences because the Userid field is not yet
                        // set when onCreate calls this method.
                        confirmAddWholesaler(Preferences.loadStringValue(this, "id", ""), wholesalerId);
                    }
                }
            }
        }
    }

    /**
     * Asks before linking: YES calls addWholesaler with the same ids, and NO has a null listener,
     * so it only closes the dialog.
     */
    private void confirmAddWholesaler(final String userId, final String wholesalerid) {
        new AlertDialog.Builder(this)
                .setTitle("Add Wholesaler")
                .setMessage("Do you want to link this wholesaler to your account?")
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        addWholesaler(userId, wholesalerid);
                    }
                })
                .setNegativeButton("NO", null)
                .show();
    }

    /**
     * Sends a form-encoded POST with action wholesaler_retailer_linking and the retailer and
     * wholesaler ids. On either status it toasts the server's message and starts a new
     * MainActivity, which reloads the screen.
     */
    private void addWholesaler(final String userId, final String wholesalerid) {
        String URL = getResources().getString(R.string.url);
        RequestQueue rq = Volley.newRequestQueue(getApplicationContext());
        // Clears the new queue's disk cache before the request is added.
        rq.getCache().clear();
        StringRequest sr = new StringRequest(Request.Method.POST, URL, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                   // Both branches start MainActivity again and toast the message; only the order
                   // differs. This activity is not finished here.
                   JSONObject jsonObject_main = new JSONObject(response);
                    String status = jsonObject_main.getString("status");
                    String message = jsonObject_main.getString("message");
                    if (status.equalsIgnoreCase("success")) {
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                        Intent in = new Intent(MainActivity.this, MainActivity.class);
                        startActivity(in);
                    } else {
                        Intent in = new Intent(MainActivity.this, MainActivity.class);
                        startActivity(in);
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    // A body that is not JSON, or lacks "status" or "message", is only logged, so
                    // the user sees nothing.
                    e.printStackTrace();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Order matters: in Volley, NoConnectionError extends NetworkError, so the first
                // branch catches it and its own branch is never reached; both show the same text.
                // Error types not listed here show no toast.
                if (error instanceof NetworkError) {
                    Toast.makeText(getApplicationContext(), "Cannot connect to Internet", Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(getApplicationContext(), "The server could not be found", Toast.LENGTH_LONG).show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(getApplicationContext(), "Cannot connect to Internet", Toast.LENGTH_LONG).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(getApplicationContext(), "Parsing error", Toast.LENGTH_LONG).show();
                } else if (error instanceof NoConnectionError) {
                    Toast.makeText(getApplicationContext(), "Cannot connect to Internet", Toast.LENGTH_LONG).show();
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(getApplicationContext(), "Connection TimeOut", Toast.LENGTH_LONG).show();
                }
            }
        }) {
            // These pairs become the form body of the POST.
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("action", "wholesaler_retailer_linking");
                params.put("retailer", userId);
                params.put("wholesaler", wholesalerid);
                return params;
            }

            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("x-api-key", "YOUR_API_KEY");
                return headers;
            }
        };
        // Same timing as the token call: 30 s for the first attempt, then one retry of 60 s.
        sr.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1));
        rq.add(sr);
    }


    /**
     * Every back press first resets the tabs to home and commits another HomeFragment onto the
     * back stack, before it decides whether to exit.
     */
    @Override
    public void onBackPressed() {


        hm.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white), android.graphics.PorterDuff.Mode.MULTIPLY);
        se.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.outcolor), android.graphics.PorterDuff.Mode.MULTIPLY);
        tr.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.outcolor), android.graphics.PorterDuff.Mode.MULTIPLY);
        ch.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.outcolor), android.graphics.PorterDuff.Mode.MULTIPLY);
        mr.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.outcolor), android.graphics.PorterDuff.Mode.MULTIPLY);


        textview_home.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        textview_search.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.outcolor));
        textview_trending.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.outcolor));
        textview_chats.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.outcolor));
        textview_more.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.outcolor));

        Bundle bundle = new Bundle();
        bundle.putString("Userid", Userid);
        fragmentActivity = new HomeFragment();
        fragmentActivity.setArguments(bundle);
        changeFragment(fragmentActivity);

         // Example: with back_pressed at 0, a press at time t gives 0 + 5000 > t as false and
         // shows the dialog. A second press 3000 ms later finds t + 5000 above the current time,
         // so the activity finishes without asking.
         if (back_pressed + TIME_DELAY > System.currentTimeMillis()) {
            super.onBackPressed();

            finish();
        } else {
             AlertDialog.Builder b = new AlertDialog.Builder(this)
                    .setTitle("Dratador Retailer App?")
                    .setMessage("Are you sure you want to Exit the App?")
                    .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        // YES finishes the activity and sends the user to the home screen with a
                        // new-task ACTION_MAIN/CATEGORY_HOME intent. The second finish call
                        // repeats the first.
                        public void onClick(DialogInterface arg0, int arg1) {
                            finish();
                            Intent startMain = new Intent(Intent.ACTION_MAIN);
                            startMain.addCategory(Intent.CATEGORY_HOME);
                            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(startMain);
                            finish();
                        }
                    }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        // NO pushes another HomeFragment, this time with no "Userid" argument.
                        public void onClick(DialogInterface arg0, int arg1) {
                            fragmentActivity = new HomeFragment();
                            changeFragment(fragmentActivity);
                        }
                    });
            b.show();

        }
        // Set after both branches, so a press that shows the dialog also starts the five-second
        // window.
        back_pressed = System.currentTimeMillis();
    }
    /**
     * Both branches end with a new dialog from DialogUtils with an empty message; the first also
     * dismisses one that is showing. Whether the new dialog is shown depends on DialogUtils.
     */
    public void showProgressBar(Context context) {

        if (progressDialog != null && progressDialog.isShowing()) {
            closeProgressbar();
            progressDialog = null;
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(context, "");
        }
        else {
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(context, "");
        }
    }
    /**
     * Dismisses the dialog but keeps the reference, so a later showProgressBar sees it as not
     * showing and replaces it without dismissing it again.
     */
    public void closeProgressbar() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
