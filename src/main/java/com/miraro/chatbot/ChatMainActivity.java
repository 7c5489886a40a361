/*
 * Builds the chat screen in code as a vertical stack of a progress bar, a web view, a hidden
 * message list, a feedback box and a Done button. It then registers itself with
 * ElvaServiceController so that command answers can find it, and opens the MQTT link. Next it
 * sends a start command and a VIP chat command. Answers arrive later on the main thread and call
 * the public methods below, which edit rows, refresh the adapter or change what is visible. The
 * connect call must come before the sends, because send publishes on the client that connect
 * creates.
 */
package com.miraro.chatbot;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;

import com.miraro.chatbot.controller.ElvaServiceController;
import com.miraro.chatbot.core.mqtt.NetMQTT;
import com.miraro.chatbot.net.command.CBCompletedCommand;
import com.miraro.chatbot.net.command.CBStartCommand;
import com.miraro.chatbot.net.command.CBVipChatCommand;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The chat screen, started with the extras "server" (MQTT server URI), "appId" and "gameUid". */
public class ChatMainActivity extends Activity {

	/**
	 * Backing list the adapter reads directly, so every change must be followed by
	 * notifyDataSetChanged; rows may carry extra keys beside "msg".
	 */
	final List<Map<String, String>> rows = new ArrayList<>();
	LinearLayout layout;
	ProgressBar progress;
	WebView webView;
	ListView listView;
	EditText feedback;
	Button done;
	private SimpleAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		progress = new ProgressBar(this);
		webView = new WebView(this);
		listView = new ListView(this);
		// The list stays hidden until an answer calls showConversation.
		listView.setVisibility(View.GONE);
		// Each row shows only its "msg" value in text1; other keys stay in the map but are not
		// displayed.
		adapter = new SimpleAdapter(this, rows, android.R.layout.simple_list_item_1, new String[] {"msg"}, new int[] {android.R.id.text1});
		listView.setAdapter(adapter);
		feedback = new EditText(this);
		done = new Button(this);
		done.setText("Done");
		done.setOnClickListener(v -> NetMQTT.getInstance().send(new CBCompletedCommand(feedback.getText().toString())));
		for (View view : new View[] {progress, webView, listView, feedback, done}) {
			layout.addView(view);
		}
		setContentView(layout);
		// Registered before any command is sent, so the answers that cast currentActivity reach
		// this screen.
		ElvaServiceController.getInstance().currentActivity = this;
		// The client does not exist until this call, so the sends below depend on it running
		// first.
		NetMQTT.getInstance().connect(getIntent().getStringExtra("server"));
		NetMQTT.getInstance().send(new CBStartCommand(""));
		NetMQTT.getInstance().send(new CBVipChatCommand(getIntent().getStringExtra("appId"), getIntent().getStringExtra("gameUid")));
	}

	@Override
	protected void onDestroy() {
		// Drops the reference so the singleton no longer points at a destroyed screen.
		ElvaServiceController.getInstance().currentActivity = null;
		super.onDestroy();
	}

	public void refreshMsgListFromAnnouce(Map<String, String> contentMap) {
		refreshMsgListFromServr(contentMap);
	}

	public void refreshMsgListFromClient(Map<String, String> contentMap) {
		refreshMsgListFromServr(contentMap);
	}

	/** Adds the map as the last row. */
	public void refreshMsgListFromServr(Map<String, String> contentMap) {
		rows.add(contentMap);
		adapter.notifyDataSetChanged();
	}

	public void clearMsgList() {
		rows.clear();
		adapter.notifyDataSetChanged();
	}

	public void removeProgressMain() {
		// Removes the bar from the layout rather than hiding it, so its parent becomes null.
		layout.removeView(progress);
	}

	public void hideWebView() {
		webView.setVisibility(View.GONE);
	}

	public void showConversation() {
		listView.setVisibility(View.VISIBLE);
	}
}
