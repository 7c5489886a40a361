/*
 * Single MQTT link. connect opens a Paho client with a generated id and subscribes to that
 * client's response topic. send records each command by name and publishes a JSON object of cmd
 * and params on the request topic. Each incoming answer is parsed, matched by cmd to the last
 * command sent under that name, and its handleResponse is posted to the main thread. connect must
 * run before send, disconnect or topic, since all of them use client.
 */
package com.miraro.chatbot.core.mqtt;

import android.os.Handler;
import android.os.Looper;

import com.miraro.chatbot.net.AbstractMsgCommand;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Sends commands on chat/<clientId>/request; each answer goes to the command of its cmd. */
public final class NetMQTT {

	private static final NetMQTT instance = new NetMQTT();

	/**
	 * Keyed by commandName, so a second command of the same name replaces the first and receives
	 * the answer. The map is concurrent because the Paho callback thread reads it while the main
	 * thread writes.
	 */
	private final Map<String, AbstractMsgCommand> commands = new ConcurrentHashMap<>();
	private MqttClient client;

	public static NetMQTT getInstance() {
		return instance;
	}

	public void connect(String serverUri) {
		// Answers are handed to the main looper so handleResponse can touch the activity's views.
		Handler handler = new Handler(Looper.getMainLooper());
		try {
			client = new MqttClient(serverUri, MqttClient.generateClientId(), new MemoryPersistence());
			client.connect();
			// QoS 1; the topic embeds this client's generated id, so the client receives only
			// answers addressed to it.
			client.subscribe(topic("response"), 1, (topic, message) -> {
				JSONObject answer = new JSONObject(new String(message.getPayload(), StandardCharsets.UTF_8));
				AbstractMsgCommand command = commands.get(answer.getString("cmd"));
				ResponseData params = new ResponseData(answer.getJSONObject("params"));
				// An answer whose cmd was never sent is dropped.
				if (command != null) {
					handler.post(() -> command.handleResponse(params));
				}
			});
		} catch (MqttException e) {
			throw new IllegalStateException(e);
		}
	}

	public void send(AbstractMsgCommand command) {
		// Recorded before publishing, so an answer cannot arrive before its command is known.
		commands.put(command.commandName, command);
		try {
			JSONObject request = new JSONObject().put("cmd", command.commandName).put("params", new JSONObject(command.param));
			client.publish(topic("request"), request.toString().getBytes(StandardCharsets.UTF_8), 1, false);
		} catch (JSONException | MqttException e) {
			throw new IllegalStateException(e);
		}
	}

	public void disconnect() {
		try {
			client.disconnect();
			client.close();
		} catch (MqttException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * For client id "abc" and name "request", this gives "chat/abc/request".
	 */
	private String topic(String name) {
		return "chat/" + client.getClientId() + "/" + name;
	}
}
