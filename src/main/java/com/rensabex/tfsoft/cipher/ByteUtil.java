package com.rensabex.tfsoft.cipher;

import com.quasavik.library.BS;

final class ByteUtil {
    private ByteUtil() {
    }

    static String toHex(byte[] bytes) {
        return BS.sys.byteToStr(bytes);
    }

    static int toUnsigned(byte b) {
        return b & 0xff;
    }

    // A frame length: two bytes, low byte first
    static byte[] toLengthBytes(int length) {
        return new byte[]{(byte) length, (byte) (length >> 8)};
    }

    // The card's status word as four hex digits, "9000" for success
    static String statusWord(byte sw1, byte sw2) {
        return toHex(new byte[]{sw1, sw2});
    }
}
