/*
 * Holds an int native handle that finalize passes to native dispose.
 */
package com.brarinia;

public class WMPObject {

	int peer;
	
	public WMPObject(int ptr){
		peer = ptr;
	}

	protected void finalize() throws Throwable {
		dispose(peer);
		super.finalize();
	}
	
	native void dispose(int ptr);

}
