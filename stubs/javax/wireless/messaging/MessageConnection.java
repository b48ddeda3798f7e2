/*
 * Compile stand-in for the phone's Wireless Messaging API (JSR 120): only what PurchaseCanvas
 * calls. No registry serves this API; the phone supplies the real one, opened through
 * Connector.open("sms://..."). Nothing here sends a message.
 */
package javax.wireless.messaging;

import java.io.IOException;
import java.io.InterruptedIOException;

import javax.microedition.io.Connection;

/**
 * A connection that makes and sends messages.
 */
public interface MessageConnection extends Connection {
	public static final String TEXT_MESSAGE = "text";

	/**
	 * Unlike JSR 120's MessageConnection, this stub has no receive, listener or binary-message
	 * members.
	 */
	public Message newMessage(String type);

	public void send(Message msg) throws IOException, InterruptedIOException;
}
