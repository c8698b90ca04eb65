package com.drarinor.utilities.gui;

import javax.swing.JOptionPane;

import com.drarinor.utilities.CCException;
import com.drarinor.utilities.CCUniqueMsgId;

/**
 * The superclass of all drarinor wizard exceptions. Exceptions are thrown from
 * various places of the wizard implementation. An exception contains a title,
 * message and related type, which may be displayed later on.
 */
public class CCWizardException
    extends CCException
{
    private String              m_Title;    /* The title of the message to display */
    private int                 m_Type;     /* The type of the message to display */

    /**
     * Creates a new instance.
     *
     * @param id                The unique message identifier
     * @param message           The message to display
     */
    public CCWizardException(CCUniqueMsgId id, String message)
    {
        // The title defaults to the wizard title followed by " Warning", while the type is
        // JOptionPane.ERROR_MESSAGE.
        super(id, message);

        // set new default title

        m_Title = WizardCore.getWizardTitle() + " Warning";
        m_Type = JOptionPane.ERROR_MESSAGE;

    }

    /**
     * Creates a new instance.
     *
     * @param id                The unique message identifier
     * @param message           The message to display
     * @param cause             The cause Throwable/Exception associated with this exception
     */
    public CCWizardException(CCUniqueMsgId id, String message, Throwable cause)
    {
        // Same defaults as the two-argument constructor, keeping the cause.
        super(id, message, cause);

        // set new default title

        m_Title = WizardCore.getWizardTitle() + " Warning";
        m_Type = JOptionPane.ERROR_MESSAGE;
    }

    /**
     * Creates a new instance.
     *
     * @param id                The unique message identifier
     * @param message           The message to display
     * @param title             The title of the message
     * @param type              The type  of the message
     */
    public CCWizardException(CCUniqueMsgId id, String message, String title, int type)
    {
        super(id, message);

        // Title and type are stored as given, without checks.
        m_Title = title;
        m_Type = type;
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
    public CCWizardException(CCUniqueMsgId id, String message, Throwable cause, String title, int type)
    {
        // Same as the title-and-type constructor, keeping the cause.
        super(id, message, cause);

        m_Title = title;
        m_Type = type;
    }

    /**
     * Returns the exception title
     *
     * @return The title
     */
    public String getTitle()
    {
        return m_Title;
    }

    /**
     * Returns the exception type
     *
     * @return The type
     */
    public int getType()
    {
        // A JOptionPane message type unless a caller passed some other int; ERROR_MESSAGE by
        // default.
        return m_Type;
    }
}
