/*
 * Shows thumbnails of selected pictures from a list of PicSelModel paths using Glide. Each row has
 * a close icon that asks the owning AddDesignActivity to remove that item through removeItemList,
 * so the activity performs the removal.
 */
package com.dratador.damruretailer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dratador.damruretailer.Activity.AddDesignActivity;
import com.dratador.damruretailer.R;
import com.dratador.damruretailer.model.request.PicSelModel;

import java.util.ArrayList;

public class MultiPicSelectAdapter extends RecyclerView.Adapter<MultiPicSelectAdapter.MyViewHolder> {

    /**
     * Holds the list reference passed in, not a copy, so changes the activity makes to that list
     * show up here.
     */
    ArrayList<PicSelModel> arrayList ;
    AddDesignActivity activity;
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView row_multi_close_iv,row_multi_pic_iv;

        public MyViewHolder(View view) {
            super(view);
            row_multi_close_iv = view.findViewById(R.id.row_multi_close_iv);
            row_multi_pic_iv = view.findViewById(R.id.row_multi_pic_iv);
        }
    }

    public MultiPicSelectAdapter(ArrayList<PicSelModel> arrayList,AddDesignActivity mactivity) {
        this.arrayList = arrayList;
        activity =mactivity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_multi_pic, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Glide loads the item's stored path into the thumbnail, tied to the activity's lifecycle.
        Glide.with(activity).load(arrayList.get(position).getPath()).into(holder.row_multi_pic_iv);
        holder.row_multi_close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind time, so it
                // stays right after earlier rows have been removed.
                activity.removeItemList(holder.getAdapterPosition());
            }
        });
    }


    @Override
    public int getItemCount() {
        return arrayList.size();
    }
}
