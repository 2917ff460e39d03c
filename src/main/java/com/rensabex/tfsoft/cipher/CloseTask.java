/*
 * Marks the owner's disconnect as pending, then closes its socket.
 */
package com.rensabex.tfsoft.cipher;

class CloseTask implements Runnable {
    final SecureSocket owner;

    CloseTask(SecureSocket owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.disconnectPending = true;
        owner.closeSocket();
    }
}
