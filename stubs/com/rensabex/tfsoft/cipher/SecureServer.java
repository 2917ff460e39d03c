package com.rensabex.tfsoft.cipher;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

/**
 * Stand-in for the server that SecureSocket talks to, on 127.0.0.1 at the port given:
 * java -cp target/classes com.rensabex.tfsoft.cipher.SecureServer PORT
 * <p>
 * Frames are a tag byte, a two-byte length (low byte first, high byte first for 0xA0) and a payload.
 * 0x80 is answered with 0x81 (its algorithm flags) and 0x82 (a certificate it signed itself);
 * 0x83, 0x84 and 0x85 (the card's public key, its signature of the flags, the master key) with
 * 0x86 (an HMAC of them keyed with the master key); 0x87 (the card's HMAC of that) ends the
 * handshake; then each 0x89 (encrypted) or 0xA0 (plain) message is printed and sent back in a
 * 0x89, encrypted as the card does. Anything out of turn gets an 0x88 error frame.
 */
public class SecureServer implements Runnable {
    private static final byte[] FLAGS = {1 | 4}; // RSA and symmetric
    private static final byte[] SHA256_WITH_RSA = {0x2A, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xF7, 0x0D, 1, 1, 0x0B};

    private final ServerSocket server;
    private final byte[] certificate;

    public SecureServer(int port) throws IOException, GeneralSecurityException {
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        byte[] tbs = der(0x30, der(0x02, new byte[]{1}), keys.getPublic().getEncoded());
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(tbs);
        byte[] algorithm = der(0x30, der(0x06, SHA256_WITH_RSA), new byte[]{5, 0});
        certificate = der(0x30, tbs, algorithm, der(0x03, new byte[1], signer.sign()));
    }

    public static void main(String[] args) throws Exception {
        SecureServer server = new SecureServer(Integer.parseInt(args[0]));
        System.out.println("listening on 127.0.0.1:" + server.getPort());
        server.run();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    @Override
    public void run() {
        try {
            while (true) {
                final Socket socket = server.accept();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(socket);
                    }
                }).start();
            }
        } catch (IOException e) {
            // the server socket was closed
        }
    }

    private void serve(Socket socket) {
        byte[] seCert = null, sign = null, masterKey = null, hmac = null;
        boolean ready = false;
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            int tag;
            while ((tag = in.read()) >= 0) {
                int first = in.readUnsignedByte(), second = in.readUnsignedByte();
                byte[] payload = new byte[tag == 0xA0 ? first << 8 | second : second << 8 | first];
                in.readFully(payload);
                byte[] reply = null;
                switch (tag) {
                    case 0x80:
                        reply = CardApi.concat(frame(0x81, FLAGS), frame(0x82, certificate));
                        break;
                    case 0x83:
                        seCert = payload;
                        break;
                    case 0x84:
                        sign = payload;
                        break;
                    case 0x85:
                        if (seCert == null || sign == null || !verifyClient(seCert, sign)) {
                            reply = error("client signature refused");
                        } else {
                            masterKey = payload;
                            hmac = CardApi.hmac(masterKey, CardApi.concat(seCert, sign, masterKey));
                            reply = frame(0x86, hmac);
                        }
                        break;
                    case 0x87:
                        ready = hmac != null && Arrays.equals(payload, CardApi.hmac(masterKey, hmac));
                        reply = ready ? null : error("handshake refused");
                        break;
                    case 0x89:
                    case 0xA0:
                        if (!ready) {
                            reply = error("no handshake");
                        } else {
                            byte[] plain = tag == 0x89 ? CardApi.xor(payload, masterKey) : payload;
                            System.out.println("received: " + new String(plain, "UTF-8"));
                            reply = frame(0x89, CardApi.xor(plain, masterKey));
                        }
                        break;
                    default:
                        reply = error("unknown frame");
                }
                if (reply != null) {
                    out.write(reply);
                    out.flush();
                }
            }
        } catch (IOException e) {
            // the client went away
        } catch (GeneralSecurityException e) {
            System.out.println("refused: " + e);
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    // The card signs the flags of the 0x81 frame with the key of its certificate
    private static boolean verifyClient(byte[] seCert, byte[] sign) throws GeneralSecurityException {
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(seCert)));
        verifier.update(FLAGS);
        return verifier.verify(sign);
    }

    private static byte[] error(String message) throws IOException {
        return frame(0x88, message.getBytes("UTF-8"));
    }

    private static byte[] frame(int tag, byte[] payload) {
        byte[] head = {(byte) tag, (byte) payload.length, (byte) (payload.length >> 8)};
        return CardApi.concat(head, payload);
    }

    private static byte[] der(int tag, byte[]... parts) {
        byte[] content = CardApi.concat(parts);
        int n = content.length;
        byte[] head = n < 0x80 ? new byte[]{(byte) tag, (byte) n}
                : n < 0x100 ? new byte[]{(byte) tag, (byte) 0x81, (byte) n}
                : new byte[]{(byte) tag, (byte) 0x82, (byte) (n >> 8), (byte) n};
        return CardApi.concat(head, content);
    }
}
