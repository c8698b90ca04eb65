package com.drarinor.m2m;

/**
 * Base interface for listeners that request to be notified when certain M2M events occur.
 */
public interface M2MEventListener
{
}
