/*
 * Runs a support chat screen that shows messages supplied by a TechSupportDelegate and passes
 * composed text back to it. Static fields hold the delegate, an active flag and the current
 * screen, so the static entry points open, resetConversation and showServerUnavailable can reach
 * the live screen from other code. While the screen is in the foreground, a Handler reruns
 * pollLoop every second to call the delegate's nativeLoop; onPause stops it and onResume starts it
 * again. refreshMessages turns the delegate's string into a progress dialog, an empty-state view
 * or a list built by MessageAdapter.
 */
package com.talvalin.techsupport;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TechSupportActivity extends AppCompatActivity {
    /**
     * Shared by every instance and static helper; while it is null, refreshMessages does nothing,
     * sends are refused and pollLoop only reschedules itself.
     */
    private static TechSupportDelegate delegate;
    /**
     * Set by open() and onResume, and cleared in onPause.
     */
    private static boolean active = false;
    private static TechSupportActivity instance;

    public TechSupportActivity() {
        // Set on construction and cleared when this screen is destroyed; the static helpers check
        // it only for null.
        instance = this;
    }

    public static boolean isActive() {
        return active;
    }

    private EditText messageInput;
    private ListView messageList;
    private View emptyView;
    private ProgressDialog progressDialog;
    /**
     * Created in onCreate, which must therefore run before pollLoop or onPause use it.
     */
    private Handler handler;

    // Drives the delegate's native loop once a second, once a delegate is set
    Runnable pollLoop = new Runnable() {
        @Override
        public void run() {
            try {
                if (delegate != null) {
                    delegate.nativeLoop();
                }
            }
            finally {
                // Rescheduling sits in finally so the loop continues even when nativeLoop throws;
                // the exception still reaches whoever called run. onPause's removeCallbacks drops
                // every pending post of this runnable.
                handler.postDelayed(pollLoop, 1000);
            }
        }
    };

    /**
     * Acts only when a screen exists and a progress dialog has been created at least once; it
     * dismisses that dialog and shows a notice that back cannot cancel, only OK.
     */
    public static void showServerUnavailable() {
        if (TechSupportActivity.instance != null && TechSupportActivity.instance.progressDialog != null) {
            TechSupportActivity.instance.progressDialog.dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(TechSupportActivity.instance);
            builder
                .setMessage("Server unavailable. Please, try again later.")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    // Left empty because an AlertDialog button press already closes the dialog.
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * Clears the input and reloads messages on the current screen; does nothing when no screen is
     * alive.
     */
    public static void resetConversation() {
        if (TechSupportActivity.instance != null) {
            TechSupportActivity.instance.messageInput.setText("");
            TechSupportActivity.instance.refreshMessages();
        }
    }

    public static void setDelegate(TechSupportDelegate newDelegate) {
        delegate = newDelegate;
    }

    /**
     * The flag is set before startActivity, so a second call made right away takes the reset
     * branch instead of launching another screen.
     */
    public static void open(Context context) {
        if (isActive()) {
            resetConversation();
        }
        else {
            active = true;
            Intent intent = new Intent(context, TechSupportActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Chooses one of three states from the delegate's string: an empty string shows a blocking
     * "Establishing connection" dialog, "{}" shows the empty view, and anything else is parsed
     * into the list.
     */
    void refreshMessages() {
        if (delegate == null) {
            return;
        }

        final InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // Posted to the input view and run 100 ms later whichever branch below is taken, so the
        // input gets focus and the soft keyboard even when a dialog appears.
        messageInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                messageInput.requestFocus();
                inputMethodManager.showSoftInput(messageInput, 0);
            }
        }, 100);

        String messagesStr = delegate.getMessages();
        // Any earlier dialog is dismissed before the field may be replaced by a new one below.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (messagesStr.isEmpty())
        {
            progressDialog = ProgressDialog.show(this, "Establishing connection", "Please wait...", true);
        }
        else {
            // "{}" means there are no messages yet
            if (messagesStr.equals("{}")) {
                emptyView.setVisibility(View.VISIBLE);
                // Returns without touching the list adapter.
                return;
            }

            try {
                emptyView.setVisibility(View.INVISIBLE);

                // For example {"result":[{"id":1,"user":0,"text":"Hi","date":"d"}]} gives one
                // support row; a missing "result" key or invalid JSON throws, is only printed, and
                // leaves the list as it was.
                JSONObject messagesJSON = new JSONObject(messagesStr);
                JSONArray messagesJSONArray = messagesJSON.getJSONArray("result");
                MessageAdapter adapter = new MessageAdapter(TechSupportActivity.this, messagesJSONArray);
                messageList.setAdapter(adapter);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * False for empty text and for text equal to the defaultInputText resource, so placeholder
     * text is never sent.
     */
    protected boolean hasMessageText() {
        final String text = messageInput.getText().toString();
        if (text.isEmpty()) {
            return false;
        }
        return !text.equals(getString(R.string.defaultInputText));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        Log.d("talvalin", "TechSupportActivity::onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activityTechSupport);

        messageInput = (EditText) findViewById(R.id.messageInput);
        messageList = (ListView) findViewById(R.id.messageList);
        emptyView = findViewById(R.id.emptyView);

        ImageButton sendButton = (ImageButton) findViewById(R.id.sendButton);
        sendButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (delegate == null) {
                    Log.d("talvalin", "TechSupport message submission failed: no delegate");
                    return;
                }
                if (hasMessageText()) {
                    delegate.onMessageComposed(messageInput.getText().toString());
                    // This dialog stays until refreshMessages or showServerUnavailable dismisses
                    // it; the input is not cleared here.
                    progressDialog = ProgressDialog.show(TechSupportActivity.this, "Sending message", "Please wait...", true);
                }
            }
        });
        messageInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditText editText = (EditText) v;
                Log.d("talvalin", "TechSupportActivity::onFocusChange");
                Log.d("talvalin", "text: " + editText.getText().toString());
                Log.d("talvalin", "blank: " + getString(R.string.defaultInputText));
                // Selecting the placeholder on focus lets the first keystroke replace it.
                if (hasFocus && editText.getText().toString().equals(getString(R.string.defaultInputText))) {
                    editText.selectAll();
                }
            }
        });
        messageInput.requestFocus();

        handler = new Handler();
        // A direct run calls nativeLoop now and schedules the next tick a second later.
        pollLoop.run();

        // Must follow the findViewById calls, since refreshMessages uses messageInput, emptyView
        // and messageList.
        refreshMessages();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        active = false;
        // Stops polling while the screen is not in the foreground.
        handler.removeCallbacks(pollLoop);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        active = true;
        // Starts a new polling chain; onPause removed the previous one.
        pollLoop.run();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Clears the shared reference only if no newer screen has replaced it, since each
        // construction overwrites instance.
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * As refreshMessages reads it, getMessages returns an empty string, "{}" or a JSON object with
     * a "result" array; nativeLoop is called on every poll tick, and onMessageComposed receives
     * the input text when send is pressed.
     */
    public interface TechSupportDelegate {
        public void onMessageComposed(String message);
        public void nativeLoop();
        public String getMessages();
    }

    /**
     * Serves rows from the parsed "result" array, each an object read for id, user, text and date.
     */
    public class MessageAdapter extends BaseAdapter implements ListAdapter {

        private final Activity activity;
        private final JSONArray messages;

        public MessageAdapter(Activity activity, JSONArray objects) {
            this.activity = activity;
            this.messages = objects;
        }

        @Override
        public JSONObject getItem(int position)
        {
            // optJSONObject returns null when the entry at that position is not an object.
            return messages.optJSONObject(position);
        }

        @Override
        public int getCount()
        {
            return messages.length();
        }

        @Override
        public long getItemId(int pos) {
            // optLong gives 0 when "id" is absent or not numeric.
            return getItem(pos).optLong("id");
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View view = convertView;
            // Reuses a recycled row when the list supplies one and inflates itemMessage only for
            // new rows.
            if (view == null) {
                LayoutInflater inflater = activity.getLayoutInflater();
                view = inflater.inflate(R.layout.itemMessage, null);
            }

            JSONObject message = getItem(position);

            TextView senderView = (TextView) view.findViewById(R.id.senderName);
            TextView messageView = (TextView) view.findViewById(R.id.messageText);
            TextView dateView = (TextView) view.findViewById(R.id.messageDate);
            ImageView avatarView = (ImageView) view.findViewById(R.id.avatarImage);

            // A missing or mistyped key throws JSONException, which is printed, and the fields
            // after it are not set for this row.
            try {
                messageView.setText(message.getString("text"));
                dateView.setText(message.getString("date"));
                // user 0 is the support side
                senderView.setText(message.getInt("user") == 0 ? "Tech Support" : "You");
                avatarView.setImageResource(message.getInt("user") == 0 ? R.drawable.techSupportAvatar : R.drawable.userAvatar);
                view.setBackgroundColor(message.getInt("user") == 0 ? Color.LTGRAY : Color.WHITE);
            }
            catch (JSONException ex) {
                ex.printStackTrace();
            }

            return view;
        }
    }
}
