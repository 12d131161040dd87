/*
 * Lists the wholesalers the retailer can chat with, showing each name and avatar. Tapping a row
 * opens the conversation screen with that wholesaler's id, name and image URL in a bundle. It then
 * casts the host context to CloseCallBack and calls close, so the host must implement it.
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
import com.dratador.damruretailer.Activity.ConversationActivity;
import com.dratador.damruretailer.Adapters_Model_Class.chatMembersResponse.Wholesaler;
import com.dratador.damruretailer.InterFace.CloseCallBack;
import com.dratador.damruretailer.R;
import com.dratador.damruretailer.Utility.Preferences;

import java.util.LinkedList;

public class WholesalerChatMembersAdapter extends RecyclerView.Adapter<WholesalerChatMembersAdapter.ViewHolder> {

    private Context context;
    private LinkedList<Wholesaler> listOfWholesalerDetails;

    public WholesalerChatMembersAdapter(Context context, LinkedList<Wholesaler> listOfWholesalerDetails) {

        this.context = context;
        this.listOfWholesalerDetails = listOfWholesalerDetails;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.layout_wholesaler_chat_members_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        Wholesaler wholesalerResponse = listOfWholesalerDetails.get(position);

        // A null entry skips binding altogether and leaves the row's views as they are.
        if (wholesalerResponse != null) {

            String name = wholesalerResponse.getName();
            String imageUrl = wholesalerResponse.getImage();
            holder.tvName.setText(name);

            // A non-empty URL loads the remote avatar and an empty one loads the default circle
            // drawable, both with the no-image placeholder. A null URL leaves the image view
            // unchanged.
            if (imageUrl != null) {

                if (!imageUrl.isEmpty()) {
                    Glide.with(context).load(imageUrl).
                            placeholder(R.drawable.ic_no_image_found)
                            .dontAnimate()
                            .into(holder.ivProfilePhoto);
                } else {
                    Glide.with(context).load(R.drawable.ic_default_circle)
                            .placeholder(R.drawable.ic_no_image_found)
                            .dontAnimate()
                            .into(holder.ivProfilePhoto);
                }
            }
        }
    }

    @Override
    public int getItemCount() {

        return listOfWholesalerDetails.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TextView tvName;
        private ImageView ivProfilePhoto;

        public ViewHolder(View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tvName);
            ivProfilePhoto = itemView.findViewById(R.id.ivProfilePhoto);

            itemView.setOnClickListener(ViewHolder.this);
        }

        @Override
        public void onClick(View view) {

            // The tapped entry is read at its current layout position; this path does not check it
            // for null the way binding does.
            Wholesaler wholesalerChatMembers = listOfWholesalerDetails.get(getLayoutPosition());

            String id = wholesalerChatMembers.getId();
            String name = wholesalerChatMembers.getName();
            String imageUrl = wholesalerChatMembers.getImage();

            Preferences.loadStringValue(context, "id", "");

            Intent i = new Intent(context, ConversationActivity.class);
            Bundle b = new Bundle();
            // Bundle keys come from string resources, so the conversation screen must read the
            // same resource names.
            b.putString(context.getString(R.string.id), id);
            b.putString(context.getString(R.string.name), name);
            b.putString(context.getString(R.string.image_url), imageUrl);
            i.putExtras(b);
            // Starts the conversation screen; the host is then cast to CloseCallBack and closed,
            // which throws ClassCastException if the host does not implement it.
            context.startActivity(i);

            ((CloseCallBack) context).close();
        }
    }
}
