/*
 * Compile stand-in for the phone's Wireless Messaging API (JSR 120): only what PurchaseCanvas
 * calls. No registry serves this API; the phone supplies the real one.
 */
package javax.wireless.messaging;

/**
 * A message whose payload is text.
 */
public interface TextMessage extends Message {
	/**
	 * Unlike JSR 120, there is no getPayloadText here.
	 */
	public void setPayloadText(String data);
}
