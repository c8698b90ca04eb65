package com.drarinor.registration.api;

/**
 * Thrown when a registration file set is not configured as expected.
 */
public class ConfigurationException extends Exception
{
}
