/*
 * Shows a one-to-one chat as a RecyclerView list, picking a left or right row layout by whether
 * the sender is the logged-in user, and fills each row as text, photo or audio. Photo and audio
 * rows drive their own transfers. A sender's row whose content is still empty uploads the local
 * file to Firebase Storage and writes the download URL back into the conversation node. A
 * receiver's row with no local copy downloads that URL through ThinDownloadManager and records
 * where the file landed. One shared MediaPlayer plays audio; the adapter-level play button, seek
 * bar and duration fields point at the last tapped row, and a Handler-posted runnable refreshes
 * them every 100 ms.
 */
package com.dratador.damruretailer.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dratador.damruretailer.Activity.DisplayImageActivity;
import com.dratador.damruretailer.R;
import com.dratador.damruretailer.Utility.CommonMethods;
import com.dratador.damruretailer.Utility.FilesManager;
import com.dratador.damruretailer.Utility.Preferences;
import com.dratador.damruretailer.Utility.VoiceUtils;
import com.dratador.damruretailer.model.request.Chat;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.thin.downloadmanager.DefaultRetryPolicy;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListener;
import com.thin.downloadmanager.ThinDownloadManager;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * The adapter is its own MediaPlayer and SeekBar listener. Player callbacks therefore reach only
 * the adapter fields, which name the row that was tapped last, and never a specific holder.
 */
