package com.drarinor.cryptoadmin.eus.server;

/**
 * Interface that defines the EUS runtime service token collecion
 */
public interface ServiceTokenCollectionInterface {

  /**
   * Add a service token to the collection.
   * @param user The user name
   * @param service The service name
   * @param type The service token type
   * @param value The service token value
   */
  public void addServiceToken(String user, String service, String type, String value);

  /**
   * Get a service token value.
   * @param user The user name
   * @param service The service name
   * @param type The service token type name
   * @return The service token value
   */
  public String getServiceToken(String user, String service, String type);

  /**
   * Get all service tokens for the specified user ID and service name.
   * @param user The user name
   * @param service The service name
   * @return The service token type names
   */
  public String[] getAllServiceTokens(String user, String service);
  
  /**
   * Remove a service token from the collection.
   * @param user The user name
   * @param service The service name
   * @param type The service token type name
   */
  public void removeServiceToken(String user, String service, String type);

}
