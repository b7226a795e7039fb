/*
 * Stores an int native handle, which finalize passes to the native dispose method.
 */
package com.brarinia;

public class IWMPPlayerApplication {

	int peer;

	public IWMPPlayerApplication(int ptr) {
		peer = ptr;
	}

	protected void finalize() throws Throwable {
		dispose(peer);
		super.finalize();
	}

	native void dispose(int ptr);
}
