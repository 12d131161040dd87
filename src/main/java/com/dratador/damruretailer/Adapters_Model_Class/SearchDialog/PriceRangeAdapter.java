/*
 * Lists price ranges from PriceRangeModel rows, reusing the quality_items_list layout and its
 * quality_txt and r_quality ids. Each row shows its price range text. Tapping a row reads that
 * row's id and text at click time and passes them to the CustomItemListener given to the
 * constructor.
 */
package com.dratador.damruretailer.Adapters_Model_Class.SearchDialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dratador.damruretailer.InterFace.CustomItemListener;
import com.dratador.damruretailer.R;

import java.util.List;

public class PriceRangeAdapter extends RecyclerView.Adapter<PriceRangeAdapter.ViewHolder> {


    Context context;
    List<PriceRangeModel>my_data;
    PriceRangeModel priceRangeModel;
    ProgressDialog progressDialog;
    /**
     * Overwritten on every tap with the clicked row's values before they are sent to the listener.
     */
    String pricerange_id,pricerange_name;

    private CustomItemListener customItemClick;

    public PriceRangeAdapter(List<PriceRangeModel> my_data, Context context, CustomItemListener customItemClick) {
        this.context=context;
        this.my_data=my_data;
        progressDialog=new ProgressDialog(this.context);
        this.customItemClick=customItemClick;

    }


    @NonNull
    @Override
    public PriceRangeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // QualityAdapter inflates the same layout, so these view ids must stay valid for both
        // adapters.
        final View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.quality_items_list,parent,false);
        return new PriceRangeAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PriceRangeAdapter.ViewHolder holder, int position) {
        priceRangeModel=my_data.get(position);

        holder.quality_name.setText(priceRangeModel.getPrice_range());
    }

    @Override
    public int getItemCount() {
        return my_data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView quality_name;
        public RelativeLayout r_quality;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            quality_name=(TextView)itemView.findViewById(R.id.quality_txt);

            r_quality=(RelativeLayout)itemView.findViewById(R.id.r_quality);
            r_quality.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // The row is looked up through getAdapterPosition() at click time, so a
                    // recycled holder reports the row it now shows.
                    pricerange_name=my_data.get(getAdapterPosition()).getPrice_range();
                    pricerange_id=my_data.get(getAdapterPosition()).getId();

                    // The id goes first and the displayed text second, the same order
                    // QualityAdapter uses for this listener type.
                    customItemClick.onItemClick(view,pricerange_id,pricerange_name);
                }
            });
        }
    }
}
