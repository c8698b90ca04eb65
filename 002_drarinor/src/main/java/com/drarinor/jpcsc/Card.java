package com.drarinor.jpcsc;

/**
 * A connection to the card in one reader, made by Context.Connect().
 */
public class Card {
    /** Card handle, set by the native library. */
    long card;

    Card() {
    }

    /**
     * Sends a command to the card.
     * @return int - the number of response bytes written to recv at recvOffset
     */
    public int Transmit(byte[] send, int sendOffset, int sendLength, byte[] recv, int recvOffset) throws PCSCException {
        OsReturnCode rc = new OsReturnCode();
        int len = NativeTransmit(send, sendOffset, sendLength, recv, recvOffset, rc);
        check("Transmit()", rc.getReturnCode());
        return len;
    }

    public void Reconnect(int sharing, int protocol, int initialization) throws PCSCException {
        check("Reconnect()", NativeReconnect(sharing, protocol, initialization));
    }

    /**
     * @return EState - the card's state and ATR
     */
    public EState Status() throws PCSCException {
        EState state = new EState();
        check("Status()", NativeStatus(state));
        return state;
    }

    public void Disconnect(int disposition) throws PCSCException {
        check("Disconnect()", NativeDisconnect(disposition));
    }

    public void BeginTransaction() throws PCSCException {
        check("BeginTransaction()", NativeBeginTransaction());
    }

    public void EndTransaction(int disposition) throws PCSCException {
        check("EndTransaction()", NativeEndTransaction(disposition));
    }

    private static void check(String call, int ret) throws PCSCException {
        if (ret != PCSC.SCARD_S_SUCCESS) {
            throw new PCSCException(call + " failed with " + PCSC.getCodeDescription(ret), ret);
        }
    }

    native int NativeTransmit(byte[] send, int sendOffset, int sendLength, byte[] recv, int recvOffset, OsReturnCode ret);

    native int NativeReconnect(int sharing, int protocol, int initialization);

    native int NativeStatus(EState state);

    native int NativeDisconnect(int disposition);

    native int NativeBeginTransaction();

    native int NativeEndTransaction(int disposition);
}
