package com.dratador.damruretailer.adapter;

import android.content.Context;

import com.dratador.damruretailer.model.response.cartDetailsResponse.CartDetails;

import java.util.LinkedList;

/**
 * Cart rows of the authorised (default) wholesaler. The rows, + / - / remove and the cart reload
 * are the same as for the unauthorised section, so this only names the second list.
 */
public class AuthorisedCartDetailsAdapter extends UnAuthorisedCartDetailsAdapter {

    public AuthorisedCartDetailsAdapter(Context context, LinkedList<CartDetails> listOfAuthorisedDetails) {
        super(context, listOfAuthorisedDetails);
    }
}
