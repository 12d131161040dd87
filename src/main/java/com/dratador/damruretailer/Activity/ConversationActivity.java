/*
 * Runs a two-person chat screen. onCreate reads the friend's id, name and image from the intent,
 * binds the views and click handlers, then prepareDetails builds the shared chat id, attaches the
 * adapter and subscribes to the chat's messages. Incoming snapshots pass through putMessage into
 * the insertion-ordered map that ConversationAdapter renders. Outgoing text, photos and voice
 * notes all go through pushMessage, which writes one message node and rewrites this pair's chat
 * list entry. Recording state is shared between startRecording and finishRecording, and onStop and
 * onDestroy cancel any recording, release the player and detach the message listener.
 */
package com.dratador.damruretailer.Activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dratador.damruretailer.R;
import com.dratador.damruretailer.Utility.FilesManager;
import com.dratador.damruretailer.Utility.Permissions;
import com.dratador.damruretailer.Utility.Preferences;
import com.dratador.damruretailer.Utility.VoiceUtils;
import com.dratador.damruretailer.adapter.ConversationAdapter;
import com.dratador.damruretailer.model.request.Chat;
import com.dratador.damruretailer.model.request.WholesalerExistingMemberDetails;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * One-to-one chat with a wholesaler. Messages live under conversations/<chatId> in Firebase; photos
 * and voice notes are written with empty content and their local path, and ConversationAdapter
 * uploads them and writes the URL back.
 */
