/*
 * Keeps one socket to the push node at a time, inside a lazily created singleton. connect swaps in
 * a new socket and starts a reader thread. That thread connects, queues the handshake and
 * dispatches each received line, while all writes go through one sender thread. Every close names
 * the socket it means, and shared state is cleared only while that socket is still current, so a
 * dying old connection cannot reset a newer one.
 */
package com.mivaro.cloud.push.pushservice;

import android.content.Context;

import com.mivaro.cloud.push.pushservice.jsonmsgprotocol.DeviceMessage;
import com.mivaro.cloud.push.pushservice.util.NamedThreadFactory;
import com.mivaro.cloud.push.pushservice.util.PushLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 与push服务器节点的socket连接: 每条消息是一行JSON(UTF-8, 以换行结束)。
 * 连接后发送握手, 读取服务器消息交给DeviceMessage处理, 发送心跳和回应, 过滤重复消息。
 */
public final class PushConnection {
	private static final String TAG = PushConnection.class.getSimpleName();
	/**
	 * Only the most recent 100 message ids are remembered for duplicate checks.
	 */
	private static final int MAX_MESSAGE_IDS = 100;
	private static PushConnection instance;

	private Context context;
	private Socket socket;
	private boolean authenticated;
	private final Set<String> messageIds = new LinkedHashSet<String>();
	private final ExecutorService sender = Executors.newSingleThreadExecutor(new NamedThreadFactory("PushSender"));

	public static synchronized PushConnection getInstance() {
		if (instance == null) {
			instance = new PushConnection();
		}
		return instance;
	}

	public void init(Context context) {
		// Keeping the application context avoids holding on to an activity.
		this.context = context.getApplicationContext();
	}

	public Context getContext() {
		return context;
	}

	public String getDeviceId() {
		return PushStarter.getDeviceId(context);
	}

	public synchronized boolean isConnected() {
		return socket != null;
	}

	public synchronized void setAuthenticated(boolean authenticated) {
		this.authenticated = authenticated;
	}

	/**
	 * 连接到保存的节点; 已连接时只有force才重新连接
	 */
	public synchronized void connect(boolean force) {
		if (socket != null) {
			if (!force) {
				return;
			}
			disconnect();
		}
		final Socket newSocket = new Socket();
		// The field is set before the connect completes, so isConnected already reports true while
		// connecting.
		socket = newSocket;
		new NamedThreadFactory("PushConnection").newThread(new Runnable() {
			@Override
			public void run() {
				read(newSocket);
			}
		}).start();
	}

	private void read(Socket socket) {
		try {
			PushLogger.logInfo(TAG, "正在连接push节点 " + PushSettings.getNodeIp() + ":" + PushSettings.getNodePort());
			// Gives up after 30 seconds. The address comes from the saved node settings.
			socket.connect(new InetSocketAddress(PushSettings.getNodeIp(), PushSettings.getNodePort()), 30000);
			sendMessage(DeviceMessage.create(DeviceMessage.Type.HS));
			BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				try {
					// A line that fails to parse or handle is logged and skipped without dropping
					// the connection.
					DeviceMessage.parse(line).onReceive();
				} catch (RuntimeException e) {
					PushLogger.logException(e);
				}
			}
		} catch (IOException e) {
			PushLogger.logErrorTagged(TAG, "连接断开: " + e);
		}
		close(socket);
	}

	public void sendHeartbeat() {
		sendMessage(DeviceMessage.create(DeviceMessage.Type.HB));
	}

	/**
	 * 在发送线程中写出一条消息
	 */
	public synchronized void sendMessage(final DeviceMessage message) {
		// Capturing the socket here ties the queued write to this connection, even if a reconnect
		// later replaces the field.
		final Socket target = socket;
		if (target == null || message == null) {
			return;
		}
		sender.execute(new Runnable() {
			@Override
			public void run() {
				try {
					OutputStream out = target.getOutputStream();
					out.write((message.toJsonString() + "\n").getBytes("UTF-8"));
					out.flush();
				} catch (IOException e) {
					PushLogger.logErrorTagged(TAG, "发送失败: " + e);
					close(target);
				}
			}
		});
	}

	/**
	 * 同一消息ID第二次出现时返回true
	 */
	public synchronized boolean isMessageDuplicated(String id) {
		if (!messageIds.add(id)) {
			return true;
		}
		// The set keeps insertion order, so its first element is the oldest. Adding the 101st new
		// id evicts the first one seen, and a repeated id does not move to the end.
		if (messageIds.size() > MAX_MESSAGE_IDS) {
			Iterator<String> oldest = messageIds.iterator();
			oldest.next();
			oldest.remove();
		}
		return false;
	}

	private synchronized void close(Socket closing) {
		try {
			closing.close();
		} catch (IOException e) {
			PushLogger.logException(e);
		}
		if (socket == closing) {
			socket = null;
			authenticated = false;
		}
	}

	public synchronized void disconnect() {
		if (socket != null) {
			close(socket);
		}
	}

	public void destroy() {
		// Locks the same monitor as the static synchronized getInstance. Clearing instance makes
		// the next getInstance build a fresh connection with its own sender.
		synchronized (PushConnection.class) {
			disconnect();
			sender.shutdown();
			instance = null;
		}
	}
}
