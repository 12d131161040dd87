/*
 * The Application subclass. It keeps a static reference to itself, set in onCreate, sets up
 * AndroidNetworking, and lazily creates one shared Volley queue. It also holds lists and screen
 * references that one activity stores and another reads back through getInstance. All of these
 * fields are plain references. A reader gets whatever the last setter stored, or null if nothing
 * was stored.
 */
package com.dratador.damruretailer.application;

import android.app.Application;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.androidnetworking.AndroidNetworking;
import com.dratador.damruretailer.Adapters_Model_Class.WholesalerHome.WholesalerHomeModel;
import com.dratador.damruretailer.Fragment.ChatFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's Application. It keeps the one instance and the lists and screens that are handed
 * between activities (the receivers cast the screens to their callback interfaces).
 */
public class AppController extends Application {

    /**
     * Assigned in onCreate. Android runs that before any activity starts, so screens can call
     * getInstance.
     */
    private static AppController appController;

    /**
     * Starts as an empty list. The banner list stays null until setListOfBannerImages is called.
     */
    private ArrayList<WholesalerHomeModel> listOfDesigns = new ArrayList<>();
    private List<String> listOfBannerImages;
    /**
     * Each context stays reachable here until its setter is called again.
     */
    private Context myOrdersContext;
    private Context myShopCartContext;
    private Context wholesalerHomeContext;
    private Context reviewsActivityContext;
    private Context registerContext;
    private ChatFragment chatFragment;
    private Fragment fragment;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        appController = this;
        // The multipart uploads (orders with voice notes, reviews) go through AndroidNetworking.
        AndroidNetworking.initialize(getApplicationContext());
    }

    public static synchronized AppController getInstance() {
        return appController;
    }

    /** The one Volley queue that the screens share, so no screen starts threads it never stops. */
    public synchronized RequestQueue getRequestQueue() {
        // Created on first use from the application context, so the queue does not hold on to any
        // activity.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    public ArrayList<WholesalerHomeModel> getListOfDesigns() {
        return listOfDesigns;
    }

    public void setListOfDesigns(ArrayList<WholesalerHomeModel> listOfDesigns) {
        // Keeps the caller's list itself, not a copy, so later changes by either side are seen by
        // both.
        this.listOfDesigns = listOfDesigns;
    }

    public List<String> getListOfBannerImages() {
        return listOfBannerImages;
    }

    public void setListOfBannerImages(List<String> listOfBannerImages) {
        this.listOfBannerImages = listOfBannerImages;
    }

    public Context getMyOrdersContext() {
        return myOrdersContext;
    }

    public void setMyOrdersContext(Context myOrdersContext) {
        this.myOrdersContext = myOrdersContext;
    }

    public Context getMyShopCartContext() {
        return myShopCartContext;
    }

    public void setMyShopCartContext(Context myShopCartContext) {
        this.myShopCartContext = myShopCartContext;
    }

    public Context getWholesalerHomeContext() {
        return wholesalerHomeContext;
    }

    public void setWholesalerHomeContext(Context wholesalerHomeContext) {
        this.wholesalerHomeContext = wholesalerHomeContext;
    }

    public Context getReviewsActivityContext() {
        return reviewsActivityContext;
    }

    public void setReviewsActivityContext(Context reviewsActivityContext) {
        this.reviewsActivityContext = reviewsActivityContext;
    }

    public Context getRegisterContext() {
        return registerContext;
    }

    public void setChatFragment(ChatFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    public Fragment getFragment() {
        return fragment;
    }

    /**
     * Holds one fragment that another screen reads back through getFragment. It stays until
     * replaced.
     */
    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }
}
