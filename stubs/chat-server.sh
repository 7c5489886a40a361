#!/bin/bash
# Stand-in for the chat server, which can't be had here. Usage: stubs/chat-server.sh STORE
# Prints each request on chat/<id>/request (broker on localhost) and answers on chat/<id>/response
# with {"cmd", "params"}: STORE's entry under cmd (for "chat.vip.record", under "<appId>/<gameUid>"), or {}.
mosquitto_sub -h localhost -v -t 'chat/+/request' | while read -r topic request; do
	echo "$request"
	jq -c --argjson request "$request" '$request.cmd as $cmd | {cmd: $cmd, params: ((.[$cmd] | if $cmd == "chat.vip.record" then .[$request.params.appId + "/" + $request.params.gameUid] else . end) // {})}' "$1" |
		mosquitto_pub -h localhost -t "${topic%/request}/response" -l
done
