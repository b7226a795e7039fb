/*
 * Embeds a native media player control in a Swing panel and mirrors the player's events into a
 * scrolling event list owned by the demo window. When the panel gains its native window, addNotify
 * creates the native object, keeps its int handle in peer, and registers the panel itself as the
 * event listener; removeNotify releases that handle. Every property and command method passes peer
 * to a native counterpart, wrapping returned handles in new helper objects or mapping numeric
 * state codes to enum constants. Event callbacks format a line of text and hand it to the Swing
 * event thread, which appends it to the demo's list and trims the oldest entries.
 */
package com.brarinia;

import javax.swing.DefaultListModel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Acts both as the visible host of the native control and as its own listener, so the callbacks
 * below run on this instance.
 */
public class WindowsMediaPlayer extends JPanel implements WindowsMediaPlayerListener
{
	/**
	 * Demo window whose eventList receives the logged events; AddEventTick dereferences it for
	 * every event, so it must be non-null by the time the first event is processed.
	 */
	private WindowsMediaPlayerDemo parent = null;
	private static final long serialVersionUID = 1447843813347639927L;

	/**
	 * Only records the owner; no native object exists until the panel becomes displayable and
	 * addNotify runs.
	 */
	WindowsMediaPlayer(WindowsMediaPlayerDemo parent) {
		super();
		this.parent = parent;
	}
	
	/**
	 * Handle of the native player object returned by create; 0 means none exists, both before
	 * addNotify and after dispose. Every forwarding method passes this value unchanged, so calls
	 * made while it is 0 hand 0 to the native side.
	 */
	int peer = 0;
	
	public void addNotify()
	{
		super.addNotify();
		// super.addNotify runs first so the panel already has its own native window when create
		// receives this panel.
		peer = create(this);
		// Registration goes through peer, so it must follow create; registering this panel routes
		// player events to the handler methods below.
		addWindowsMediaPlayerListener(this);
	}

	public void removeNotify()
	{
		// The native object is released before super.removeNotify tears down the panel's own
		// native window, the reverse of the order used in addNotify.
		dispose();
		super.removeNotify();
	}

	public void dispose()
	{
		// Skips the native release for handle 0, so dispose may be called when nothing was created
		// or called again after a release.
		if (peer != 0) {
			dispose(peer);
		}
		// Clearing the handle makes a second dispose do nothing and leaves later forwarding calls
		// with 0 instead of a released handle.
		peer = 0;
	}
	
	/**
	 * Receives the Java object so the native side can refer back to this panel; the returned int
	 * becomes peer.
	 */
	native int create(Object jobj);
	
	native void dispose(int peer);
	
	/* ************************************************************************
	 * IWindowsMediaPlayer methods */
	
	public void addWindowsMediaPlayerListener(WindowsMediaPlayerListener listener)
	{
		// Uses the current peer, so a listener added before addNotify is registered against handle
		// 0.
		addWindowsMediaPlayerListener(peer, listener);
	}
	
	/**
	 * Native counterparts take the handle explicitly; each public overload without a handle
	 * supplies the current peer.
	 */
	public native void addWindowsMediaPlayerListener(int peer, WindowsMediaPlayerListener listener);
	
	public void removeWindowsMediaPlayerListener(WindowsMediaPlayerListener listener)
	{
		removeWindowsMediaPlayerListener(peer, listener);
	}
	
	public native void removeWindowsMediaPlayerListener(int peer, WindowsMediaPlayerListener listener);
	
	/* ************************************************************************
	 * IWindowsMediaPlayer property methods */
	
	public IWMPCdromCollection getCdromCollection()
	{
		// The native call returns an int handle and every call wraps it in a fresh helper object,
		// so two calls give two distinct Java objects.
		return new IWMPCdromCollection(getCdromCollection(peer));
	}
	
	public native int getCdromCollection(int peer);
	
	public IWMPClosedCaption getClosedCaption()
	{
		return new IWMPClosedCaption(getClosedCaption(peer));
	}
	
	public native int getClosedCaption(int peer);

	public IWMPControls getCtlcontrols()
	{
		return new IWMPControls(getCtlcontrols(peer));
	}
	
