/*
 * Carries only the base result of a remove-applet request; it adds no fields of its own, so its
 * stream form is just the EusResult part.
 */
package com.drarinor.cryptoadmin.eus;

import com.drarinor.utilities.CCDebugException;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class RemoveAppletResult extends EusResult {
    /**
     * constructor - takes result of RemoveAppletRequest
     * 
     * @exception CCDebugException
     *                    if result is bad
     */
    public RemoveAppletResult(RemoveAppletMessage eusMessage, Integer result)
            throws CCDebugException {
        super(eusMessage, result);
    }

    /**
     * extended constructor - takes resultant additional data
     * 
     * @exception IOException
     */
    public RemoveAppletResult(EusResult eusResult, DataInput in)
            throws IOException {
        // The input stream is not read, because writeExternal writes nothing beyond the base
        // fields.
        super(eusResult);
    }

    public void writeExternal(DataOutput out) throws IOException {
        super.write(out);
    }

    /**
     * Equals method tests for equality
     */
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Equality needs the other object to be a RemoveAppletResult with equal base fields; there
        // is nothing else to compare.
        if (o instanceof RemoveAppletResult == false)
            return false;
        RemoveAppletResult that = (RemoveAppletResult) o;
        if (!super.equals(that))
            return false;
        return true;
    }

    /**
     * convenience method
     */
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("Remove Applet Result: ");
        buf.append(super.toString());
        return buf.toString();
    }

}
