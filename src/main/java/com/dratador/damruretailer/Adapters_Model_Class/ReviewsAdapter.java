/*
 * Shows a read-only list of reviews, each with the retailer name, the review text and an age line.
 * Rows are filled from ReviewsModel objects at bind time, with no click handling. The constructor
 * keeps the list and the activity; the request queue, the progress dialog and the refresh
 * interface declared here are not used by the shown code.
 */
package com.dratador.damruretailer.Adapters_Model_Class;

import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.dratador.damruretailer.InterFace.CustomItemClick;
import com.dratador.damruretailer.R;

import java.util.ArrayList;

public class ReviewsAdapter extends RecyclerView.Adapter<ReviewsAdapter.MyViewHolder> {

    /**
     * This nested callback interface asks its implementer to refresh a view, and no method here
     * calls it.
     */
    public interface OnRefreshViewListners
    {
        void refreshView();
    }
    ReviewsModel reviewsModel;
    FragmentActivity fragmentActivity;
    ArrayList<ReviewsModel> homeModelArrayList;
    private RequestQueue requestQueue;
    ProgressDialog progressDialog;
    public ReviewsAdapter(ArrayList<ReviewsModel> homeModelArrayList, FragmentActivity fragmentActivity, CustomItemClick customItemClick) {
        this.homeModelArrayList = homeModelArrayList;
        this.fragmentActivity = fragmentActivity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.reviews_adapter, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // This field is overwritten on each bind, so after binding it holds only the last row
        // bound.
        reviewsModel = homeModelArrayList.get(position);
        holder.textViewRetailerName.setText(reviewsModel.getRetailerName());
        holder.textViewReview.setText(reviewsModel.getReviewtext());
        // The stored time is joined to " days ago" as plain text, so "3" shows "3 days ago" and a
        // null value shows "null days ago".
        holder.textViewReviewdays.setText(reviewsModel.getReviewtime() + " days ago");


    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView textViewRetailerName, textViewReview, textViewReviewdays;

        public MyViewHolder(View itemView) {
            super(itemView);
            textViewRetailerName = itemView.findViewById(R.id.textview_retailername);
            textViewReview = itemView.findViewById(R.id.edittext_reviews);
            textViewReviewdays = itemView.findViewById(R.id.textview_time);
        }
    }

    @Override
    public int getItemCount() {
        // The list must not be null, or RecyclerView's first count query throws.
        return homeModelArrayList.size();

    }


}
