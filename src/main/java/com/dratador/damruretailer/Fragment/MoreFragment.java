/*
 * Shows the More tab: the retailer's saved name and profile picture at the top, and a list of rows
 * that each open another screen. onCreateView inflates the layout, binds the two views, makes this
 * fragment the click listener of all nine rows and fills the header from Preferences. onClick
 * turns the tapped row's id into an Intent and starts it, passing the stored user id to the two
 * screens that take it. The header values come from the keys LoginActivity writes after a
 * successful login.
 */
package com.dratador.damruretailer.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dratador.damruretailer.Activity.DisclaimerActivity;
import com.dratador.damruretailer.Activity.LocationErrorActivity;
import com.dratador.damruretailer.Activity.MyShopOrdersSelectWholesalerActivity;
import com.dratador.damruretailer.Activity.MySuppliersActivity;
import com.dratador.damruretailer.Activity.NotificationsActivity;
import com.dratador.damruretailer.More.MyOrders;
import com.dratador.damruretailer.More.RewardPoint;
import com.dratador.damruretailer.More.ShareMyCode;
import com.dratador.damruretailer.R;
import com.dratador.damruretailer.Utility.Preferences;
import com.squareup.picasso.Picasso;

/**
 * The More tab: the retailer's picture and name, and one row per account screen.
 */
public class MoreFragment extends Fragment implements View.OnClickListener {

    /**
     * Bound in onCreateView and written only by prepareDetails, so they must be bound before it
     * runs.
     */
    private ImageView ivProfilePic;
    private TextView tvUserName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more, container, false);
        ivProfilePic = view.findViewById(R.id.ivProfilePic);
        tvUserName = view.findViewById(R.id.tvUserName);
        // Every id here gets this fragment as its listener, so onClick needs a matching case; an
        // id without one leaves the intent null and the tap does nothing.
        int[] rows = {R.id.tvMyOrders, R.id.tvMyShopOrders, R.id.tvMySuppliers, R.id.tvMyWholesalers,
                R.id.tvRewardPoints, R.id.tvShareMyCode, R.id.tvNotifications, R.id.tvDisclaimer, R.id.tvSupport};
        for (int row : rows) {
            view.findViewById(row).setOnClickListener(this);
        }
        // Called after the views are bound, because it writes into ivProfilePic and tvUserName.
        prepareDetails();
        return view;
    }

    private void prepareDetails() {
        if (getActivity() != null) {
            // With nothing saved yet, the empty default leaves the name blank.
            tvUserName.setText(Preferences.loadStringValue(getActivity(), "User_name", ""));
            String imagePath = Preferences.loadStringValue(getActivity(), "pf_image", "");
            // Picasso rejects an empty path, so a missing picture shows the bundled placeholder.
            if (imagePath.isEmpty()) {
                Picasso.with(getActivity()).load(R.drawable.image_placeholder).fit().centerCrop().into(ivProfilePic);
            } else {
                // The same placeholder shows while the picture loads and stays if the load fails.
                Picasso.with(getActivity()).load(imagePath)
                        .fit()
                        .centerCrop()
                        .placeholder(R.drawable.image_placeholder)
                        .error(R.drawable.image_placeholder)
                        .into(ivProfilePic);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Intents are built from the activity, so a tap that arrives once the fragment is detached
        // is ignored.
        if (getActivity() == null) {
            return;
        }
        // Only the suppliers and share-code cases pass this on, under different extra keys: the
        // string resource user_id and the literal "Userid". Each receiving screen must read its
        // own key.
        String userId = Preferences.loadStringValue(getActivity(), "id", "");
        Intent intent = null;
        switch (v.getId()) {
            case R.id.tvMyOrders:
                intent = new Intent(getActivity(), MyOrders.class);
                break;
            case R.id.tvMyShopOrders:
                intent = new Intent(getActivity(), MyShopOrdersSelectWholesalerActivity.class);
                break;
            case R.id.tvMySuppliers:
                intent = new Intent(getActivity(), MySuppliersActivity.class);
                intent.putExtra(getString(R.string.user_id), userId);
                break;
            case R.id.tvMyWholesalers:
                intent = new Intent(getActivity(), RecentWholesalersList.class);
                break;
            case R.id.tvRewardPoints:
                intent = new Intent(getActivity(), RewardPoint.class);
                break;
            case R.id.tvShareMyCode:
                intent = new Intent(getActivity(), ShareMyCode.class);
                intent.putExtra("Userid", userId);
                break;
            case R.id.tvNotifications:
                intent = new Intent(getActivity(), NotificationsActivity.class);
                break;
            case R.id.tvDisclaimer:
                intent = new Intent(getActivity(), DisclaimerActivity.class);
                break;
            // The Support row opens LocationErrorActivity.
            case R.id.tvSupport:
                intent = new Intent(getActivity(), LocationErrorActivity.class);
                break;
        }
        // Null only when the tapped id matched no case.
        if (intent != null) {
            startActivity(intent);
        }
    }
}
