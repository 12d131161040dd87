/*
 * Shows the wholesalers the signed-in retailer has chats with, read live from Firebase Realtime
 * Database under a node named by a string resource and the retailer id saved in Preferences.
 * prepareDetails attaches a ChildEventListener whose added and changed callbacks turn each child
 * into WholesalerExistingMemberDetails through Gson. Each entry is kept in a LinkedHashMap by
 * child key, a list sorted newest first is rebuilt from it, and that list goes to
 * ChatFragmentAdapter, which is created on the first entry. Text in the search box filters that
 * list by name, the floating button opens WholesalerChatMembersActivity, and onDestroyView
 * detaches the listener so each new view attaches its own.
 */
package com.dratador.damruretailer.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratador.damruretailer.Activity.WholesalerChatMembersActivity;
import com.dratador.damruretailer.R;
import com.dratador.damruretailer.Utility.DialogUtils;
import com.dratador.damruretailer.Utility.Preferences;
import com.dratador.damruretailer.adapter.ChatFragmentAdapter;
import com.dratador.damruretailer.application.AppController;
import com.dratador.damruretailer.model.request.WholesalerExistingMemberDetails;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedList;

public class ChatFragment extends Fragment implements TextWatcher, View.OnClickListener {
    private RecyclerView rvRetailerChatMembers;
    private ImageView ivSearch;
    private EditText etSearch;
    /**
     * Rebuilt from mapOfKeyValue after every database event; search filtering reads from it, never
     * from the map.
     */
    private LinkedList<WholesalerExistingMemberDetails> listOfWholesalerDetails;
    private ChatFragmentAdapter chatFragmentAdapter;
    private FloatingActionButton fabChatMembers;
    private Dialog progressDialog;
    /**
     * Keyed by the Firebase child key, so a changed child replaces its old entry instead of adding
     * a second row.
     */
    private LinkedHashMap<String, WholesalerExistingMemberDetails> mapOfKeyValue;
    private TextView tvError;
    /**
     * Kept together with childEventListener so onDestroyView can detach the listener from the same
     * node.
     */
    private DatabaseReference dbReferenceRetailerToAdmin;
    private ChildEventListener childEventListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_retailer_chat_fragment, container, false);
        initializeUi(view);
        initializeListeners();
        prepareDetails();
        return view;
    }

    private void initializeUi(View view) {
        tvError = view.findViewById(R.id.tvError);
        ivSearch = view.findViewById(R.id.ivSearch);
        etSearch = view.findViewById(R.id.etSearch);
        fabChatMembers = view.findViewById(R.id.fabChatMembers);
        rvRetailerChatMembers = view.findViewById(R.id.rvRetailerChatMembers);
        // Registers this instance with the app-wide AppController each time a view is built.
        AppController.getInstance().setChatFragment(this);
    }

    private void initializeListeners() {
        ivSearch.setOnClickListener(this);
        fabChatMembers.setOnClickListener(this);
        etSearch.addTextChangedListener(this);
    }


    private void prepareDetails() {

        // Without an attached activity no list, map or listener is set up, and the text and click
        // handlers find a null list.
        if (getActivity() != null) {
            listOfWholesalerDetails = new LinkedList<>();
             mapOfKeyValue = new LinkedHashMap<>();
            // A view made again needs its own adapter; the one kept from before is bound to the old
            // RecyclerView.
            chatFragmentAdapter = null;
            String retailerId = Preferences.loadStringValue(getActivity(), "id", "");
            FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
            DatabaseReference databaseReference = firebaseDatabase.getReference(getString(R.string.api_retailer_existing_members));
            dbReferenceRetailerToAdmin = databaseReference.child(retailerId);
            // Firebase calls onChildAdded once for each child already present, then again for each
            // child added later, so the first screen fills through this same path.
            childEventListener = dbReferenceRetailerToAdmin.addChildEventListener(new ChildEventListener() {
                @Override
                public void onChildAdded(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {
                    if(dataSnapshot.getValue()!=null) {
                        tvError.setVisibility(View.GONE);
                        rvRetailerChatMembers.setVisibility(View.VISIBLE);
                        String key = dataSnapshot.getKey();
                        // getValue yields plain maps and values; serialising them to JSON and
                        // parsing back with Gson maps them onto the model class.
                        String jsonString = new Gson().toJson(dataSnapshot.getValue());
                        WholesalerExistingMemberDetails wholesalerExistingMemberDetails = new Gson().fromJson(jsonString, WholesalerExistingMemberDetails.class);
                        if (wholesalerExistingMemberDetails != null) {
                            mapOfKeyValue.put(key, wholesalerExistingMemberDetails);


                        }
                        // The list is rebuilt from the map on each event, e.g. children a and b
                        // give a two-item list, and a third child gives three, re-sorted before
                        // display.
                        listOfWholesalerDetails = new LinkedList<>(mapOfKeyValue.values());
                        // The first entry creates the adapter and binds the RecyclerView; every
                        // later entry pushes the whole sorted list through updateUserDetails.
                        if (chatFragmentAdapter == null) {
                            sortList(listOfWholesalerDetails);
                            initializeAdapter();
                        } else {
                            sortList(listOfWholesalerDetails);
                            chatFragmentAdapter.updateUserDetails(listOfWholesalerDetails);
                        }
                    }
                }

                @Override
                public void onChildChanged(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {
                    if (dataSnapshot.getValue() != null) {
                        String key = dataSnapshot.getKey();
                        String jsonString = new Gson().toJson(dataSnapshot.getValue());
                        WholesalerExistingMemberDetails wholesalerExistingMemberDetails = new Gson().fromJson(jsonString, WholesalerExistingMemberDetails.class);
                        if (wholesalerExistingMemberDetails != null) {
                            mapOfKeyValue.put(key, wholesalerExistingMemberDetails);
                        }
                        listOfWholesalerDetails = new LinkedList<>(mapOfKeyValue.values());
                        // A change arriving before any child was added leaves the list rebuilt but
                        // not shown, since no adapter exists yet.
                        if (chatFragmentAdapter != null) {
                            sortList(listOfWholesalerDetails);
                            chatFragmentAdapter.updateUserDetails(listOfWholesalerDetails);
                        }
                    }else{
                        // A changed child with no value hides the list and shows the error text.
                        rvRetailerChatMembers.setVisibility(View.GONE);
                        tvError.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onChildRemoved(@NonNull DataSnapshot dataSnapshot) {

                }

                @Override
                public void onChildMoved(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                }


            });

        }


    }

    // The listener added for this view goes with it; onCreateView adds a new one.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when prepareDetails skipped setup or the listener was already removed; in both
        // cases there is nothing to detach.
        if (childEventListener != null) {
            dbReferenceRetailerToAdmin.removeEventListener(childEventListener);
            childEventListener = null;
        }
    }

    // Sorts newest first by created date
    private void sortList(LinkedList<WholesalerExistingMemberDetails> listOfWholesalerDetails) {
        // Sorts in place, newest first by created date, by comparing o2 against o1, so an entry
        // created later comes ahead of an earlier one.
        Collections.sort(listOfWholesalerDetails, new Comparator<WholesalerExistingMemberDetails>() {
            // One parser per sort, using the default locale; every created date must match this
            // pattern.
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            @Override
            public int compare(WholesalerExistingMemberDetails o1, WholesalerExistingMemberDetails o2) {
                try {
                    return formatter.parse(o2.getCreatedDate()).compareTo(formatter.parse(o1.getCreatedDate()));
                } catch (ParseException e) {
                    // compare cannot throw a checked exception, so an unparseable date is rethrown
                    // unchecked and aborts the whole sort.
                    throw new IllegalArgumentException(e);
                }
            }
        });

    }


    private void initializeAdapter() {
        // The adapter starts with the current sorted list; later refreshes go through
        // updateUserDetails or, while searching, update.
        chatFragmentAdapter = new ChatFragmentAdapter(getActivity(), listOfWholesalerDetails);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvRetailerChatMembers.setLayoutManager(layoutManager);
        rvRetailerChatMembers.setItemAnimator(new DefaultItemAnimator());
        rvRetailerChatMembers.setAdapter(chatFragmentAdapter);
    }

    /**
     * Shows the error text in place of the list when a search matches nothing.
     */
    private void listIsEmpty() {
        tvError.setVisibility(View.VISIBLE);
        rvRetailerChatMembers.setVisibility(View.GONE);
    }

    private void listIsFull() {
        tvError.setVisibility(View.GONE);
        rvRetailerChatMembers.setVisibility(View.VISIBLE);
    }

    /**
     * At most one progress dialog is tracked: a showing one is dismissed and replaced by a new one
     * from DialogUtils.
     */
    public void showProgressBar(Context context) {
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(context, "");
        } else {
            closeProgressbar();
            progressDialog = null;
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(context, "");
        }
    }


    public void closeProgressbar() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Matching is a case-insensitive substring test on the name, e.g. "tra" matches "City
        // Traders".
        String searchText = s.toString();
        if (!searchText.isEmpty()) {
            // The list is still null if prepareDetails ran without an activity, and then typing
            // changes nothing.
            if (listOfWholesalerDetails != null) {
                if (listOfWholesalerDetails.size() != 0) {
                    LinkedList<WholesalerExistingMemberDetails> searchViewList = new LinkedList<>();
                    for (int i = 0; i < listOfWholesalerDetails.size(); i++) {
                        WholesalerExistingMemberDetails wholesaler = listOfWholesalerDetails.get(i);
                        if (wholesaler.getName().toLowerCase().contains(searchText.toLowerCase())) {
                            searchViewList.add(wholesaler);
                        }
                    }
                    // Matches are shown through update; with none, the list is hidden and the
                    // error text shown.
                    if (searchViewList.size() != 0) {
                        listIsFull();
                        if (chatFragmentAdapter != null) {
                            chatFragmentAdapter.update(searchViewList);
                        }
                    } else {
                        listIsEmpty();
                    }
                } else { // if the main list is empty
                    // Nothing to filter, so the empty main list is passed through unchanged.
                    listIsFull();
                    if (chatFragmentAdapter != null) {
                        chatFragmentAdapter.update(listOfWholesalerDetails);
                    }
                }
            }
        } else { // if the search view is empty
            // Clearing the search restores the full sorted list.
            listIsFull();
            if (chatFragmentAdapter != null) {
                chatFragmentAdapter.update(listOfWholesalerDetails);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        // Only the floating button has a case here; any other clicked view does nothing.
        switch (v.getId()) {
            case R.id.fabChatMembers:
                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), WholesalerChatMembersActivity.class);
                    getActivity().startActivity(intent);
                }
                break;
        }
    }


}
