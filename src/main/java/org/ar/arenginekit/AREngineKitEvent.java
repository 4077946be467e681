package org.ar.arenginekit;

import org.ar.common.enums.ARNetQuality;
import org.ar.utils.AREngineErrorCode;

/**
 * App-side listener for AREngineKit. It may be passed as null, in which case events are dropped.
 * Calls arrive on whatever thread ARMeetKit uses for its callbacks.
 */
public abstract class AREngineKitEvent {

    /**
     * 加入房间成功
     */
    abstract public void onJoinRoomOK();
    /**
     * 加入房间失败
     * @param code 错误码
     * @param reason 错误详详情
     */
    abstract public void onJoinRoomFailed(AREngineErrorCode code, String reason);

    /**
     * 离开房间
     * @param code 错误码
     */
    abstract public void onLeaveRoom(AREngineErrorCode code);

    /**
     * 房间链接丢失
     */
    abstract public void onRoomConnectionLost();


    /**
     * 有人加入房间
     * @param peerId 链接ID
     * @param publishId 发布ID，仅音频时为空
     * @param userId 用户ID
     * @param userData 用户数据
     */
    abstract  public void onRemoteJoinRoom(String peerId, String publishId,String userId, String userData);

    /**
     * 有人离开房间
     * @param peerId 链接ID
     * @param publishId 发布ID，仅音频时为空
     * @param userId 用户ID
     */
    abstract public void onRemoteLeaveRoom(String peerId, String publishId, String userId);

    /**
     * 返回音频视频状态
     * @param peerId 链接ID,或者对于本地是 "RTCMainParticipanter"
     * @param bAudio 是否音频打开
     * @param bVideo 是否视频打开
     */
    abstract public void onAVStatus(String peerId, boolean bAudio, boolean bVideo);

    /**
     * 用户消息
     * @param userId 用户ID
     * @param userName 用户昵称
     * @param headUrl 用户头像
     * @param message 消息内容
     */
    abstract public void onUserMessage(String userId, String userName, String headUrl, String message);


    /**
     * 音频水纹状态
     * @param peerId 为 "RtcPublisher" 表示本地的、其他为远端成员
     * @param userId 用户ID
     * @param nLevel 水纹
     * @param nEnergy 能量大小
     */
    abstract public void onAudioActive(String peerId, String userId, int nLevel, int nEnergy);

    /**
     * 网络状态
     * @param peerId 链接ID
     * @param userId 用户ID
     * @param eQuality 网络质量
     */
    abstract public void onNetworkStatus(String peerId, String userId, ARNetQuality eQuality);
}
