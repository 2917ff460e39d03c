/*
 * Receives handshake codes, incoming data, results and errors with a code.
 */
package com.rensabex.tfsoft.cipher;

public interface SecureCallback {
    void onHandshake(String code);

    void onData(byte[] data);

    void onResult(byte[] data);

    void onError(String message, String code);
}
