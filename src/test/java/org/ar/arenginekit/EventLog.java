/*
 * Turns AREngineKitEvent callbacks into space-joined text lines in a blocking queue so tests can
 * wait for them and compare them as strings. until and next consume the queue: each line they pass
 * over is gone, so a later wait only sees newer events, and a test must ask in arrival order.
 */
package org.ar.arenginekit;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.ar.common.enums.ARNetQuality;
import org.ar.utils.AREngineErrorCode;

/** Keeps each callback as one line of text, in the order they came, and prints it when named. */
public class EventLog extends AREngineKitEvent {
    final BlockingQueue<String> queue = new LinkedBlockingQueue<>();
    private final String printAs;

    public EventLog(String printAs) {
        this.printAs = printAs;
    }

    /** The callbacks up to and including the next one that starts with prefix. */
    List<String> until(String prefix) throws InterruptedException {
        List<String> seen = new ArrayList<>();
        // Each poll waits up to ten seconds; a timeout returns null and ends the loop.
        for (String event; (event = queue.poll(10, TimeUnit.SECONDS)) != null; ) {
            seen.add(event);
            if (event.startsWith(prefix)) {
                return seen;
            }
        }
        // The message lists every line passed over, which shows what came instead.
        throw new AssertionError("no " + prefix + " after " + seen);
    }

    String next(String prefix) throws InterruptedException {
        List<String> seen = until(prefix);
        return seen.get(seen.size() - 1);
    }

    /**
     * Fields are joined by one space, and a null becomes "null"; an empty string leaves two
     * spaces, which the tests match for an audio-only member.
     */
    private void add(Object... fields) {
        StringBuilder line = new StringBuilder();
        for (Object field : fields) {
            line.append(line.length() == 0 ? "" : " ").append(field);
        }
        queue.add(line.toString());
        if (printAs != null) {
            System.out.println(printAs + ": " + line);
        }
    }

    @Override public void onJoinRoomOK() { add("joined"); }
    /**
     * Only the code is kept, not the reason, so tests compare lines such as "failed AR_AUTH_FAIL".
     */
    @Override public void onJoinRoomFailed(AREngineErrorCode code, String reason) { add("failed", code); }
    @Override public void onLeaveRoom(AREngineErrorCode code) { add("left", code); }
    @Override public void onRoomConnectionLost() { add("lost"); }
    @Override public void onRemoteJoinRoom(String peerId, String publishId, String userId, String userData) {
        add("came", peerId, publishId, userId, userData);
    }
    @Override public void onRemoteLeaveRoom(String peerId, String publishId, String userId) {
        add("went", peerId, publishId, userId);
    }
    @Override public void onAVStatus(String peerId, boolean bAudio, boolean bVideo) { add("av", peerId, bAudio, bVideo); }
    @Override public void onUserMessage(String userId, String userName, String headUrl, String message) {
        add("message", userId, userName, headUrl, message);
    }
    @Override public void onAudioActive(String peerId, String userId, int nLevel, int nEnergy) {
        add("level", peerId, userId, nLevel, nEnergy);
    }
    /**
     * Speed and loss are not part of this callback, so the line has only peer, user and quality.
     */
    @Override public void onNetworkStatus(String peerId, String userId, ARNetQuality eQuality) {
        add("network", peerId, userId, eQuality);
    }
}
