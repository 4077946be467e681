package org.ar.arenginekit;

import org.ar.common.enums.ARNetQuality;
import org.ar.meet_kit.ARMeetEvent;
import org.ar.meet_kit.ARMeetKit;
import org.ar.meet_kit.ARMeetZoomMode;
import org.ar.utils.AREngineErrorCode;

/**
 * Wraps one ARMeetKit and translates its ARMeetEvent callbacks into the smaller AREngineKitEvent
 * set. Many callbacks are only passed to super and never reach the app.
 */
public class AREngineKit {
    private ARMeetKit mRTMeetKit;
    AREngineKitEvent arEngineKitEvent;


    public AREngineKit(AREngineKitEvent event) {
        // arMeetEvent is a field initializer, so it already exists when the constructor body runs.
        // arEngineKitEvent is still null here, which is why every forwarding callback checks it
        // before use.
        mRTMeetKit = new ARMeetKit(arMeetEvent);
        arEngineKitEvent = event;
    }
    /**
     * 配置用户口令
     * @param strUserToken 用户口令（私有云）
     * @return 结果
     */
    @Deprecated
    public boolean setUserToken(String strUserToken) {
        // Always returns false and sets nothing; the token now goes through joinRoom instead.
        return false;
    }

    /**
     * 设置自己的渲染
     * @param lRender 渲染
     */
    public int setLocalVideoCapturer(long lRender) {
        return mRTMeetKit.setLocalVideoCapturer(lRender);
    }

    /**
     * 设置本地音频 ->（不传给自己、不传给房间中的其他人）
     * @param bEnable 是否打开
     */
    public void setLocalAudioEnable(boolean bEnable) {
        mRTMeetKit.setLocalAudioEnable(bEnable);
    }

    /**
     * 设置本地视频--> (不传给自己、同时不传给房间中的其他人)
     * @param bEnable 是否打开
     */
    public void setLocalVideoEnable( boolean bEnable) {
        mRTMeetKit.setLocalVideoEnable(bEnable);
    }

    /**
     *获取本地音频 ->（不传给自己、不传给房间中的其他人）
     * @return 是否打开
     */
    public boolean localAudioEnabled() {
        return mRTMeetKit.getLocalAudioEnabled();
    }

    /**
     * 获取本地视频--> (不传给自己、同时不传给房间中的其他人)
     * @return 是否打开
     */
    public boolean localVideoEnabled() {
        return mRTMeetKit.getLocalVideoEnabled();
    }

    /**
     *切换相机
     */
    public void switchCamera() {
        mRTMeetKit.switchCamera();
    }

    /**
     * 设置本地音频水纹
     * @param bOn 是否打开音频水纹
     */
    public void setAudioActiveCheck(boolean bOn) {
        mRTMeetKit.setAudioActiveCheck(bOn);
    }

    /**
     * 设置自已前置摄像头镜像
     * @param bEnable 是否打开
     */
    public void setFrontCameraMirrorEnable(boolean  bEnable) {
        mRTMeetKit.setFrontCameraMirrorEnable(bEnable);
    }

    /**
     * 打开/关闭网络状态通知
     * @param bEnable ARRTC_NetworkQuality_Ind  通知
     */
    public void setNetworkStatus(boolean  bEnable) {
        mRTMeetKit.setNetworkStatus(bEnable);
    }

    /**
     * 网络状况通知，是否打开
     * @return 是否打开
     */
    public boolean networkStatusEnabled() {
        return mRTMeetKit.networkStatusEnabled();
    }

    /**
     *进入房间
     * @param token 口令
     * @param strRoomId 房间ID
     * @param strUserId 用户ID
     * @param strUserData 用户数据
     */
    public boolean joinRoom(String token, String strRoomId, String strUserId, String strUserData) {
       // Returns whatever joinRTCByToken reports. The final outcome arrives later through
       // onJoinRoomOK or onJoinRoomFailed.
       return mRTMeetKit.joinRTCByToken(token,strRoomId,strUserId,strUserData);
    }

