/*
 * Runs one encryption round off the caller's thread: checks the owner's connection, claims the
 * owner's sending flag, passes the plain text to the card as command 15, and on status "9000"
 * hands the reply, minus its status word, to sendFrame with byte -119. Every failure is reported
 * through the owner's callback.
 */
package com.rensabex.tfsoft.cipher;

import com.rensabex.tfsoft.transport.ConnectionState;

class EncryptedSendTask implements Runnable {
     final SecureSocket owner;
     final byte[] plainText;
     EncryptedSendTask(SecureSocket owner, byte[] plainText) {
         this.owner = owner;
         this.plainText = plainText;
     }
     @Override
     public void run() {
         // A null socket or any state other than Connected fails with the remote-abnormal code
         // before the sending flag is touched.
         if (owner.socket == null || owner.socket.getState() != ConnectionState.Connected) {
             Logger.error("InfoDES", "ciphertextDecryption() 远程连接异常: 402");
             owner.callback.onError("ciphertextDecryption 远程连接异常", owner.codeRemoteAbnormal);
             return;
         }
         // A task that arrives while another frame is in flight is refused with 403.
         if (owner.sending) {
             Logger.error("InfoDES", "ciphertextDecryption() 正在发送: 403");
             owner.callback.onError("ciphertextDecryption 正在发送", owner.codeForbidden);
             return;
         }
         // Only the non-9000 and exception branches clear this flag, so after a successful send it
         // is still true here.
         owner.sending = true;
         Logger.debug("InfoDES", "ciphertextDecryption() encryption加密, me send tf:");
         byte[] receive;
         String status;

         try {
             receive = owner.cardApi.commandData(15, plainText);
             Logger.debug("InfoDES", "ciphertextDecryption() encryption加密, tf send me:");
             // Any status other than "9000" becomes the error code passed to onError.
             status = owner.statusOf(receive);
             if (status.equals("9000")) {
                 // strip the trailing two-byte status word
                 byte[] data = new byte[receive.length - 2];
                 System.arraycopy(receive, 0, data, 0, data.length);
                 owner.sendFrame((byte) -119, data);
             } else {
                 owner.sending = false;
                 Logger.error("InfoDES",  "encryption error: " + status);
                 owner.callback.onError("encryption error", status);
             }
         } catch (Exception e) {
             owner.sending = false;
             Logger.error("InfoDES", "ciphertextDecryption() 密文解密 failed, SDSC error" + e.getMessage());
             owner.callback.onError("SDSC error", e.getMessage());
         }
     }
}
