/*
 * Public calls store settings and post work to the engine's LooperExecutor; connect opens the
 * socket and starts a separate reader thread, which decodes each message and posts it back to the
 * worker, where receive dispatches it to the ARMeetEvent. The socket field is also the
 * connection's identity: any task from a reader whose socket is no longer current is dropped, so a
 * closed connection produces no late callbacks. A new join is accepted only after close() has
 * cleared joined.
 */
package org.ar.meet_kit;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import org.ar.common.enums.ARNetQuality;
import org.ar.common.utils.LooperExecutor;
import org.ar.utils.AREngineErrorCode;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One member of one meeting room at a time. It talks to the engine's server over TCP (the messages
 * are listed at the top of stubs/meetserver/MeetServer.java); its work and every ARMeetEvent
 * callback run on the engine's worker thread. Once a second while in a room it reports the
 * microphone's level and the connection's state, when those reports are on.
 * There is no camera or renderer here: the video settings are kept and nothing draws them.
 */
public class ARMeetKit {
    private static final int SAMPLE_RATE = 16000;
    /**
     * Period of tick(): audio level reading, PING sending and rescheduling all happen once per
     * TICK_MS.
     */
    private static final int TICK_MS = 1000;
    private static final int CONNECT_TIMEOUT_MS = 5000;

    private final ARMeetEvent event;
    /**
     * One fixed Runnable, so cancel(ticker) in close() removes the pending tick, which is matched
     * by identity.
     */
    private final Runnable ticker = this::tick;
    /**
     * 32000 shorts is two seconds at 16 kHz, so one non-blocking read per one-second tick can take
     * all that has built up.
     */
    private final short[] samples = new short[SAMPLE_RATE * 2];
    /**
     * Bytes read on the current socket, reset in connect; reportNetwork adds it to out.size() to
     * get the bytes moved both ways.
     */
    private final AtomicLong received = new AtomicLong();
    /**
     * Keyed by publish id; a false entry drops that member's LEVEL messages, and an id never set
     * counts as on.
     */
    private final Map<String, Boolean> remoteAudio = new ConcurrentHashMap<>();
    private final Map<String, Boolean> remoteVideo = new ConcurrentHashMap<>();
    private final Map<String, Long> remoteRenders = new ConcurrentHashMap<>();
    /**
     * Written by the app's threads and read by tasks on the worker, hence volatile.
     */
    private volatile boolean localAudio = true, localVideo = true, audioCheck, netStatus;
    /**
     * joined is true from an accepted join until close(); inRoom only from JOINED until close().
     */
    private volatile boolean joined, inRoom;
    private long localCapturer;
    private boolean frontCamera = true, frontMirror;

    // Worker thread only.
    private Socket socket;
    private DataOutputStream out;
    private String roomId, userId, peerId;
    private AudioRecord recorder;
    /**
     * Both are reset on JOINED; their difference is the loss figure in reportNetwork.
     */
    private int pingsSent, pingsAnswered;
    private long movedAtLastReport;

    public ARMeetKit(ARMeetEvent event) {
        this.event = event;
    }

    /**
     * synchronized so two callers cannot both pass the joined check. It returns false when the
     * engine has no worker yet or a join is pending or active; audioOnly is read now, so later
     * option changes do not affect this join.
     */
    public synchronized boolean joinRTCByToken(String token, String strRoomId, String strUserId, String strUserData) {
        ARMeetEngine engine = ARMeetEngine.Inst();
        if (engine.Executor() == null || joined) {
            return false;
        }
        joined = true;
        boolean audioOnly = engine.getARMeetOption().isAudioOnly();
        post(() -> connect(token, strRoomId, strUserId, strUserData, audioOnly));
        return true;
    }

    /**
     * Does nothing when there is no connection. LEAVE is sent before close() because close() nulls
     * out and send would then drop it.
     */
    public void leave() {
        post(() -> {
            if (socket != null) {
                send("LEAVE");
                close();
                event.onRTCLeaveMeet(AREngineErrorCode.AR_OK.type);
            }
        });
    }

    public void clean() {
        leave();
    }

