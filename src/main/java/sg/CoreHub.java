/*
 * Keeps a static list of in-app purchase listeners and passes each purchase report to all of them
 * in registration order, on the broadcaster's thread.
 */
package sg;

import java.util.ArrayList;

public class CoreHub {
	private static ArrayList<InappListener> listeners = new ArrayList<>();
	
	public interface InappListener {
		void onInappPurchased(String productID, double price, String currency, String signature);
	}
	
	public static void broadcastInappPurchased(String productID, double price, String currency, String signature) {
	    for (InappListener inappListener: listeners) {
	        inappListener.onInappPurchased(productID, price, currency, signature);
	    }
	}
	
	public static void reg(InappListener listener) {
	    listeners.add(listener);
	}
}
