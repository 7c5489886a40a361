/*
 * Restores the previous chat context. It sends a request with flag "1". On response, it first
 * hands the data to the shared VIP chat handler, then replays an optional welcome line and each
 * stored message into the current ChatMainActivity. Questions go to the client side of the list,
 * and answers go to the server side with their rating state, links and action choices. The handler
 * casts the current activity to ChatMainActivity, so that screen must be set when the response
 * arrives.
 */
package com.miraro.chatbot.net.command;

import com.miraro.chatbot.ChatMainActivity;
import com.miraro.chatbot.controller.ElvaServiceController;
import com.miraro.chatbot.core.mqtt.ResponseData;
import com.miraro.chatbot.net.AbstractMsgCommand;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CBStartCommand extends AbstractMsgCommand {

	public CBStartCommand(String contentStr) {
		super();
		this.param = new HashMap<String, Object>();
		this.param.put("flag","1");
		this.commandName = "alice.message.restore.context";
	}
	
	@Override
	public void handleResponse(ResponseData params) {
		VipChatResponse.getInstance().handlResponse(params, true);
		if(params.containsKey("msgs")){
			// The welcome line is shown only when a msgs array is present. Each underscore in
			// f_msg is replaced by the f_msg_c_num count, so "A_B" with a count of 4 becomes
			// "A4B".
			if(params.containsKey("f_msg")){
				String welcomeInfo = params.getUtfString("f_msg");
				if(welcomeInfo != null){
					String welcomeStr = welcomeInfo.replace("_", Integer.toString(params.getInt("f_msg_c_num")));
					Map<String,String> contentMap = new HashMap<String, String>();
					contentMap.put("msg", welcomeStr);
					((ChatMainActivity)ElvaServiceController.getInstance().currentActivity).refreshMsgListFromAnnouce(contentMap);
				}
			}
			List<ResponseData> msgArr = params.getJsonArray("msgs");
			for (int i = 0; i < msgArr.size(); i++) {
				ResponseData msgData = msgArr.get(i);
				if (msgData != null) {
					// A non-empty question becomes a client entry. imgFlag is set to "1" whenever
					// that key exists, whatever its value.
					if (msgData.containsKey("question")) {
						if(!msgData.getUtfString("question").equals("")){
							String content = msgData.getUtfString("question");
							Map<String,String> contentMap = new HashMap<String, String>();
							contentMap.put("msg", content);
							if(msgData.containsKey("imgFlag")){
								contentMap.put("imgFlag", "1");
							}
							((ChatMainActivity)ElvaServiceController.getInstance().currentActivity).refreshMsgListFromClient(contentMap);
						}
					}
					if (msgData.containsKey("msg")) {
						if(!msgData.getUtfString("msg").equals("")){
							String content =  msgData.getUtfString("msg");
							Long timeStamp = msgData.getLong("timeMillis");
							String commentStatus = "0";
							// commentStatus stays "0" unless alicekm has type "faq". In that case,
							// isLike "1" gives "2", "2" gives "3", and any other or missing value
							// gives "1".
							if (msgData.containsKey("alicekm")) {
								ResponseData commentData = msgData.getJsonObject("alicekm") ;
								if (commentData.containsKey("type")) {
									if (commentData.getUtfString("type").equals("faq")) {
										if (commentData.containsKey("isLike")) {
											String isLike = commentData.getUtfString("isLike");
											if (isLike.equals("1")) {
												commentStatus = "2";
											}else if (isLike.equals("2")) {
												commentStatus = "3";
											}else{
												commentStatus = "1";
											}
										}else{
											commentStatus = "1";
										}
									}else {
										commentStatus = "0";
									}
								}
							}
							//显示超链接
							String urlTitle = "";
							String urlContent = "";
							String url2Title = "";
							String url2Content = "";
							String url2Type = "";
							String url2Id = "";
							ResponseData urlData = msgData.getJsonObject("url");
							if(urlData != null){
								urlTitle = urlData.getUtfString("title");
								urlContent = urlData.getUtfString("content");
							}
							ResponseData url2Data = msgData.getJsonObject("url2");
							if(url2Data != null){
								url2Title = url2Data.getUtfString("title");
								url2Content = url2Data.getUtfString("content");
								url2Type = url2Data.getUtfString("type");
								url2Id = url2Data.getUtfString("id");
							}
							//显示操作
							StringBuilder actionStrBuilder = new StringBuilder();
							StringBuilder replyStrBuilder = new StringBuilder();
							List<ResponseData> actionArr = msgData.getJsonArray("actions");
							if(actionArr != null){
								// Actions and replies are joined in step with "|" between entries,
								// so actions a, b, c give "a|b|c", and position j in each string
								// belongs to the same entry.
								for(int j = 0;j < actionArr.size();j++){
									ResponseData actionData = actionArr.get(j);
									if(actionData != null){
										actionStrBuilder.append(actionData.getUtfString("action"));
										if(j != actionArr.size() -1){
											actionStrBuilder.append("|");
										}
										replyStrBuilder.append(actionData.getUtfString("reply"));
										if(j != actionArr.size() -1){
											replyStrBuilder.append("|");
										}
									}
								}
							}
							String actionStr = actionStrBuilder.toString();
							String replyStr = replyStrBuilder.toString();
							Map<String,String> contentMap = new HashMap<String, String>();
							// timeMillis is unboxed here, so every non-empty msg entry must carry
							// it.
							contentMap.put("timeStamp",Long.toString(timeStamp));
							contentMap.put("msg", content);
							contentMap.put("commentStatus", commentStatus);
							contentMap.put("urlTitle", urlTitle);
							contentMap.put("urlContent", urlContent);
							contentMap.put("url2Title", url2Title);
							contentMap.put("url2Content", url2Content);
							contentMap.put("url2Type", url2Type);
							contentMap.put("url2Id", url2Id);
							contentMap.put("actionStr", actionStr);
							contentMap.put("replyStr", replyStr);
							((ChatMainActivity)ElvaServiceController.getInstance().currentActivity).refreshMsgListFromServr(contentMap);
						}
					}
				}
			}
		}
	}

}
