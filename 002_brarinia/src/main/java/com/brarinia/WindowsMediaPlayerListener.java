/*
 * Declares the callbacks through which player events reach Java code, one method per event, named
 * after that event, including its capitalisation. Each method receives the sender first, followed
 * by the event's own arguments in their Java types. No method has a default body, so an
 * implementer must define all of them, even to ignore most events.
 */
package com.brarinia;

public interface WindowsMediaPlayerListener
{
	void AudioLanguageChange(Object sender, int LangID);

	void Buffering(Object sender, boolean Start);

	void CdromMediaChange(Object sender, int CdromNum);

	/**
	 * Click and mouse coordinates arrive as int, the button and shift state as short. The same
	 * applies to the double-click, mouse down, move and up events.
	 */
	void ClickEvent(Object sender, int fX, int fY, short nButton, short nShiftState);

	/**
	 * The outcome arrives as the int hrResult, alongside the sync device the event refers to.
	 */
	void CreatePartnershipComplete(Object sender, int hrResult, IWMPSyncDevice pPartnership);

	/**
	 * The new item is typed only as Object, as are the media arguments of MediaChange, MediaError,
	 * DeviceSyncError, OpenPlaylistSwitch and PlaylistChange.
	 */
	void CurrentItemChange(Object sender, Object pdispMedia);

	void CurrentMediaItemAvailable(Object sender, String bstrItemName);

	void CurrentPlaylistChange(Object sender, int change);

	void CurrentPlaylistItemAvailable(Object sender, String bstrItemName);

	void DeviceConnect(Object sender, IWMPSyncDevice pSyncDevice);

	void DeviceDisconnect(Object sender, IWMPSyncDevice pSyncDevice);

	void DeviceStatusChange(Object sender, int NewStatus, IWMPSyncDevice pSyncDevice);

	void DeviceSyncError(Object sender, IWMPSyncDevice pSyncDevice, Object pMedia);

	void DeviceSyncStateChange(Object sender, int NewState, IWMPSyncDevice pSyncDevice);

	void Disconnect(Object sender, int pVal);

	void DomainChange(Object sender, String strDomain);

	void DoubleClickEvent(Object sender, int fX, int fY, short nButton, short nShiftState);

	void DurationUnitChange(Object sender, int NewDurationUnit);

	void EndOfStream(Object sender, int Result);

	/**
	 * Only the sender is passed, so the event itself carries no error details.
	 */
	void ErrorEvent(Object sender);

	/**
	 * Key codes and shift state arrive as short, as does the key of KeyPressEvent.
	 */
	void KeyDownEvent(Object sender, short nKeyCode, short nShiftState);

	void KeyPressEvent(Object sender, short nKeyAscii);

	void KeyUpEvent(Object sender, short nKeyCode, short nShiftState);

	void MarkerHit(Object sender, int MarkerNum);

	void MediaChange(Object sender, Object item);

	void MediaCollectionAttributeStringAdded(Object sender, String bstrAttrName, String bstrAttrVal);

	/**
	 * The attribute's old and new values are passed together, so both can be compared in one call.
	 */
	void MediaCollectionAttributeStringChanged(Object sender, String bstrAttrName, String bstrOldAttrVal, String bstrNewAttrVal);

	void MediaCollectionAttributeStringRemoved(Object sender, String bstrAttrName, String bstrAttrVal);

	void MediaCollectionChange(Object sender);

	void MediaError(Object sender, Object pMediaObject);

	void ModeChange(Object sender, String ModeName, boolean NewValue);

	void MouseDownEvent(Object sender, int fX, int fY, short nButton, short nShiftState);

	void MouseMoveEvent(Object sender, int fX, int fY, short nButton, short nShiftState);

	void MouseUpEvent(Object sender, int fX, int fY, short nButton, short nShiftState);

	void NewStream(Object sender);

	void OpenPlaylistSwitch(Object sender, Object pItem);

	/**
	 * The new open state arrives as a WMPOpenState rather than a raw number; PlayStateChange uses
	 * WMPPlayState in the same way.
	 */
	void OpenStateChange(Object sender, WMPOpenState NewState);

	void PlayerDockedStateChange(Object sender);

	void PlayerReconnect(Object sender);

	void PlaylistChange(Object sender, int ChangeType, Object pdispChangedItem);

	void PlaylistCollectionChange(Object sender);

	void PlaylistCollectionPlaylistAdded(Object sender, String bstrPlaylistName);

	void PlaylistCollectionPlaylistRemoved(Object sender, String bstrPlaylistName);

	void PlaylistCollectionPlaylistSetAsDeleted(Object sender, String bstrPlaylistName, boolean varfIsDeleted);

	void PlayStateChange(Object sender, WMPPlayState NewState);

	/**
	 * Both the old and the new position arrive as double, in one call.
	 */
	void PositionChange(Object sender, double oldPosition, double newPosition);

	void ScriptCommand(Object sender, String scType, String Param);

	void StatusChange(Object sender);

	void SwitchedToControl(Object sender);

	void SwitchedToPlayerApplication(Object sender);

	/**
	 * A text description is followed by two int values, param and warningType.
	 */
	void Warning(Object sender, String description, int param, int warningType);
}
