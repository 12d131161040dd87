/*
 * Shows wholesalers in a RecyclerView, one row per MyWholesalerModel, with name, contact person,
 * phone, location, a profile image and a two-icon favourite toggle. onBindViewHolder picks which
 * toggle icon to show from the model's status. Each toggle click writes the new status back into
 * the model, flips the icons and calls Favourite_unFavourite to post a Volley request. Tapping the
 * profile image stores the supplier's id, name and image in Preferences and opens WholesalerHome
 * with the same values. searchlist swaps in a new list and redraws every row.
 */
package com.dratador.damruretailer.Adapters_Model_Class.MyWholesaler;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dratador.damruretailer.application.AppController;
import com.dratador.damruretailer.Activity.WholesalerHome;
import com.dratador.damruretailer.R;
import com.dratador.damruretailer.Utility.Preferences;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyWholesalerAdapter extends RecyclerView.Adapter<MyWholesalerAdapter.ViewHolder>{

    private Context context;
    private List<MyWholesalerModel> my_data;
    /**
     * Reassigned by every ViewHolder constructor, so after inflation it points at the image view
     * of the most recently created row. Each holder uses it only to attach its own click listener
     * right after setting it.
     */
    public CircleImageView wholesaler_dp;
    /**
     * This is shared by all rows. A click sets it just before Favourite_unFavourite, which copies it
     * for its own request.
     */
    String wholesaler_id;

    public MyWholesalerAdapter(List<MyWholesalerModel> my_data, Context context) {
        this.context = context;
        this.my_data = my_data;
    }


    @Override
    public MyWholesalerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mywholesale_items_list, parent, false);
        return new MyWholesalerAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyWholesalerAdapter.ViewHolder holder, int position) {
        // Both toggle icons are hidden first because a recycled holder may still show the previous
        // row's state. The status branch below then makes exactly one of them visible.
        holder.image_bar_on.setVisibility(View.GONE);
        holder.image_bar_off.setVisibility(View.GONE);
        MyWholesalerModel myWholesalerModel = my_data.get(position);
        holder.wholesaler_txt.setText(my_data.get(position).getName());
        holder.wholesaler_name.setText(my_data.get(position).getContactperson());
        holder.number.setText(my_data.get(position).getPhone());
        holder.location.setText(my_data.get(position).getLocation());

        // matches("") is true only for an empty string, so an empty image address loads error_img
        // directly. Any other value is fitted and center-cropped, with usr shown while loading and
        // error_img if the load fails.
        if (this.my_data.get(position).getImage().matches("")) {
            Picasso.with(this.context).load(R.drawable.error_img).into(holder.dp_image);

        } else {
            Picasso.with(this.context).load(this.my_data.get(position).getImage()).fit().centerCrop().placeholder(R.drawable.usr).error(R.drawable.error_img).into(holder.dp_image);

        }
        // Only the exact status "1" counts as favourite and shows the red-tinted on icon. Any
        // other value, such as "0", shows the white-tinted off icon.
        if (myWholesalerModel.getStatus().equals("1")){
            holder.image_bar_on.setVisibility(View.VISIBLE);
            holder.image_bar_off.setVisibility(View.INVISIBLE);
            holder.image_bar_on.setColorFilter(ContextCompat.getColor(context, android.R.color.holo_red_light), android.graphics.PorterDuff.Mode.MULTIPLY);

        }else { holder.image_bar_off.setVisibility(View.VISIBLE);
            holder.image_bar_on.setVisibility(View.INVISIBLE);
            holder.image_bar_off.setColorFilter(ContextCompat.getColor(context, android.R.color.white), android.graphics.PorterDuff.Mode.MULTIPLY);

        }
    }

    @Override
    public int getItemCount() {
        return my_data.size();
    }

    /**
     * Copies arraylist into a fresh ArrayList, so later edits to the passed list no longer change
     * the rows. notifyDataSetChanged then rebinds every visible row against the copy.
     */
    public void searchlist(List<MyWholesalerModel> arraylist) {

        my_data = new ArrayList<>();
        my_data.addAll(arraylist);
        notifyDataSetChanged();

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView wholesaler_txt, wholesaler_name, number, location;
        public ImageView image_bar_on, image_bar_off;
        // this row's own profile image
        public CircleImageView dp_image;

        public ViewHolder(View itemView) {
            super(itemView);
            // Sets both the shared wholesaler_dp field and this holder's dp_image. The listener
            // attached through wholesaler_dp below is registered while that field still points at
            // this row's view.
            dp_image = wholesaler_dp = (CircleImageView) itemView.findViewById(R.id.wholesaler_dps);
            wholesaler_txt = (TextView) itemView.findViewById(R.id.wholesaler_txt);
            wholesaler_name = (TextView) itemView.findViewById(R.id.wholesaler_name);
            number = (TextView) itemView.findViewById(R.id.number);
            location = (TextView) itemView.findViewById(R.id.location_my);
            image_bar_on = (ImageView) itemView.findViewById(R.id.image_bar_on);
            image_bar_off = (ImageView) itemView.findViewById(R.id.image_bar_off);
            // Every new row starts in the off state, and onBindViewHolder then replaces this from
            // the model's status.
            image_bar_off.setVisibility(View.VISIBLE);
            image_bar_on.setVisibility(View.INVISIBLE);
            image_bar_off.setColorFilter(ContextCompat.getColor(context, android.R.color.white), android.graphics.PorterDuff.Mode.MULTIPLY);
            image_bar_off.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id goes into the shared field because Favourite_unFavourite takes no
                    // arguments and reads it from there.
                    wholesaler_id=my_data.get(getAdapterPosition()).getId();
                    // The model keeps the new state, so a rebound row shows it too.
                    my_data.get(getAdapterPosition()).setStatus("1");
                    image_bar_off.setVisibility(View.INVISIBLE);
                    image_bar_on.setVisibility(View.VISIBLE);
                    image_bar_on.setColorFilter(ContextCompat.getColor(context, android.R.color.holo_red_light), android.graphics.PorterDuff.Mode.MULTIPLY);
                    Favourite_unFavourite();
                }
            });
            // The reverse of the listener above: the status becomes "0" and the white off icon is
            // shown. Both listeners send the same request parameters, so the request itself does
            // not say whether the row was turned on or off.
            image_bar_on.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wholesaler_id=my_data.get(getAdapterPosition()).getId();
                    my_data.get(getAdapterPosition()).setStatus("0");
                    image_bar_on.setVisibility(View.INVISIBLE);
                    image_bar_off.setVisibility(View.VISIBLE);
                    image_bar_off.setColorFilter(ContextCompat.getColor(context, android.R.color.white), android.graphics.PorterDuff.Mode.MULTIPLY);
                    Favourite_unFavourite();
                }
            });
            wholesaler_dp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The clicked view's context is used both to save the preferences and to start
                    // the activity.
                    Context ctx = view.getContext();
                    String id = my_data.get(getAdapterPosition()).getId();
                    String name = my_data.get(getAdapterPosition()).getName();
                    my_data.get(getAdapterPosition()).getContactperson();
                    my_data.get(getAdapterPosition()).getPhone();
                    String img = my_data.get(getAdapterPosition()).getImage();
                    // Name and image are saved under the plain "name" and "image" keys and also
                    // under the supplier-specific keys. They are then passed again as Intent
                    // extras keyed by string resources, so WholesalerHome can read them either
                    // way.
                    Preferences.saveStringValue(ctx, Preferences.supplier_id, id);
                    Preferences.saveStringValue(ctx, "name", name);
                    Preferences.saveStringValue(ctx, "image",img);
                    Preferences.saveStringValue(ctx, Preferences.supplier_name, name);
                    Preferences.saveStringValue(ctx, Preferences.supplier_image,img);
                    Intent in = new Intent(ctx, WholesalerHome.class);
                    Bundle b = new Bundle();
                    b.putString(ctx.getString(R.string.supplier_id),id);
                    b.putString(ctx.getString(R.string.name),name);
                    b.putString(ctx.getString(R.string.image_url),img);
                    in.putExtras(b);
                    ctx.startActivity(in);
                }
            });
        }
    }
    /**
     * POSTs on the app's shared RequestQueue to R.string.url. The reply's message and
     * status are read but not used, and a malformed reply is only logged.
     */
    private void  Favourite_unFavourite(){
        // getParams runs later, when Volley builds the request body. Capturing the id here keeps
        // this request tied to the click that made it, even if a later click changes wholesaler_id
        // first.
        final String supplier_id=wholesaler_id;
        String url= context.getResources().getString(R.string.url);
        RequestQueue queue= AppController.getInstance().getRequestQueue();
        StringRequest strReq= new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jResponce= new JSONObject(response);
                    jResponce.getString("message");
                    jResponce.getString("status");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server errors only show a short toast with the error text. The icon
                // and model status already set by the click stay as they are.
                Toast.makeText(context,"error"+error.toString(),Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String,String> getParams() throws AuthFailureError {
                // The retailer id is read from Preferences when the body is built, and an empty
                // string is sent if nothing was saved under "id".
                String retailer_id=Preferences.loadStringValue(context,"id","");
                Map<String,String> params=new HashMap<>();
                params.put("action","fav_supplier_retailer");
                params.put("retailer",retailer_id);
                params.put("supplier",supplier_id);
                return params;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String,String> headers=new HashMap<>();
                // Every request carries the same fixed x-api-key header.
                headers.put("x-api-key","YOUR_API_KEY");
                return headers;
            }
        };

        queue.add(strReq);
    }
}