	public native int getCtlcontrols(int peer);

	/**
	 * Boolean and String properties are returned straight from the native call with no conversion.
	 */
	public boolean getCtlenabled()
	{
		return getCtlenabled(peer);
	}
	
	public native boolean getCtlenabled(int peer);

	public void setCtlenabled(boolean b)
	{
		setCtlenabled(peer, b);
	}
	
	public native void setCtlenabled(int peer, boolean b);
	
	public IWMPMedia getCurrentMedia()
	{
		return new IWMPMedia(getCurrentMedia(peer));
	}
	
	public native int getCurrentMedia(int peer);

	/**
	 * Unlike the getter, which wraps an int handle, the setter passes the IWMPMedia object itself
	 * to native code.
	 */
	public void setCurrentMedia(IWMPMedia media)
	{
		setCurrentMedia(peer, media);
	}
	
	public native void setCurrentMedia(int peer, IWMPMedia media);
	
	public IWMPPlaylist getCurrentPlaylist()
	{
		return new IWMPPlaylist(getCurrentPlaylist(peer));
	}
	
	public native int getCurrentPlaylist(int peer);

	public void setCurrentPlaylist(IWMPPlaylist playlist)
	{
		setCurrentPlaylist(peer, playlist);
	}
	
	public native void setCurrentPlaylist(int peer, IWMPPlaylist playlist);
	
	public IWMPDVD getDvd()
	{
		return new IWMPDVD(getDvd(peer));
	}
	
	public native int getDvd(int peer);
	
	public boolean getEnableContextMenu()
	{
		return getEnableContextMenu(peer);
	}
	
	public native boolean getEnableContextMenu(int peer);
	
	public void setEnableContextMenu(boolean b)
	{
		setEnableContextMenu(peer, b);
	}
	
	public native void setEnableContextMenu(int peer, boolean b);
	
	public IWMPError getError()
	{
		return new IWMPError(getError(peer));
	}
	
	public native int getError(int peer);

	public boolean getFullScreen()
	{
		return getFullScreen(peer);
	}
	
	public native boolean getFullScreen(int peer);
	
	public void setFullScreen(boolean b)
	{
		setFullScreen(peer, b);
	}
	
	public native void setFullScreen(int peer, boolean b);
	
	public boolean getIsOnline()
	{
		return getIsOnline(peer);
	}
	
	public native boolean getIsOnline(int peer);
	
	public boolean getIsRemote()
	{
		return getIsRemote(peer);
	}
	
	public native boolean getIsRemote(int peer);
	
	public IWMPMediaCollection getMediaCollection()
	{
		return new IWMPMediaCollection(getMediaCollection(peer));
	}
	
	public native int getMediaCollection(int peer);
	
	public IWMPNetwork getNetwork()
	{
		return new IWMPNetwork(getNetwork(peer));
	}
	
	public native int getNetwork(int peer);
	
	/**
	 * Translates the native open-state code into a WMPOpenState constant.
	 */
	public WMPOpenState getOpenState()
	{
		// Codes 1 to 21 map one to one in order; for example 13 gives wmposMediaOpen and 21 gives
		// wmposOpeningUnknownURL.
		switch (getOpenState(peer)) {
		case 1: return WMPOpenState.wmposPlaylistChanging;
		case 2: return WMPOpenState.wmposPlaylistLocating;
		case 3: return WMPOpenState.wmposPlaylistConnecting;
		case 4: return WMPOpenState.wmposPlaylistLoading;
		case 5: return WMPOpenState.wmposPlaylistOpening;
		case 6: return WMPOpenState.wmposPlaylistOpenNoMedia;
		case 7: return WMPOpenState.wmposPlaylistChanged;
		case 8: return WMPOpenState.wmposMediaChanging;
		case 9: return WMPOpenState.wmposMediaLocating;
		case 10: return WMPOpenState.wmposMediaConnecting;
		case 11: return WMPOpenState.wmposMediaLoading;
		case 12: return WMPOpenState.wmposMediaOpening;
		case 13: return WMPOpenState.wmposMediaOpen;
		case 14: return WMPOpenState.wmposBeginCodecAcquisition;
		case 15: return WMPOpenState.wmposEndCodecAcquisition;
		case 16: return WMPOpenState.wmposBeginLicenseAcquisition;
		case 17: return WMPOpenState.wmposEndLicenseAcquisition;
		case 18: return WMPOpenState.wmposBeginIndividualization;
		case 19: return WMPOpenState.wmposEndIndividualization;
		case 20: return WMPOpenState.wmposMediaWaiting;
		case 21: return WMPOpenState.wmposOpeningUnknownURL;
		}
		// Reached for 0, negative codes and anything above 21, since the switch has no default and
		// every case returns.
		return WMPOpenState.wmposUndefined;
	}
	
