/*
 * Pairs an int native handle with a finalizer that calls native dispose on it.
 */
package com.brarinia;

public class IWMPMedia {
	
	int peer;
	
	public IWMPMedia(int ptr) {
		peer=ptr;
	}

	protected void finalize() throws Throwable {
		dispose(peer);
		super.finalize();
	}
	
	native void dispose(int ptr);

}