public class ConversationActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * onActivityResult matches this code to recognise the photo picker's result.
     */
    private static final int REQUEST_PICK_IMAGE = 2;

    private ImageView ivBackArrow, ivProfilePhoto, ivSend, ivAttach, ivRecord, ivStop;
    private TextView tvName, tvRecordTime;
    private EditText etMessage;
    private RecyclerView rvConversation;
    private ConversationAdapter conversationAdapter;
    /**
     * Maps message key to Chat in insertion order. The same instance is handed to the adapter and
     * passed back through update, so its order is the display order.
     */
    private LinkedHashMap<String, Chat> mapOfMessages = new LinkedHashMap<>();
    /**
     * These start as empty strings so the isEmpty checks and the id sort below never meet null.
     * myId comes from preferences, the rest from the intent.
     */
    private String myId = "", friendId = "", friendName = "", friendImage = "", chatId = "";
    private DatabaseReference conversationReference;
    /**
     * Kept so onDestroy can detach exactly the listener that prepareDetails added.
     */
    private ChildEventListener conversationListener;
    /**
     * Non-null only while a recording runs. finishRecording treats null as "nothing to stop".
     */
    private MediaRecorder mediaRecorder;
    /**
     * The file being recorded. finishRecording reads it to name and send the voice note.
     */
    private String recordPath;
    /**
     * Wall-clock start of the recording, the base for both the on-screen timer and the duration
     * that is sent.
     */
    private long recordStartMillis;
    /**
     * Bound to the main looper so recordTimer can update views.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private VoiceUtils voiceUtils = new VoiceUtils();

    // Shows the recording time every half second while recording
    private Runnable recordTimer = new Runnable() {
        @Override
        public void run() {
            tvRecordTime.setText(voiceUtils.milliSecondsToTimer(System.currentTimeMillis() - recordStartMillis));
            // Reposts itself, so the loop only ends when finishRecording removes the callback.
            handler.postDelayed(this, 500);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_conversation);
        // Must run first, because prepareDetails builds the chat id from friendId.
        getDataFromIntent();
        // Views are bound before listeners are set and before prepareDetails touches tvName and
        // rvConversation.
        initializeUi();
        initializeListeners();
        prepareDetails();
    }

    private void getDataFromIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            friendId = bundle.getString(getString(R.string.id), "");
            friendName = bundle.getString(getString(R.string.name), "");
            friendImage = bundle.getString(getString(R.string.image_url), "");
        }
        // Adapters may pass null values; keep empty strings instead
        if (friendId == null) friendId = "";
        if (friendName == null) friendName = "";
        if (friendImage == null) friendImage = "";
    }

    private void initializeUi() {
        ivBackArrow = findViewById(R.id.ivBackArrow);
        ivProfilePhoto = findViewById(R.id.ivProfilePhoto);
        tvName = findViewById(R.id.tvName);
        rvConversation = findViewById(R.id.rvConversation);
        etMessage = findViewById(R.id.etMessage);
        ivSend = findViewById(R.id.ivSend);
        ivAttach = findViewById(R.id.ivAttach);
        ivRecord = findViewById(R.id.ivRecord);
        ivStop = findViewById(R.id.ivStop);
        tvRecordTime = findViewById(R.id.tvRecordTime);
    }

    private void initializeListeners() {
        ivBackArrow.setOnClickListener(this);
        ivSend.setOnClickListener(this);
        ivAttach.setOnClickListener(this);
        ivRecord.setOnClickListener(this);
        ivStop.setOnClickListener(this);
    }

    private void prepareDetails() {
        // With no stored id this is empty; it sorts first, so the chat id becomes just friendId.
        myId = Preferences.loadStringValue(this, "id", "");
        // Same chat id rule as ConversationAdapter: both ids sorted and joined
        String[] ids = new String[]{myId, friendId};
        Arrays.sort(ids);
        // For example, myId "b7" and friendId "a3" sort to {"a3", "b7"} and join to "a3b7", the
        // same key the other user computes.
        chatId = ids[0] + ids[1];
        // Shows what the intent gave straight away; the lookup below may fill the gaps and call
        // this again.
        showFriend();

        // Opened from a notification the name and image are empty: take them from the chat list entry
        if (friendName.isEmpty() || friendImage.isEmpty()) {
            // Reads this user's chat list entry for the friend once. onCancelled does nothing, so
            // a failed read leaves the header as it was.
            memberReference().addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    WholesalerExistingMemberDetails member = dataSnapshot.getValue(WholesalerExistingMemberDetails.class);
                    if (member != null) {
                        // Only empty fields are filled, so values from the intent win over stored
                        // ones.
                        if (friendName.isEmpty() && member.getName() != null) friendName = member.getName();
                        if (friendImage.isEmpty() && member.getImageUrl() != null) friendImage = member.getImageUrl();
                        showFriend();
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                }
            });
        }

        // Created before the message listener is attached, since putMessage calls update on it.
        conversationAdapter = new ConversationAdapter(this, mapOfMessages, friendId);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Rows fill from the bottom, so a short chat sits next to the input box.
        layoutManager.setStackFromEnd(true);
        rvConversation.setLayoutManager(layoutManager);
        rvConversation.setAdapter(conversationAdapter);

        // Every message of the chat, oldest first (push keys sort by time)
        conversationReference = FirebaseDatabase.getInstance().getReference(getString(R.string.api_conversations)).child(chatId);
        // onChildAdded fires once for each stored message and then for each new one. Moves and
        // cancellations are ignored.
        conversationListener = conversationReference.orderByKey().addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {
                putMessage(dataSnapshot);
            }

            @Override
            public void onChildChanged(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {
                putMessage(dataSnapshot);
            }

            @Override
            public void onChildRemoved(@NonNull DataSnapshot dataSnapshot) {
                // Drops the key and redraws; no scroll follows a removal.
                mapOfMessages.remove(dataSnapshot.getKey());
                conversationAdapter.update(mapOfMessages);
            }

            @Override
            public void onChildMoved(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }

    private void showFriend() {
        tvName.setText(friendName);
        // With no image URL the view keeps its current drawable; with one, Glide shows the
        // placeholder while loading.
        if (!friendImage.isEmpty()) {
            Glide.with(this).load(friendImage).placeholder(R.drawable.ic_default_circle).dontAnimate().into(ivProfilePhoto);
        }
    }

    // A changed message keeps its place in the map, a new one goes to the end
    private void putMessage(DataSnapshot dataSnapshot) {
        Chat chat = dataSnapshot.getValue(Chat.class);
        // Snapshots missing a sender or a type are skipped, so partly written nodes never reach
        // the adapter.
        if (chat != null && chat.getFromId() != null && chat.getMessageType() != null) {
            mapOfMessages.put(dataSnapshot.getKey(), chat);
            conversationAdapter.update(mapOfMessages);
            // Jumps to the last row on every add or change, including an edit to an old message.
            rvConversation.scrollToPosition(conversationAdapter.getItemCount() - 1);
        }
    }

    private DatabaseReference memberReference() {
        // The path is members root / myId / friendId, so this reads and writes only the current
        // user's entry for this friend.
        return FirebaseDatabase.getInstance().getReference(getString(R.string.api_retailer_existing_members)).child(myId).child(friendId);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBackArrow:
                onBackPressed();
                break;
            case R.id.ivSend:
                sendText();
                break;
            case R.id.ivAttach:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // The chosen image comes back through onActivityResult with REQUEST_PICK_IMAGE.
                startActivityForResult(Intent.createChooser(intent, "Select a photo"), REQUEST_PICK_IMAGE);
                break;
            case R.id.ivRecord:
                // Without audio permission it asks for it; recording then starts from
                // onRequestPermissionsResult once granted.
                if (Permissions.checkPermissionForAccessAudio(this)) {
                    startRecording();
                } else {
                    Permissions.requestPermissionForAccessAudio(this);
                }
                break;
            case R.id.ivStop:
                stopRecording();
                break;
        }
    }

    private void sendText() {
        // Trimmed, so input made only of whitespace sends nothing and leaves the field unchanged.
        String text = etMessage.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        // Text goes in content, with an empty file name, local path and duration.
        pushMessage(text, getString(R.string.text), "", "", "");
        etMessage.setText("");
    }

    /**
     * Pushes one message with the fields Chat reads, then refreshes the chat list entry.
     */
    private String pushMessage(String content, String messageType, String fileName, String localPath, String audioDuration) {
        // push() makes a client-side key that sorts after earlier ones; the same key is also
        // stored inside the message as messageKey.
        DatabaseReference messageReference = conversationReference.push();
        String messageKey = messageReference.getKey();
        HashMap<String, Object> message = new HashMap<>();
        message.put(getString(R.string.firebase_field_content), content);
        message.put("messageType", messageType);
        message.put(getString(R.string.firebase_field_from_id), myId);
        message.put(getString(R.string.firebase_field_to_id), friendId);
        // The timestamp is stored in seconds since the epoch, not milliseconds.
        message.put("timeStamp", TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));
        message.put(getString(R.string.firebase_field_file_name), fileName);
        message.put(getString(R.string.firebase_field_local_path), localPath);
        message.put(getString(R.string.firebase_field_local_downloaded_path), "");
        message.put("audioDuration", audioDuration);
        message.put("messageKey", messageKey);
        messageReference.setValue(message);
        // Every send rewrites the chat list entry, which refreshes its date.
        saveExistingMember();
        return messageKey;
    }

    // The entry ChatFragment lists; its date is the last message's, so recent chats come first
    private void saveExistingMember() {
        HashMap<String, Object> member = new HashMap<>();
        member.put("id", friendId);
        // Name and image are whatever this screen holds at the moment of sending, empty values
        // included.
        member.put("name", friendName);
        member.put("imageUrl", friendImage);
        // Locale.US keeps the digits ASCII on every device, and this fixed-width layout sorts as
        // text in time order.
        member.put("createdDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        // setValue replaces the whole entry rather than merging fields into it.
        memberReference().setValue(member);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result with no URI sends nothing.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            sendPhoto(data.getData());
        }
    }

    /**
     * Copies the picked image into the app's images folder (the adapter uploads from a file path)
     * and sends it.
     */
    private void sendPhoto(Uri uri) {
        // A millisecond timestamp names the copy, so two picks made at different moments get
        // different files.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(FilesManager.getImagesPath(this), fileName);
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            // openInputStream can return null; throwing here sends that case down the same toast
            // path as other failures.
            if (in == null) {
                throw new java.io.FileNotFoundException(String.valueOf(uri));
            }
            OutputStream out = new FileOutputStream(file);
            try {
                // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                in.close();
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.unable_to_open_file), Toast.LENGTH_SHORT).show();
            return;
        }
        String localPath = file.getAbsolutePath();
        pushMessage("", getString(R.string.photo), fileName, localPath, "");

        // DisplayImageActivity pages through this list; the adapter adds received photos to it
        DatabaseReference imageReference = FirebaseDatabase.getInstance().getReference(getString(R.string.one_to_one_chat_image_reference)).child(chatId).child(myId).push();
        HashMap<String, Object> image = new HashMap<>();
        image.put(getString(R.string.firebase_field_from_id), myId);
        image.put(getString(R.string.firebase_field_to_id), friendId);
        image.put(getString(R.string.firebase_field_local_path), localPath);
        // Stored under chatId, then myId, with one pushed node for each sent photo.
        imageReference.setValue(image);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case Permissions.REQUEST_CODE_AUDIO:
                // Only the first result is checked. A denial does nothing, and the user must tap
                // record again.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startRecording();
                }
                break;
        }
    }

    private void startRecording() {
        recordPath = FilesManager.getFileRecordPath(this);
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // The source, format, encoder and output file are set in this order before prepare, which
        // is the sequence MediaRecorder requires. The result is a 3GP file with AMR narrowband
        // audio.
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mediaRecorder.setOutputFile(recordPath);
        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            mediaRecorder.release();
            mediaRecorder = null;
            return;
        }
        // Taken only after start() succeeds, so the duration leaves out prepare time.
        recordStartMillis = System.currentTimeMillis();
        ivRecord.setVisibility(View.GONE);
        ivStop.setVisibility(View.VISIBLE);
        tvRecordTime.setVisibility(View.VISIBLE);
        handler.post(recordTimer);
    }

    /**
     * Ends the recording; when send is true the voice note goes out as an audio message.
     */
    private void finishRecording(boolean send) {
        if (mediaRecorder == null) {
            return;
        }
        handler.removeCallbacks(recordTimer);
        // Measured before stop(). For example, a start at 10000 ms and a stop at 13500 ms gives
        // 3500 ms, which milliSecondsToTimer formats for the message.
        long duration = System.currentTimeMillis() - recordStartMillis;
        boolean recorded = true;
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // stop() fails when nothing was recorded (stopped at once)
            recorded = false;
        }
        // Released whether or not stop() succeeded, which frees the microphone either way.
        mediaRecorder.release();
        mediaRecorder = null;
        ivStop.setVisibility(View.GONE);
        tvRecordTime.setVisibility(View.GONE);
        ivRecord.setVisibility(View.VISIBLE);
        // A cancel from onStop, or a failed stop, sends nothing; this method does not delete the
        // file at recordPath.
        if (send && recorded) {
            File file = new File(recordPath);
            // file.getName() is the last path segment of recordPath.
            pushMessage("", getString(R.string.audio), file.getName(), recordPath, voiceUtils.milliSecondsToTimer(duration));
        }
    }

    private void stopRecording() {
        finishRecording(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen cancels any recording without sending it.
        finishRecording(false);
        // Pause what is playing and free the player; a fresh one serves if the screen comes back
        if (conversationAdapter != null && conversationAdapter.mediaPlayer != null) {
            conversationAdapter.pauseMedia();
            // pauseMedia runs before release so playback is halted first.
            conversationAdapter.mediaPlayer.release();
            // A fresh player is left in the adapter's field so later playback has an object to
            // use.
            conversationAdapter.mediaPlayer = new MediaPlayer();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both are null if prepareDetails never reached the listener setup.
        if (conversationReference != null && conversationListener != null) {
            conversationReference.removeEventListener(conversationListener);
        }
    }
}
