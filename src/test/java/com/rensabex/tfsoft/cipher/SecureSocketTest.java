/*
 * Drives SecureSocket through a real TCP session with a SecureServer on loopback. Every callback
 * is recorded as a string in a blocking queue, so assertions can wait for events raised on other
 * threads. Setup starts the server on a free port, connects, and requires "handshake 200" before
 * any test runs. Tests then send data and card commands, swap in a failing card, force error
 * states, and feed SocketListener hand-built or split frames.
 */
package com.rensabex.tfsoft.cipher;

import static org.junit.Assert.assertEquals;

import com.rensabex.tfsoft.transport.ConnectionListener;
import com.rensabex.tfsoft.transport.SocketClient;
import com.rensabex.tfsoft.transport.packet.ResponsePacket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SecureSocketTest {
    private final BlockingQueue<String> events = new LinkedBlockingQueue<String>();
    private SecureSocket socket;
    private SecureServer server;

    /**
     * Each event becomes one string; onError joins message and code with no separator, so expected
     * texts such as "...error504" run the code into the message.
     */
    private final SecureCallback callback = new SecureCallback() {
        @Override
        public void onHandshake(String code) {
            events.add("handshake " + code);
        }

        @Override
        public void onData(byte[] data) {
            events.add("data " + new String(data));
        }

        @Override
        public void onResult(byte[] data) {
            events.add("result " + new String(data));
        }

        @Override
        public void onError(String message, String code) {
            events.add("error " + message + code);
        }
    };

    @Before
    public void handshake() throws Exception {
        server = new SecureServer(0);
        Thread thread = new Thread(server);
        // SecureServer.run loops on accept until its socket closes, which nothing here does, so a
        // daemon thread lets the JVM exit.
        thread.setDaemon(true);
        thread.start();
        socket = new SecureSocket(RuntimeEnvironment.getApplication(), "127.0.0.1", server.getPort(), 0);
        socket.setCallback(callback);
        socket.start();
        assertEquals("handshake 200", next());
    }

    /**
     * Waits at most 10 seconds and returns null on timeout, so a missing event fails the
     * assertEquals instead of hanging the test.
     */
    private String next() throws InterruptedException {
        return events.poll(10, TimeUnit.SECONDS);
    }

    /**
     * Builds a frame the way the server does for payloads under 256 bytes: tag, length low byte, a
     * zero high byte, then the payload. For example, frame(0x88, {1, 2}) gives 88 02 00 01 02, the
     * hex expected in the remote error below.
     */
    private static byte[] frame(int tag, byte[] payload) {
        byte[] frame = new byte[payload.length + 3];
        frame[0] = (byte) tag;
        frame[1] = (byte) payload.length;
        System.arraycopy(payload, 0, frame, 3, payload.length);
        return frame;
    }

    @Test
    public void sendsEncryptedAndPlainAndGetsTheDecryptedReply() throws Exception {
        socket.sendData("hello, server".getBytes(), 5, 1);
        assertEquals("data hello", next());
        socket.sendData("plain text".getBytes(), 10, 2);
        assertEquals("data plain text", next());
    }

    @Test
    public void aFailingCardFreesTheChannelAndASendInFlightIsRefused() throws Exception {
        // The real card is kept so it can be put back; the replacement throws from every
        // commandData call.
        CardApi card = socket.cardApi;
        socket.cardApi = new CardApi() {
            @Override
            public byte[] commandData(int instruction, byte[] data) {
                throw new IllegalStateException("card removed");
            }
        };
        socket.sendData("hello".getBytes(), 5, 1);
        assertEquals("error SDSC errorcard removed", next());
        // With the card restored, a successful plain send shows that the failed send did not leave
        // the channel busy.
        socket.cardApi = card;
        socket.sendData("plain text".getBytes(), 10, 2);
        assertEquals("data plain text", next());

        socket.sending = true;
        socket.sendData("late".getBytes(), 4, 2);
        assertEquals("error plaintextEncryption 正在发送403", next());
    }

    @Test
    public void cardWritesReadBackAsTerminalInfo() throws Exception {
        // 6A88 is the status the card answers when an area is read before anything was written to
        // it.
        socket.sendControl((byte) 0x40);
        assertEquals("error readTerminalnfo error6A88", next());
        // Areas two and four are written; afterwards control 0x40 reads back area two and control
        // 0 reads area four.
        socket.sendCardCommand(2, "area two".getBytes());
        socket.sendCardCommand(4, "area four".getBytes());
        socket.sendControl((byte) 0x40);
        assertEquals("result area two", next());
        socket.sendControl((byte) 0);
        assertEquals("result area four", next());
    }

    @Test
    public void badLengthAndDisconnectAreReported() throws Exception {
        socket.sendData(new byte[1], 0, 1);
        assertEquals("error send data length error504", next());
        socket.disconnect();
        assertEquals("error socket disConnection401", next());
        socket.sendData(new byte[1], 1, 2);
        assertEquals("error plaintextEncryption 远程连接异常402", next());

        // Binding and then closing a ServerSocket yields a local port with nothing listening, so
        // the connect is refused and reported as 401.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        SecureSocket refused = new SecureSocket(null, "127.0.0.1", closed.getLocalPort(), 0);
        refused.setCallback(callback);
        refused.start();
        assertEquals("error socket disConnection401", next());

        // 70000 is above the 65535 port limit, which is reported as 503 rather than as a
        // connection failure.
        SecureSocket badPort = new SecureSocket(null, "127.0.0.1", 70000, 0);
        badPort.setCallback(callback);
        badPort.start();
        assertEquals("error input socket port error503", next());
    }

    @Test
    public void serverErrorFrameAndSplitReplyThroughTheListener() throws Exception {
        SocketListener listener = new SocketListener(socket);
        listener.onResponse(socket.socket, new ResponsePacket(frame(0x88, new byte[]{1, 2})));
        assertEquals("error remote error 8802000102", next());

        // Instruction 15 XORs with the master key and appends the 9000 status word, which is
        // trimmed before framing. The reply is then split after seven bytes (three of header, four
        // of payload), and the listener must join both parts before decrypting.
        byte[] encrypted = socket.cardApi.commandData(15, "joined reply".getBytes());
        byte[] reply = frame(0x89, Arrays.copyOf(encrypted, encrypted.length - 2));
        listener.onResponse(socket.socket, new ResponsePacket(Arrays.copyOf(reply, 7)));
        listener.onResponse(socket.socket, new ResponsePacket(Arrays.copyOfRange(reply, 7, reply.length)));
        assertEquals("data joined reply", next());
    }

    @Test
    public void certificateFrameSplitBeforeTheSecondLengthHeaderIsJoined() throws Exception {
        SecureSocket split = new SecureSocket(null, "127.0.0.1", server.getPort(), 0);
        split.setCallback(callback);
        final SocketListener listener = new SocketListener(split);
        // Installed before start, so even the first handshake reply passes through the splitter;
        // connect and disconnect events are forwarded unchanged.
        split.socket.setListener(new ConnectionListener() {
            @Override
            public void onConnected(SocketClient client) {
                listener.onConnected(client);
            }

            @Override
            public void onResponse(SocketClient client, ResponsePacket packet) {
                byte[] bytes = packet.getBytes();
                // a certificate frame is cut two bytes into the second certificate's frame
                int cut = bytes[0] == (byte) 0x81 ? (bytes[1] & 0xff) + (bytes[2] & 0xff) * 256 + 5 : bytes.length;
                listener.onResponse(client, new ResponsePacket(Arrays.copyOf(bytes, cut)));
                if (cut < bytes.length) {
                    listener.onResponse(client, new ResponsePacket(Arrays.copyOfRange(bytes, cut, bytes.length)));
                }
            }

            @Override
            public void onDisconnected(SocketClient client) {
                listener.onDisconnected(client);
            }
        });
        split.start();
        assertEquals("handshake 200", next());
    }
}
