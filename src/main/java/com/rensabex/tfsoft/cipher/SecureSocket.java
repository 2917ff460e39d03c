/*
 * Runs a handshake between a smart-card API and a remote server over a socket, then moves
 * application data through the card. The constructor checks port and address and keeps any error
 * for start() to report through the callback; otherwise start() queues a setup task on the
 * executor. Once connected, each handshake step sends a numbered CardApi command, compares the
 * trailing status word with "9000", then calls the next step or reports an error. SocketListener
 * feeds server frames back into parseServerCert, verifyHmac and decryptServerData. The shared
 * sending flag marks an exchange in progress, and setCallback must be called before start.
 */
package com.rensabex.tfsoft.cipher;

import android.content.Context;

import com.rensabex.tfsoft.transport.ConnectionState;
import com.rensabex.tfsoft.transport.SocketClient;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SecureSocket {
    /**
     * Capability bits tested in the first body byte of the server hello; each test passes only
     * when every bit of the constant is set, so 50, 100 and 40 each need several bits at once.
     */
    private final byte flagRsa = 1;
    private final byte flagEcc = 2;
    private final byte flagSymmetric = 4;
    private final byte flagMask50 = 50;
    private final byte flagMask100 = 100;
    private final byte flagMask40 = 40;

    /**
     * Result codes passed as the second argument of callback errors; the package-private ones are
     * also used by PlaintextSendTask and SocketListener.
     */
    private final String codeSuccess = "200";               //握手成功
    private final String codeNotRsaEcc = "202";             //对端不支持RSA ECC算法
    private final String codeNotSymmetric = "203";          //对端不支持对称加解密算法
    private final String codeConnected = "400";             //连接成功
    final String codeRemoteClosed = "401";                  //连接关闭
    final String codeRemoteAbnormal = "402";                //连接异常
    final String codeForbidden = "403";
    private final String codeBadIp = "502";                 //套接字IP错误
    private final String codePortError = "503";             //套接字端口错误
    private final String codeBadLength = "504";             //待发送数据长度有误

    private Context context = null;

    /**
     * serverCert holds the server hello body and is what the card signs; seCert, clientSign and
     * masterKey each hold a 3-byte header followed by a card result body, and exportMasterKey
     * sends the three together.
     */
    private byte[] serverCert;
    private byte[] seCert;
    private byte[] clientSign;
    private byte[] masterKey;
    private ExecutorService executor;

    SecureCallback callback;
    CardApi cardApi;
    SocketClient socket;
    /**
     * sending allows one exchange at a time; disconnectPending makes the next disconnection call
     * closeSocket; readyForFrame false means the next server response continues a buffered frame.
     */
    boolean sending, disconnectPending, readyForFrame = true;
    /**
     * mergeType names the step waiting for a buffered frame (1 server certificate, 2 HMAC, 3
     * encrypted data, 0 none); mergeTotal is the full frame size, with 0 meaning not yet known;
     * mergeBuffer holds the bytes received so far.
     */
    int mergeType, mergeTotal;
    byte[] mergeBuffer;
    private String[] inputError;    // 构造时的端口或IP错误, 回调设置后由 start() 报告

    public SecureSocket(Context context, String address, int port, int servicePort) {
        this.context = context;
        // The port is checked before the address, so only the first error is kept; on any error
        // cardApi, socket and executor stay null, and start() reports the error without queueing
        // work.
        if (port < 0 || port > 65535) {
            inputError = new String[]{"input socket port error", codePortError};
        } else {
            if (!isValidIp(address)) {
                inputError = new String[]{"input socket ip error", codeBadIp};
            } else {
                cardApi = new CardApi();
                socket = new SocketClient(address, port);
                socket.getOptions().setConnectTimeout(30000L);
                socket.setReadTimeout(30000);
                socket.setListener(new SocketListener(this));
                executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() + 1);
            }
        }
    }

    // A length field is one byte, or with the high bit set, the count of following big-endian length bytes
    private int readLength(byte[] target, int offset) {
        // The result counts the bytes after the first length byte up to the end of the content, so
        // a caller adds 2 (that byte and the one before it) to get the whole element. For example,
        // 0x82 0x01 0x00 gives next 2, value 256 and a result of 258, while 0x30 gives 48. A count
        // above 4, or a result past the end of target, throws IllegalArgumentException.
        int length;
        int position = 1;
        if ((target[offset] & 0x80) == 0x80) {
            int next = target[offset] & 0x7f;
            if (next > 4 || next >= target.length - offset) {
                throw new IllegalArgumentException("length field out of range");
            }
            int l = 0;
            for (int i = 0; i < next; i++) {
                l += (int) (ByteUtil.toUnsigned(target[offset + position]) * Math.pow(256, next - i - 1));
                ++position;
            }
            length = l + next;
        } else {
            length = ByteUtil.toUnsigned(target[offset]);
        }
        if (length < 0 || length > target.length - offset) {
            throw new IllegalArgumentException("length field out of range");
        }
        return length;
    }

    /**
     * Builds a 3-byte header: the type, then the two bytes from toLengthBytes, swapped for type
     * -96 and kept in order for -119; any other type leaves both length bytes zero. The socket is
     * used without a null check.
     */
    void sendFrame(byte type, byte[] message) {
        byte[] toSend = new byte[message.length + 3];
        toSend[0] = type;
        byte[] head = ByteUtil.toLengthBytes(message.length);
        switch (type) {
            case -96:
                toSend[1] = head[1];
                toSend[2] = head[0];
                break;
            case -119:
                toSend[1] = head[0];
                toSend[2] = head[1];
                break;
        }
        System.arraycopy(message, 0, toSend, 3, message.length);
        Logger.info("InfoDES", "sendCryptoData() socket send server 89orA0: ");
        socket.send(toSend);
    }

    /**
     * bytes is the whole hello frame, so bytes[3] is its first body byte. The server must offer
     * one of the two asymmetric bits and one of the symmetric options, or the handshake stops with
     * 202 or 203; otherwise the certificate frame goes on to verifyCert.
     */
    private void parseHello(byte[] bytes, byte[] certFrame) {
        byte support = bytes[3];
        if ((support & flagRsa) == flagRsa || (support & flagEcc) == flagEcc) {
            if ((support & flagSymmetric) == flagSymmetric || (support & flagMask50) == flagMask50 ||
                    (support & flagMask100) == flagMask100 || (support & flagMask40) == flagMask40) {
                verifyCert(certFrame);
            } else {
                Logger.error("InfoDES", "parseHello() Remote Error not symmetry error:　" + codeNotSymmetric);
                sending = false;
                callback.onError("Remote Error not symmetry error", codeNotSymmetric);
            }
        } else {
            Logger.error("InfoDES", "parseHello() Remote Error not RSA、Ecc error:　" + codeNotRsaEcc);
            sending = false;
            callback.onError("Remote Error not RSA、Ecc error", codeNotRsaEcc);
        }
    }

    /**
     * Joins the buffer with the new fragment. Only when the joined size equals totalLen exactly is
     * the merge state cleared and the frame dispatched; otherwise the joined bytes become the new
     * buffer. Example: 300 buffered plus 222 new against a total of 522 dispatches.
     */
    void appendMerge(byte[] mergeData, byte[] newData, int totalLen) {
        byte[] data = new byte[mergeData.length + newData.length];
        System.arraycopy(mergeData, 0, data, 0, mergeData.length);
        System.arraycopy(newData, 0, data, mergeData.length, newData.length);
        if (data.length == totalLen) {
            mergeBuffer = null;
            mergeTotal = 0;
            dispatchMerged(data);
        } else {
            mergeBuffer = data;
        }
    }

    private boolean isValidIp(String input) {
        boolean legal = false;
        if (!(input.length() < 7 || input.length() > 15 || "".equals(input))) {
            String regex = "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])"
                    + "(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}";
            Matcher matcher = Pattern.compile(regex).matcher(input);
            if (matcher.find()) {
                String[] items = input.split("\\.");
                if (items.length == 4) {
                    try {
                        for (String item : items) {
                            if (Integer.parseInt(item) < 0 || Integer.parseInt(item) > 255) {
                                return legal;
                            }
                        }
                        legal = true;
                    } catch (Exception e) {

                    }
                }
            } else {
                legal = false;
            }
        }
        return legal;
    }

    // Hands a fully merged frame to the step that was waiting for it
    private void dispatchMerged(byte[] data) {
        // Marking ready before the step runs, and clearing mergeType in each case, lets the next
        // response be read as a new frame. Type 3 strips the 3-byte header here, as the listener
        // does for unbuffered data frames.
        readyForFrame = true;
        switch (mergeType) {
            case 1:
                mergeType = 0;
                parseServerCert(data);
                break;
            case 2:
                mergeType = 0;
                verifyHmac(data);
                break;
            case 3:
                mergeType = 0;
                byte[] payload = new byte[data.length - 3];
                System.arraycopy(data, 3, payload, 0, payload.length);
                decryptServerData(payload);
                break;
            default:
                break;
        }
    }

    /**
     * Construction errors can only be reported through the callback, so it must already be set;
     * otherwise work is queued and start returns at once.
     */
    public void start() {
        if (inputError != null) {
            callback.onError(inputError[0], inputError[1]);
        } else {
            setupAsync();
        }
    }

    /**
     * Card command 8 returns the hello body followed by a two-byte status. The body is sent only
     * while the socket is connected.
     */
    private void requestClientHello() {
        Logger.info("InfoDES", "getClientHello() get client hello, me send tf: ");
        byte[] data = cardApi.command(8);
        Logger.info("InfoDES", "getClientHello() get client hello, tf send me: ");
        String check = statusOf(data);
        if (check.equals("9000")) {
            byte[] ver = new byte[data.length - 2];
            System.arraycopy(data, 0, ver, 0, data.length - 2);
            if (socket == null || (socket.getState() != ConnectionState.Connected)) {
                Logger.error("InfoDES", "getClientHello() 远程连接关闭: " + codeRemoteClosed);
                callback.onError("getClientHello 远程连接关闭", codeRemoteClosed);
            } else {
                sendClientHello(ver);
            }
        } else {
            Logger.error("InfoDES", "getClientHello() GET CLIENT HELLO error: " + check);
            callback.onError("GET CLIENT HELLO error", check);
        }
    }

    /**
     * Frame type -128, with the length bytes in toLengthBytes order. The flag set here stays set
     * through the handshake; if it is already set, the hello is not sent and no error is reported.
     */
    private void sendClientHello(byte[] data) {
        byte[] toSend = new byte[data.length + 3];
        toSend[0] = -128;
        byte[] head = ByteUtil.toLengthBytes(data.length);
        toSend[1] = head[0];
        toSend[2] = head[1];
        System.arraycopy(data, 0, toSend, 3, data.length);
        if (socket == null || (socket.getState() != ConnectionState.Connected)) {
            Logger.error("InfoDES", "clientHello() 远程连接异常: " + codeRemoteAbnormal);
            callback.onError("clientHello 远程连接异常", codeRemoteAbnormal);
        } else {
            if (!sending) {
                sending = true;
                Logger.info("InfoDES", "clientHello() socket send server 80: ");
                socket.send(toSend);
            }
        }
    }

    /**
     * data[1] is the low and data[2] the high byte of the hello body length. For example, 0x10 and
     * 0x00 give headPos 16, a 19-byte hello frame and a certificate frame from index 19;
     * serverCert keeps the 16 body bytes for sendClientSign.
     */
    final void parseServerCert(byte[] data) {
        int headPos = ByteUtil.toUnsigned(data[2]) * 256 + ByteUtil.toUnsigned(data[1]);
        int serverCertLen = headPos + 3;
        byte[] helloFrame = new byte[serverCertLen];
        byte[] certFrame = new byte[data.length - serverCertLen];
        System.arraycopy(data, 0, helloFrame, 0, headPos + 3);
        System.arraycopy(data, headPos + 3, certFrame, 0, data.length - headPos - 3);
        serverCert = new byte[helloFrame.length - 3];
        System.arraycopy(helloFrame, 3, serverCert, 0, helloFrame.length - 3);
        Logger.info("InfoDES", "parseServerCert() 81 data: ");
        Logger.info("InfoDES", "parseServerCert() 82 data: ");
        parseHello(helloFrame, certFrame);
    }

    /**
     * certData still has its 3-byte header. Elements follow one another from index 7, each being a
     * prefix byte, a length field and content, so readLength plus 2 is the element size. The first
     * element goes to card command 9 behind a two-byte prefix, the second is skipped, and the
     * third goes to command 10.
     */
    private void verifyCert(byte[] certData) {
        int len = readLength(certData, 8);
        byte[] hashSend = new byte[len + 2 + 2];
        hashSend[0] = -64;
        hashSend[1] = 0;
        System.arraycopy(certData, 7, hashSend, 2, hashSend.length - 2);
        Logger.info("InfoDES", "parseCert() hash server certificate, me send tf: ");
        byte[] data = cardApi.commandData(9, hashSend);
        Logger.info("InfoDES", "parseCert() hash server certificate, tf send me: ");
        String check = statusOf(data);
        if (check.equals("9000")) {
            // The first element ends at 8 + len, so the second one's length field sits at len +
            // 10. For example, len 200 puts it at 210, and with signLen 70 the third element
            // starts at 281 with its length at 282.
            int start = len + 10;
            int signLen = readLength(certData, start);
            int lastLen = readLength(certData, start + signLen + 2);
            byte[] verifySend = new byte[lastLen + 2 + 2];
            verifySend[0] = -64;
            verifySend[1] = 0;
            System.arraycopy(certData, start + signLen + 1, verifySend, 2, verifySend.length - 2);
            Logger.info("InfoDES", "parseCert() verify server certtificate, me send tf: ");
            data = cardApi.commandData(10, verifySend);
            Logger.info("InfoDES", "parseCert() verify server certtificate, tf send me: ");
            check = statusOf(data);
            if (check.equals("9000")) {
                readSeCert();
            } else {
                Logger.error("InfoDES", "VERIFY SERVER CERTIFICATE error: " + check);
                sending = false;
                callback.onError("VERIFY SERVER CERTIFICATE error", check);
            }
        } else {
            Logger.error("InfoDES", "HASH SERVER CERTIFICATE error；" + check);
            sending = false;
            callback.onError("HASH SERVER CERTIFICATE error", check);
        }
    }

    /**
     * The result is a body plus 2 status bytes, so an array of result.length + 1 fits a 3-byte
     * header with the body at offset 3. For example, a 130-byte result gives a 128-byte body in a
     * 131-byte frame. sendClientSign, exportMasterKey and buildHmac build the same layout.
     */
    private void readSeCert() {
        Logger.info("InfoDES", "readSECert() read SE certificate, me send tf: ");
        byte[] result = cardApi.commandParam(7, (byte) 0);
        Logger.info("InfoDES", "readSECert() read SE certificate, tf send me: ");
        String check = statusOf(result);
        if (check.equals("9000")) {
            seCert = new byte[result.length + 1];
            seCert[0] = -125;
            byte[] head = ByteUtil.toLengthBytes(result.length - 2);
            seCert[1] = head[0];
            seCert[2] = head[1];
            System.arraycopy(result, 0, seCert, seCert.length - (result.length - 2), result.length - 2);
            sendClientSign(serverCert);
        } else {
            Logger.error("InfoDES", "READ SE CERTIFICATE error：" + check);
            sending = false;
            callback.onError("READ SE CERTIFICATE error", check);
        }
    }

    /**
     * The card signs the hello body kept by parseServerCert, so the server hello must have been
     * parsed first; the signature is framed with type -124.
     */
    private void sendClientSign(byte[] cert) {
        Logger.info("InfoDES", "clientSign() client sign, me send tf: ");
        byte[] sign = cardApi.commandData(11, cert);
        Logger.info("InfoDES", "clientSign() client sign, tf send me: ");
        String check = statusOf(sign);
        if (check.equals("9000")) {
            clientSign = new byte[sign.length + 1];
            clientSign[0] = -124;
            byte[] head = ByteUtil.toLengthBytes(sign.length - 2);
            clientSign[1] = head[0];
            clientSign[2] = head[1];
            System.arraycopy(sign, 0, clientSign, clientSign.length - (sign.length - 2), sign.length - 2);
            exportMasterKey();
        } else {
            Logger.error("InfoDES", "CLIENT SIGN error：" + check);
            sending = false;
            callback.onError("CLIENT SIGN error", check);
        }
    }

    /**
     * data is a whole -122 frame: the header is stripped and the rest is checked by command 13
     * with parameter 1, and only a good status leads to buildHmac.
     */
    final void verifyHmac(byte[] data) {
        byte[] hmac = new byte[data.length - 3];
        System.arraycopy(data, 3, hmac, 0, hmac.length);
        Logger.info("InfoDES", "verHmac() 验证HMAC, me send tf: ");
        byte[] result = cardApi.commandDataParam(13, hmac, (byte) 1);
        Logger.info("InfoDES", "verHmac() 验证HMAC, tf send me: ");
        String check = statusOf(result);
        if (check.equals("9000")) {
            buildHmac();
        } else {
            Logger.error("InfoDES", "HMAC verify HMAC value error：" + check);
            sending = false;
            callback.onError("HMAC verify HMAC value error", check);
        }
    }

    /**
     * Command 13 with parameter 0 yields the client HMAC, sent as frame -121; the session key is
     * derived only after that send.
     */
    private void buildHmac() {
        Logger.info("InfoDES", "buildHmac() 握手完成产生HMAC, me send tf: ");
        byte[] result = cardApi.commandParam(13, (byte) 0);
        Logger.info("InfoDES", "buildHmac() 握手完成产生HMAC, tf send me: ");
        String check = statusOf(result);
        if (check.equals("9000")) {
            byte[] cert = new byte[result.length + 1];
            cert[0] = -121;
            byte[] head = ByteUtil.toLengthBytes(result.length - 2);
            cert[1] = head[0];
            cert[2] = head[1];
            System.arraycopy(result, 0, cert, cert.length - (result.length - 2), result.length - 2);
            if (socket == null || (socket.getState() != ConnectionState.Connected)) {
                Logger.error("InfoDES", "buildHmac() 远程连接异常: " + codeRemoteAbnormal);
                callback.onError("buildHmac 远程连接异常", codeRemoteAbnormal);
            } else {
                Logger.info("InfoDES", "buildHmac() socket send server 87: ");
                socket.send(cert);
                produceSessionKey();
            }
        } else {
            sending = false;
            Logger.error("InfoDES", "HMAC generate HMAC value error: " + check);
            callback.onError("HMAC generate HMAC value error", check);
        }
    }

    /**
     * Last handshake step, command 13 with parameter 2. Both outcomes clear sending, and success
     * is reported with code 200.
     */
    private void produceSessionKey() {
        Logger.info("InfoDES", "proKey() HMAC算法产生回话秘钥, me send tf: ");
        byte[] result = cardApi.commandParam(13, (byte) 2);
        Logger.info("InfoDES", "proKey() HMAC算法产生回话秘钥, tf send me: ");
        String check = statusOf(result);
        if (check.equals("9000")) {
            sending = false;
            callback.onHandshake(codeSuccess);
        } else {
            sending = false;
            Logger.error("InfoDES", "HMAC produce session key error: " +
                    check);
            callback.onError("HMAC produce session key error", check);
        }
    }

    /**
     * Needs seCert and clientSign from the two earlier steps. All three frames go out in one
     * write; sending stays set on success because the chain now waits for the server's -122 frame.
     */
    private void exportMasterKey() {
        Logger.info("InfoDES", "exportMasterKey() export masterkey, me send tf: ");
        byte[] result = cardApi.command(12);
        Logger.info("InfoDES", "exportMasterKey() export masterkey, tf send me: ");
        String check = statusOf(result);
        if (check.equals("9000")) {
            masterKey = new byte[result.length + 1];
            masterKey[0] = -123;
            byte[] head = ByteUtil.toLengthBytes(result.length - 2);
            masterKey[1] = head[0];
            masterKey[2] = head[1];
            System.arraycopy(result, 0, masterKey, masterKey.length - (result.length - 2), result.length - 2);
            byte[] allCert = new byte[seCert.length + clientSign.length + masterKey.length];
            System.arraycopy(seCert, 0, allCert, 0, seCert.length);
            System.arraycopy(clientSign, 0, allCert, seCert.length, clientSign.length);
            System.arraycopy(masterKey, 0, allCert, seCert.length + clientSign.length, masterKey.length);
            if (socket == null || (socket.getState() != ConnectionState.Connected)) {
                Logger.error("InfoDES", "exportMasterKey() 远程连接异常: " + codeRemoteAbnormal);
                callback.onError("exportMasterKey 远程连接异常", codeRemoteAbnormal);
            } else {
                Logger.info("InfoDES", "exportMasterKey() socket send server 838485: ");
                socket.send(allCert);
            }
        } else {
            sending = false;
            Logger.error("InfoDES", "EXPORT MASTERKEY error：" + check);
            callback.onError("EXPORT MASTERKEY error", check);
        }
    }

    /**
     * encrypted has no frame header. The status bytes are removed, and sending is cleared before
     * onData so the callback can send again.
     */
    final void decryptServerData(byte[] encrypted) {
        Logger.info("InfoDES", "serverDecrypt() 解密服务器数据, me send tf:");
        byte[] data = cardApi.commandData(14, encrypted);
        Logger.info("InfoDES", "serverDecrypt() 解密服务器数据, tf send me:");
        String check = statusOf(data);
        if (check.equals("9000")) {
            byte[] cache = new byte[data.length - 2];
            System.arraycopy(data, 0, cache, 0, cache.length);
            sending = false;
            Logger.info("InfoDES", "serverDecrypt() 解密服务器数据, onResponse: ");
            callback.onData(cache);
        } else {
            sending = false;
            Logger.error("InfoDES", "decrypt server error: " + check);
            callback.onError("decrypt server error", check);
        }
    }

    /**
     * Areas 1 to 3 use card command 6 with parameters 0x20, 0x40 and 0x80, area 4 uses command 0,
     * and any other area does nothing; card results are discarded.
     */
    public void sendCardCommand(int area, byte[] content) {
        switch (area) {
            case 1:
                cardApi.commandDataParam(6, content, (byte) 0x20);
                break;
            case 2:
                cardApi.commandDataParam(6, content, (byte) 0x40);
                break;
            case 3:
                cardApi.commandDataParam(6, content, (byte) 0x80);
                break;
            case 4:
                cardApi.commandData(0, content);
                break;
            default:
                break;
        }
    }

    public void setCallback(SecureCallback callback) {
        this.callback = callback;
    }

    public void sendControl(byte cmd) {
        executor.execute(new ReadTerminalInfoTask(this, cmd));
    }

    /**
     * len must be 1 to 2000 and no larger than data.length, or arraycopy throws. Mode 1 sends
     * encrypted, mode 2 plain, and any other mode does nothing.
     */
    public void sendData(byte[] data, int len, int mode) {
        if (len < 1 || len > 2000) {
            callback.onError("send data length error", codeBadLength);
        } else {
            byte[] send = new byte[len];
            System.arraycopy(data, 0, send, 0, len);
            if (mode == 1) {
                sendEncrypted(send);
            } else if (mode == 2) {
                sendPlaintext(send);
            }
        }
    }

    public void disconnect() {
        closeAsync();
    }

    public void closeSocket() {
        try {
            socket.disconnect();
        } catch (Exception e) {
            Logger.error("InfoDES", "disSDConnect() 断开SD卡连接 failed, SDSC error" + e.getMessage());
            callback.onError("SDSC error", e.getMessage());
        }
    }

    /**
     * The status word is the last two bytes of a card result, so target needs at least two bytes.
     */
    final String statusOf(byte target[]) {
        return ByteUtil.statusWord(target[target.length - 2], target[target.length - 1]);
    }

    public void setupAsync() {
        executor.execute(new SetupTask(this));
    }

    public void sendEncrypted(byte[] data) {
        executor.execute(new EncryptedSendTask(this, data));
    }

    public void sendPlaintext(byte[] data) {
        executor.execute(new PlaintextSendTask(this, data));
    }

    /**
     * Called from the listener's onConnected. Exceptions during the client hello are caught here;
     * later steps run from the listener, which has its own catch.
     */
    public void setupChannel() {
        if (socket.getState() != ConnectionState.Connected) {
            Logger.error("InfoDES", "setupWay() 建立安全通道, 远程连接关闭: " + codeRemoteClosed);
            callback.onError("setupWay, 远程连接关闭", codeRemoteClosed);
        } else {
            try {
                Logger.info("InfoDES", "setupWay() ===>> getClientHello()");
                requestClientHello();
            } catch (Exception e) {
                Logger.error("InfoDES", "setupWay() 建立安全通道 failed, SDSC error" + e.getMessage());
                callback.onError("SDSC error", e.getMessage());
            }
        }
    }

    public void closeAsync() {
        executor.execute(new CloseTask(this));
    }
}
