/*
 * Sends the given feedback text as a completion message. Its response handler closes the MQTT
 * connection and then closes the current chat screen.
 */
package com.miraro.chatbot.net.command;

import com.miraro.chatbot.controller.ElvaServiceController;
import com.miraro.chatbot.core.mqtt.NetMQTT;
import com.miraro.chatbot.core.mqtt.ResponseData;
import com.miraro.chatbot.net.AbstractMsgCommand;

import java.util.HashMap;

public final class CBCompletedCommand extends AbstractMsgCommand {


	public CBCompletedCommand(final String contentStr) {
		super();
		this.param = new HashMap<String, Object>();
		this.param.put("feedback",contentStr);
		this.commandName = "alice.message.complete";
	}

	@Override
	public void handleResponse(ResponseData params) {
		NetMQTT.getInstance().disconnect();
		// The current activity may be null when no screen is open, and finish is skipped in that
		// case.
		if(ElvaServiceController.getInstance().currentActivity != null){
			ElvaServiceController.getInstance().currentActivity.finish();
		}
	}

}
