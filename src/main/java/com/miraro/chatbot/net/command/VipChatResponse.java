/*
 * Turns a VIP chat answer into chat rows. It takes the screen from ElvaServiceController,
 * optionally empties the rows, then adds each record's question and msg as separate rows. The
 * single instance keeps no state.
 */
package com.miraro.chatbot.net.command;

import com.miraro.chatbot.ChatMainActivity;
import com.miraro.chatbot.controller.ElvaServiceController;
import com.miraro.chatbot.core.mqtt.ResponseData;

import java.util.Collections;
import java.util.List;

public final class VipChatResponse {

	private static final VipChatResponse instance = new VipChatResponse();

	public static VipChatResponse getInstance() {
		return instance;
	}

	/** Empties the rows when clear, then adds the question and msg of each of the "records". */
	public void handlResponse(ResponseData params, boolean clear) {
		// The cast assumes the registered activity is a ChatMainActivity.
		ChatMainActivity activity = (ChatMainActivity) ElvaServiceController.getInstance().currentActivity;
		if (clear) {
			activity.clearMsgList();
		}
		List<ResponseData> records = params.getJsonArray("records");
		// A missing records array leaves the rows as they are, even if they were just cleared.
		if (records == null) {
			return;
		}
		// The question goes in before the msg so each exchange reads in order; for example,
		// {question:"VIP?", msg:"Yes"} adds "VIP?" and then "Yes". An empty or absent field adds
		// no row.
		for (ResponseData record : records) {
			if (record == null) {
				continue;
			}
			String question = record.getUtfString("question");
			if (question != null && !question.equals("")) {
				activity.refreshMsgListFromClient(Collections.singletonMap("msg", question));
			}
			String msg = record.getUtfString("msg");
			if (msg != null && !msg.equals("")) {
				activity.refreshMsgListFromServr(Collections.singletonMap("msg", msg));
			}
		}
	}
}
