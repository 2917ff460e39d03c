package com.rensabex.tfsoft.cipher;

class ReadTerminalInfoTask implements Runnable {
    final SecureSocket owner;
    final byte instruction;
    ReadTerminalInfoTask(SecureSocket owner, byte instruction) {
        this.owner = owner;
        this.instruction = instruction;
    }
    @Override
    public void run() {
        byte[] receive;
        String status;

        // Unlike EncryptedSendTask, this runs without checking connection state or the sending flag.
        try {
            Logger.debug("InfoDES", "readTerminalnfo() 读取SE信息, me send tf:" + instruction);
            receive = owner.cardApi.commandParam(5, instruction);
            Logger.debug("InfoDES", "readTerminalnfo() 读取SE信息, tf send me:" + instruction);
            status = owner.statusOf(receive);
            if (status.equals("9000")) {
                // strip the trailing two-byte status word
                byte[] data = new byte[receive.length - 2];
                System.arraycopy(receive, 0, data, 0, data.length);
                owner.callback.onResult(data);
            } else {
                Logger.error("InfoDES",  "readTerminalnfo error: " + status);
                owner.callback.onError("readTerminalnfo error", status);
            }
        } catch (Exception e) {
            // Any exception, including one from the card, is reported as "SDSC error", with
            // the instruction logged.
            Logger.error("InfoDES", "readTerminalnfo() 读取SE设备, SDSC error" + instruction + " " + e.getMessage());
            owner.callback.onError("SDSC error", e.getMessage());
        }
    }
}
