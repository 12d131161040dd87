/*
 * Holds one shared DialogUtils instance and builds the spinner dialog that screens show during
 * requests. The dialog's layout is built in code, not inflated. The dialog is shown before it is
 * returned, and the caller must keep it to dismiss it, since it cannot be cancelled.
 */
package com.dratador.damruretailer.Utility;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Builds the spinner dialog the screens show while a request runs.
 */
public class DialogUtils {

    private static DialogUtils dialogUtils;

    private DialogUtils() {
    }

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized DialogUtils getDialogUtilsInstance() {
        if (dialogUtils == null) {
            dialogUtils = new DialogUtils();
        }
        return dialogUtils;
    }

    /**
     * Creates and shows a non-cancelable dialog with a spinner and, when not empty, the message.
     * Callers keep the returned dialog and only dismiss it.
     */
    public Dialog progressDialog(Context context, String message) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Converts 24 dp to pixels. For example, density 2.0 gives 48 px and density 1.5 gives 36
        // px.
        int padding = Math.round(24 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(Color.WHITE);
        layout.addView(new ProgressBar(context));

        if (message != null && !message.isEmpty()) {
            TextView tvMessage = new TextView(context);
            tvMessage.setText(message);
            tvMessage.setTextColor(Color.BLACK);
            tvMessage.setPadding(padding, 0, 0, 0);
            layout.addView(tvMessage);
        }

        dialog.setContentView(layout);
        if (dialog.getWindow() != null) {
            // A transparent window background hides the default dialog frame, so only the white
            // layout shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Neither Back nor a touch outside closes it, so each path that shows it must dismiss it
        // itself.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }
}