	public native int getOpenState(int peer);
	
	public IWMPPlayerApplication getPlayerApplication()
	{
		return new IWMPPlayerApplication(getPlayerApplication(peer));
	}
	
	public native int getPlayerApplication(int peer);
	
	public IWMPPlaylistCollection getPlaylistCollection()
	{
		return new IWMPPlaylistCollection(getPlaylistCollection(peer));
	}
	
	public native int getPlaylistCollection(int peer);

	/**
	 * Same scheme as getOpenState, for the play state.
	 */
	public WMPPlayState getPlayState()
	{
		// Codes 1 to 12 map in order, so 3 gives wmppsPlaying and 8 gives wmppsMediaEnded.
		switch (getPlayState(peer)) {
		case 1: 
			return WMPPlayState.wmppsStopped;
		case 2: 
			return WMPPlayState.wmppsPaused;
		case 3: 
			return WMPPlayState.wmppsPlaying;
		case 4: 
			return WMPPlayState.wmppsScanForward;
		case 5: 
			return WMPPlayState.wmppsScanReverse;
		case 6: 
			return WMPPlayState.wmppsBuffering;
		case 7: 
			return WMPPlayState.wmppsWaiting;
		case 8:
			return WMPPlayState.wmppsMediaEnded;
		case 9:
			return WMPPlayState.wmppsTransitioning;
		case 10:
			return WMPPlayState.wmppsReady;
		case 11:
			return WMPPlayState.wmppsReconnecting;
		case 12:
			return WMPPlayState.wmppsLast;
		// 0 and any code outside 1 to 12 land here rather than throwing.
		default: 
			return WMPPlayState.wmppsUndefined;
		}
	}
	
	public native int getPlayState(int peer);
	
	public IWMPSettings getSettings()
	{
		return new IWMPSettings(getSettings(peer));
	}
	
	public native int getSettings(int peer);
	
	public String getStatus()
	{
		return getStatus(peer);
	}
	
	public native String getStatus(int peer);
	
	public boolean getStretchToFit()
	{
		return getStretchToFit(peer);
	}
	
	public native boolean getStretchToFit(int peer);
	
	public void setStretchToFit(boolean b)
	{
		setStretchToFit(peer, b);
	}
	
	public native void setStretchToFit(int peer, boolean b);
	
	public String getUiMode()
	{
		return getUiMode(peer);
	}
	
	public native String getUiMode(int peer);
	
	public void setUiMode(String mode)
	{
		setUiMode(peer, mode);
	}
	
	public native void setUiMode(int peer, String mode);

	public String getURL()
	{
		return getURL(peer);
	}
	
	public native String getURL(int peer);
	
	public void setURL(String url)
	{
		setURL(peer, url);
	}
	
	public native void setURL(int peer, String url);
	
	public String getVersionInfo() 
	{ 
		return getVersionInfo(peer); 
	}
	
	public native String getVersionInfo(int peer);
	
	public boolean getWindowlessVideo()
	{
		return getWindowlessVideo(peer);
	}
	
	public native boolean getWindowlessVideo(int peer);
	
	public void setWindowlessVideo(boolean b)
	{
		setWindowlessVideo(peer, b);
	}
	
	public native void setWindowlessVideo(int peer, boolean b);
	
	/* ************************************************************************
	 * IWindowsMediaPlayer methods */

	public void close()
	{
		close(peer);
	}
	
	public native void close(int peer);

	public void launchURL(String bstrURL)
	{
		launchURL(peer, bstrURL);
	}
	
	public native void launchURL(int peer, String bstrURL);
	
