/*
 * Runs connect on the owner's socket, on whichever thread runs this task.
 */
package com.rensabex.tfsoft.cipher;

class SetupTask implements Runnable {
    final SecureSocket owner;

    SetupTask(SecureSocket owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.socket.connect();
    }
}
