/*
 * Stand-in for the meeting server that ARMeetKit joins, which can't be had here: a small JDK-only
 * server that keeps rooms, gives each member a peer id and a publish id, and relays between them.
 * Run: java stubs/meetserver/MeetServer.java PORT APP_ID APP_TOKEN
 *
 * Each message is a count (writeShort) and that many writeUTF fields, the first its kind; flags are
 * "1" or "0".
 * To the server: JOIN appId appToken userToken roomId userId userData audioOnly audio video, LEAVE,
 *   AV audio video, MSG userName headUrl text, LEVEL level energy, NET speed loss quality, PING stamp.
 * From it: JOINED peerId, FAILED code reason, CAME peerId publishId userId userData (publishId ""
 *   for a member that publishes audio only), WENT peerId publishId userId, AV peerId audio video,
 *   MSG userId userName headUrl text, LEVEL publishId userId level energy,
 *   NET peerId userId speed loss quality, PONG stamp.
 */
package meetserver;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class MeetServer implements Closeable {
    private static final String AUTH_FAIL = "202";

    private final ServerSocket listener;
    private final String appId;
    private final String appToken;
    private final List<Member> members = new ArrayList<>();
    private final List<Socket> sockets = new ArrayList<>();
    private int lastId;

    private static class Member {
        final DataOutputStream out;
        String room, peerId, publishId, userId, userData, audio, video;

        Member(Socket socket) throws IOException {
            out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
        }

        void send(String... fields) {
            try {
                out.writeShort(fields.length);
                for (String field : fields) {
                    out.writeUTF(field);
                }
                out.flush();
            } catch (IOException e) {
                // That member's own thread sees its connection end and makes it leave.
            }
        }
    }

    public static void main(String[] args) throws IOException {
        MeetServer server = new MeetServer(Integer.parseInt(args[0]), args[1], args[2]);
        System.out.println("MeetServer listening on port " + server.port());
    }

    public MeetServer(int port, String appId, String appToken) throws IOException {
        this.listener = new ServerSocket(port);
        this.appId = appId;
        this.appToken = appToken;
        new Thread(this::accept, "MeetServer").start();
    }

    public int port() {
        return listener.getLocalPort();
    }

    /** Stops listening and drops every connection, as a server that goes away does. */
    @Override
    public synchronized void close() throws IOException {
        listener.close();
        for (Socket socket : sockets) {
            socket.close();
        }
    }

    private void accept() {
        try {
            while (true) {
                Socket socket = listener.accept();
                synchronized (this) {
                    sockets.add(socket);
                }
                new Thread(() -> serve(socket), "MeetServer member").start();
            }
        } catch (IOException closed) {
            // close() was called.
        }
    }

    private void serve(Socket socket) {
        Member me = null;
        try (socket) {
            me = new Member(socket);
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            boolean open = true;
            while (open) {
                String[] message = new String[in.readUnsignedShort()];
                for (int i = 0; i < message.length; i++) {
                    message[i] = in.readUTF();
                }
                open = handle(me, message);
            }
        } catch (IOException dropped) {
            // A dropped connection is a leave.
        } finally {
            leave(me, socket);
        }
    }

    private synchronized boolean handle(Member me, String[] m) {
        switch (m[0]) {
            case "JOIN":
                if (!m[1].equals(appId) || !m[2].equals(appToken)) {
                    me.send("FAILED", AUTH_FAIL, "wrong app id or app token");
                    return false;
                }
                lastId++;
                me.peerId = "peer" + lastId;
                me.publishId = m[7].equals("1") ? "" : "pub" + lastId;
                me.room = m[4];
                me.userId = m[5];
                me.userData = m[6];
                me.audio = m[8];
                me.video = m[9];
                me.send("JOINED", me.peerId);
                for (Member other : others(me)) {
                    tellOf(other, me);
                    tellOf(me, other);
                }
                members.add(me);
                return true;
            case "LEAVE":
                return false;
            case "PING":
                me.send("PONG", m[1]);
                return true;
            case "AV":
                me.audio = m[1];
                me.video = m[2];
                relay(me, "AV", me.peerId, m[1], m[2]);
                return true;
            case "MSG":
                relay(me, "MSG", me.userId, m[1], m[2], m[3]);
                return true;
            case "LEVEL":
                relay(me, "LEVEL", me.publishId, me.userId, m[1], m[2]);
                return true;
            case "NET":
                relay(me, "NET", me.peerId, me.userId, m[1], m[2], m[3]);
                return true;
            default:
                return true;
        }
    }

    private static void tellOf(Member to, Member member) {
        to.send("CAME", member.peerId, member.publishId, member.userId, member.userData);
        to.send("AV", member.peerId, member.audio, member.video);
    }

    private synchronized void leave(Member me, Socket socket) {
        sockets.remove(socket);
        if (members.remove(me)) {
            relay(me, "WENT", me.peerId, me.publishId, me.userId);
        }
    }

    /** Sends to every other member of me's room. */
    private void relay(Member me, String... fields) {
        for (Member other : others(me)) {
            other.send(fields);
        }
    }

    private List<Member> others(Member me) {
        List<Member> others = new ArrayList<>();
        for (Member member : members) {
            if (member != me && member.room.equals(me.room)) {
                others.add(member);
            }
        }
        return others;
    }
}
