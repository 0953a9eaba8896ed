/*
 * Unchecked, so protocol code throws it without declaring it, and PushConnection's per-line
 * RuntimeException handler catches it.
 */
package com.mivaro.cloud.push.pushservice.jsonmsgprotocol;

/**
 * 消息协议异常: 消息无法解析或生成时抛出
 */
public class ProtocolException extends RuntimeException {

	public ProtocolException(String message) {
		super(message);
	}

	public ProtocolException(String message, Throwable cause) {
		super(message, cause);
	}

	public ProtocolException(Throwable cause) {
		super(cause);
	}
}
