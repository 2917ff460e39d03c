package com.rensabex.tfsoft.cipher;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the secure-element card, which is a device: it answers the instructions that
 * SecureSocket sends it, each answer ending in a status word (9000 for success).
 * <ul>
 * <li>0: keeps the data under 0; 6: keeps the data under P1; 5: reads back what is kept under P1</li>
 * <li>7: its own certificate (its RSA public key); 8: client hello; 11: signs the data with its key</li>
 * <li>9: takes the server's tbsCertificate; 10: verifies the server's signature over it</li>
 * <li>12: makes and exports a master key; 13: P1 1 verifies the server's HMAC of the exchange,
 * P1 0 answers it with an HMAC, P1 2 opens the session</li>
 * <li>15 encrypts, 14 decrypts: XOR with the master key</li>
 * </ul>
 * Card data of 9 and 10 carries a two-byte header before the DER element.
 */
public class CardApi {
    private static final byte[] OK = {(byte) 0x90, 0x00};
    private static final byte[] NOT_FOUND = {0x6A, (byte) 0x88};
    private static final byte[] VERIFY_FAILED = {0x69, (byte) 0x82};
    private static final byte[] NOT_READY = {0x69, (byte) 0x85};
    private static final byte[] UNKNOWN = {0x6D, 0x00};
    private static final byte[] ERROR = {0x6F, 0x00};

    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, byte[]> kept = new HashMap<Integer, byte[]>();
    private KeyPair keys;
    private byte[] serverTbs, seCert, clientSign, masterKey, serverHmac;

    public byte[] command(int instruction) {
        return commandDataParam(instruction, new byte[0], (byte) 0);
    }

    public byte[] commandParam(int instruction, byte p1) {
        return commandDataParam(instruction, new byte[0], p1);
    }

    public byte[] commandData(int instruction, byte[] data) {
        return commandDataParam(instruction, data, (byte) 0);
    }

    public synchronized byte[] commandDataParam(int instruction, byte[] data, byte p1) {
        try {
            switch (instruction) {
                case 0:
                case 6:
                    kept.put(instruction == 0 ? 0 : p1 & 0xff, data.clone());
                    return OK;
                case 5:
                    byte[] read = kept.get(p1 & 0xff);
                    return read == null ? NOT_FOUND : answer(read);
                case 7:
                    seCert = keyPair().getPublic().getEncoded();
                    return answer(seCert);
                case 8:
                    return answer(randomBytes());
                case 9:
                    serverTbs = Arrays.copyOfRange(data, 2, data.length);
                    return OK;
                case 10:
                    return serverTbs != null && verifyServer(Arrays.copyOfRange(data, 2, data.length)) ? OK : VERIFY_FAILED;
                case 11:
                    Signature signer = Signature.getInstance("SHA256withRSA");
                    signer.initSign(keyPair().getPrivate());
                    signer.update(data);
                    clientSign = signer.sign();
                    return answer(clientSign);
                case 12:
                    masterKey = randomBytes();
                    return answer(masterKey);
                case 13:
                    return hmacStep(data, p1);
                case 14:
                case 15:
                    return masterKey == null ? NOT_READY : answer(xor(data, masterKey));
                default:
                    return UNKNOWN;
            }
        } catch (GeneralSecurityException e) {
            return ERROR;
        }
    }

    private byte[] hmacStep(byte[] data, byte p1) throws GeneralSecurityException {
        if (masterKey == null || seCert == null || clientSign == null) {
            return NOT_READY;
        }
        if (p1 == 1) {
            byte[] expected = hmac(masterKey, concat(seCert, clientSign, masterKey));
            if (!Arrays.equals(expected, data)) {
                return VERIFY_FAILED;
            }
            serverHmac = data.clone();
            return OK;
        }
        if (serverHmac == null) {
            return NOT_READY;
        }
        return p1 == 0 ? answer(hmac(masterKey, serverHmac)) : OK;
    }

    // The tbsCertificate is a SEQUENCE of the serial number and the server's public key
    private boolean verifyServer(byte[] bitString) throws GeneralSecurityException {
        int[] tbs = element(serverTbs, 0);
        int[] serial = element(serverTbs, tbs[0]);
        int keyStart = serial[0] + serial[1];
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                new X509EncodedKeySpec(Arrays.copyOfRange(serverTbs, keyStart, tbs[0] + tbs[1])));
        int[] bits = element(bitString, 0);
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(key);
        verifier.update(serverTbs);
        // the first content byte of a BIT STRING counts its unused bits
        return verifier.verify(Arrays.copyOfRange(bitString, bits[0] + 1, bits[0] + bits[1]));
    }

    // Where a DER element's contents start, and their length, for the element whose tag is at offset
    private static int[] element(byte[] der, int offset) {
        int length = der[offset + 1] & 0xff;
        int start = offset + 2;
        if (length > 0x80) {
            int count = length & 0x7f;
            length = 0;
            for (int i = 0; i < count; i++) {
                length = length << 8 | der[start++] & 0xff;
            }
        }
        return new int[]{start, length};
    }

    static byte[] hmac(byte[] key, byte[] data) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return mac.doFinal(data);
    }

    static byte[] xor(byte[] data, byte[] key) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        return out;
    }

    static byte[] concat(byte[]... parts) {
        int length = 0;
        for (byte[] part : parts) {
            length += part.length;
        }
        byte[] out = new byte[length];
        int at = 0;
        for (byte[] part : parts) {
            System.arraycopy(part, 0, out, at, part.length);
            at += part.length;
        }
        return out;
    }

    private KeyPair keyPair() throws GeneralSecurityException {
        if (keys == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024, random);
            keys = generator.generateKeyPair();
        }
        return keys;
    }

    private byte[] randomBytes() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return bytes;
    }

    private static byte[] answer(byte[] data) {
        return concat(data, OK);
    }
}