	public IWMPMedia newMedia(String bstrURL)
	{
		// Asks the native player to build a media item for the URL and wraps the returned handle;
		// the URL string is passed through as given.
		return new IWMPMedia(newMedia(peer, bstrURL));
	}
	
	public native int newMedia(int peer, String bstrURL);
	
	public IWMPPlaylist newPlaylist(String bstrName, String bstrURL)
	{
		return new IWMPPlaylist(newPlaylist(peer, bstrName, bstrURL));
	}
	
	public native int newPlaylist(int peer, String bstrName, String bstrURL);
	
	public void openPlayer(String bstrURL)
	{
		openPlayer(peer, bstrURL);
	}
	
	public native void openPlayer(int peer, String bstrURL);
	
	/* ************************************************************************
	 * DWindowsMediaPlayer methods */

	public void AudioLanguageChange(Object sender, int langID)
	{
		// Each handler below only formats its arguments into one line of text and queues it
		// through addEvent; none of them calls back into the player.
		addEvent("AudioLanguageChange, langID = " + langID);
	}
	
	public void Buffering(Object sender, boolean start)
	{
		addEvent("Buffering, start = " + start);
	}
	
	public void CdromMediaChange(Object sender, int cdromNum)
	{
		addEvent("CdromMediaChange, cdromNum = " + cdromNum);
	}
	
	/**
	 * Coordinates, button and shift state are logged exactly as delivered, with no conversion to
	 * Swing mouse constants.
	 */
	public void ClickEvent(Object sender, int fX, int fY, short nButton, short nShiftState)
	{
		addEvent("ClickEvent, x = " + fX + ", y = " + fY + ", nButton = " + nButton + ", nShiftState = " + nShiftState);
	}
	
	public void CreatePartnershipComplete(Object sender, int hrResult, IWMPSyncDevice pDevice)
	{
		addEvent("CreatePartnershipComplete, hrResult = " + hrResult + ", pDevice = " + pDevice);
	}
	
	public void CurrentItemChange(Object sender, Object pdispMedia)
	{
		addEvent("CurrentItemChange, pdispMedia = " + pdispMedia);
	}
	
	public void CurrentMediaItemAvailable(Object sender, String bstrItemName)
	{
		addEvent("CurrentMediaItemAvailable, bstrItemName = " + bstrItemName);
	}
	
	public void CurrentPlaylistChange(Object sender, int change)
	{
		addEvent("CurrentPlaylistChange, change = " + change);
	}
	
	public void CurrentPlaylistItemAvailable(Object sender, String bstrItemName)
	{
		addEvent("CurrentPlaylistItemAvailable, bstrItemName = " + bstrItemName);
	}
	
	public void DeviceConnect(Object sender, IWMPSyncDevice pDevice)
	{
		addEvent("DeviceConnect, pDevice = " + pDevice);
	}
	
	public void DeviceDisconnect(Object sender, IWMPSyncDevice pDevice)
	{
		addEvent("DeviceDisconnect, pDevice = " + pDevice);
	}
	
	public void DeviceStatusChange(Object sender, int newStatus, IWMPSyncDevice pDevice)
	{
		addEvent("DeviceStatusChange, newStatus = " + newStatus + ", pDevice = " + pDevice);
	}
	
	public void DeviceSyncError(Object sender, IWMPSyncDevice pDevice, Object pMedia)
	{
		addEvent("DeviceSyncError, pDevice = " + pDevice);
	}
	
	public void DeviceSyncStateChange(Object sender, int newState, IWMPSyncDevice pDevice)
	{
		addEvent("DeviceSyncStateChange, newState = " + newState + ", pDevice = " + pDevice);
	}
	
	public void Disconnect(Object sender, int result)
	{
		addEvent("Disconnect, result = " + result);
	}
	
	public void DomainChange(Object sender, String strDomain)
	{
		addEvent("DomainChange, strDomain = " + strDomain);
	}
	
	public void DoubleClickEvent(Object sender, int fX, int fY, short nButton, short nShiftState)
	{
		addEvent("DoubleClickEvent, x = " + fX + ", y = " + fY + ", nButton = " + nButton + ", nShiftState = " + nShiftState);
	}
	
