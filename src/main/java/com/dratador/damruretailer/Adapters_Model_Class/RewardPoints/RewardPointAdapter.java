/*
 * Shows reward point entries in a RecyclerView, with each row displaying one RewardPointDetails
 * entry's paid status and reward points as text. The adapter keeps the caller's LinkedList itself
 * rather than a copy. Changes the caller makes to that list therefore appear only after the
 * adapter is notified.
 */
package com.dratador.damruretailer.Adapters_Model_Class.RewardPoints;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratador.damruretailer.R;
import com.dratador.damruretailer.model.response.myRewardPointsRequestsResponse.RewardPointDetails;

import java.util.LinkedList;

public class RewardPointAdapter extends RecyclerView.Adapter<RewardPointAdapter.ViewHolder> {

    private LinkedList<RewardPointDetails> listOfRewardPointDetails;
    private Context context;

    public RewardPointAdapter(Context context, LinkedList<RewardPointDetails> listOfRewardPointDetails) {
        this.context = context;
        this.listOfRewardPointDetails = listOfRewardPointDetails;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the context given to the constructor rather than the parent's. Passing
        // parent with attachToRoot false gives the row the parent's layout params without adding
        // it twice.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_rewards_point_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // LinkedList.get walks the list from the nearer end, so each bind takes time proportional
        // to that distance.
        RewardPointDetails rewardPointDetails = listOfRewardPointDetails.get(position);
        String status = rewardPointDetails.getPaidStatus();
        String rewardPoint = rewardPointDetails.getRewardPoints();
        // The status and points strings are set as given, with no formatting or conversion.
        holder.tvStatus.setText(status);
        holder.tvRewardPoints.setText(rewardPoint);
    }

    @Override
    public int getItemCount() {
        return listOfRewardPointDetails.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvStatus;
        private TextView tvRewardPoints;

        public ViewHolder(View view) {
            super(view);

            tvStatus = view.findViewById(R.id.tvStatus);
            tvRewardPoints = view.findViewById(R.id.tvRewardPoints);


        }
    }
}
