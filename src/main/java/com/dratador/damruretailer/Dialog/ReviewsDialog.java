/*
 * Collects a review as typed text or a voice note and posts it as a multipart request. Tapping
 * record starts a MediaRecorder writing to a path from FilesManager, plus a one-second TimerTask
 * that shows the elapsed time; tapping stop ends both, deletes the file and clears fileAudioPath.
 * Submit ends any recording still running, and if there is text or an audio path it shows a
 * progress dialog and calls postReview, which sends the text in preference to the file. On a
 * success response the reviews screen held by AppController is told to refresh and the dialog
 * closes; onDismiss stops a running recording and drops its timer.
 */
package com.dratador.damruretailer.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.UploadProgressListener;
import com.dratador.damruretailer.InterFace.RefreshReviewsCallBack;
import com.dratador.damruretailer.R;
import com.dratador.damruretailer.Utility.DialogUtils;
import com.dratador.damruretailer.Utility.FilesManager;
import com.dratador.damruretailer.Utility.Preferences;
import com.dratador.damruretailer.application.AppController;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ReviewsDialog extends DialogFragment implements View.OnClickListener {
    private ImageView ivStop, ivRecord;
    private EditText etReview;
    private TextView tvCancel, tvSubmit, tvRecordTime;
    private MediaRecorder mediaRecorder;
    private Timer audioTimer;
    private TimerTask timerTask;
    /**
     * Paired with the UTC zone set in startRecord, so a Date built from seconds times 1000 prints
     * as elapsed minutes and seconds, e.g. 75 seconds gives 1:15.
     */
    private SimpleDateFormat timeFormatter = new SimpleDateFormat("m:ss", Locale.getDefault());
    private Dialog progressDialog;
    private String reviews = "";
    /**
     * Empty means no recording is kept; set by startRecord and cleared by stopRecording and by a
     * failed upload.
     */
    private String fileAudioPath = "";
    private String TAG = "ReviewsDialog";
    /**
     * Seconds shown so far for the current recording; reset to zero by startRecord and advanced by
     * each timer tick.
     */
    private int audioTotalTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.reviews_dialog, container, false);
        // The no-title feature must be requested before the dialog's content is set, which is why
        // it happens here; requireNonNull fails fast if the fragment has no dialog or window.
        Objects.requireNonNull(Objects.requireNonNull(getDialog()).getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        initializeUi(view);
        initializeListeners();
        return view;
    }

    private void initializeUi(View view) {
        ivStop = view.findViewById(R.id.ivStop);
        etReview = view.findViewById(R.id.etReview);
        ivRecord = view.findViewById(R.id.ivRecord);
        tvCancel = view.findViewById(R.id.tvCancel);
        tvSubmit = view.findViewById(R.id.tvSubmit);
        tvRecordTime = view.findViewById(R.id.tvRecordTime);
    }

    private void initializeListeners() {
        ivStop.setOnClickListener(this);
        ivRecord.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivRecord:
                // Only one of the two icons is visible at a time, so a tap can never start a
                // second recorder over a running one.
                ivRecord.setVisibility(View.GONE);
                ivStop.setVisibility(View.VISIBLE);
                startRecord(tvRecordTime);
                break;
            case R.id.ivStop:
                ivRecord.setVisibility(View.VISIBLE);
                ivStop.setVisibility(View.GONE);
                tvRecordTime.setVisibility(View.GONE);
                stopRecording(tvRecordTime, ivRecord, ivStop);
                break;

            case R.id.tvCancel:
                dismiss();
                break;
            case R.id.tvSubmit:
                reviews = etReview.getText().toString().trim();
                try {
                    // Ends a recording still in progress so its file is complete before upload;
                    // when nothing was recorded, or it was already stopped, the exception this
                    // raises is caught and printed and submission carries on.
                    timerTask.cancel();
                    mediaRecorder.stop();
                    mediaRecorder.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The test uses the untrimmed text, so whitespace alone counts as a review here.
                if (etReview.getText().toString().isEmpty() && fileAudioPath.isEmpty()) {

                    Toast.makeText(getContext(), "Please add review", Toast.LENGTH_SHORT).show();

                    break;

                } else {
                    showProgressBar(getContext());
                    // With no recording the path is empty, giving a File for an empty path;
                    // postReview only attaches the file when the text is empty.
                    postReview(etReview.getText().toString(), new File(fileAudioPath));
                }


                break;
            default:
                break;
        }

    }

    /**
     * MediaRecorder needs its setters in this order: source, then output format, then encoder and
     * output file, then prepare and start.
     */
    private void startRecord(TextView tvRecordTime) {
        tvRecordTime.setVisibility(View.VISIBLE);
        final Handler handler = new Handler();
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        fileAudioPath = FilesManager.getFileRecordPath(AppController.getInstance());
        mediaRecorder.setOutputFile(fileAudioPath);
        // One Timer is reused across recordings until onDismiss cancels it, because a cancelled
        // Timer cannot accept new tasks; the formatter's zone only needs setting once.
        if(audioTimer==null)
        {
            audioTimer = new Timer();
            timeFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        // Updates the elapsed recording time once per second on the UI thread
        timerTask = new TimerTask() {
            public void run() {
                // TimerTask runs on the timer's own thread, so the update is posted through a
                // Handler made on the calling thread to touch the TextView safely.
                handler.post(new Runnable() {
                    public void run() {
                        // Display happens before the increment and the first run has no delay, so
                        // the label reads 0:00 at once and then 0:01 a second later.
                        tvRecordTime.setText(timeFormatter.format(new Date(audioTotalTime * 1000)));
                        audioTotalTime++;

                    }
                });
            }
        };
        audioTotalTime = 0;
        audioTimer.schedule(timerTask, 0, 1000);
        try {
            mediaRecorder.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mediaRecorder.start();

    }

    /**
     * The recording is discarded, not kept: after stopping, its file is deleted and the path
     * cleared, so a later submit sees no audio. MediaRecorder.stop throws if no valid audio was
     * captured, which is caught so release still runs.
     */
    private void stopRecording(TextView tvRecordTime, ImageView ivRec, ImageView ivStop) {
        timerTask.cancel();
        try {
            mediaRecorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        File file = new File(fileAudioPath);
        if (file.exists()) {
            file.delete();
        }
        fileAudioPath = "";
        mediaRecorder.release();
    }


    /**
     * Retailer and design ids come from Preferences with an empty default. Text and audio share
     * the "reviews" field: non-empty text is sent as a parameter, and only when the text is empty
     * is the file attached under the same name.
     */
    private void postReview(final String review, final File audioFile) {
        showProgressBar(getContext());
        String baseUrl = getResources().getString(R.string.url);
        String id = Preferences.loadStringValue(getActivity(), "id", "");
        String designid = Preferences.loadStringValue(getActivity(), "designid", "");
        ANRequest.MultiPartBuilder multiPartBuilder = AndroidNetworking.upload(baseUrl);
        multiPartBuilder.addMultipartParameter("action", "retailer_rating");
        multiPartBuilder.addMultipartParameter("retailer", id);
        multiPartBuilder.addMultipartParameter("design", designid);
        if (!review.isEmpty()) {
            multiPartBuilder.addMultipartParameter("reviews", review);
        } else if (audioFile != null) {
            multiPartBuilder.addMultipartFile("reviews", audioFile);
        }
        multiPartBuilder.addHeaders("x-api-key", "YOUR_API_KEY");
        // The tag lets AndroidNetworking cancel this request by name; the empty progress listener
        // ignores upload progress.
        multiPartBuilder.setTag("uploadTest")
                .setPriority(Priority.HIGH)
                .build()
                .setUploadProgressListener(new UploadProgressListener() {
                    @Override
                    public void onProgress(long bytesUploaded, long totalBytes) {
                    }
                })
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // getString throws JSONException when "status" or "message" is
                            // missing, which lands in the catch below and leaves the dialog open.
                            if(response.getString("status").equals("success")) {
                                String message = response.getString("message");
                                // The object stored in AppController must implement
                                // RefreshReviewsCallBack, or this cast throws ClassCastException.
                                RefreshReviewsCallBack refreshReviewsCallBack = (RefreshReviewsCallBack) AppController.getInstance().getReviewsActivityContext();
                                refreshReviewsCallBack.refreshReviews();
                                // getActivity is null if the fragment was detached before the
                                // response arrived, so the toast is skipped then.
                                if (getActivity() != null) {
                                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                                }
                                closeProgressbar();
                                dismiss();
                            }else{
                                String message = response.getString("message");
                                if (getActivity() != null) {
                                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                                }
                                closeProgressbar();
                                dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            closeProgressbar();
                        }

                        // Runs after every branch, including the catch; dismissing a dialog that
                        // is no longer showing does nothing.
                        closeProgressbar();
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Clearing the path means a retry with no text gets the "Please add
                        // review" toast instead of resending the file; the file itself stays on
                        // disk.
                        fileAudioPath="";
                        closeProgressbar();
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), anError.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    // Cancel, a touch outside or back: a recording still running is stopped and its timer with it.
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mediaRecorder != null) {
            stopRecording(tvRecordTime, ivRecord, ivStop);
            // Cancelling and nulling the timer makes the next startRecord build a fresh one.
            audioTimer.cancel();
            audioTimer = null;
        }
    }

    /**
     * At most one progress dialog is tracked: if one is showing it is dismissed and replaced by a
     * new one from DialogUtils.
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


    /**
     * The reference is kept after dismissal, so showProgressBar can tell it is no longer showing.
     */
    public void closeProgressbar() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
