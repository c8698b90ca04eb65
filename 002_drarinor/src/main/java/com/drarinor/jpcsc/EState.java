package com.drarinor.jpcsc;

/**
 * The state of one reader, as GetStatusChange() and Card.Status() report it.
 */
public class EState {
    public String szReader;
    public int dwCurrentState;
    public int dwEventState;
    public byte[] rgbAtr = new byte[0];

    public EState() {
    }

    public EState(String reader) {
        szReader = reader;
    }
}
