package com.drarinor.cryptoadmin.eus.server;

import com.drarinor.utilities.CCException;
import com.drarinor.utilities.CCUniqueMsgId;

/**
 * Exception thrown by the EUS server, carrying an EUS error code in addition
 * to the message identifier and text.
 */
public class EusServerException extends CCException {
  /**
   * The EUS error code, stored separately from the message identifier; both constructors keep it
   * as given, so it may be null.
   */
  private Integer m_Error;

  /**
   * Create an EUS server exception with the specified parameter values.
   */
  public EusServerException(CCUniqueMsgId msgId, String message, Integer error) {
    super(msgId, message);
    m_Error = error;
  }

  /**
   * Create an EUS server exception with the specified parameter values.
   */
  public EusServerException(CCUniqueMsgId msgId, String message, Integer error, Throwable cause) {
    super(msgId, message, cause);
    m_Error = error;
  }

  /**
   * Get the error code associated with this exception.
   */
  public Integer getErrorCode () { return m_Error; }
}
