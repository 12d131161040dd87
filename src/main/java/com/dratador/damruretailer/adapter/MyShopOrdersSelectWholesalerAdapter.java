/*
 * Lists wholesalers by name and picture, and tapping a row opens the MyShopOrders screen with that
 * wholesaler's id in the extras, under the key named by the wholesaler_id string resource.
 * Pictures load through Glide; a missing or empty image URL loads the noimage drawable instead,
 * with image_placeholder shown while loading.
 */
package com.dratador.damruretailer.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dratador.damruretailer.Activity.MyShopOrders;
import com.dratador.damruretailer.R;
import com.dratador.damruretailer.model.response.wholesalerResponse.WholesalerDetails;

import java.util.LinkedList;

public class MyShopOrdersSelectWholesalerAdapter extends RecyclerView.Adapter<MyShopOrdersSelectWholesalerAdapter.ViewHolder> {
    private LinkedList<WholesalerDetails> listOfWholesalerDetails;
    private Context context;

    /**
     * The list is stored by reference, so the caller's later changes show only after a notify call
     * on this adapter.
     */
    public MyShopOrdersSelectWholesalerAdapter(Context context, LinkedList<WholesalerDetails> listOfWholesalerDetails) {
        this.context = context;
        this.listOfWholesalerDetails = listOfWholesalerDetails;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        //Inflating our each item layout here
        View view = LayoutInflater.from(context).inflate(R.layout.layout_my_shop_orders_select_wholesaler_items, viewGroup, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        WholesalerDetails wholesalerDetails = listOfWholesalerDetails.get(position);

        //Getting all wholesaler details from model class
        String name = wholesalerDetails.getName();
        String image = wholesalerDetails.getImage();

        //Setting all details into the textview
        viewHolder.tvWholesalerName.setText(name);

        Integer noImage = R.drawable.noimage;
        // A null image and an empty image both fall back to the noimage drawable; only a non-empty
        // URL is fetched, with noimage also used on failure.
        if (image != null) {
            if (!image.isEmpty()) {
                Glide.with(context).load(image)
                        .placeholder(R.drawable.image_placeholder)
                        .error(R.drawable.noimage)
                        .into(viewHolder.ivWholesalerPic);
            } else {
                Glide.with(context).load(noImage)
                        .placeholder(R.drawable.image_placeholder)
                        .error(R.drawable.noimage)
                        .into(viewHolder.ivWholesalerPic);
            }
        } else {
            Glide.with(context).load(noImage)
                    .placeholder(R.drawable.image_placeholder)
                    .error(R.drawable.noimage).into(viewHolder.ivWholesalerPic);
        }

    }

    @Override
    public int getItemCount() {
        //returns the number of wholesaler in list here
        return listOfWholesalerDetails.size();
    }

    //View holder and other works will be done by below class
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvWholesalerName;
        private ImageView ivWholesalerPic;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            //Linking all views
            ivWholesalerPic = itemView.findViewById(R.id.ivWholesalerPic);
            tvWholesalerName = itemView.findViewById(R.id.tvWholesalerName);

            //Adding onclick listener
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The layout position at tap time selects the wholesaler whose id is passed on.
            WholesalerDetails wholesalerDetails = listOfWholesalerDetails.get(getLayoutPosition());
            String wholesalerId = wholesalerDetails.getId();

            Intent intent = new Intent(context, MyShopOrders.class);
            Bundle bundle = new Bundle();
            bundle.putString(context.getString(R.string.wholesaler_id), wholesalerId);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }
}
