/*
 * Runs on the owner's executor and sends one plaintext frame of type -96 through the owner's
 * socket. It reports 402 when the socket is missing or not connected, and 403 when the owner's
 * sending flag is already set.
 */
package com.rensabex.tfsoft.cipher;

import com.rensabex.tfsoft.transport.ConnectionState;

class PlaintextSendTask implements Runnable {
    final SecureSocket owner;
    final byte[] data;

    PlaintextSendTask(SecureSocket owner, byte[] data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void run() {
        if(owner.socket == null || (owner.socket.getState() != ConnectionState.Connected)) {
            Logger.error("InfoDES", "plaintextEncryption() 远程连接异常: 402");
            owner.callback.onError("plaintextEncryption 远程连接异常", owner.codeRemoteAbnormal);
        } else {
            // Setting the flag before sending blocks a second send until the owner clears it.
            if(!owner.sending) {
                owner.sending = true;
                owner.sendFrame((byte) -96, data);
            } else {
                Logger.error("InfoDES", "plaintextEncryption() 正在发送: 403");
                owner.callback.onError("plaintextEncryption 正在发送", owner.codeForbidden);
            }
        }
    }
}
