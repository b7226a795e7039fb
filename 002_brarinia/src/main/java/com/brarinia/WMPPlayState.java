/*
 * Lists play states whose trailing numbers match ordinal(), running from 0 up to 12 for wmppsLast.
 */
package com.brarinia;

public enum WMPPlayState { 
	wmppsUndefined, //0
	wmppsStopped, //1
	wmppsPaused, //2
	wmppsPlaying, //3
	wmppsScanForward, //4
	wmppsScanReverse, //5
	wmppsBuffering, //6
	wmppsWaiting, //7
	wmppsMediaEnded, //8
	wmppsTransitioning, //9
	wmppsReady, //10
	wmppsReconnecting, //11
	wmppsLast //12
}
