package org.ar.meet_kit;

import android.content.Context;

import org.ar.common.utils.LooperExecutor;
import org.webrtc.EglBase;

/**
 * The engine behind every ARMeetKit: the app's id and token, the server that joins go to, the one
 * option set, the worker thread and the shared EGL context.
 */
public class ARMeetEngine {
    /** Where joins go until configServerForPriCloud names a server: the stand-in server's port. */
    public static final int DEFAULT_PORT = 9800;

    private static final ARMeetEngine INSTANCE = new ARMeetEngine();

    private final ARMeetOption option = new ARMeetOption();
    volatile String appId;
    volatile String appToken;
    volatile String serverHost = "localhost";
    volatile int serverPort = DEFAULT_PORT;
    private LooperExecutor executor;
    private EglBase egl;

    public static ARMeetEngine Inst() {
        return INSTANCE;
    }

    public synchronized void initEngine(Context context, String strAppId, String strToken) {
        appId = strAppId;
        appToken = strToken;
        if (executor == null) {
            executor = new LooperExecutor();
            egl = EglBase.create();
        }
    }

    public void configServerForPriCloud(String strServer, int nPort) {
        serverHost = strServer;
        serverPort = nPort;
    }

    public ARMeetOption getARMeetOption() {
        return option;
    }

    public synchronized LooperExecutor Executor() {
        return executor;
    }

    public synchronized EglBase Egl() {
        return egl;
    }
}
