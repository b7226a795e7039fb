/*
 * Carries an int native handle, given to native dispose when the object is finalized.
 */
package com.brarinia;

public class IWMPError {

	int peer;

	public IWMPError(int ptr) {
		peer = ptr;
	}

	protected void finalize() throws Throwable {
		dispose(peer);
		super.finalize();
	}

	native void dispose(int ptr);

}
