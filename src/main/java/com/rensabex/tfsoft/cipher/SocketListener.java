/*
 * Receives socket events for one SecureSocket and turns each server response into the next
 * handshake or data step. Responses are told apart by their first byte: -120 reports a remote
 * error, -127 carries the server hello and certificate, -122 an HMAC, and -119 encrypted data.
 * Incomplete frames wait in the owner's merge fields until the rest arrives, and exceptions are
 * reported through the callback.
 */
package com.rensabex.tfsoft.cipher;

import com.rensabex.tfsoft.transport.ConnectionListener;
import com.rensabex.tfsoft.transport.SocketClient;
import com.rensabex.tfsoft.transport.packet.ResponsePacket;

import java.util.Arrays;

class SocketListener  implements ConnectionListener {

    final SecureSocket owner;

    SocketListener(SecureSocket owner) {
        this.owner = owner;
    }

    @Override
    public void onConnected(SocketClient client) {
        Logger.info("InfoDES", "socket connection:　400");
        // Cleared first so the new connection's client hello is not blocked by a flag left from an
        // earlier exchange.
        owner.sending = false;
        owner.setupChannel();
    }

    @Override
    public void onResponse(SocketClient client, ResponsePacket packet) {
        byte[] resp = packet.getBytes();
        Logger.info("InfoDES", "onResponse() revc data: ");
        try {
            // While a merge type is set, a response is handled as a continuation whatever its
            // first byte.
            if(!owner.readyForFrame) {
                if(owner.mergeType != 0 && owner.mergeTotal == 0) {
                    // The total was not known yet: join the fragments and read them as a new frame
                    byte[] joined = Arrays.copyOf(owner.mergeBuffer, owner.mergeBuffer.length + resp.length);
                    System.arraycopy(resp, 0, joined, owner.mergeBuffer.length, resp.length);
                    owner.mergeType = 0;
                    owner.readyForFrame = true;
                    // The joined bytes run through this method again, so the -127 length checks
                    // are repeated on them.
                    onResponse(client, new ResponsePacket(joined));
                } else if(owner.mergeType != 0) {
                    owner.appendMerge(owner.mergeBuffer, resp, owner.mergeTotal);
                    Logger.info("InfoDES", "数据长度不够  mergeDataType: " + owner.mergeType + " isMergeData： ");
                }
            } else if(resp[0] == -120) {
                Logger.error("InfoDES", "remote error: " + ByteUtil.toHex(resp));
                owner.callback.onError("remote error ", ByteUtil.toHex(resp));
                owner.sending = false;
            } else {
                int total;
                if(resp[0] == -127) {
                    // Size of the hello frame, from the low byte at index 1 and high byte at index
                    // 2; reading the certificate header needs three more bytes. For example, a
                    // hello body of 16 gives total 19, so at least 22 bytes are required.
                    total = ByteUtil.toUnsigned(resp[2])*256 + ByteUtil.toUnsigned(resp[1])+3;
                    if(resp.length < total + 3) {
                        // The second certificate's length header has not come yet: total unknown (0)
                        owner.mergeType = 1;
                        owner.readyForFrame = false;
                        owner.mergeTotal = 0;
                        owner.mergeBuffer = resp;
                        return;
                    }
                    // A certificate body of 500 gives certLen2 503, so the response must be 522
                    // bytes; any other size, larger or smaller, is buffered with that total.
                    int certLen2 = ByteUtil.toUnsigned(resp[total + 2])*256 + ByteUtil.toUnsigned(resp[total + 1])+3;
                    if(total+certLen2 != resp.length) {
                        owner.mergeType = 1;
                        owner.readyForFrame = false;
                        owner.mergeTotal = total+certLen2;
                        owner.mergeBuffer = resp;
                        Logger.info("InfoDES", "数据长度不够 mergeDataType: " + owner.mergeType + " 长度不相等：");
                        return;
                    }

                    owner.parseServerCert(resp);
                } else {
                    if(resp[0] == -122) {
                        total = ByteUtil.toUnsigned(resp[2])*256 + ByteUtil.toUnsigned(resp[1])+3;
                        // The header covers only the body, so any size other than body plus 3 is
                        // buffered.
                        if(total != resp.length) {
                            owner.mergeType = 2;
                            owner.readyForFrame = false;
                            owner.mergeTotal = total;
                            owner.mergeBuffer = resp;
                            Logger.info("InfoDES", "数据长度不够 mergeDataType: " + owner.mergeType + " 长度不相等：");
                            return;
                        }

                        owner.verifyHmac(resp);
                    } else {
                        if(resp[0] == -119) {
                            total = ByteUtil.toUnsigned(resp[2])*256 + ByteUtil.toUnsigned(resp[1])+3;
                            if(total != resp.length) {
                                owner.mergeType = 3;
                                owner.readyForFrame = false;
                                owner.mergeTotal = total;
                                owner.mergeBuffer = resp;
                                Logger.info("InfoDES", "数据长度不够 mergeDataType: " + owner.mergeType + " 长度不相等：");
                                return;
                            }

                            byte[] payload = new byte[resp.length - 3];
                            System.arraycopy(resp, 3, payload, 0, payload.length);
                            owner.decryptServerData(payload);
                        } else if(owner.mergeType != 0) {
                            owner.appendMerge(owner.mergeBuffer, resp, owner.mergeTotal);
                            Logger.info("InfoDES", "数据长度不够 mergeDataType: " + owner.mergeType + " 意外数据 isMergeData： ");
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Covers short arrays and card failures in every step started from here.
            Logger.error("InfoDES", "SDSC error: " + e.getMessage());
            owner.callback.onError("SDSC error", e.getMessage());
        }

    }

    @Override
    public void onDisconnected(SocketClient client) {
        // Reported on every disconnection, including one that follows a requested close.
        owner.callback.onError("socket disConnection", owner.codeRemoteClosed);
        Logger.error("InfoDES", "socket disConnection:　401");
        owner.sending = false;
        // A pending close request is served once, then cleared.
        if(owner.disconnectPending) {
            owner.disconnectPending = false;
            owner.closeSocket();
        }
    }
}
