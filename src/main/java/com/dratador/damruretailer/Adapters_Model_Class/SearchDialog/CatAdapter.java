/*
 * Lists categories from CatModel rows, each in a category_items_list view that shows the category
 * text. A tap on a row's r_cat layout reads that row's id, name, subcategory count and range count
 * at click time. It hands all four to the CustomItemListenerFour passed in, which decides what
 * happens next.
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

import com.dratador.damruretailer.InterFace.CustomItemListenerFour;
import com.dratador.damruretailer.R;

import java.util.List;

public class CatAdapter extends RecyclerView.Adapter<CatAdapter.ViewHolder> {


    Context context;
    List<CatModel>my_data;
    CatModel catModel;
    ProgressDialog progressDialog;
    /**
     * Scratch fields rewritten on every tap; they only carry the clicked row's values to the
     * listener call.
     */
    String category_id,category_name,category_sub,category_range;

    /**
     * Receives every row tap; the adapter does no navigation of its own.
     */
    private CustomItemListenerFour customItemClick;

    public CatAdapter(List<CatModel> my_data, Context context, CustomItemListenerFour customItemClick) {
        this.context=context;
        this.my_data=my_data;
        progressDialog=new ProgressDialog(this.context);
        this.customItemClick=customItemClick;

    }


    @NonNull
    @Override
    public CatAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.category_items_list,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CatAdapter.ViewHolder holder, int position) {
        // Kept in a field, so after binding it holds the last bound row, which is not necessarily
        // the row a given holder shows.
        catModel=my_data.get(position);

        holder.category.setText(catModel.getCategory());
    }

    @Override
    public int getItemCount() {
        return my_data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView category;
        public RelativeLayout r_cat;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            category=(TextView)itemView.findViewById(R.id.category);

            r_cat=(RelativeLayout)itemView.findViewById(R.id.r_cat);
            r_cat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // getAdapterPosition() is read when the tap happens, so a holder reused for
                    // another row reports that row's values.
                    category_name=my_data.get(getAdapterPosition()).getCategory();
                    category_id=my_data.get(getAdapterPosition()).getCat_id();
                    category_sub=my_data.get(getAdapterPosition()).getSubcatcount();
                    category_range=my_data.get(getAdapterPosition()).getRangescount();

                    // The arguments go id, name, subcategory count, range count, which differs
                    // from the order the fields were read in; the listener depends on this order.
                    customItemClick.onItemClick(view,category_id,category_name,category_sub,category_range);
                }
            });
        }
    }
}
