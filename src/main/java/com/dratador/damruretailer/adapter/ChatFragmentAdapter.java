/*
 * Lists the wholesalers the user chats with, showing each one's name, photo and the newest message
 * of their conversation; tapping a row opens ConversationActivity with that wholesaler's id, name
 * and image URL. Each bind calls lastMessage, which attaches a Firebase Realtime Database listener
 * to the last child of the conversation node. That listener and its query are kept in the
 * last-message TextView's tag, so the next bind of the same view can detach them first. update and
 * updateUserDetails both swap in a new list reference and redraw every row.
 */
package com.dratador.damruretailer.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.dratador.damruretailer.Activity.ConversationActivity;
import com.dratador.damruretailer.R;
import com.dratador.damruretailer.Utility.Preferences;
import com.dratador.damruretailer.model.request.Chat;
import com.dratador.damruretailer.model.request.WholesalerExistingMemberDetails;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONObject;

public class ChatFragmentAdapter extends RecyclerView.Adapter<ChatFragmentAdapter.ViewHolder> {
    private LinkedList<WholesalerExistingMemberDetails> listOfWholesalerDetails;
    private Context context;

    public ChatFragmentAdapter(Context mContext, LinkedList<WholesalerExistingMemberDetails> listOfWholesalerDetails) {
        this.context = mContext;
        this.listOfWholesalerDetails = listOfWholesalerDetails;
    }