	public void DurationUnitChange(Object sender, int newDurationUnit)
	{
		addEvent("DurationUnitChange, newDurationUnit = " + newDurationUnit);
	}
	
	public void EndOfStream(Object sender, int result)
	{
		addEvent("EndOfStream, result = " + result);
	}
	
	public void ErrorEvent(Object sender)
	{
		addEvent("ErrorEvent");
	}
	
	public void KeyDownEvent(Object sender, short nKeyCode, short nShiftState)
	{
		addEvent("KeyDownEvent, nKeyCode = " + nKeyCode + ", nShiftState = " + nShiftState);
	}
	
	public void KeyPressEvent(Object sender, short nKeyAscii)
	{
		addEvent("KeyPressEvent, nKeyAscii = " + nKeyAscii);
	}
	
	public void KeyUpEvent(Object sender, short nKeyCode, short nShiftState)
	{
		addEvent("KeyUpEvent, nKeyCode = " + nKeyCode + ", nShiftState = " + nShiftState);
	}
	
	public void MarkerHit(Object sender, int markerNum)
	{
		addEvent("MarkerHit, markerNum = " + markerNum);
	}
	
	public void MediaChange(Object sender, Object item)
	{
		addEvent("MediaChange, item = " + item);
	}
	
	public void MediaCollectionAttributeStringAdded(Object sender, String bstrAttribName, String bstrAttribVal)
	{
		addEvent("MediaCollectionAttributeStringAdded, bstrAttribName = " + bstrAttribName + ", bstrAttribVal = " + bstrAttribVal);
	}
	
	public void MediaCollectionAttributeStringChanged(Object sender, String bstrAttribName, String bstrNewAttribVal, String bstrOldAttribVal)
	{
		addEvent("MediaCollectionAttributeStringChanged, bstrAttribName = " + bstrAttribName + ", bstrNewAttribVal = " + bstrNewAttribVal + ", bstrOldAttribVal = " + bstrOldAttribVal);
	}
	
	public void MediaCollectionAttributeStringRemoved(Object sender, String bstrAttribName, String bstrAttribVal)
	{
		addEvent("MediaCollectionAttributeStringRemoved, bstrAttribName = " + bstrAttribName + ", bstrAttribVal = " + bstrAttribVal);
	}
	
	public void MediaCollectionChange(Object sender)
	{
		addEvent("MediaCollectionChange");
	}
	
	public void MediaError(Object sender, Object pMediaObject)
	{
		addEvent("MediaError, pMediaObject = " + pMediaObject);
	}
	
	public void ModeChange(Object sender, String modeName, boolean newValue)
	{
		addEvent("ModeChange, modeName = " + modeName + ", newValue = " + newValue);
	}
	
	public void MouseDownEvent(Object sender, int fX, int fY, short nButton, short nShiftState)
	{
		addEvent("MouseDownEvent, x = " + fX + ", y = " + fY + ", nButton = " + nButton + ", nShiftState = " + nShiftState);
	}
	
	/**
	 * Logs nothing, so mouse movement adds no entries to the event list, unlike the other mouse
	 * handlers.
	 */
	public void MouseMoveEvent(Object sender, int fX, int fY, short nButton, short nShiftState)
	{
	}
	
	public void MouseUpEvent(Object sender, int fX, int fY, short nButton, short nShiftState)
	{
		addEvent("MouseUpEvent, x = " + fX + ", y = " + fY + ", nButton = " + nButton + ", nShiftState = " + nShiftState);
	}
	
	public void NewStream(Object sender)
	{
		addEvent("NewStream");
	}
	
	public void OpenPlaylistSwitch(Object sender, Object pItem)
	{
		addEvent("OpenPlaylistSwitch, pItem = " + pItem);
	}
	
	/**
	 * The new state arrives already as a WMPOpenState value and is logged through its string form,
	 * not as the numeric code.
	 */
	public void OpenStateChange(Object sender, WMPOpenState newState)
	{
		addEvent("OpenStateChange, newState = " + newState);
	}
	
	public void PlayerDockedStateChange(Object sender)
	{
		addEvent("PlayerDockedStateChange");
	}
	
