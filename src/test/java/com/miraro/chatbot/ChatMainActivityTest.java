/*
 * Robolectric tests drive ChatMainActivity against a live broker on localhost:1883 and the stub
 * chat server. open builds the activity with the three extras and pumps the main looper until the
 * message list shows. The tests then check the rows built from the answers and the Done flow.
 */
package com.miraro.chatbot;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Needs the broker and stubs/chat-server.sh on stubs/store.json, as .ci/run starts them. */
@RunWith(RobolectricTestRunner.class)
public class ChatMainActivityTest {

	private ChatMainActivity open() throws InterruptedException {
		Intent intent = new Intent().putExtra("server", "tcp://localhost:1883").putExtra("appId", "app").putExtra("gameUid", "1");
		ChatMainActivity activity = Robolectric.buildActivity(ChatMainActivity.class, intent).setup().get();
		// Answers are posted to the main looper, which Robolectric runs only when idled, so the
		// wait loop has to pump it.
		idleUntil(() -> activity.listView.getVisibility() == View.VISIBLE);
		return activity;
	}

	private void idleUntil(BooleanSupplier done) throws InterruptedException {
		// Runs at most 500 rounds of 20 ms, about 10 s, and returns quietly on timeout so that the
		// assertions report the failure.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void openingShowsWelcomeHistoryAndVipRecord() throws InterruptedException {
		ChatMainActivity activity = open();
		StringBuilder shown = new StringBuilder();
		for (Map<String, String> row : activity.rows) {
			// Joins msg, commentStatus and imgFlag for every row, with absent keys printed as
			// "null", so one string checks the order and fields of all ten rows.
			shown.append(row.get("msg")).append(row.get("commentStatus")).append(row.get("imgFlag")).append(',');
		}
		assertEquals("You have 3 newnullnull,Hinull1,Hello2null,Bad3null,Unrated1null,Other0null,Links0null,Pick0null,"
				+ "VIP?nullnull,Yesnullnull,", shown.toString());
		assertTrue(activity.rows.get(6).values().containsAll(Arrays.asList("T", "C", "T2", "C2", "web", "7")));
		assertEquals("a|b", activity.rows.get(7).get("actionStr"));
		assertEquals("x|y", activity.rows.get(7).get("replyStr"));
		// A null parent shows that removeProgressMain has run.
		assertNull(activity.progress.getParent());
		assertEquals(View.GONE, activity.webView.getVisibility());
	}

	@Test
	public void doneSendsFeedbackAndFinishes() throws InterruptedException {
		ChatMainActivity activity = open();
		activity.feedback.setText("Thanks");
		activity.done.performClick();
		// Finishing depends on an answer that arrives after the Done click, so the test waits for
		// it.
		idleUntil(activity::isFinishing);
		assertTrue(activity.isFinishing());
	}
}
