/*
 * Requests the VIP chat record for an app id and game uid. On response, it clears the main
 * progress indicator and the web view, passes the data to the shared VIP chat handler, then shows
 * the conversation view.
 */
package com.miraro.chatbot.net.command;

import com.miraro.chatbot.ChatMainActivity;
import com.miraro.chatbot.controller.ElvaServiceController;
import com.miraro.chatbot.core.mqtt.ResponseData;
import com.miraro.chatbot.net.AbstractMsgCommand;

import java.util.HashMap;

public final class CBVipChatCommand extends AbstractMsgCommand {

	public CBVipChatCommand(String appId, String gameUid) {
		super();
		this.param = new HashMap<String, Object>();
		this.param.put("appId", appId);
		this.param.put("gameUid", gameUid);
		this.commandName = "chat.vip.record";
	}

	@Override
	public void handleResponse(ResponseData params) {
		((ChatMainActivity) ElvaServiceController.getInstance().currentActivity).removeProgressMain();
		((ChatMainActivity)ElvaServiceController.getInstance().currentActivity).hideWebView();
		// Passing false separates this path from the context restore in CBStartCommand, which
		// passes true.
		VipChatResponse.getInstance().handlResponse(params,false);
		((ChatMainActivity) ElvaServiceController.getInstance().currentActivity).showConversation();
	}

}
