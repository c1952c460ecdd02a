/*
 * Runs the tech-support chat screen under Robolectric, either with the app's engine delegate or
 * with a local Server delegate whose replies the test sets. open starts the screen the way
 * TechSupportActivity.open asks and builds it from the started intent. row gets one list row from
 * the adapter, and avatar tells which drawable resource the row's image was created from. Replies,
 * polling and dialog dismissal arrive through main-looper posts, so poll moves the clock one
 * second at a time. The delegate is static, so the second test restores the engine delegate in
 * finally.
 */
package com.talvalin.techsupport;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvalin.weddingsalon.EngineTechSupportDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import sg.TestApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TechSupportTest {
    private ActivityController<TechSupportActivity> open(Activity from) {
        TechSupportActivity.open(from);
        // Consumes the started intent from the caller's queue, then creates, starts and resumes
        // the screen with it.
        return Robolectric.buildActivity(TechSupportActivity.class, shadowOf(from).getNextStartedActivity()).setup();
    }

    private static View row(Activity screen, int position) {
        ListView list = screen.findViewById(R.id.messageList);
        // A null convertView makes the adapter build a new row on every call.
        return list.getAdapter().getView(position, null, list);
    }

    private static int avatar(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.avatarImage)).getDrawable()).getCreatedFromResId();
    }

    private static void poll() {
        // Moves the main looper's clock ahead one second, running any delayed posts that fall due,
        // such as polling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void aSentMessageComesBackFromTheEngineAsTheUsersRow() throws Exception {
        ActivityController<TechSupportActivity> chat = open(TestApp.start().get());
        TechSupportActivity screen = chat.get();
        assertEquals("Wedding Salon", screen.getSupportActionBar().getTitle());
        assertTrue(screen.getSupportActionBar().isShowing());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.emptyView).getVisibility());
        EditText input = screen.findViewById(R.id.messageInput);
        View send = screen.findViewById(R.id.sendButton);
        // An untouched input and an emptied one both send nothing and open no dialog.
        send.performClick();
        input.setText("");
        send.performClick();
        assertNull(ShadowDialog.getLatestDialog());

        input.setText("Where is my \"veil\"?");
        send.performClick();
        // The text reaches the delegate unchanged, quotes included.
        assertTrue(TestApp.engine().contains("onMessageComposed Where is my \"veil\"?"));
        Dialog sending = ShadowDialog.getLatestDialog();
        assertTrue(sending.isShowing());
        // One second is enough for the message to come back and for the sending dialog to close.
        poll();
        assertFalse(sending.isShowing());
        assertEquals("", input.getText().toString());
        View row = row(screen, 0);
        assertEquals("You", ((TextView) row.findViewById(R.id.senderName)).getText());
        assertEquals("Where is my \"veil\"?", ((TextView) row.findViewById(R.id.messageText)).getText());
        assertEquals(R.drawable.userAvatar, avatar(row));
        // The user's rows are white; support rows, checked in the other test, are light gray.
        assertEquals(Color.WHITE, ((ColorDrawable) row.getBackground()).getColor());
        chat.pause();
    }

    /** A delegate whose answers the test sets. */
    private static class Server implements TechSupportActivity.TechSupportDelegate {
        /**
         * JSON that the screen reads through getMessages; empty until the test sets it.
         */
        String messages = "";
        /**
         * Counts nativeLoop calls, so the test can tell whether polling went on after pause.
         */
        int loops;
        public void onMessageComposed(String message) { }
        public void nativeLoop() { loops++; }
        public String getMessages() { return messages; }
    }

    @Test
    public void connectingSupportRowsServerUnavailableAndPolling() throws Exception {
        Activity game = TestApp.start().get();
        Server server = new Server();
        // Set before opening, so the new screen uses this delegate.
        TechSupportActivity.setDelegate(server);
        try {
            ActivityController<TechSupportActivity> chat = open(game);
            Dialog connecting = ShadowDialog.getLatestDialog();
            assertTrue(connecting.isShowing());
            // Resetting the conversation is what closes the connecting dialog.
            TechSupportActivity.resetConversation();
            assertFalse(connecting.isShowing());
            TechSupportActivity.showServerUnavailable();
            assertEquals("Server unavailable. Please, try again later.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

            // One message with user 0, which the screen shows below as a support row.
            server.messages = "{\"result\":[{\"id\":1,\"text\":\"Hello\",\"date\":\"today\",\"user\":0}]}";
            TechSupportActivity.open(game);
            assertNull("open while active reloads in place", shadowOf(game).getNextStartedActivity());
            View row = row(chat.get(), 0);
            assertEquals("Tech Support", ((TextView) row.findViewById(R.id.senderName)).getText());
            assertEquals(R.drawable.techSupportAvatar, avatar(row));
            assertEquals(Color.LTGRAY, ((ColorDrawable) row.getBackground()).getColor());

            chat.pause();
            int loops = server.loops;
            poll();
            poll();
            // Two seconds of clock while paused bring no nativeLoop calls.
            assertEquals(loops, server.loops);

            chat.stop().destroy();
            ShadowAlertDialog.reset();
            TechSupportActivity.showServerUnavailable();
            assertNull("a closed screen shows nothing", ShadowAlertDialog.getLatestAlertDialog());
            TechSupportActivity.setDelegate(null);
            // With no delegate the screen still opens and does not finish itself.
            assertFalse(open(game).get().isFinishing());
        } finally {
            // Restores the engine delegate so that later tests in the same process see it.
            TechSupportActivity.setDelegate(new EngineTechSupportDelegate());
        }
    }
}