    /**
     * 离开房间
     */
    public void leaveRoom() {
        mRTMeetKit.leave();
    }
    /**
     *设置远端渲染
     * @param strRTCPubId  strRTCPubId
     * @param pRender pRender
     */
    public void setRemoteVideoRender(String strRTCPubId,long pRender) {
        mRTMeetKit.setRemoteVideoRender(strRTCPubId,pRender);
    }

    /**
     *设置远端音频开关
     * @param strRTCPubId  strRTCPubId
     * @param bAudioEnable bAudioEnable
     */
    public void setLocalPeerAudioEnable(String strRTCPubId, boolean bAudioEnable) {
        // Despite the method name, this acts on a remote publish stream by calling
        // muteRemoteAudioStream. bAudioEnable is passed through unchanged, so its meaning follows
        // that call.
        mRTMeetKit.muteRemoteAudioStream(strRTCPubId,bAudioEnable);
    }

    /**
     *设置远端视频开关
     * @param strRTCPubId  strRTCPubId
     * @param bvideoEnable bvideoEnable
     */
    public void setLocalPeerVideoEnable(String strRTCPubId, boolean bvideoEnable) {
        // Same as the audio variant: it forwards to muteRemoteVideoStream with the flag unchanged.
        mRTMeetKit.muteRemoteVideoStream(strRTCPubId,bvideoEnable);
    }

    /**
     * 用户发送消息
     * @param strUserName 用户昵称
     * @param strUserHeaderUrl 用户头像
     * @param strContent 消息内容
     */
    public boolean sendUserMessage(String strUserName, String strUserHeaderUrl, String strContent) {
        return mRTMeetKit.sendMessage(strUserName,strUserHeaderUrl,strContent);
    }

    /**
     * kit 清理
     */
    public void clear(){
        mRTMeetKit.clean();
    }

