/*
 * Static helpers shared across screens: a connectivity check, snackbar and toast display, keyboard
 * hiding, and regex checks for a ten-digit mobile number and a five-letter, four-digit, one-letter
 * code. None of them keep state between calls. showSnackBar and showToast do nothing when given a
 * null host.
 */
package com.dratador.damruretailer.HelperClass;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HelperClass {
    /**
     * Requires exactly ten ASCII digits with no plus sign or spaces, so "9876543210" passes and
     * "+919876543210" fails.
     */
    private static String regexStr = "^[0-9]{10}$";
    private static boolean flag;


    public static boolean isNetworkConnected(Context mContext) {
        ConnectivityManager cm =
                (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Returns false both when there is no active network and when one exists but is not
        // connected.
        return activeNetwork != null &&
                activeNetwork.isConnected();
    }


    public static void showSnackBar(CoordinatorLayout coordinatorLayout, String message) {

        if (coordinatorLayout != null)
            Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * The action's click handler is empty, so callers that need an action must set their own on
     * the returned Snackbar.
     */
    public static Snackbar showSnackBarWithAction(CoordinatorLayout coordinatorLayout, String message, String actlabel) {

        Snackbar snackbar = Snackbar.make(coordinatorLayout, message,
                Snackbar.LENGTH_LONG).setAction(actlabel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        snackbar.show();
        return snackbar;
    }


    public static void hideKeyBoard(Context mcontext, View view) {
        InputMethodManager imm = (InputMethodManager) mcontext.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Flags of 0 hide the keyboard however it was opened. The view only supplies the window
        // token.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showToast(Context mContext, String msg) {

        if (mContext != null)
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();

    }

    public static boolean validate(String panNumber) {
        // The pattern is five uppercase letters, four digits and one uppercase letter. matches()
        // needs the whole string, so "ABCDE1234F" passes and "abcde1234f" fails.
        String regex = "[A-Z]{5}[0-9]{4}[A-Z]{1}";

        Pattern pattern = Pattern.compile(regex);

        Matcher matcher = pattern.matcher(panNumber);

        return matcher.matches();
    }

    public static boolean isValidateMobile(String mobile) {

        // The pattern is compiled again on each call, and matches() tests the whole string against
        // regexStr.
        Pattern pattern = Pattern.compile(regexStr);
        Matcher matcher = pattern.matcher(mobile);

        if (!matcher.matches()) {
            return false;
        } else {
            return true;
        }


    }
}