public class ConversationAdapter extends RecyclerView.Adapter<ConversationAdapter.ViewHolder>
        implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnSeekCompleteListener,
        SeekBar.OnSeekBarChangeListener {


    /**
     * One player serves every row. It is created in the constructor and reset each time a
     * different source is tapped, so only one audio message can sound at a time.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Passed to ThinDownloadManager as its thread pool size, so up to four image or audio
     * downloads can run at once.
     */
    private static final int DOWNLOAD_THREAD_POOL_SIZE = 4;
    /**
     * ivPlayPause is the button of the row whose views the playback callbacks update.
     * ivPreviousPlayPause is the button tapped last, and it is switched back to the play icon when
     * another source is tapped.
     */
    private ImageView ivPlayPause, ivPreviousPlayPause;
    private TextView tvDuration;
    private SeekBar seekBar;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the adapter. The progress runnable runs there.
     */
    private Handler handler;
    /**
     * Millisecond position saved by pauseMedia and sought to by resumeMedia. It is only written
     * while the player is actually playing.
     */
    private int resumePosition;
    /**
     * Joined with the logged-in user's id to build the chat id used in every database path.
     */
    private String friendId = "";
    /**
     * Source currently loaded into the player. Empty means nothing is loaded, so the next tap on
     * any row counts as a new source and prepares it.
     */
    private String previousAudioPath = "";
    private Context context;
    private VoiceUtils voiceUtils;
    /**
     * Play/pause toggle for the loaded source. It is true after a tap that starts or resumes
     * playback and false after a pause or a source change.
     */
    private boolean isPlayButtonClicked;
    /**
     * The two view types returned by getItemViewType and tested in onCreateViewHolder.
     */
    private int msgTypeSent = 0;
    private int msgTypeReceived = 1;
    /**
     * Kept as given to the constructor. Rows are read from listOfMessages, a positional copy of
     * its values in insertion order.
     */
    private LinkedHashMap<String, Chat> mapOfKeyValues;
    private LinkedList<Chat> listOfMessages;
    /**
     * Scratch value that setDate overwrites on every bind with the formatted day of the row above.
     */
    private String previousMessageDate = "";
    /**
     * White tint applied to every play and pause drawable set from code.
     */
    private ColorStateList sColorStatePlaying;
    /**
     * Scratch value set by prepareDetails just before setDate reads it. It is null for the first
     * row.
     */
    private Chat previousMessage;
    private ThinDownloadManager downloadManager;

    /**
     * Reads the player's total length and current position, shows the position as a timer and
     * moves the seek bar. It then reposts itself every 100 ms until pauseMedia, onCompletion or
     * onStopTrackingTouch removes it.
     */
    private Runnable mUpdateTimeTask = new Runnable () {
        @Override
        public void run () {
            long totalDuration = mediaPlayer.getDuration ();
            long currentDuration = mediaPlayer.getCurrentPosition ();

            // Displaying current playback position
            tvDuration.setText ("" + voiceUtils.milliSecondsToTimer (currentDuration));

            // initMediaPlayer sets the seek bar max to 100, so the value computed here is read as
            // a percentage of the track.
            int progress = voiceUtils.getProgressPercentage (currentDuration, totalDuration);
            // updating progress bar
            seekBar.setProgress (progress);
            // Running this thread after 100 milliseconds
            handler.postDelayed (this, 100);
        }
    };

    /**
     * Snapshots the map's values into a list, creates the shared player, the Handler on the
     * current thread and the download manager. Rows later read only the snapshot, so changes to
     * the map show up only after update is called.
     */
    public ConversationAdapter (Context context, LinkedHashMap<String, Chat> mapOfKeyValues, String friendId) {
        this.context = context;
        this.handler = new Handler ();
        this.friendId = friendId;
        this.voiceUtils = new VoiceUtils ();
        this.mediaPlayer = new MediaPlayer ();
        this.mapOfKeyValues = mapOfKeyValues;
        this.listOfMessages = new LinkedList<> (mapOfKeyValues.values ());
        sColorStatePlaying = ColorStateList.valueOf (context.getResources ().getColor (R.color.white));
        downloadManager = new ThinDownloadManager (DOWNLOAD_THREAD_POOL_SIZE);
    }

    /**
     * Received messages inflate the left-hand layout. Every other view type, meaning the user's
     * own messages, inflates the right-hand layout.
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder (@NonNull ViewGroup parent, int viewType) {
        ViewHolder viewHolder = null;
        if (viewType == msgTypeReceived) {
            View view = LayoutInflater.from (context).inflate (R.layout.layout_conversation_items_left, parent, false);
            viewHolder = new ViewHolder (view);
        } else {
            View view = LayoutInflater.from (context).inflate (R.layout.layout_conversation_items_right, parent, false);
            viewHolder = new ViewHolder (view);
        }
        return viewHolder;
    }

    /**
     * Reads the logged-in id from preferences on each call. A row is "sent" exactly when its
     * fromId equals that id (case-sensitive), otherwise "received".
     */
    @Override
    public int getItemViewType (int position) {

        String myId = Preferences.loadStringValue (context, "id", "");

        if (listOfMessages.get (position).getFromId ().equals (myId)) {
            return msgTypeSent;
        } else {
            return msgTypeReceived;
        }
    }

    /**
     * Holders are recycled, so every content block and upload or download overlay is hidden first.
     * Each prepare method then shows only what its message needs, and nothing from a previous bind
     * can leak through.
     */
    @Override
    public void onBindViewHolder (@NonNull ViewHolder holder, int position) {

        holder.llAudio.setVisibility (View.GONE);
        holder.llMessage.setVisibility (View.GONE);
        holder.llImage.setVisibility (View.GONE);

        holder.flUploadImage.setVisibility (View.GONE);
        holder.flUploadAudio.setVisibility (View.GONE);
        holder.flDownloadImage.setVisibility (View.GONE);
        holder.flDownloadAudio.setVisibility (View.GONE);

        Chat chat = listOfMessages.get (position);
        prepareDetails (holder, chat, position);
    }

    /**
     * Records the row above for setDate, then dispatches on the message type. The type is compared
     * without case against the text, photo and audio string resources, and any other type puts its
     * raw content into tvMessages.
     */
    private void prepareDetails (@NonNull ViewHolder holder, Chat chat, int position) {
        String content = chat.getContent ();
        String messageType = chat.getMessageType ();
        // Row 0 has no predecessor. The empty previous date then never matches, so the first row
        // always shows a date header.
        if (position != 0) {
            previousMessage = listOfMessages.get (position - 1);
        } else {
            previousMessage = null;
        }
        setDate (holder, chat, position);
        if (messageType.equalsIgnoreCase (context.getString (R.string.text))) {
            prepareTextDetails (holder, chat);
        } else if (messageType.equalsIgnoreCase (context.getString (R.string.photo))) {
            prepareImageMessageDetails (chat, holder, position);
        } else if (messageType.equalsIgnoreCase (context.getString (R.string.audio))) {
            prepareAudioDetails (chat, holder, position);
        } else {
            holder.tvMessages.setText (content);
            holder.tvMessages.setVisibility (View.VISIBLE);
        }
    }

    /**
     * Timestamps are stored in seconds and turned into milliseconds before formatting:
     * 1,700,000,000 s becomes 1,700,000,000,000 ms. The header is shown only when this row's day
     * differs from the row above, and it reads "today" when that day is the current day.
     */
    private void setDate (@NonNull ViewHolder holder, Chat chat, int position) {

        long timeStamp = TimeUnit.SECONDS.toMillis (chat.getTimeStamp ());

        SimpleDateFormat dateFormat = new SimpleDateFormat ("MMM dd yyyy", Locale.getDefault ());

        String date = dateFormat.format (new Date (timeStamp));

        if (!TextUtils.isEmpty (date)) {

            if (previousMessage != null) {
                previousMessageDate = dateFormat.format (new Date (TimeUnit.SECONDS.toMillis (previousMessage.getTimeStamp ())));
            } else {
                previousMessageDate = "";
            }


            // Both sides come from the same "MMM dd yyyy" pattern and default locale, so equal
            // strings mean the same calendar day.
            if (!date.equalsIgnoreCase (previousMessageDate)) {
                // Formats the current day with the same pattern, so the comparison below is string
                // to string.
                String currentDate = new SimpleDateFormat ("MMM dd yyyy", Locale.getDefault ()).format (Calendar.getInstance ().getTime ());
                holder.tvDate.setVisibility (View.VISIBLE);
                if (currentDate.equalsIgnoreCase (date)) {
                    holder.tvDate.setText (context.getResources ().getString (R.string.today));
                } else {
                    holder.tvDate.setText (date);
                }
            } else {
                // Same day as the row above, so the header is hidden. A recycled holder may still
                // have it visible from an earlier bind.
                holder.tvDate.setVisibility (View.GONE);
            }
        }
    }

    /**
     * Shows the message text and its time. "HH:mm a" with the US locale gives a 24-hour clock
     * followed by an AM/PM marker, so a 14:05 message reads "14:05 PM".
     */
    private void prepareTextDetails (@NonNull ViewHolder holder, Chat chat) {

        String prepareTime = "";

        long timeStamp = TimeUnit.SECONDS.toMillis (chat.getTimeStamp ());

        SimpleDateFormat dateFormat = new SimpleDateFormat ("HH:mm a", Locale.US);

        prepareTime = dateFormat.format (new Date (timeStamp));

        String content = chat.getContent ();
        holder.tvMessages.setText (content);

        holder.tvMessageTime.setText (prepareTime);
        holder.llMessage.setVisibility (View.VISIBLE);
    }

    /**
     * Chooses where the picture comes from. A sender sees the local file when a local path is set
     * and non-empty, otherwise the uploaded URL. A receiver sees the downloaded file when one is
     * recorded, otherwise a download starts if content holds a URL.
     */
    private void prepareImageMessageDetails (Chat chat, @NonNull ViewHolder holder, int position) {

        holder.llImage.setVisibility (View.VISIBLE);

        // Loaded again on each bind and compared with the row's fromId to tell sender from
        // receiver.
        String myId = Preferences.loadStringValue (context, "id", "");
        String localStoragePath = chat.getLocalPath ();
        String localDownloadedPath = chat.getLocalDownloadedPath ();
        String content = chat.getContent ();
        String fileName = chat.getFileName ();
        long timeStamp = TimeUnit.SECONDS.toMillis (chat.getTimeStamp ());
        SimpleDateFormat dateFormat = new SimpleDateFormat ("HH:mm a", Locale.US);
        String prepareTime = dateFormat.format (new Date (timeStamp));
        holder.tvImageTime.setText (prepareTime);

        String messageKey = chat.getMessageKey ();
        // Empty content means the upload has not finished. It stays empty until
        // insertImageIntoDataBase writes the download URL back under this message key. Only the
        // sender uploads; a receiver waits for the URL.
        if (content.isEmpty () && listOfMessages.get (position).getFromId ().equals (myId)) {
            holder.flUploadImage.setVisibility (View.VISIBLE);
            // The upload bar gets only two fixed values: 30 when the upload starts here and 90
            // when the download URL comes back. No per-byte progress is shown.
            holder.progressBarUploadImage.setProgress (30);
            insertImageIntoDataBase (fileName, localStoragePath, messageKey, holder);
        } else {
            // The sender's own copy: a non-empty local path loads straight from disk, and a null
            // or empty path falls back to the content URL.
            if (listOfMessages.get (position).getFromId ().equals (myId)) {
                if (localStoragePath != null) {
                    if (!localStoragePath.isEmpty ()) {
                        Glide.with (context).load (new File (localStoragePath))
                                .placeholder (R.drawable.image_placeholder)
                                .error (R.drawable.image_placeholder)
                                .into (holder.ivContentPic);
                    } else {
                        Glide.with (context).load (content)
                                .placeholder (R.drawable.image_placeholder)
                                .error (R.drawable.image_placeholder)
                                .into (holder.ivContentPic);
                    }
                } else {
                    Glide.with (context).load (content)
                            .placeholder (R.drawable.image_placeholder)
                            .error (R.drawable.image_placeholder)
                            .into (holder.ivContentPic);
                }
            } else {
                // The local downloaded path is written to the database by the download listener.
                // Once it is set, later binds load the file and do not download again.
                if (localDownloadedPath != null) {
                    if (!localDownloadedPath.isEmpty ()) {
                        Glide.with (context).load (new File (localDownloadedPath))
                                .placeholder (R.drawable.image_placeholder)
                                .error (R.drawable.image_placeholder)
                                .into (holder.ivContentPic);
                    } else {
                        if (content != null) {
                            if (!content.isEmpty ()) {
                                downloadImage (holder, content, fileName, messageKey);
                            }
                        }
                    }
                } else {
                    if (content != null) {
                        if (!content.isEmpty ()) {
                            downloadImage (holder, content, fileName, messageKey);
                        }
                    }
                }
            }
        }
    }

    /**
     * Only content starting with "https" is downloaded, and the image block is hidden for anything
     * else. The new thread only builds and queues the request; the download manager's own threads
     * carry out the transfer.
     */
    private void downloadImage (@NonNull ViewHolder holder, String content, String fileName, String messageKey) {
        if (content.startsWith ("https")) {
            holder.flDownloadImage.setVisibility (View.VISIBLE);
            new Thread () {
                @Override
                public void run () {
                    downloadImageFromDatabase (fileName, content, messageKey, holder);
                }
            }.start ();
        } else {
            holder.llImage.setVisibility (View.GONE);
        }
    }

    /**
     * Builds a destination in the app's images folder and queues a high-priority download tagged
     * with the message key. On completion the listener uses that tag to find which message to
     * update.
     */
    private void downloadImageFromDatabase (String fileName, String content, String messageKey, ViewHolder holder) {
        Uri downloadUri = Uri.parse (content);
        File localImagePath = FilesManager.getImagesPath (context);
        Uri destinationUri = null;
        // The sent file name is kept only if it resolves inside the images folder: "a.jpg" becomes
        // images/a.jpg. A name such as "../x" resolves elsewhere, and like a null name it is
        // replaced by the current time in milliseconds.
        if (fileName != null && isInsideFolder (localImagePath, new File (localImagePath + "/" + fileName))) {
            if (fileName.contains (".jpg") && fileName.contains (".jpeg") && fileName.contains (".png")) {
                destinationUri = Uri.parse (localImagePath + "/" + fileName);
            } else {
                destinationUri = Uri.parse (localImagePath + "/" + fileName);
            }

        } else {
            destinationUri = Uri.parse (localImagePath + "/" + CommonMethods.currentDateAndTimeInMillis ());
        }

        DownloadRequest downloadRequest = null;
        try {
            downloadRequest = new DownloadRequest (downloadUri);
            downloadRequest.setRetryPolicy (new DefaultRetryPolicy (5 * 1000, 3, 2.0f));

            // The download context carries the message key to the listener, which reads it back
            // instead of capturing a loop variable.
            downloadRequest.setDownloadContext (messageKey);
            downloadRequest.setDestinationURI (destinationUri);
            downloadRequest.setPriority (DownloadRequest.Priority.HIGH);

            DownloadRequest finalDownloadRequest = downloadRequest;
            Uri finalDestinationUri = destinationUri;
            downloadRequest.setDownloadListener (new DownloadStatusListener () {
                @Override
                public void onDownloadComplete (int id) {

                    // The message key stored by setDownloadContext, used to address this message's
                    // node.
                    String downloadedId = (String) finalDownloadRequest.getDownloadContext ();

                    String myId = Preferences.loadStringValue (context, "id", "");
                    //create unique chat id

                    String friend[] = new String[]{myId, friendId};

                    // Sorting makes both participants build the same id: for ids "b7" and "a3"
                    // either side gets "a3b7".
                    Arrays.sort (friend);
                    String chatId = friend[0] + friend[1];

                    // Saves the local file location on the message itself. The next bind sees a
                    // non-empty local downloaded path and loads from disk.
                    DatabaseReference conversationDatabaseReference = FirebaseDatabase.getInstance ().getReference (context.getString (R.string.api_conversations)).child (chatId).child (downloadedId);

                    HashMap<String, Object> hashMap = new HashMap<> ();
                    hashMap.put (context.getString (R.string.firebase_field_local_downloaded_path), String.valueOf (finalDestinationUri));
                    conversationDatabaseReference.updateChildren (hashMap);
                    //Insert into child
                    DatabaseReference imageReference = FirebaseDatabase.getInstance ().getReference (context.getString (R.string.one_to_one_chat_image_reference)).child (chatId).child (myId);

                    String generatedFileKey = imageReference.push ().getKey ();

                    // push().getKey() is checked for null before the key is used as a child name.
                    if (generatedFileKey != null) {
                        HashMap<String, Object> imageDetails = new HashMap<> ();
                        imageDetails.put (context.getString (R.string.firebase_field_from_id), myId);
                        imageDetails.put (context.getString (R.string.firebase_field_to_id), friendId);
                        imageDetails.put (context.getString (R.string.firebase_field_local_path), String.valueOf (finalDestinationUri));

                        DatabaseReference childReference = imageReference.child (generatedFileKey);
                        childReference.setValue (imageDetails);
                    }

                    // Fills the bar before hiding the overlay. The row itself switches to the
                    // local file only when the row is next bound.
                    holder.progressBarDownloadImage.setProgress (100);
                    holder.flDownloadImage.setVisibility (View.GONE);
                }

                @Override
                public void onDownloadFailed (int id, int errorCode, String errorMessage) {
                    // The request's own retry policy (5 s initial timeout, up to 3 retries,
                    // backoff multiplier 2) is spent, so the download stops here; the next bind
                    // of the row tries again.
                    holder.flDownloadImage.setVisibility (View.GONE);
                }

                @Override
                public void onProgress (int id, long totalBytes, long downloadedBytes, int progress) {
                    String downloadContext = (String) finalDownloadRequest.getDownloadContext ();
                    holder.progressBarDownloadImage.setProgress (progress);
                }
            });
            // Queues the request. The listener above runs as the manager reports progress,
            // completion or failure.
            downloadManager.add (downloadRequest);
        } catch (Exception e) {
            // Any exception while building or queuing the request is printed, and no download is
            // queued.
            e.printStackTrace ();
        }

    }

    /**
     * Uploads the file under the message pictures folder, named by the current time in
     * milliseconds, and then asks Storage for its download URL. On success it writes the file name
     * and URL into this message's node, which turns the row into a finished image on its next
     * bind.
     */
    private void insertImageIntoDataBase (String fileName, String path, String messageKey, @NonNull ViewHolder holder) {
        File file = new File (path);
        long currentTimeStampMillis = System.currentTimeMillis ();

        StorageReference storageReference = FirebaseStorage.getInstance ().getReference ().child (context.getString (R.string.api_message_pics) + "/" + currentTimeStampMillis);

        storageReference.putFile (Uri.fromFile (file))

                .continueWithTask (task -> {
                    // Rethrowing makes the chained task fail, so getDownloadUrl is skipped and the
                    // completion listener sees the upload's own error.
                    if (!task.isSuccessful ()) {
                        throw Objects.requireNonNull (task.getException ());
                    }

                    return storageReference.getDownloadUrl ();
                })

                .addOnCompleteListener (task -> {
                    if (task.isSuccessful ()) {
                        holder.progressBarUploadImage.setProgress (90);
                        Uri downloadUri = task.getResult ();
                        String myId = Preferences.loadStringValue (context, "id", "");

                        //create unique chat id
                        String friend[] = new String[]{myId, friendId};
                        Arrays.sort (friend);
                        String chatId = friend[0] + friend[1];

                        // Same sorted chat id as on the download path, so sender and receiver
                        // update the same conversation node.
                        DatabaseReference imageReference = FirebaseDatabase.getInstance ().getReference (context.getString (R.string.api_conversations)).child (chatId).child (messageKey);

                        HashMap<String, Object> hashMap = new HashMap<> ();
                        hashMap.put (context.getString (R.string.firebase_field_file_name), fileName);
                        hashMap.put (context.getString (R.string.firebase_field_content), String.valueOf (downloadUri));

                        imageReference.updateChildren (hashMap);
                        holder.progressBarUploadImage.setVisibility (View.GONE);
                        holder.flUploadImage.setVisibility (View.GONE);

                    } else {
                        // The task has already finished, so this listener runs straight away and
                        // prints the failure. Content stays empty, so the next bind tries the
                        // upload again.
                        task.addOnFailureListener (Throwable::printStackTrace);
                        holder.flUploadImage.setVisibility (View.GONE);
                    }
                });
    }

    /**
     * Sets the file name, stored duration and play icon, then starts a transfer when one is
     * needed. A sender whose content is empty uploads, and a receiver with no recorded local copy
     * downloads. Playback itself always streams the content URL.
     */
    private void prepareAudioDetails (Chat chat, @NonNull ViewHolder holder, int position) {

        holder.llAudio.setVisibility (View.VISIBLE);

        String content = chat.getContent ();
        String fileName = chat.getFileName ();
        String messageType = chat.getMessageType ();
        String localStoragePath = chat.getLocalPath ();
        String messageKey = chat.getMessageKey ();
        String duration = chat.getAudioDuration ();
        String localDownloadedPath = chat.getLocalDownloadedPath ();

        holder.tvAudioFileName.setText (fileName);

        // The duration label is set only when a duration was stored, so a null keeps whatever text
        // the layout or a recycled row had.
        if (duration != null) {
            holder.tvDuration.setText (duration);
        }

        holder.ivPlayPause.setImageResource (R.drawable.ic_play);

        String myId = Preferences.loadStringValue (context, "id", "");
        // Unlike the photo path, this sender check ignores case.
        if (listOfMessages.get (position).getFromId ().equalsIgnoreCase (myId)) {
            if (content.isEmpty ()) {
                holder.flUploadAudio.setVisibility (View.VISIBLE);
                holder.progressBarUploadAudio.setProgress (30);
                insertAudioIntoDB (fileName, messageType, localStoragePath, messageKey, holder);
            }
        } else {
            // A null and an empty local downloaded path both mean no local copy yet.
            if (localDownloadedPath == null) {
                downloadAudio (holder, content, fileName, messageKey);
            } else if (localDownloadedPath.isEmpty ()) {
                downloadAudio (holder, content, fileName, messageKey);
            }
        }
    }

    /**
     * Null content hides the audio block, and non-https content hides it too. Empty content leaves
     * the block visible and starts nothing, because the sender's upload is still pending.
     */
    private void downloadAudio (@NonNull ViewHolder holder, String content, String fileName, String messageKey) {
        if (content != null) {
            if (!content.isEmpty ()) {
                if (content.startsWith ("https")) {
                    holder.flDownloadAudio.setVisibility (View.VISIBLE);
                    new Thread () {
                        @Override
                        public void run () {
                            downloadAudioFromDatabase (fileName, content, messageKey, holder);
                        }
                    }.start ();
                } else {
                    holder.llAudio.setVisibility (View.GONE);
                }
            }
        } else {
            holder.llAudio.setVisibility (View.GONE);
        }
    }

    /**
     * Works the same way as insertImageIntoDataBase. It uploads under the message pictures folder
     * with a millisecond name, fetches the download URL and writes the file name and URL onto the
     * message. A failure leaves content empty, so the next bind starts the upload again.
     */
    private void insertAudioIntoDB (String fileName, String messageType, String path, String messageKey, @NonNull ViewHolder holder) {
        File file = new File (path);

        long currentTimeStampMillis = System.currentTimeMillis ();

        // The object name is the current time in milliseconds, so two uploads in the same
        // millisecond would share a name.
        StorageReference storageReference = FirebaseStorage.getInstance ().getReference ().child (context.getString (R.string.api_message_pics) + "/" + currentTimeStampMillis);

        storageReference.putFile (Uri.fromFile (file))

                .continueWithTask (task -> {
                    if (!task.isSuccessful ()) {
                        throw Objects.requireNonNull (task.getException ());
                    }

                    return storageReference.getDownloadUrl ();
                })

                .addOnCompleteListener (task -> {
                    if (task.isSuccessful ()) {
                        holder.progressBarUploadAudio.setProgress (90);
                        Uri downloadUri = task.getResult ();

                        String myId = Preferences.loadStringValue (context, "id", "");

                        //create unique chat id
                        String friend[] = new String[]{myId, friendId};
                        Arrays.sort (friend);
                        String chatId = friend[0] + friend[1];

                        DatabaseReference imageReference = FirebaseDatabase.getInstance ().getReference (context.getString (R.string.api_conversations)).child (chatId).child (messageKey);

                        HashMap<String, Object> hashMap = new HashMap<> ();
                        hashMap.put (context.getString (R.string.firebase_field_file_name), fileName);
                        hashMap.put (context.getString (R.string.firebase_field_content), String.valueOf (downloadUri));

                        imageReference.updateChildren (hashMap);
                        holder.flUploadAudio.setVisibility (View.GONE);
                    } else {
                        task.addOnFailureListener (Throwable::printStackTrace);
                        holder.flUploadAudio.setVisibility (View.GONE);
                    }
                });
    }

    /**
     * Downloads into the app's documents folder, with the same inside-folder name check as images.
     * Unlike the image path, completion records only the local downloaded path on the message and
     * adds no separate node.
     */
    private void downloadAudioFromDatabase (String fileName, String content, String messageKey, ViewHolder holder) {
        Uri downloadUri = Uri.parse (content);
        File localAudioPath = FilesManager.getDocumentsPath (context);

        Uri destinationUri;
        // A sent name such as "note.m4a" lands at documents/note.m4a. A name that resolves outside
        // the folder gets a millisecond timestamp name instead.
        if (isInsideFolder (localAudioPath, new File (localAudioPath + "/" + fileName))) {
            destinationUri = Uri.parse (localAudioPath + "/" + fileName);
        } else {
            destinationUri = Uri.parse (localAudioPath + "/" + CommonMethods.currentDateAndTimeInMillis ());
        }

        // Declared final so the listener below can read its download context.
        final DownloadRequest downloadRequest = new DownloadRequest (downloadUri);
        downloadRequest.setRetryPolicy (new DefaultRetryPolicy (5 * 1000, 3, 2.0f));

        downloadRequest.setDownloadContext (messageKey);
        downloadRequest.setDestinationURI (destinationUri);
        downloadRequest.setPriority (DownloadRequest.Priority.HIGH);

        downloadRequest.setDownloadListener (new DownloadStatusListener () {
            @Override
            public void onDownloadComplete (int id) {

                // The message key set through setDownloadContext above.
                String downloadedId = (String) downloadRequest.getDownloadContext ();

                String myId = Preferences.loadStringValue (context, "id", "");

                String friend[] = new String[]{myId, friendId};
                Arrays.sort (friend);
                String chatId = friend[0] + friend[1];
                // Both sides build the chat id the same way: the two user ids sorted and joined.
                DatabaseReference conversationDatabaseReference = FirebaseDatabase.getInstance ().getReference (context.getString (R.string.api_conversations)).child (chatId).child (downloadedId);
                HashMap<String, Object> hashMap = new HashMap<> ();
                hashMap.put (context.getString (R.string.firebase_field_local_downloaded_path), String.valueOf (destinationUri));
                conversationDatabaseReference.updateChildren (hashMap);
                holder.progressBarDownloadAudio.setProgress (100);
                holder.flDownloadAudio.setVisibility (View.GONE);
            }

            @Override
            public void onDownloadFailed (int id, int errorCode, String errorMessage) {
                // The request's own retry policy is spent, as on the image path, so the download
                // stops here; the next bind of the row tries again.
                holder.flDownloadAudio.setVisibility (View.GONE);
            }

            @Override
            public void onProgress (int id, long totalBytes, long downloadedBytes, int progress) {
                String downloadContext = (String) downloadRequest.getDownloadContext ();
                holder.progressBarDownloadAudio.setProgress (progress);
            }
        });
        downloadManager.add (downloadRequest);
    }


    /**
     * Canonical paths resolve "..", "." and links before comparing. Adding a separator to the base
     * stops a sibling such as /data/imgs/x from matching the folder /data/img. Any IOException
     * counts as outside, so the caller uses a timestamp name.
     */
    private static boolean isInsideFolder (File folder, File target) {
        try {
            String base = folder.getCanonicalPath ();
            String path = target.getCanonicalPath ();
            return path.startsWith (base.endsWith (File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public int getItemCount () {
        return listOfMessages.size ();
    }

    /**
     * Replaces the row snapshot and redraws every row. The mapOfKeyValues field keeps the map
     * given to the constructor.
     */
    public void update (LinkedHashMap<String, Chat> mapOfKeyValues) {
        this.listOfMessages = new LinkedList<> (mapOfKeyValues.values ());
        notifyDataSetChanged ();
    }

    /**
     * Caches each row's views once. It wires the play button to audio playback and the whole row
     * to opening a photo, and both read the current chat by layout position when clicked.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvDate, tvAudioFileName, tvDuration, tvAudioDate,
                tvMessages, tvMessageTime, tvImageTime;
        private LinearLayout llAudio, llMessage, llImage;
        private SeekBar seekBar;
        private ImageView ivPlayPause, ivUserImage, ivContentPic;
        private FrameLayout flUploadImage, flUploadAudio, flDownloadImage, flDownloadAudio;
        private ProgressBar progressBarUploadImage, progressBarUploadAudio, progressBarDownloadImage, progressBarDownloadAudio;

        public ViewHolder (@NonNull View itemView) {
            super (itemView);
            tvDate = itemView.findViewById (R.id.tvDate);
            llAudio = itemView.findViewById (R.id.llAudio);
            seekBar = itemView.findViewById (R.id.seekBar);
            llImage = itemView.findViewById (R.id.llImage);
            llMessage = itemView.findViewById (R.id.llMessage);
            tvDuration = itemView.findViewById (R.id.tvDuration);
            tvMessages = itemView.findViewById (R.id.tvMessages);
            tvImageTime = itemView.findViewById (R.id.tvImageTime);
            ivUserImage = itemView.findViewById (R.id.ivUserImage);
            ivPlayPause = itemView.findViewById (R.id.ivPlayPause);
            tvAudioDate = itemView.findViewById (R.id.tvAudioDate);
            ivContentPic = itemView.findViewById (R.id.ivContentPic);
            tvMessageTime = itemView.findViewById (R.id.tvMessageTime);
            flUploadImage = itemView.findViewById (R.id.flUploadImage);
            flUploadAudio = itemView.findViewById (R.id.flUploadAudio);
            flDownloadImage = itemView.findViewById (R.id.flDownloadImage);
            flDownloadAudio = itemView.findViewById (R.id.flDownloadAudio);
            tvAudioFileName = itemView.findViewById (R.id.tvAudioFileName);
            progressBarUploadImage = itemView.findViewById (R.id.progressBarUploadImage);
            progressBarUploadAudio = itemView.findViewById (R.id.progressBarUploadAudio);
            progressBarDownloadImage = itemView.findViewById (R.id.progressBarDownloadImage);
            progressBarDownloadAudio = itemView.findViewById (R.id.progressBarDownloadAudio);
            // Set once per holder. The handler looks up the chat at click time through
            // getLayoutPosition, so a recycled holder always acts on the row it currently shows.
            preparePlayPauseButtonClick (ivPlayPause);
            itemView.setOnClickListener (this);
        }

        private void preparePlayPauseButtonClick (ImageView ivPlayPause) {
            ivPlayPause.setOnClickListener (new View.OnClickListener () {
                @Override
                public void onClick (View view) {

                    // Layout position is used because the list may change between bind and click.
                    Chat chat = listOfMessages.get (getLayoutPosition ());
                    String audioUrl = chat.getContent ();

                    // Empty content means the upload has not produced a URL yet, so playback is
                    // refused with a toast.
                    if (!audioUrl.isEmpty ()) {

                        // A different audio source resets the previous row's button to "play",
                        // clears the toggle, and loads the new source, which onPrepared starts.
                        // Pressing the same source again only toggles pause and resume.
                        boolean isNewSource = !previousAudioPath.equalsIgnoreCase (audioUrl);
                        if (isNewSource) {
                            if (ivPreviousPlayPause != null) {
                                Drawable playImage = ContextCompat.getDrawable (context, R.drawable.ic_play);
                                DrawableCompat.setTintList (playImage, sColorStatePlaying);
                                ivPreviousPlayPause.setImageDrawable (playImage);
                            }
                            isPlayButtonClicked = false;
                            // Uses this holder's own seek bar and duration text, since the
                            // holder's fields shadow the adapter's fields of the same names.
                            initMediaPlayer (audioUrl, ivPlayPause, seekBar, tvDuration);
                            previousAudioPath = audioUrl;
                        }
                        // Remembered so the next tap on a different source can switch this button
                        // back to play.
                        ivPreviousPlayPause = ivPlayPause;


                        if (audioUrl != null && !audioUrl.isEmpty ()) {

                            // Points the adapter-level views at this row. The progress runnable,
                            // onPrepared and onCompletion all read these fields, so they must name
                            // the tapped row.
                            ConversationAdapter.this.ivPlayPause = itemView.findViewById (R.id.ivPlayPause);
                            ConversationAdapter.this.seekBar = itemView.findViewById (R.id.seekBar);
                            ConversationAdapter.this.tvDuration = itemView.findViewById (R.id.tvDuration);

                            ivPlayPause.setImageResource (R.drawable.ic_pause);

                            // Trace for one source: the first tap loads it and sets the flag, and
                            // onPrepared starts it. The second tap finds the flag set and pauses.
                            // The third tap finds it clear and resumes from resumePosition.
                            if (isPlayButtonClicked) {
                                Drawable playImage = ContextCompat.getDrawable (context, R.drawable.ic_play);
                                pauseMedia ();
                                DrawableCompat.setTintList (playImage, sColorStatePlaying);
                                ivPlayPause.setImageDrawable (playImage);
                                isPlayButtonClicked = false;
                                // Removes the chat and puts it back at the same index, so the list
                                // content is unchanged.
                                listOfMessages.remove (getLayoutPosition ());
                                listOfMessages.add (getLayoutPosition (), chat);
                            } else {
                                Drawable pauseImage = ContextCompat.getDrawable (context, R.drawable.ic_pause);
                                // A new source is started by onPrepared once prepareAsync
                                // finishes, so only an already loaded source is resumed here.
                                if (!isNewSource) {
                                    resumeMedia ();
                                }
                                isPlayButtonClicked = true;
                                listOfMessages.remove (getLayoutPosition ());
                                listOfMessages.add (getLayoutPosition (), chat);
                                DrawableCompat.setTintList (pauseImage, sColorStatePlaying);
                                ivPlayPause.setImageDrawable (pauseImage);
                            }
                        }
                    } else {
                        Toast.makeText (context, context.getString (R.string.please_wait_till_file_upload), Toast.LENGTH_SHORT).show ();
                    }

                }
            });
        }

        /**
         * Acts only on photo messages whose content URL is set. The sender opens the local path
         * and the receiver opens the downloaded path, each passed with the chat id to the image
         * viewer. A missing path shows a toast, and all other message types ignore the click.
         */
        @Override
        public void onClick (View view) {
            Chat chat = listOfMessages.get (getLayoutPosition ());
            String messageType = chat.getMessageType ();
            String localPath = chat.getLocalPath ();
            String content = chat.getContent ();
            String localDownloadedPath = chat.getLocalDownloadedPath ();
            if (messageType.equalsIgnoreCase (context.getString (R.string.photo))) {
                String url = chat.getContent ();
                if (url != null) {
                    if (!url.isEmpty ()) {
                        String myId = Preferences.loadStringValue (context, "id", "");
                        if (listOfMessages.get (getLayoutPosition ()).getFromId ().equals (myId)) {
                            if (localPath != null) {
                                //create unique chat id
                                String friend[] = new String[]{myId, friendId};
                                Arrays.sort (friend);
                                String chatId = friend[0] + friend[1];

                                Intent intent = new Intent (context, DisplayImageActivity.class);
                                Bundle bundle = new Bundle ();
                                bundle.putString (context.getString (R.string.selected_image_url), localPath);
                                bundle.putString (context.getString (R.string.chat_id), chatId);

                                intent.putExtras (bundle);
                                context.startActivity (intent);
                            } else {
                                Toast.makeText (context, context.getString (R.string.unable_to_open_file), Toast.LENGTH_SHORT).show ();
                            }
                        } else {
                            if (localDownloadedPath != null) {
                                //create unique chat id
                                String friend[] = new String[]{myId, friendId};
                                Arrays.sort (friend);
                                String chatId = friend[0] + friend[1];

                                Intent intent = new Intent (context, DisplayImageActivity.class);
                                Bundle bundle = new Bundle ();
                                bundle.putString (context.getString (R.string.selected_image_url), localDownloadedPath);
                                bundle.putString (context.getString (R.string.chat_id), chatId);

                                intent.putExtras (bundle);
                                context.startActivity (intent);
                            } else {
                                Toast.makeText (context, context.getString (R.string.unable_to_open_file), Toast.LENGTH_SHORT).show ();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * reset returns the player to idle so a new source can be set even during playback, and the
     * listeners are then attached again. prepareAsync returns at once and onPrepared starts
     * playback later. The seek bar is rewound to 0, given a maximum of 100 to match the percentage
     * progress, and the refresh task is started.
     */
    private void initMediaPlayer (String audioUrl, ImageView playPause, SeekBar seekBar, TextView tvDuration) {
        boolean isPlaying = mediaPlayer.isPlaying ();
        mediaPlayer.reset ();
        mediaPlayer.setOnCompletionListener (this);
        mediaPlayer.setOnErrorListener (this);
        mediaPlayer.setOnPreparedListener (this);
        mediaPlayer.setOnBufferingUpdateListener (this);
        mediaPlayer.setOnSeekCompleteListener (this);
        mediaPlayer.setOnInfoListener (this);
        // Plays the audio on the music stream.
        mediaPlayer.setAudioStreamType (AudioManager.STREAM_MUSIC);
        try {
            // A source that cannot be set is logged and nothing is prepared.
            mediaPlayer.setDataSource (audioUrl);
        } catch (IOException e) {
            e.printStackTrace ();
            return;
        }
        mediaPlayer.prepareAsync ();
        seekBar.setOnSeekBarChangeListener (this);
        seekBar.setProgress (0);
        seekBar.setMax (100);
        updateProgressBar ();
    }

    /**
     * Removing before posting keeps a single copy of the runnable queued. Without it, each call
     * would add another 100 ms loop.
     */
    public void updateProgressBar () {
        handler.removeCallbacks (mUpdateTimeTask);
        handler.postDelayed (mUpdateTimeTask, 100);
    }


    /**
     * Guarded so that a second start call on a player that is already playing is skipped.
     */
    private void playMedia () {
        if (!mediaPlayer.isPlaying ()) mediaPlayer.start ();
    }

    /**
     * Stops only a playing player. A paused or idle one is left as it is.
     */
    public void stopMedia () {
        if (mediaPlayer == null) return;
        if (mediaPlayer.isPlaying ()) {
            mediaPlayer.stop ();
        }
    }

    /**
     * The refresh task is cancelled first, so the bar freezes at the paused point. The position is
     * saved only if the player was actually playing.
     */
    public void pauseMedia () {
        handler.removeCallbacks (mUpdateTimeTask);
        if (mediaPlayer.isPlaying ()) {
            mediaPlayer.pause ();
            resumePosition = mediaPlayer.getCurrentPosition ();
        }
    }

    /**
     * Seeks back to the saved position before starting, then restarts the refresh loop whether or
     * not playback had to be restarted.
     */
    private void resumeMedia () {
        if (!mediaPlayer.isPlaying ()) {
            mediaPlayer.seekTo (resumePosition);
            mediaPlayer.start ();
        }
        updateProgressBar ();
    }

    @Override
    public void onCompletion (MediaPlayer mediaPlayer) {
        // The stopped track is loaded afresh on the next tap, which starts the update task again.
        handler.removeCallbacks (mUpdateTimeTask);
        previousAudioPath = "";
        stopMedia ();
        Drawable playImage = ContextCompat.getDrawable (context, R.drawable.ic_play);
        DrawableCompat.setTintList (playImage, sColorStatePlaying);
        // Switches the last-tapped row's button back to play.
        ivPlayPause.setImageDrawable (playImage);
    }

    /**
     * Shows a toast for the three listed error codes and ignores the rest. Returning false tells
     * MediaPlayer the error was not handled, so it then calls onCompletion.
     */
    @Override
    public boolean onError (MediaPlayer mediaPlayer, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                Toast.makeText (context, "MEDIA ERROR NOT VALID FOR PROGRESSIVE PLAYBACK ", Toast.LENGTH_SHORT).show ();
                break;
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                Toast.makeText (context, "MEDIA ERROR SERVER DIED", Toast.LENGTH_SHORT).show ();
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                Toast.makeText (context, "MEDIA ERROR UNKNOWN ", Toast.LENGTH_SHORT).show ();
                break;
        }
        return false;
    }

    /**
     * No info events are handled. Returning false leaves them to the player's default handling.
     */
    @Override
    public boolean onInfo (MediaPlayer mediaPlayer, int i, int i1) {
        return false;
    }


    /**
     * Nothing happens while dragging. The player seeks only when the finger lifts, in
     * onStopTrackingTouch.
     */
    @Override
    public void onStartTrackingTouch (SeekBar seekBar) {

    }

    /**
     * Progress changes, from the user or from the refresh task, need no handling here.
     */
    @Override
    public void onProgressChanged (SeekBar seekBar, int i, boolean b) {

    }


    /**
     * Nothing to do here: onStopTrackingTouch already restarted the refresh loop after seeking.
     */
    @Override
    public void onSeekComplete (MediaPlayer mediaPlayer) {

    }

    /**
     * Called once prepareAsync finishes. It starts playback and shows the pause icon on the
     * current row's button.
     */
    @Override
    public void onPrepared (MediaPlayer mediaPlayer) {
        playMedia ();
        Drawable pauseImage = ContextCompat.getDrawable (context, R.drawable.ic_pause);
        DrawableCompat.setTintList (pauseImage, sColorStatePlaying);
        ivPlayPause.setImageDrawable (pauseImage);
    }

    /**
     * Stops the refresh loop so it cannot overwrite the bar during the seek. voiceUtils converts
     * the bar's percentage and the track length into a millisecond position, the player seeks
     * there and the loop restarts. Every seek bar that has played a track has this listener, so
     * each of them seeks the one shared player.
     */
    @Override
    public void onStopTrackingTouch (SeekBar seekBar) {
        /**
         * Seek the player to the position chosen on the seek bar
         * */
        handler.removeCallbacks (mUpdateTimeTask);
        int totalDuration = mediaPlayer.getDuration ();
        int currentPosition = voiceUtils.progressToTimer (seekBar.getProgress (), totalDuration);
        mediaPlayer.seekTo (currentPosition);
        updateProgressBar ();
    }

    /**
     * Buffering progress is not shown; the bar follows the playback position only.
     */
    @Override
    public void onBufferingUpdate (MediaPlayer mediaPlayer, int i) {

    }

}
