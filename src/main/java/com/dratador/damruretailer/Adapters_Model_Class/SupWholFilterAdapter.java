/*
 * Shows supplier or wholesaler cards with name, cost, rating text, star rating and an image loaded
 * with Picasso. A tap on a card's header looks up that row's id and opens DesignViewItem with it.
 * Binding only copies model values into the views. The click listener is attached once per holder
 * in the constructor and reads the row's position when it fires, so it stays correct after
 * recycling. The item-click callback passed in is stored, but the shown code never calls it.
 */
package com.dratador.damruretailer.Adapters_Model_Class;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dratador.damruretailer.Activity.DesignViewItem;
import com.dratador.damruretailer.InterFace.CustomItemClick;
import com.dratador.damruretailer.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SupWholFilterAdapter extends RecyclerView.Adapter<SupWholFilterAdapter.MyViewHolder> {

    /**
     * This field holds only the row bound most recently, and the click handler does not read it;
     * it reads the list by position.
     */
    SupWholModel stateModel;
    FragmentActivity fragmentActivity;
    private ArrayList<SupWholModel> stateModelArrayList;
    CustomItemClick itemClickListener;

    public SupWholFilterAdapter(ArrayList<SupWholModel> stateModelArrayList, FragmentActivity fragmentActivity, CustomItemClick itemClickListener) {
        this.stateModelArrayList = stateModelArrayList;
        this.fragmentActivity = fragmentActivity;
        this.itemClickListener = itemClickListener;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_sup_whole_adapter, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        stateModel = stateModelArrayList.get(position);
        holder.textViewName.setText(stateModel.getName());
        holder.textViewCost.setText(stateModel.getCost());
        holder.textViewRating.setText(stateModel.getRating());

        // An empty or null rating is skipped, and the RatingBar keeps whatever value it had. A
        // value such as "4.5" fills four and a half stars, while any non-numeric text makes
        // Float.parseFloat throw NumberFormatException.
        String newrate = stateModel.getRating();
        if (newrate != null && !newrate.isEmpty()) {
            float f = Float.parseFloat(newrate);
            holder.rating.setRating(f);
        }

        String imageurl = stateModel.getImage();
        // With a null URL nothing is loaded, so the view keeps its previous image. An empty or
        // unreachable URL shows the placeholder through error().
        if (imageurl != null) {
            // fit() resizes the image to the ImageView's measured bounds, and centerInside() keeps
            // the whole image visible inside them.
            Picasso.with(fragmentActivity)
                    .load(imageurl)
                    .fit()
                    .centerInside()
                    .placeholder(R.drawable.image_placeholder)
                    .error(R.drawable.image_placeholder)
                    .into(holder.imageView);
        }


    }

    @Override
    public int getItemCount() {
        return stateModelArrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView textViewName, textViewCost;
        private RatingBar rating;
        private TextView textViewRating;
        private RelativeLayout relativeLayoutHeader;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageview);
            textViewName = itemView.findViewById(R.id.textview_name);
            textViewCost = itemView.findViewById(R.id.textview_cost);
            rating = itemView.findViewById(R.id.ratings);
            textViewRating = itemView.findViewById(R.id.textview_rating);
            relativeLayoutHeader = itemView.findViewById(R.id.relative_header);
            relativeLayoutHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is read when the tap happens. It can be NO_POSITION (-1)
                    // during a layout change, and list.get(-1) would then throw.
                    String id = stateModelArrayList.get(getAdapterPosition()).getId();
                    Intent intent = new Intent(fragmentActivity, DesignViewItem.class);
                    // DesignViewItem reads the row's id from the "id" extra.
                    intent.putExtra("id", id);
                    fragmentActivity.startActivity(intent);
                }
            });

        }
    }


}
