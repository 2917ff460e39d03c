/*
 * A blocking TCP client: connect opens the socket on the caller's thread, then starts a read
 * thread that hands each read to the listener until the stream ends, a read times out or the
 * socket is closed. The listener hears onConnected, and onDisconnected for a failed connect, on
 * the connecting thread, and onResponse and the final onDisconnected on the read thread. state is
 * volatile so every thread sees its changes. Set the listener and options before calling connect.
 */
package com.rensabex.tfsoft.transport;

import com.rensabex.tfsoft.transport.packet.ResponsePacket;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;

/**
 * A TCP client: each read is handed to the listener as it came; the end of the connection, from
 * either side, or a connect that fails, reaches onDisconnected.
 */
public class SocketClient {
    private final String address;
    private final int port;
    private final Options options = new Options();
    private int readTimeout;
    private ConnectionListener listener;
    private volatile ConnectionState state = ConnectionState.Disconnected;
    private Socket socket;

    public SocketClient(String address, int port) {
        this.address = address;
        this.port = port;
    }

    public Options getOptions() {
        return options;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public void setListener(ConnectionListener listener) {
        this.listener = listener;
    }

    public ConnectionState getState() {
        return state;
    }

    public void connect() {
        final Socket connecting = new Socket();
        try {
            // A connect timeout of 0, the default, waits without limit; the long value is cast to
            // int here.
            connecting.connect(new InetSocketAddress(address, port), (int) options.connectTimeout);
            // readTimeout 0 also means no limit; with a value set, a silent peer ends the read
            // loop once it fires.
            connecting.setSoTimeout(readTimeout);
        } catch (IOException e) {
            listener.onDisconnected(this);
            return;
        }
        // socket and state are set before the read thread starts, so send and getState already
        // work when the first data arrives.
        socket = connecting;
        state = ConnectionState.Connected;
        new Thread(new Runnable() {
            @Override
            public void run() {
                read(connecting);
            }
        }, "SocketClient-read").start();
        listener.onConnected(this);
    }

    private void read(Socket from) {
        byte[] buffer = new byte[4096];
        try {
            InputStream in = from.getInputStream();
            int count;
            while ((count = in.read(buffer)) > 0) {
                // copyOf gives each packet only its count bytes in a new array, since buffer is
                // overwritten by the next read.
                listener.onResponse(this, new ResponsePacket(Arrays.copyOf(buffer, count)));
            }
        } catch (IOException e) {
            // closed by either side, or the read timed out
        }
        // Closing first means the listener already sees Disconnected when onDisconnected runs.
        disconnect();
        listener.onDisconnected(this);
    }

    public synchronized void send(byte[] data) {
        try {
            socket.getOutputStream().write(data);
            socket.getOutputStream().flush();
        } catch (IOException e) {
            // Closing here also makes the blocked read on the read thread throw, and that thread
            // then reports onDisconnected.
            disconnect();
        }
    }

    public synchronized void disconnect() {
        state = ConnectionState.Disconnected;
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            // already closed
        }
    }

    public static class Options {
        private long connectTimeout;

        public void setConnectTimeout(long connectTimeout) {
            this.connectTimeout = connectTimeout;
        }
    }
}
