/*
 * Wraps one received byte array; getBytes returns that same array.
 */
package com.rensabex.tfsoft.transport.packet;

public class ResponsePacket {
    private final byte[] bytes;

    public ResponsePacket(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
