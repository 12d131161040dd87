/*
 * Lists notifications with a title, body text and an optional date, and opens a different screen
 * when a row is tapped. The tap handler picks the screen from the notification's type: "order"
 * opens the order list, "design" a design view, and "chat" a conversation. Any other type opens
 * the shop orders screen if the title mentions "shop", and the order list otherwise. Each
 * navigation helper packs the extras for its target and starts it with the adapter's context.
 */
package com.dratador.damruretailer.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dratador.damruretailer.Activity.ConversationActivity;
import com.dratador.damruretailer.Activity.DesignViewItem;
import com.dratador.damruretailer.Activity.MyShopOrders;
import com.dratador.damruretailer.More.MyOrders;
import com.dratador.damruretailer.R;
import com.dratador.damruretailer.Utility.Preferences;
import com.dratador.damruretailer.model.response.notificationResponse.NotificationDetails;

import java.util.LinkedList;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {
    private Context context;
    private LinkedList<NotificationDetails> listOfNotificationsDetails;

    public NotificationAdapter(Context context, LinkedList<NotificationDetails> listOfNotificationsDetails) {
        this.context = context;
        this.listOfNotificationsDetails = listOfNotificationsDetails;
    }

    @NonNull
    @Override
    public NotificationAdapter.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        // Inflates with the adapter's context rather than the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_notifications_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NotificationAdapter.ViewHolder holder, int position) {
        NotificationDetails notificationDetails = listOfNotificationsDetails.get(position);
        String title = notificationDetails.getTitle();
        String date = notificationDetails.getDate();
        String description = notificationDetails.getDescription();

        holder.tvTitle.setText(title);
        holder.tvContent.setText(description);
        // A null date hides the date view, while a non-null one is shown even when empty.
        // Visibility is set in both branches because recycled holders keep the previous row's
        // state.
        if (date!=null) {
            holder.tvDate.setText(date);
            holder.tvDate.setVisibility(View.VISIBLE);
        } else {
            holder.tvDate.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return listOfNotificationsDetails.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvTitle;
        private TextView tvContent;
        private TextView tvDate;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvContent = itemView.findViewById(R.id.tvContent);
            // The whole row is clickable.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The item is looked up by its layout position at tap time.
            NotificationDetails notificationDetails = listOfNotificationsDetails.get(getLayoutPosition());
            String type = notificationDetails.getType();
            String title = notificationDetails.getTitle();
            // Checks run in order and ignore case, so type "Order" takes the first branch. The
            // title is tested only when the type matches none of the three keys: type "promo" with
            // title "New Shop offer" lowercases to contain "shop" and opens shop orders.
            if (type.equalsIgnoreCase("order")) {
                    goToOrders();
            } else if (type.equalsIgnoreCase("design")) {
                    goToDesignView(notificationDetails);
            } else if (type.equalsIgnoreCase("chat")) {
                    goToChatView(notificationDetails);
            }else if (title.toLowerCase().contains("shop")){
                //shop order tab activity
                Intent intent=new Intent(context, MyShopOrders.class);
                Bundle bundle = new Bundle();
                // The shop orders screen receives an empty wholesaler id under the resource-named
                // key.
                bundle.putString(context.getString(R.string.wholesaler_id),"");
                intent.putExtras(bundle);
            context.startActivity(intent);

            }else {
                    goToOrders();
            }
        }
    }

    private void goToChatView(NotificationDetails notificationDetails) {
        Intent intent=new Intent(context, ConversationActivity.class);
        Bundle bundle=new Bundle();
        // The conversation is opened with the sender's id; the name and image extras are sent
        // empty.
        bundle.putString(context.getString(R.string.id),notificationDetails.getFromId());
        bundle.putString(context.getString(R.string.name),"");
        bundle.putString(context.getString(R.string.image_url),"");
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void goToOrders() {
        // The stored user id, or "" when none is saved, is passed under the "Userid" key.
        String userId  = Preferences.loadStringValue(context, "id", "");
        Intent intent = new Intent(context, MyOrders.class);
            intent.putExtra("Userid",userId);
        context.startActivity(intent);
    }

    private void goToDesignView(NotificationDetails notificationDetails) {
        Intent intent=new Intent(context, DesignViewItem.class);
        Bundle bundle=new Bundle();
        bundle.putString("id",notificationDetails.getDesignid() );
        // The design id goes under the literal "id" key with cur_pos -1, and the supplier id extra
        // is taken from the notification's customer field.
        bundle.putInt("cur_pos",-1 );
        bundle.putString(context.getString(R.string.supplier_id),notificationDetails.getCustomer());
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

}
