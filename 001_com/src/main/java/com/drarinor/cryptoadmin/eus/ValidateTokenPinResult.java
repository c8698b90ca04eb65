package com.drarinor.cryptoadmin.eus;

import com.drarinor.utilities.CCDebugException;

/**
 * Result for a ValidateTokenPinMessage.
 */
public class ValidateTokenPinResult extends EusResult
{

    /**
     * Construct a result message for the specified command.
     *
     * @param  command
     * @param  result
     */
    public ValidateTokenPinResult(ValidateTokenPinMessage command, Long result)
            throws com.drarinor.utilities.CCDebugException {
        super(command, result);
    }


    /**
     * Construct a result message for the specified command.
     *
     * @param  command
     * @param  result
     */
    public ValidateTokenPinResult(ValidateTokenPinMessage command, Integer result)
            throws com.drarinor.utilities.CCDebugException {
        super(command, result);
    }

    /**
     * Construct a result message for the specified command.
     *
     * @param  command
     */
    public ValidateTokenPinResult(ValidateTokenPinMessage command) throws com.drarinor.utilities.CCDebugException {
        super(command);
    }


    /**
     * Copy constructor, takes over the result code of the given result.
     *
     * @param  result
     */
    public ValidateTokenPinResult(EusResult result)
            throws com.drarinor.utilities.CCDebugException {
        // The cast picks the base constructor that takes an EusMessage. The result code is
        // therefore set separately on the next line.
        super((EusMessage) result);
        this.setResult(result.getResult());
    }

    /**
     * This forwards to the base class unchanged. The copy constructor uses it to take over the
     * other result's code.
     */
    public void setResult(Integer result) {
      super.setResult(result);
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("Validate Token Pin Result: ");
        sb.append(super.toString());
        return sb.toString();
    }
}
