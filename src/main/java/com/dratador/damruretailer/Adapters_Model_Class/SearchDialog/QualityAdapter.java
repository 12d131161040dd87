/*
 * Lists quality options from QualityModel rows in quality_items_list views, the same layout
 * PriceRangeAdapter uses. Each row shows its quality text. A tap on r_quality sends that row's id
 * and text to the CustomItemListener supplied at construction, so the caller decides what the
 * selection triggers.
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

public class QualityAdapter extends RecyclerView.Adapter<QualityAdapter.ViewHolder> {


    Context context;
    List<QualityModel>my_data;
    /**
     * Holds the last row bound; each onBindViewHolder call overwrites it.
     */
    QualityModel qualityModel;
    ProgressDialog progressDialog;
    /**
     * Carry the tapped row's text and id into the listener call; each tap replaces them.
     */
    String quality,quality_id;

    /**
     * This is the same interface PriceRangeAdapter takes, so one listener implementation can
     * receive taps from both lists.
     */
    private CustomItemListener customItemClick;

    public QualityAdapter(List<QualityModel> my_data, Context context, CustomItemListener customItemClick) {
        this.context=context;
        this.my_data=my_data;
        progressDialog=new ProgressDialog(this.context);
        this.customItemClick=customItemClick;

    }


    @NonNull
    @Override
    public QualityAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.quality_items_list,parent,false);
        return new QualityAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull QualityAdapter.ViewHolder holder, int position) {
        // Only the text is bound here; the id is fetched from the list when the row is tapped.
        qualityModel=my_data.get(position);

        holder.quality_name.setText(qualityModel.getQuality());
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


                    // These fields are read at click time so a recycled holder reports its
                    // current row.
                    quality=my_data.get(getAdapterPosition()).getQuality();
                    quality_id=my_data.get(getAdapterPosition()).getId();


                    // The id comes before the quality text, the reverse of the order they were
                    // read in; the listener relies on this argument order.
                    customItemClick.onItemClick(view,quality_id,quality);
                }
            });
        }
    }
}
