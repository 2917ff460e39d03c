/*
 * Receives a socket client's connect, each received packet and its disconnect.
 */
package com.rensabex.tfsoft.transport;

import com.rensabex.tfsoft.transport.packet.ResponsePacket;

public interface ConnectionListener {
    void onConnected(SocketClient client);

    void onResponse(SocketClient client, ResponsePacket packet);

    void onDisconnected(SocketClient client);
}
