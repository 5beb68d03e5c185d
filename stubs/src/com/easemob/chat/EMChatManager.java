// Stand-in for the Easemob chat SDK's EMChatManager: the chat cloud as a plain sign-in service. It
// holds the messages it is given (the JSON file named by the system property easemob.data, an
// array of {"from", "to", "time": "yyyy-MM-dd HH:mm:ss", "text", "read"}, and deliverMessage) and
// keeps the logged-in user's one-to-one conversations in memory as loadAllConversations builds them.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class EMChatManager {

	private static final EMChatManager instance = new EMChatManager();

	private final List<EMMessage> cloud = new ArrayList<EMMessage>();
	private boolean dataRead;
	private String currentUser;
	private String currentUserNick;
	private final Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
	private final Map<EMEventListener, List<EMNotifierEvent.Event>> listeners = new LinkedHashMap<EMEventListener, List<EMNotifierEvent.Event>>();

	public static EMChatManager getInstance() {
		return instance;
	}

	/**
	 * Unlike the Easemob SDK, which checks the password with its server and calls back from
	 * another thread, this stub accepts any non-empty password and calls onSuccess at once on the
	 * caller's thread.
	 */
	public void login(String userName, String password, EMCallBack callback) {
		if (userName == null || userName.length() == 0 || password == null || password.length() == 0) {
			callback.onError(1, "user name or password is empty");
			return;
		}
		synchronized (this) {
			if (!userName.equals(currentUser)) {
				currentUser = userName;
				conversations.clear();
			}
		}
		callback.onSuccess();
	}

	public synchronized void loadAllConversations() {
		readData();
		conversations.clear();
		for (EMMessage message : cloud) {
			addToConversation(message);
		}
	}

	/**
	 * This stub only keeps the nick in memory, while the SDK sends it to the Easemob server.
	 */
	public synchronized boolean updateCurrentUserNick(String nick) {
		if (currentUser == null) {
			return false;
		}
		currentUserNick = nick;
		return true;
	}

	public void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
		synchronized (listeners) {
			listeners.put(listener, Arrays.asList(events));
		}
	}

	public synchronized Hashtable<String, EMConversation> getAllConversations() {
		return new Hashtable<String, EMConversation>(conversations);
	}

	public synchronized int getUnreadMsgsCount() {
		int count = 0;
		for (EMConversation conversation : conversations.values()) {
			count += conversation.getUnreadMsgCount();
		}
		return count;
	}

	/**
	 * The cloud takes a text message sent now, as when a patient writes. When it is for the
	 * logged-in user, listeners hear EventConversationListChanged first if it opens a new
	 * conversation (that one shows after loadAllConversations), then EventNewMessage.
	 */
	public void deliverMessage(String from, String to, String text) {
		EMMessage message = new EMMessage(from, to, text, System.currentTimeMillis(), true);
		boolean forUser;
		boolean newConversation;
		synchronized (this) {
			readData();
			cloud.add(message);
			forUser = to.equals(currentUser);
			newConversation = forUser && !conversations.containsKey(from);
			if (forUser && !newConversation) {
				conversations.get(from).addMessage(message);
			}
		}
		if (newConversation) {
			notify(new EMNotifierEvent(EMNotifierEvent.Event.EventConversationListChanged, null));
		}
		if (forUser) {
			notify(new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, message));
		}
	}

	private void notify(EMNotifierEvent event) {
		List<EMEventListener> hearers = new ArrayList<EMEventListener>();
		synchronized (listeners) {
			for (Map.Entry<EMEventListener, List<EMNotifierEvent.Event>> entry : listeners.entrySet()) {
				if (entry.getValue().contains(event.getEvent())) {
					hearers.add(entry.getKey());
				}
			}
		}
		for (EMEventListener listener : hearers) {
			listener.onEvent(event);
		}
	}

	private void addToConversation(EMMessage message) {
		String other = message.from.equals(currentUser) ? message.to
				: message.to.equals(currentUser) ? message.from : null;
		if (other == null) {
			return;
		}
		EMConversation conversation = conversations.get(other);
		if (conversation == null) {
			conversation = new EMConversation(other, EMConversation.EMConversationType.Chat);
			conversations.put(other, conversation);
		}
		conversation.addMessage(message);
	}

	private void readData() {
		String path = System.getProperty("easemob.data");
		if (dataRead || path == null) {
			return;
		}
		dataRead = true;
		try {
			JSONArray messages = new JSONArray(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			for (int i = 0; i < messages.length(); i++) {
				JSONObject m = messages.getJSONObject(i);
				cloud.add(new EMMessage(m.getString("from"), m.getString("to"), m.getString("text"),
						format.parse(m.getString("time")).getTime(), !m.optBoolean("read")));
			}
		} catch (Exception e) {
			throw new IllegalStateException("chat data " + path + ": " + e, e);
		}
	}
}