    /**
     * Each override calls super first and then forwards to arEngineKitEvent if it is set.
     * Callbacks that only call super are dropped at this layer.
     */
    ARMeetEvent arMeetEvent = new ARMeetEvent() {
        /*********************************加入退出房间回调********************************************/
        /**
         * 加入房间成功
         * @param roomId 房间ID
         */
        @Override
        public void onRTCJoinMeetOK(String roomId) {
            super.onRTCJoinMeetOK(roomId);
            if (arEngineKitEvent!= null) {
                arEngineKitEvent.onJoinRoomOK();
            }
        }

        /**
         * 进入房间中
         */
        @Override
        public void onRTCConnecting() {
            super.onRTCConnecting();
        }

        /**
         * 重连进入房间中
         */
        @Override
        public void onRTCReConnecting() {
            super.onRTCReConnecting();
        }

        /**
         * 重连成功进入房间
         * @param roomId 房间ID
         */
        @Override
        public void onRTCReJoinMeetOK(String roomId) {
            super.onRTCReJoinMeetOK(roomId);
        }

        /**
         * 加入房间失败
         * @param roomId 房间ID
         * @param code 错误码
         * @param reason 错误详情
         */
        @Override
        public void onRTCJoinMeetFailed(String roomId, int code, String reason) {
            super.onRTCJoinMeetFailed(roomId, code, reason);
            if (arEngineKitEvent!= null) {
                // Converts the raw int code with AREngineErrorCode.valueOf before handing it to
                // the app.
                arEngineKitEvent.onJoinRoomFailed(AREngineErrorCode.valueOf(code),reason);
            }
        }

        /**
         * 离开房间
         * @param code 错误码
         */
        @Override
        public void onRTCLeaveMeet(int code) {
            super.onRTCLeaveMeet(code);
            if (arEngineKitEvent!= null) {
                arEngineKitEvent.onLeaveRoom(AREngineErrorCode.valueOf(code));
            }
        }
        /*********************************远端加入退出视频渲染回调********************************************/

        /**
         * 远端视频流渲染创建
         * @param strRTCPeerId strRTCPeerId
         * @param strRTCPublishId strRTCPublishId
         * @param strUserId userId
         * @param strUserData userData
         */
        @Override
        public void onRTCOpenRemoteVideoRender(String strRTCPeerId, String strRTCPublishId, String strUserId, String strUserData) {
            // Opening a remote video render is reported to the app as a remote user joining.
            super.onRTCOpenRemoteVideoRender(strRTCPeerId, strRTCPublishId, strUserId, strUserData);
            if (arEngineKitEvent!= null) {
                arEngineKitEvent.onRemoteJoinRoom(strRTCPeerId,strRTCPublishId,strUserId,strUserData);
            }
        }

        /**
         * 远端视频流渲染关闭
         * @param strRTCPeerId strRTCPeerId
         * @param strRTCPublishId strRTCPublishId
         * @param strUserId userId
         */
        @Override
        public void onRTCCloseRemoteVideoRender(String strRTCPeerId, String strRTCPublishId, String strUserId) {
            super.onRTCCloseRemoteVideoRender(strRTCPeerId, strRTCPublishId, strUserId);
            if (arEngineKitEvent!= null) {
                arEngineKitEvent.onRemoteLeaveRoom(strRTCPeerId,strRTCPublishId,strUserId);
            }
        }

        /**
         * 远端共享渲染创建
         * @param strRTCPeerId strRTCPeerId
         * @param strRTCPublishId strRTCPublishId
         * @param strUserId userId
         * @param strUserData userData
         */
        @Override
        public void onRTCOpenScreenRender(String strRTCPeerId, String strRTCPublishId, String strUserId, String strUserData) {
            super.onRTCOpenScreenRender(strRTCPeerId, strRTCPublishId, strUserId, strUserData);
        }

        /**
         * 远端共享渲染关闭
         * @param strRTCPeerId strRTCPeerId
         * @param strRTCPublishId strRTCPublishId
         * @param strUserId userId
         */
        @Override
        public void onRTCCloseScreenRender(String strRTCPeerId, String strRTCPublishId, String strUserId) {
            super.onRTCCloseScreenRender(strRTCPeerId, strRTCPublishId, strUserId);
        }

        /*********************************远端音频流打开关闭回调********************************************/

        /**
         * 远端音频开启
         * @param strRTCPeerId strRTCPeerId
         * @param strUserId strUserId
         * @param strUserData strUserData
         */
        @Override
        public void onRTCOpenRemoteAudioTrack(String strRTCPeerId, String strUserId, String strUserData) {
            super.onRTCOpenRemoteAudioTrack(strRTCPeerId, strUserId, strUserData);
            if (arEngineKitEvent!= null) {
                // An audio-only peer has no publish id, so an empty string is sent. Apps can tell
                // audio-only joins apart by that empty publishId.
                arEngineKitEvent.onRemoteJoinRoom(strRTCPeerId,"",strUserId,strUserData);
            }
        }

        /**
         * 远端音频关闭
         * @param strRTCPeerId strRTCPeerId
         * @param strUserId strUserId
         */
        @Override
        public void onRTCCloseRemoteAudioTrack(String strRTCPeerId, String strUserId) {
            super.onRTCCloseRemoteAudioTrack(strRTCPeerId, strUserId);
            if (arEngineKitEvent!= null) {
                // Mirrors the audio open callback, sending an empty publishId for an audio-only
                // leave.
                arEngineKitEvent.onRemoteLeaveRoom(strRTCPeerId,"",strUserId);
            }
        }

        /*********************************音频PCM数据据回调********************************************/
        /**
         * 采集的PCM数据
         * @param strUserId strUserId
         * @param pAudioData pAudioData,
         * @param nLen nLen,
         * @param sampleRate sampleRate,
         * @param channels channels
         */
        @Override
        public void onRTCLocalAudioPcmData(String strUserId, byte[] pAudioData, int nLen, int sampleRate, int channels) {
            super.onRTCLocalAudioPcmData(strUserId, pAudioData, nLen, sampleRate, channels);
        }

        /**
         * 远端的PCM数据
         * @param strRTCPeerId strRTCPeerId
         * @param pAudioData pAudioData,
         * @param nLen nLen,
         * @param sampleRate sampleRate,
         * @param channels channels
         */
        @Override
        public void onRTCRemoteAudioPcmData(String strRTCPeerId, byte[] pAudioData, int nLen, int sampleRate, int channels) {
            super.onRTCRemoteAudioPcmData(strRTCPeerId, pAudioData, nLen, sampleRate, channels);
        }

        /*********************************远端是否打开音频、视频回调********************************************/
        /**
         * @param strRTCPeerId strRTCPeerId
         * @param bAudioEnable 是否打开,
         * @param bVideoEnable 是否打开
         */
        @Override
        public void onRTCRemoteAVStatus(String strRTCPeerId, boolean bAudioEnable, boolean bVideoEnable) {
            super.onRTCRemoteAVStatus(strRTCPeerId, bAudioEnable, bVideoEnable);
            if (arEngineKitEvent!= null) {
                arEngineKitEvent.onAVStatus(strRTCPeerId,bAudioEnable,bVideoEnable);
            }
        }

        /*********************************本地是否打开音频、视频回调********************************************/

        /**
         * @param bAudioEnable 是否打开音频,
         * @param bVideoEnable 是否打开视频
         */
        @Override
        public void onRTCLocalAVStatus(boolean bAudioEnable, boolean bVideoEnable) {
            super.onRTCLocalAVStatus(bAudioEnable, bVideoEnable);
            if (arEngineKitEvent!= null) {
                // The local status reuses onAVStatus with the fixed id "RTCMainParticipanter" in
                // place of a peer id. App code compares against that literal, so it must stay in
                // step with AREngineKitEvent's docs.
                arEngineKitEvent.onAVStatus("RTCMainParticipanter",bAudioEnable,bVideoEnable);
            }
        }
        /*********************************远端音频水纹回调********************************************/
        /**
         * @param strRTCPubId strRTCPubId
         * @param strUserId strUserId,
         * @param nLevel nLevel,
         * @param nEnergy nEnergy
         */
        @Override
        public void onRTCRemoteAudioActive(String strRTCPubId, String strUserId, int nLevel,int nEnergy) {
            super.onRTCRemoteAudioActive(strRTCPubId, strUserId, nLevel, nEnergy);
            if (arEngineKitEvent!= null) {
                arEngineKitEvent.onAudioActive(strRTCPubId,strUserId,nLevel,nEnergy);
            }
        }
        /*********************************本地音频水纹回调********************************************/
        /**
         * @param strUserId strUserId,
         * @param nLevel nLevel,
         * @param nEnergy nEnergy
         */
        @Override
        public void onRTCLocalAudioActive(String strUserId, int nLevel,int nEnergy) {
            super.onRTCLocalAudioActive(strUserId, nLevel, nEnergy);
            if (arEngineKitEvent!= null) {
                // The local level is reported under the fixed id "RtcPublisher", matching the
                // convention documented in onAudioActive.
                arEngineKitEvent.onAudioActive("RtcPublisher",strUserId,nLevel,nEnergy);
            }
        }

        /*********************************远端音频网络回调********************************************/
        /**
         * @param strRTCPeerId strRTCPeerId
         * @param strUserId strUserId,
         * @param nSpeed nSpeed,
         * @param nPacketLost nPacketLost,
         * @param eNetQuality eNetQuality
         */
        @Override
        public void onRTCRemoteNetworkStatus(String strRTCPeerId, String strUserId, int nSpeed, int nPacketLost, ARNetQuality eNetQuality) {
            super.onRTCRemoteNetworkStatus(strRTCPeerId, strUserId, nSpeed, nPacketLost, eNetQuality);
            if (arEngineKitEvent!= null) {
                // nSpeed and nPacketLost are dropped; only the quality enum is forwarded.
                arEngineKitEvent.onNetworkStatus(strRTCPeerId,strUserId,eNetQuality);
            }
        }

        /*********************************本地地音频网络回调********************************************/
        /**
         * @param strRTCPeerId strRTCPeerId
         * @param strUserId strUserId,
         * @param nSpeed nSpeed,
         * @param nPacketLost nPacketLost,
         * @param eNetQuality eNetQuality
         */
        @Override
        public void onRTCLocalNetworkStatus(String strRTCPeerId, String strUserId, int nSpeed, int nPacketLost, ARNetQuality eNetQuality) {
            super.onRTCLocalNetworkStatus(strRTCPeerId, strUserId, nSpeed, nPacketLost, eNetQuality);
            if (arEngineKitEvent!= null) {
                // Local and remote network status reach the same app callback, so the app can only
                // tell them apart by peer and user ids.
                arEngineKitEvent.onNetworkStatus(strRTCPeerId,strUserId,eNetQuality);
            }
        }
        /*********************************房间连接丢失回调********************************************/
        @Override
        public void onRTCConnectionLost() {
            super.onRTCConnectionLost();
            if (arEngineKitEvent!= null) {
                arEngineKitEvent.onRoomConnectionLost();
            }
        }

        /*********************************用户消息回调********************************************/
        /**
         * 远端传过来的用户消息
         * @param strUserId strUserId,
         * @param strUserName strUserName,
         * @param strHeadUrl strHeadUrl,
         * @param strContent strContent
         */
        @Override
        public void onRTCUserMessage(String strUserId, String strUserName, String strHeadUrl,String strContent) {
            super.onRTCUserMessage(strUserId, strUserName, strHeadUrl,strContent);
            if (arEngineKitEvent!= null) {
                arEngineKitEvent.onUserMessage(strUserId,strUserName,strHeadUrl,strContent);
            }
        }
        /**********************************远端是否打开导播回调********************************************/

        /**
         * @param bEnable 是否打开
         */
        @Override
        public void onRTCShareEnable(boolean bEnable) {
            super.onRTCShareEnable(bEnable);
        }

        /********************************** 导播开启********************************************/


        /**
         *
         * @param nType nType
         * @param strPublishId strPublishId
         * @param strUserId strUserId
         * @param strUserData strUserData
         */
        @Override
        public void onRTCShareOpen(int nType,String strPublishId, String strUserId, String strUserData) {
            super.onRTCShareOpen(nType,strPublishId, strUserId, strUserData);
        }

        /**********************************导播关闭********************************************/

        @Override
        public void onRTCShareClose() {
            super.onRTCShareClose();
        }


        /********************************** 主持人在线********************************************/

        @Override
        public void onRTCHosterOnline(String strPublishId, String strUserId, String strUserData) {
            super.onRTCHosterOnline(strPublishId, strUserId, strUserData);
        }
        /********************************** 主持人离线********************************************/

        @Override
        public void onRTCHosterOffline(String strPublishId) {
            super.onRTCHosterOffline(strPublishId);
        }

        /********************************** 插话模式生效********************************************/
        @Override
        public void onRTCTalkOnlyOn(String strPublishId, String strUserId, String strUserData) {
            super.onRTCTalkOnlyOn(strPublishId, strUserId, strUserData);
        }

        /********************************** 插话模式失效********************************************/
        @Override
        public void onRTCTalkOnlyOff(String strPublishId) {
            super.onRTCTalkOnlyOff(strPublishId);
        }


        @Override
        public void onRtcUserCome(String peerId, String publishId, String userId, String userData) {
            super.onRtcUserCome(peerId, publishId, userId, userData);
        }

        @Override
        public void onRtcUserOut(String peerId, String publishId, String userId) {
            super.onRtcUserOut(peerId, publishId, userId);
        }

        @Override
        public void onRTCZoomPageInfo(ARMeetZoomMode eZoomMode, int nAllPages, int nCurPage, int nAllRender, int nCurIndex, int nCurRender) {
            super.onRTCZoomPageInfo(eZoomMode, nAllPages, nCurPage, nAllRender, nCurIndex, nCurRender);
        }

    };

}