    public boolean sendMessage(String strUserName, String strHeadUrl, String strContent) {
        // inRoom is read on the caller's thread, so the room can be lost before the posted send
        // runs; send then drops the message silently.
        if (!inRoom) {
            return false;
        }
        post(() -> send("MSG", strUserName, strHeadUrl, strContent));
        return true;
    }

    public void setLocalAudioEnable(boolean bEnable) {
        // The local callback fires even when not connected, since only send checks for a
        // connection.
        localAudio = bEnable;
        sendAVStatus();
    }

    public void setLocalVideoEnable(boolean bEnable) {
        localVideo = bEnable;
        sendAVStatus();
    }

    public boolean getLocalAudioEnabled() {
        return localAudio;
    }

    public boolean getLocalVideoEnabled() {
        return localVideo;
    }

    public void setAudioActiveCheck(boolean bOn) {
        audioCheck = bOn;
        // Posted so the recorder is created and released only on the worker, which also reads it
        // in tick().
        post(this::updateRecorder);
    }

    public void setNetworkStatus(boolean bEnable) {
        // Takes effect at the next tick; nothing is posted.
        netStatus = bEnable;
    }

    public boolean networkStatusEnabled() {
        return netStatus;
    }

    /** @param bEnable true hears that member's audio, false mutes it */
    public void muteRemoteAudioStream(String strPublishId, boolean bEnable) {
        remoteAudio.put(strPublishId, bEnable);
    }

    /** @param bEnable true shows that member's video, false stops it */
    public void muteRemoteVideoStream(String strPublishId, boolean bEnable) {
        remoteVideo.put(strPublishId, bEnable);
    }

    public void setRemoteVideoRender(String strPublishId, long lRender) {
        remoteRenders.put(strPublishId, lRender);
    }

