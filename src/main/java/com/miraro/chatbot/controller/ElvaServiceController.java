/*
 * Process-wide holder of the activity that answers update; ChatMainActivity sets and clears it,
 * and VipChatResponse reads and casts it.
 */
package com.miraro.chatbot.controller;

import android.app.Activity;

public final class ElvaServiceController {

	private static final ElvaServiceController instance = new ElvaServiceController();

	/** The screen that responses go to. */
	public Activity currentActivity;

	public static ElvaServiceController getInstance() {
		return instance;
	}
}
