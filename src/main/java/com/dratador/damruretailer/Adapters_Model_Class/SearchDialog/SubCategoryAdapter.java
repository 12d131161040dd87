/*
 * Lists subcategories from SubCategoryModel rows, each in a sub_category_list_items view that
 * shows the subcategory name. Tapping a row's r_sub layout reads its id, name and count at click
 * time. It passes them to the CustomItemListenerThree supplied at construction, leaving what the
 * selection does to that listener.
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

import com.dratador.damruretailer.InterFace.CustomItemListenerThree;
import com.dratador.damruretailer.R;

import java.util.List;

public class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.ViewHolder> {


    Context context;
    List<SubCategoryModel>my_data;
    SubCategoryModel subCategoryModel;
    ProgressDialog progressDialog;
    /**
     * Scratch fields rewritten on each tap to carry the tapped row's values to the listener.
     */
    String sub_category_count,sub_category_name,sub_category_id;

    private CustomItemListenerThree customItemClick;

    public SubCategoryAdapter(List<SubCategoryModel> my_data, Context context, CustomItemListenerThree customItemClick) {
        this.context=context;
        this.my_data=my_data;
        progressDialog=new ProgressDialog(this.context);
        this.customItemClick=customItemClick;

    }


    @NonNull
    @Override
    public SubCategoryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.sub_category_list_items,parent,false);
        return new SubCategoryAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final SubCategoryAdapter.ViewHolder holder, final int position) {
        // Stored in a field, so it ends up holding the last row bound rather than any particular
        // holder's row.
        subCategoryModel=my_data.get(position);


        // Only the name is displayed; the id and count stay in the list until a tap reads them.
        holder.sub_category.setText(subCategoryModel.getSubcategory_name());


    }

    @Override
    public int getItemCount() {
        return my_data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView sub_category;
        public RelativeLayout r_sub;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            sub_category=(TextView)itemView.findViewById(R.id.subcategory_txt);

            r_sub=(RelativeLayout)itemView.findViewById(R.id.r_sub);
            r_sub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // getAdapterPosition() is taken when the tap happens, so a recycled holder
                    // reports the row it currently displays.
                    sub_category_name=my_data.get(getAdapterPosition()).getSubcategory_name();
                    sub_category_id=my_data.get(getAdapterPosition()).getSubcategory_id();
                    sub_category_count=my_data.get(getAdapterPosition()).getSubcategory_count();


                    // The arguments go id, name, count, unlike the order of the reads above; the
                    // listener expects this order.
                    customItemClick.onItemClick(view,sub_category_id,sub_category_name,sub_category_count);
                }
            });

        }
    }
}