    public int setLocalVideoCapturer(long lRender) {
        localCapturer = lRender;
        return 0;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public void setFrontCameraMirrorEnable(boolean bEnable) {
        frontMirror = bEnable;
    }

    /**
     * Runs the task inline when the engine has no worker, so calls made before initEngine still
     * run.
     */
    private void post(Runnable task) {
        LooperExecutor worker = ARMeetEngine.Inst().Executor();
        if (worker != null) {
            worker.execute(task);
        } else {
            task.run();
        }
    }

    private void sendAVStatus() {
        // Both flags are captured now, so the posted task reports the pair as it was at this call
        // even if another setter runs first.
        boolean audio = localAudio, video = localVideo;
        post(() -> {
            event.onRTCLocalAVStatus(audio, video);
            send("AV", flag(audio), flag(video));
        });
    }

    private static String flag(boolean on) {
        return on ? "1" : "0";
    }

    private void connect(String token, String room, String user, String userData, boolean audioOnly) {
        ARMeetEngine engine = ARMeetEngine.Inst();
        roomId = room;
        userId = user;
        try {
            Socket s = new Socket();
            // Set before connecting so that close() in the catch has a socket to close, and so the
            // reader's tasks can compare against it.
            socket = s;
            s.connect(new InetSocketAddress(engine.serverHost, engine.serverPort), CONNECT_TIMEOUT_MS);
            out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
            received.set(0);
            // Counts every byte the reader takes; end of stream (-1) adds nothing, so received
            // never goes down.
            InputStream counted = new FilterInputStream(s.getInputStream()) {
                @Override
                public int read() throws IOException {
                    int b = super.read();
                    received.addAndGet(b < 0 ? 0 : 1);
                    return b;
                }

                @Override
                public int read(byte[] b, int off, int len) throws IOException {
                    int n = super.read(b, off, len);
                    received.addAndGet(Math.max(n, 0));
                    return n;
                }
            };
            // Field order the server sees: app id, app token, user token, room, user, user data,
            // then audio-only, audio and video flags as "1"/"0".
            send("JOIN", engine.appId, engine.appToken, token, room, user, userData,
                    flag(audioOnly), flag(localAudio), flag(localVideo));
            // Reads block, so they run on their own thread instead of the worker; it ends when the
            // socket fails or is closed.
            new Thread(() -> read(s, new DataInputStream(new BufferedInputStream(counted))), "ARMeetKit").start();
        } catch (IOException e) {
            // close() first, so joined is false before the listener hears of the failure and a new
            // join is accepted.
            close();
            event.onRTCJoinMeetFailed(room, AREngineErrorCode.AR_NET_ERR.type, e.toString());
        }
    }

    /** Reader thread: hands each message of this connection to the worker, then its end. */
    private void read(Socket s, DataInputStream in) {
        try {
            while (true) {
                // A message is an unsigned short count followed by that many writeUTF strings, the
                // same frame send() writes.
                String[] message = new String[in.readUnsignedShort()];
                for (int i = 0; i < message.length; i++) {
                    message[i] = in.readUTF();
                }
                post(() -> {
                    // Drops messages from a connection that close() has already ended or a later
                    // connect replaced.
                    if (socket == s) {
                        receive(message);
                    }
                });
            }
        } catch (IOException e) {
            // The IOException comes from the server ending the stream, a network error, or
            // s.close(); in the last case socket is no longer s and the task does nothing.
            post(() -> {
                if (socket == s) {
                    // Read before close(), which clears inRoom, to tell a lost room from a join
                    // that never completed.
                    boolean wasInRoom = inRoom;
                    close();
                    if (wasInRoom) {
                        event.onRTCConnectionLost();
                    } else {
                        event.onRTCJoinMeetFailed(roomId, AREngineErrorCode.AR_NET_ERR.type, e.toString());
                    }
                }
            });
        }
    }

    private void receive(String[] m) {
        // m[0] is the message type; unknown types are ignored.
        switch (m[0]) {
            case "JOINED":
                peerId = m[1];
                // inRoom must be set before updateRecorder so the microphone starts when the audio
                // check is already on; the first tick comes one TICK_MS later.
                inRoom = true;
                pingsSent = pingsAnswered = 0;
                movedAtLastReport = 0;
                updateRecorder();
                ARMeetEngine.Inst().Executor().executeDelayed(ticker, TICK_MS);
                event.onRTCJoinMeetOK(roomId);
                break;
            case "FAILED":
                close();
                event.onRTCJoinMeetFailed(roomId, Integer.parseInt(m[1]), m[2]);
                break;
            case "CAME":
                // An empty publish id marks a member who joined audio-only, so only an audio track
                // is announced.
                if (m[2].isEmpty()) {
                    event.onRTCOpenRemoteAudioTrack(m[1], m[3], m[4]);
                } else {
                    event.onRTCOpenRemoteVideoRender(m[1], m[2], m[3], m[4]);
                }
                break;
            case "WENT":
                if (m[2].isEmpty()) {
                    event.onRTCCloseRemoteAudioTrack(m[1], m[3]);
                } else {
                    event.onRTCCloseRemoteVideoRender(m[1], m[2], m[3]);
                }
                break;
            case "AV":
                event.onRTCRemoteAVStatus(m[1], m[2].equals("1"), m[3].equals("1"));
                break;
            case "MSG":
                event.onRTCUserMessage(m[1], m[2], m[3], m[4]);
                break;
            case "LEVEL":
                // Example: after muteRemoteAudioStream("p1", false), LEVEL messages for p1 are
                // dropped until it is set back to true.
                if (remoteAudio.getOrDefault(m[1], true)) {
                    event.onRTCRemoteAudioActive(m[1], m[2], Integer.parseInt(m[3]), Integer.parseInt(m[4]));
                }
                break;
            case "NET":
                event.onRTCRemoteNetworkStatus(m[1], m[2], Integer.parseInt(m[3]), Integer.parseInt(m[4]),
                        ARNetQuality.valueOf(m[5]));
                break;
            case "PONG":
                // m[1] is taken as the System.nanoTime() that one of this kit's PINGs carried.
                reportNetwork(Long.parseLong(m[1]));
                break;
            default:
                break;
        }
    }

    private void send(String... fields) {
        // out is null before connect and after close(), so sends then are dropped.
        if (out == null) {
            return;
        }
        try {
            out.writeShort(fields.length);
            for (String field : fields) {
                // A null field is written as "", which is how an audio-only member's empty publish
                // id reaches the other side.
                out.writeUTF(field == null ? "" : field);
            }
            out.flush();
        } catch (IOException e) {
            // The reader thread sees the broken connection and reports it.
        }
    }

    /** Ends the connection, the ticks and the microphone; the caller reports why. */
    private void close() {
        // Callers only reach this while socket is set. Nulling socket first makes the reader's
        // pending tasks drop out.
        Socket s = socket;
        socket = null;
        out = null;
        // Must precede updateRecorder, which releases the microphone only when inRoom is false.
        inRoom = false;
        joined = false;
        ARMeetEngine.Inst().Executor().cancel(ticker);
        updateRecorder();
        try {
            // Closing the socket makes the reader's blocking read throw, ending that thread.
            s.close();
        } catch (IOException e) {
            // Closed either way.
        }
    }

    private void updateRecorder() {
        boolean wanted = inRoom && audioCheck;
        if (wanted && recorder == null) {
            // At least 64000 bytes, the size of samples, or the platform minimum if that is
            // larger.
            int bytes = Math.max(samples.length * 2, AudioRecord.getMinBufferSize(SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bytes);
            recorder.startRecording();
        } else if (!wanted && recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    private void tick() {
        if (recorder != null) {
            reportAudio();
        }
        if (netStatus) {
            // Counted before sending, so a PING lost on a broken connection still counts as
            // unanswered.
            pingsSent++;
            send("PING", Long.toString(System.nanoTime()));
        }
        // Reschedules itself every time; only close() stops the chain.
        ARMeetEngine.Inst().Executor().executeDelayed(ticker, TICK_MS);
    }

    /** Energy is the mean square of the samples read since the last tick; 0 dBFS is level 100, -60 dBFS 0. */
    private void reportAudio() {
        // Non-blocking, so the tick never waits; n is the count read, or a negative error code.
        int n = recorder.read(samples, 0, samples.length, AudioRecord.READ_NON_BLOCKING);
        // While local audio is off the buffer is still drained, so stale samples are not reported
        // after unmuting.
        if (!localAudio || n <= 0) {
            return;
        }
        long sum = 0;
        for (int i = 0; i < n; i++) {
            sum += samples[i] * samples[i];
        }
        // Example: a sine of amplitude 8000 gives a mean square near 8000² / 2 = 32,000,000.
        int energy = (int) (sum / n);
        double decibels = 10 * Math.log10(energy / (32768.0 * 32768.0));
        // For that energy, dB = 10·log10(32e6 / 1073741824) ≈ -15.3, and level = round((-15.3 +
        // 60) · 100 / 60) ≈ 75; -30 dB gives 50. A zero energy is mapped to 0 directly instead of
        // through log10(0).
        int level = energy == 0 ? 0 : (int) Math.max(0, Math.min(100, Math.round((decibels + 60) * 100 / 60)));
        event.onRTCLocalAudioActive(userId, level, energy);
        send("LEVEL", Integer.toString(level), Integer.toString(energy));
    }

    /** Speed is the kbps moved both ways since the last report, loss the pings still unanswered. */
    private void reportNetwork(long pingNanos) {
        pingsAnswered++;
        // Example: a PING sent at t and answered 30 ms later gives 30 and grades AR_NET_EXCELLENT.
        long roundTripMs = (System.nanoTime() - pingNanos) / 1_000_000;
        long moved = out.size() + received.get();
        // Example: 2500 bytes moved since the last report gives 2500 · 8 / 1000 = 20, which is
        // kbps when reports are one second apart.
        int speed = (int) ((moved - movedAtLastReport) * 8 / 1000);
        movedAtLastReport = moved;
        // Example: 5 PINGs sent and 3 answered so far gives a loss of 2.
        int loss = pingsSent - pingsAnswered;
        // Thresholds in ms: below 50 excellent, below 100 good, below 200 accepted, below 400 bad;
        // 400 and above very bad.
        ARNetQuality quality = roundTripMs < 50 ? ARNetQuality.AR_NET_EXCELLENT
                : roundTripMs < 100 ? ARNetQuality.AR_NET_GOOD
                : roundTripMs < 200 ? ARNetQuality.AR_NET_ACCEPTED
                : roundTripMs < 400 ? ARNetQuality.AR_NET_BAD : ARNetQuality.AR_NET_VERY_BAD;
        event.onRTCLocalNetworkStatus(peerId, userId, speed, loss, quality);
        send("NET", Integer.toString(speed), Integer.toString(loss), quality.name());
    }
}
