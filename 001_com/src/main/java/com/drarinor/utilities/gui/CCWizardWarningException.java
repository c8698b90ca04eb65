package com.drarinor.utilities.gui;

import com.drarinor.utilities.CCUniqueMsgId;

/**
 * Wizard exception used for warnings.
 */
public class CCWizardWarningException
    extends CCWizardException
{
    /**
     * Creates a new instance.
     *
     * @param id                The unique message identifier
     * @param message           The message to display
     */
    public CCWizardWarningException(CCUniqueMsgId id, String message)
    {
        // Same defaults as CCWizardException, including the ERROR_MESSAGE type; only the class
        // marks this as a warning.
        super(id, message);
    }

    /**
     * Creates a new instance.
     *
     * @param id                The unique message identifier
     * @param message           The message to display
     * @param cause             The cause Throwable/Exception associated with this exception
     */
    public CCWizardWarningException(CCUniqueMsgId id, String message, Throwable cause)
    {
        // Keeps the cause; title and type take the superclass defaults.
        super(id, message, cause);
    }

    /**
     * Creates a new instance.
     *
     * @param id                The unique message identifier
     * @param message           The message to display
     * @param title             The title of the message
     * @param type              The type  of the message
     */
    public CCWizardWarningException(CCUniqueMsgId id, String message, String title, int type)
    {
        // Title and type pass to CCWizardException unchanged; this class adds no fields or
        // behaviour.
        super(id, message, title, type);
    }

    /**
     * Creates a new instance.
     *
     * @param id                The unique message identifier
     * @param message           The message to display
     * @param cause             The cause Throwable/Exception associated with this exception
     * @param title             The title of the message
     * @param type              The type of the message
     */
    public CCWizardWarningException(CCUniqueMsgId id, String message, Throwable cause, String title, int type)
    {
        super(id, message, cause, title, type);
    }
}
