package fentavan.io;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * An ObjectBroker can be used as an object repository.
 *
 */
public class ObjectBroker {
	/**
	 * This is created lazily on the first registration. Until then getKeys and get throw
	 * NullPointerException.
	 */
	private Hashtable<String, Object> registeredHandlers;

	/**
	 * Register a new handler.
	 * @param k The key, e.g. a file extension
	 * @param o The handler to be registered
	 */
	public void registerHandler(String k, Object o) {
		if (registeredHandlers == null) {
			registeredHandlers = new Hashtable<String, Object>();
		}
		// A second registration under the same key replaces the first.
		registeredHandlers.put(k, o);
	}
	
	/**
	 * Returns the collecting enumeration of all keys.
	 * @return Iterator of all keys
	 */
	public Enumeration<String> getKeys() {
		return registeredHandlers.keys();
	}
	
	/**
	 * See appropriate handler for specific key.
	 * @return The appropriate handler, or null if nonexistant
	 */
	public Object get(String k) {
		return registeredHandlers.get(k);
	}
}
