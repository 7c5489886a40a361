/*
 * Base of every request. NetMQTT sends commandName and param as JSON, keeps the command under
 * commandName, and later passes the answer's params to handleResponse on the main thread.
 */
package com.miraro.chatbot.net;

import com.miraro.chatbot.core.mqtt.ResponseData;

import java.util.Map;

/**
 * A request sent as commandName with param; its answer comes to handleResponse.
 */
public abstract class AbstractMsgCommand {

	public String commandName;
	public Map<String, Object> param;

	public abstract void handleResponse(ResponseData params);
}