	public void PlayerReconnect(Object sender)
	{
		addEvent("PlayerReconnect");
	}
	
	public void PlaylistChange(Object sender, int change, Object playlist)
	{
		addEvent("PlaylistChange, change = " + change + ", playlist = " + playlist);
	}
	
	public void PlaylistCollectionChange(Object sender)
	{
		addEvent("PlaylistCollectionChange");
	}
	
	public void PlaylistCollectionPlaylistAdded(Object sender, String bstrPlaylistName)
	{
		addEvent("PlaylistCollectionPlaylistAdded, bstrPlaylistName = " + bstrPlaylistName);
	}
	
	public void PlaylistCollectionPlaylistRemoved(Object sender, String bstrPlaylistName)
	{
		addEvent("PlaylistCollectionPlaylistRemoved, bstrPlaylistName = " + bstrPlaylistName);
	}
	
	public void PlaylistCollectionPlaylistSetAsDeleted(Object sender, String bstrPlaylistName, boolean varfIsDeleted)
	{
		addEvent("PlaylistCollectionPlaylistSetAsDeleted, bstrPlaylistName = " + bstrPlaylistName + ", varfIsDeleted = " + varfIsDeleted);
	}
	
	/**
	 * Receives a WMPPlayState value directly, so getPlayState's code mapping is not involved here.
	 */
	public void PlayStateChange(Object sender, WMPPlayState newState)
	{
		addEvent("PlayStateChange, newState = " + newState);
	}
	
	public void PositionChange(Object sender, double newPosition, double oldPosition)
	{
		addEvent("PositionChange, newPosition = " + newPosition + ", oldPosition = " + oldPosition);
	}
	
	public void ScriptCommand(Object sender, String param, String scType)
	{
		addEvent("ScriptCommand, param = " + param + ", scType = " + scType);
	}
	
	public void StatusChange(Object sender)
	{
		addEvent("StatusChange");
	}
	
	public void SwitchedToControl(Object sender)
	{
		addEvent("SwitchedToControl");
	}
	
	public void SwitchedToPlayerApplication(Object sender)
	{
		addEvent("SwitchedToPlayerApplication");
	}
	
	public void Warning(Object sender, String description, int param, int warningType)
	{
		addEvent("Warning, param = " + param + ", warningType = " + warningType);
	}
	
	/**
	 * Trim threshold used by AddEventTick: the oldest entry is dropped only when the list already
	 * holds more than 200, so the list settles at 201 entries.
	 */
	int maxEventsStored = 200;
	
	static {
		// Both libraries are loaded in this order when the class is initialized, before any native
		// method can run; if either cannot be found, loadLibrary throws UnsatisfiedLinkError and
		// class initialization fails.
		System.loadLibrary("brarinia.net20");
		System.loadLibrary("WMPInJava");
	}

	/**
	 * Carries one event line to the Swing event thread; it reads maxEventsStored and parent from
	 * the enclosing panel when it runs, not when it is built.
	 */
	class AddEventTick implements Runnable {
		String text = "";
		public AddEventTick(String text) {
			this.text = text;
		}
		public void run() {
			// Assumes the demo list uses a DefaultListModel; any other model type makes this cast
			// throw on the event thread.
			DefaultListModel lm = (DefaultListModel) parent.eventList.getModel();
			// Trims before adding: at 201 entries one is removed and one added, keeping 201; at
			// 200 none is removed and the add brings the count to 201.
			if (lm.getSize() > maxEventsStored) {
				lm.removeElementAt(0);
			}
			lm.addElement(text);
			// Selecting and scrolling to the last index keeps the newest event highlighted and in
			// view.
			parent.eventList.setSelectedIndex(lm.getSize() - 1);
			parent.eventList.ensureIndexIsVisible(lm.getSize() - 1);
		}
	}
	
	/**
	 * Returns at once; the entry shows up later, and entries keep their call order because
	 * invokeLater runs queued tasks in order.
	 */
	void addEvent(String s)
	{
		// Handlers may be invoked from whatever thread the native side uses, while the list model
		// must only change on the Swing event thread, so the update is queued instead of done
		// here.
		SwingUtilities.invokeLater(new AddEventTick(s));
	}
}
