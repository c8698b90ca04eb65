package com.drarinor.cryptoadmin.eus;

import com.drarinor.utilities.CCDebugException;

import java.io.DataInput;
import java.io.IOException;

/**
 * Result for a SetServiceTokenMessage. It carries only the base EusResult fields.
 */
public class SetServiceTokenResult extends EusResult
{

    /**
     * Construct a result message for the specified command.
     *
     * @param  command
     * @param  result
     */
    public SetServiceTokenResult(SetServiceTokenMessage command, Long result)
            throws com.drarinor.utilities.CCDebugException {
        super(command, result);
    }


    /**
     * Construct a result message for the specified command.
     *
     * @param  command
     * @param  result
     */
    public SetServiceTokenResult(SetServiceTokenMessage command, Integer result)
            throws com.drarinor.utilities.CCDebugException {
        super(command, result);
    }


    /**
     * Copy constructor; there are no additional fields to read.
     *
     * @param  result
     */
    public SetServiceTokenResult(EusResult result, DataInput in) throws IOException {
        // The stream is not read because this result has no fields beyond the base ones.
        super(result);
    }
}
