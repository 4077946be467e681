package org.ar.meet_kit;

/**
 * The engine's options, read by ARMeetKit when it joins a room.
 */
public class ARMeetOption {
    private volatile boolean audioOnly;

    /**
     * 仅发布音频：加入房间时不发布视频，其他成员收到的 publishId 为空
     * @param audioOnly 是否仅音频
     */
    public void setAudioOnly(boolean audioOnly) {
        this.audioOnly = audioOnly;
    }

    public boolean isAudioOnly() {
        return audioOnly;
    }
}