    @NonNull
    @Override
    public ChatFragmentAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_retailer_chat_fragment_items, parent, false);
        return new ChatFragmentAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChatFragmentAdapter.ViewHolder holder, int position) {
        WholesalerExistingMemberDetails wholesalerExistingMemberDetails = listOfWholesalerDetails.get(position);
        // A null entry is not bound at all.
        if (wholesalerExistingMemberDetails != null) {
            String idOfWholeSeler = wholesalerExistingMemberDetails.getId();
            String nameOfWholeSeler = wholesalerExistingMemberDetails.getName();
            String pathImageOfWholeSeler = wholesalerExistingMemberDetails.getImageUrl();

            holder.tvName.setText(nameOfWholeSeler);
            // With no URL the placeholder is loaded, so a recycled row drops the previous photo.
            if (pathImageOfWholeSeler != null && !pathImageOfWholeSeler.isEmpty()) {
                Glide.with(context).load(pathImageOfWholeSeler).placeholder(R.drawable.ic_no_image_found).dontAnimate().into(holder.ivProfilePhoto);
            } else {
                Glide.with(context).load(R.drawable.ic_no_image_found).dontAnimate().into(holder.ivProfilePhoto);
            }
            // The time and count views are never written by lastMessage, which only sets text on
            // the last-message view.
            lastMessage(idOfWholeSeler, holder.tvLastMessage, null, holder.ivCount);
        }
    }

    // Shows the newest message of the conversation between the current user and the given wholesaler.
    private void lastMessage(String idWholeseller, final TextView lastMsg, final TextView time, final ImageView count) {
        // The current user's id comes from preferences under the key "id".
        String id = Preferences.loadStringValue(context, "id", "");
        String[] iid = {id, idWholeseller};

        // Sorting the two ids makes the key the same whichever side builds it: ids "b7" and "a3"
        // give "a3b7" from both users.
        Arrays.sort(iid);

        String curr_master_key = iid[0] + iid[1];
        DatabaseReference msgref = FirebaseDatabase.getInstance().getReference().child(context.getString(R.string.api_conversations)).child(curr_master_key);
        // orderByKey with limitToLast(1) keeps only the child with the greatest key, so at most
        // one message arrives per callback.
        Query lastQuery = msgref.orderByKey().limitToLast(1);
        // A reused row first drops the listener and the last message of the member it showed before.
        Object[] previous = (Object[]) lastMsg.getTag();
        if (previous != null) {
            ((Query) previous[0]).removeEventListener((ValueEventListener) previous[1]);
        }
        // The text is cleared before the new listener fires, so a reused row does not show the
        // previous member's message while it waits.
        lastMsg.setText("");
        // The listener fires once with the current data and again on every change, until it is
        // removed on the row's next bind.
        ValueEventListener listener = lastQuery.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // A conversation with no messages gives a null value and leaves the text cleared.
                if (dataSnapshot.getValue() != null) {
                    // The value is a map from one message key to the message; it is turned back
                    // into JSON so the key can be read with JSONObject.
                    String json = new Gson().toJson(dataSnapshot.getValue());
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        Iterator i = jsonObject.keys();
                        String key = null;
                        // Because of limitToLast(1) the map has a single key, so the first key is
                        // the newest message.
                        key = (String) i.next();
                        String data = jsonObject.getString(key);

                        Chat chat = new Gson().fromJson(data, Chat.class);


                        if (chat != null) {
                            String message = chat.getContent();
                            // Types are compared ignoring case against string resources; a type
                            // matching none of them leaves the text as it is.
                            if (chat.getMessageType().equalsIgnoreCase(context.getString(R.string.text))) {
                                // A null or empty text message leaves this conversation's previous text in place.
                                if (message != null && !message.isEmpty()) {
                                    lastMsg.setText(message);
                                }
                            } else if (chat.getMessageType().equalsIgnoreCase(context.getString(R.string.photo))) {
                                lastMsg.setText(context.getString(R.string.photo));
                            } else if (chat.getMessageType().equalsIgnoreCase(context.getString(R.string.audio))) {
                                lastMsg.setText(context.getString(R.string.audio));
                            } else if (chat.getMessageType().equalsIgnoreCase(context.getString(R.string.video))) {
                                lastMsg.setText(context.getString(R.string.video));
                            }
                        }
                    } catch (Exception e) {
                        // A parse failure only prints the stack trace and leaves the text
                        // unchanged.
                        e.printStackTrace();
                    }
                }

            }

            // Cancellation is ignored and the row keeps its current text.
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
        // Stores the query and listener as a pair; the start of lastMessage reads this tag back on
        // the view's next bind to detach them.
        lastMsg.setTag(new Object[]{lastQuery, listener});
    }

    @Override
    public int getItemCount() {
        return listOfWholesalerDetails.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvName;
        private TextView tvLastMessage;
        private ImageView ivCount;
        private ImageView ivProfilePhoto;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            ivCount = (ImageView) itemView.findViewById(R.id.ivCount);
            tvLastMessage = (TextView) itemView.findViewById(R.id.tvLastMessage);
            ivProfilePhoto = (ImageView) itemView.findViewById(R.id.ivProfilePhoto);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The wholesaler is looked up at the row's current layout position when it is tapped.
            WholesalerExistingMemberDetails wholesalerExistingMemberDetails = listOfWholesalerDetails.get(getLayoutPosition());
            String idOfWholeSeler = wholesalerExistingMemberDetails.getId();
            String nameOfWholeSeler = wholesalerExistingMemberDetails.getName();
            String pathImageOfWholeSeler = wholesalerExistingMemberDetails.getImageUrl();

            Intent mIntent = new Intent(context, ConversationActivity.class);
            Bundle bundle = new Bundle();
            // The bundle keys are string resources, so the receiving activity must read them under
            // the same resource values.
            bundle.putString(context.getString(R.string.id), idOfWholeSeler);
            bundle.putString(context.getString(R.string.name), nameOfWholeSeler);
            bundle.putString(context.getString(R.string.image_url), pathImageOfWholeSeler);
            mIntent.putExtras(bundle);
            context.startActivity(mIntent);
        }
    }


    /**
     * Keeps the given list by reference without copying it; notifyDataSetChanged rebinds the
     * visible rows, which also re-attaches their last-message listeners.
     */
    public void update(LinkedList<WholesalerExistingMemberDetails> searchledtList) {
        listOfWholesalerDetails = searchledtList;
        notifyDataSetChanged();
    }

    /**
     * Has the same effect as update: the reference is replaced and every row is rebound.
     */
    public void updateUserDetails(LinkedList<WholesalerExistingMemberDetails> listOfWholesalerDetails) {
        this.listOfWholesalerDetails = listOfWholesalerDetails;
        notifyDataSetChanged();
    }
}
