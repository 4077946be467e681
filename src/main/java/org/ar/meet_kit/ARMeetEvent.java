/*
 * Defines the listener that ARMeetKit reports to, with every method empty so a subclass overrides
 * only what it needs. ARMeetKit.receive turns each server message into one of these calls, while
 * its join, leave, failure and once-a-second report steps make the rest. The peer and publish ids
 * passed here are the strings the server sent.
 */
package org.ar.meet_kit;

import org.ar.common.enums.ARNetQuality;

/**
 * ARMeetKit's callbacks, all on the engine's worker thread. Each does nothing here: a listener
 * overrides the ones it wants.
 */
public class ARMeetEvent {
    public void onRTCJoinMeetOK(String roomId) {}
    public void onRTCConnecting() {}
    public void onRTCReConnecting() {}
    public void onRTCReJoinMeetOK(String roomId) {}
    /**
     * code is either the number from a FAILED message with its reason text, or AR_NET_ERR with the
     * IOException's text when the connection could not be made or dropped before JOINED.
     */
    public void onRTCJoinMeetFailed(String roomId, int code, String reason) {}
    /**
     * ARMeetKit passes AR_OK here only after its own leave() has sent LEAVE and closed the
     * connection.
     */
    public void onRTCLeaveMeet(int code) {}
    /**
     * Fired for a CAME message whose publish id is non-empty; an empty publish id goes to
     * onRTCOpenRemoteAudioTrack instead.
     */
    public void onRTCOpenRemoteVideoRender(String strRTCPeerId, String strRTCPublishId, String strUserId, String strUserData) {}
    public void onRTCCloseRemoteVideoRender(String strRTCPeerId, String strRTCPublishId, String strUserId) {}
    public void onRTCOpenScreenRender(String strRTCPeerId, String strRTCPublishId, String strUserId, String strUserData) {}
    public void onRTCCloseScreenRender(String strRTCPeerId, String strRTCPublishId, String strUserId) {}
    public void onRTCOpenRemoteAudioTrack(String strRTCPeerId, String strUserId, String strUserData) {}
    public void onRTCCloseRemoteAudioTrack(String strRTCPeerId, String strUserId) {}
    public void onRTCLocalAudioPcmData(String strUserId, byte[] pAudioData, int nLen, int sampleRate, int channels) {}
    public void onRTCRemoteAudioPcmData(String strRTCPeerId, byte[] pAudioData, int nLen, int sampleRate, int channels) {}
    /**
     * The two flags are the "1"/"0" fields of an AV message, so "1" means on and anything else
     * means off.
     */
    public void onRTCRemoteAVStatus(String strRTCPeerId, boolean bAudioEnable, boolean bVideoEnable) {}
    public void onRTCLocalAVStatus(boolean bAudioEnable, boolean bVideoEnable) {}
    /**
     * nLevel runs 0 to 100 and nEnergy is the sender's mean square of samples; ARMeetKit skips
     * this call for publish ids muted with muteRemoteAudioStream.
     */
    public void onRTCRemoteAudioActive(String strRTCPubId, String strUserId, int nLevel, int nEnergy) {}
    public void onRTCLocalAudioActive(String strUserId, int nLevel, int nEnergy) {}
    public void onRTCRemoteNetworkStatus(String strRTCPeerId, String strUserId, int nSpeed, int nPacketLost, ARNetQuality eNetQuality) {}
    /**
     * nSpeed is bytes moved both ways since the previous report times 8 / 1000, and nPacketLost is
     * the count of PINGs not yet answered.
     */
    public void onRTCLocalNetworkStatus(String strRTCPeerId, String strUserId, int nSpeed, int nPacketLost, ARNetQuality eNetQuality) {}
    public void onRTCConnectionLost() {}
    public void onRTCUserMessage(String strUserId, String strUserName, String strHeadUrl, String strContent) {}
    public void onRTCShareEnable(boolean bEnable) {}
    public void onRTCShareOpen(int nType, String strPublishId, String strUserId, String strUserData) {}
    public void onRTCShareClose() {}
    public void onRTCHosterOnline(String strPublishId, String strUserId, String strUserData) {}
    public void onRTCHosterOffline(String strPublishId) {}
    public void onRTCTalkOnlyOn(String strPublishId, String strUserId, String strUserData) {}
    public void onRTCTalkOnlyOff(String strPublishId) {}
    public void onRtcUserCome(String peerId, String publishId, String userId, String userData) {}
    public void onRtcUserOut(String peerId, String publishId, String userId) {}
    public void onRTCZoomPageInfo(ARMeetZoomMode eZoomMode, int nAllPages, int nCurPage, int nAllRender, int nCurIndex, int nCurRender) {}
}
