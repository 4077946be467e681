/*
 * Runs AREngineKit members against a MeetServer on the local machine under Robolectric, checking
 * join, messages, audio and video switches, leaving, join failures, a lost connection and the
 * once-a-second level and network reports. Each test's kits are collected so @After can clear them
 * before closing the server, and the audio-only option is reset there so it does not carry into
 * the next test. EventLog turns callbacks into text lines, so checks compare strings such as "came
 * peer publish user data", and every wait fails after ten seconds.
 */
package org.ar.arenginekit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import meetserver.MeetServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.webrtc.EglBase;

@RunWith(RobolectricTestRunner.class)
public class AREngineKitTest {
    private MeetServer server;
    private final List<AREngineKit> kits = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // The server accepts app id "app" with token "token"; configEngine with any other token is
        // refused in joinFailsOnWrongTokenOrNoServer.
        server = new MeetServer(0, "app", "token");
        AREngine.Inst().initEngine(RuntimeEnvironment.getApplication());
        AREngine.Inst().configServer("localhost", server.port());
        AREngine.Inst().configEngine("dev", "app", "key", "token");
    }

    @After
    public void stopServer() throws Exception {
        AREngine.Inst().getAREngineOption().setAudioOnly(false);
        for (AREngineKit kit : kits) {
            kit.clear();
        }
        server.close();
    }

    private AREngineKit kit(EventLog events) {
        AREngineKit kit = new AREngineKit(events);
        kits.add(kit);
        return kit;
    }

    /** Joins userId to room "r1"; a member already there hears of it, and this is what it heard. */
    private String join(AREngineKit kit, EventLog events, String userId, EventLog already) throws Exception {
        // Asserts the join was accepted, then waits for this kit's own "joined" line.
        assertTrue(kit.joinRoom("user-token", "r1", userId, userId + "-data"));
        events.until("joined");
        // Returns the "came" line that the earlier member logged for this join.
        return already == null ? null : already.next("came");
    }

    @Test
    public void engineRunsTasksOnItsWorkerAndKeepsOneEgl() throws Exception {
        EglBase egl = AREngine.Inst().Egl();
        assertNotNull(egl);
        AREngine.Inst().initEngine(RuntimeEnvironment.getApplication());
        AREngine.Inst().configEngine("app", "token");
        // A second initEngine and configEngine leave the same EglBase in place.
        assertSame(egl, AREngine.Inst().Egl());
        FutureTask<Thread> task = new FutureTask<>(Thread::currentThread);
        AREngine.Inst().Executor().execute(task);
        // The task records the thread that ran it, which must be the executor itself.
        assertSame(AREngine.Inst().Executor(), task.get(10, TimeUnit.SECONDS));
    }

    @Test
    public void membersSeeEachOtherTalkSwitchAndLeave() throws Exception {
        EventLog aliceEvents = new EventLog(null), bobEvents = new EventLog(null);
        AREngineKit alice = kit(aliceEvents), bob = kit(bobEvents);
        // Before joining, sending a message is refused.
        assertFalse(alice.sendUserMessage("Alice", "url", "too early"));
        join(alice, aliceEvents, "alice", null);
        // A second join while already in the room is refused.
        assertFalse(alice.joinRoom("user-token", "r1", "alice", ""));

        AREngine.Inst().getAREngineOption().setAudioOnly(true);
        String bobSeen = join(bob, bobEvents, "bob", aliceEvents);
        // Bob joins audio-only, so Alice sees an empty publish id, hence the two spaces in the
        // pattern.
        assertTrue(bobSeen, bobSeen.matches("came \\S+  bob bob-data"));
        String[] aliceSeen = bobEvents.next("came").split(" ");
        // Alice joined before audio-only was set, so her publish id is non-empty.
        assertFalse(aliceSeen[2].isEmpty());
        assertEquals("alice-data", aliceSeen[4]);

        assertTrue(alice.sendUserMessage("Alice", "", "hello there"));
        assertEquals("message alice Alice  hello there", bobEvents.next("message"));

        alice.setLocalVideoEnable(false);
        assertFalse(alice.localVideoEnabled());
        assertEquals("av RTCMainParticipanter true false", aliceEvents.next("av RTCMainParticipanter"));
        // Bob sees the same change under Alice's peer id, taken from his "came" line.
        bobEvents.next("av " + aliceSeen[1] + " true false");

        alice.leaveRoom();
        assertEquals("left AR_OK", aliceEvents.next("left"));
        // The "went" line carries the peer and publish ids Bob saw when Alice came.
        assertEquals(String.join(" ", "went", aliceSeen[1], aliceSeen[2], "alice"), bobEvents.next("went"));
        bob.clear();
        assertEquals("left AR_OK", bobEvents.next("left"));
    }

    @Test
    public void joinFailsOnWrongTokenOrNoServer() throws Exception {
        EventLog events = new EventLog(null);
        AREngineKit kit = kit(events);
        AREngine.Inst().configEngine("app", "wrong");
        // A wrong token fails with AR_AUTH_FAIL.
        kit.joinRoom("user-token", "r1", "alice", "");
        assertEquals("failed AR_AUTH_FAIL", events.next("failed"));

        AREngine.Inst().configEngine("app", "token");
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            // The ServerSocket is closed when the try block ends, so nothing listens on that port
            // and the join fails with AR_NET_ERR.
            closedPort = socket.getLocalPort();
        }
        AREngine.Inst().configServer("localhost", closedPort);
        kit.joinRoom("user-token", "r1", "alice", "");
        assertEquals("failed AR_NET_ERR", events.next("failed"));
    }

    @Test
    public void serverGoingAwayLosesTheRoom() throws Exception {
        EventLog events = new EventLog(null);
        join(kit(events), events, "alice", null);
        // Alice has already joined, so the server going away is reported as "lost", not "failed".
        server.close();
        events.next("lost");
    }

    @Test
    public void levelsReachTheRoomUntilMuted() throws Exception {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                for (int i = 0; i < sizeInShorts; i++) {
                    // A steady sine of amplitude 8000, so each read gives a non-zero energy.
                    audioData[offsetInShorts + i] = (short) (8000 * Math.sin(i * 0.3));
                }
                return sizeInShorts;
            }
        });
        EventLog aliceEvents = new EventLog(null), bobEvents = new EventLog(null);
        AREngineKit alice = kit(aliceEvents), bob = kit(bobEvents);
        join(alice, aliceEvents, "alice", null);
        join(bob, bobEvents, "bob", aliceEvents);
        String alicePublishId = bobEvents.next("came").split(" ")[2];
        alice.setAudioActiveCheck(true);

        // Lets one round of once-a-second reports run.
        SystemClock.sleep(1000);
        String[] local = aliceEvents.next("level").split(" ");
        assertEquals("RtcPublisher", local[1]);
        assertTrue(Integer.parseInt(local[3]) > 0);
        assertEquals(String.join(" ", "level", alicePublishId, "alice", local[3], local[4]), bobEvents.next("level"));

        bob.setLocalPeerAudioEnable(alicePublishId, false);
        SystemClock.sleep(1000);
        aliceEvents.next("level");
        // The message is a marker: every event Bob logged before it must contain no level line.
        alice.sendUserMessage("Alice", "", "after");
        for (String event : bobEvents.until("message")) {
            assertFalse(event, event.startsWith("level"));
        }
        bob.setLocalPeerAudioEnable(alicePublishId, true);
        SystemClock.sleep(1000);
        // After unmuting, Alice's levels reach Bob again.
        bobEvents.next("level " + alicePublishId);
    }

    @Test
    public void networkStatusReachesTheRoom() throws Exception {
        EventLog aliceEvents = new EventLog(null), bobEvents = new EventLog(null);
        AREngineKit alice = kit(aliceEvents), bob = kit(bobEvents);
        join(alice, aliceEvents, "alice", null);
        join(bob, bobEvents, "bob", aliceEvents);
        String alicePeerId = bobEvents.next("came").split(" ")[1];
        alice.setNetworkStatus(true);
        assertTrue(alice.networkStatusEnabled());

        SystemClock.sleep(1000);
        String local = aliceEvents.next("network");
        assertTrue(local, local.startsWith("network " + alicePeerId + " alice AR_NET_"));
        // Both ends log the same line, since Bob receives Alice's own report.
        assertEquals(local, bobEvents.next("network"));
    }
}
