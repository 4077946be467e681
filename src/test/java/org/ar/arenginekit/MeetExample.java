package org.ar.arenginekit;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's example, with Robolectric as the Android host. Start the stand-in server first:
 *   java stubs/meetserver/MeetServer.java 9800 demoApp demoToken
 * then: mvn test -Dtest=MeetExample
 * Alice and Bob join room "demo", talk, switch audio and video, report levels and network for three
 * seconds, and leave; each AREngineKitEvent callback is printed as it comes.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetExample {
    @Test
    public void aliceAndBobMeet() throws Exception {
        AREngine engine = AREngine.Inst();
        engine.initEngine(RuntimeEnvironment.getApplication());
        engine.configEngine("demoApp", "demoToken");

        EventLog aliceLog = new EventLog("alice"), bobLog = new EventLog("bob");
        AREngineKit alice = new AREngineKit(aliceLog), bob = new AREngineKit(bobLog);
        alice.joinRoom("alice-token", "demo", "alice", "Alice's phone");
        aliceLog.next("joined");
        bob.joinRoom("bob-token", "demo", "bob", "Bob's tablet");
        bobLog.next("joined");

        alice.sendUserMessage("Alice", "alice.png", "Hello Bob");
        bobLog.next("message");
        bob.setLocalVideoEnable(false);
        bob.setLocalAudioEnable(false);
        bob.setLocalAudioEnable(true);
        aliceLog.next("av");

        alice.setAudioActiveCheck(true);
        alice.setNetworkStatus(true);
        bob.setNetworkStatus(true);
        for (int second = 0; second < 3; second++) {
            SystemClock.sleep(1000); // Robolectric's clock: the kits' once-a-second reports run
            for (EventLog log : new EventLog[] {aliceLog, aliceLog, bobLog, bobLog}) {
                log.next("network"); // its own and the other's
            }
        }

        alice.leaveRoom();
        bobLog.next("went");
        bob.leaveRoom();
        bobLog.next("left");
        alice.clear();
        bob.clear();
    }
}
