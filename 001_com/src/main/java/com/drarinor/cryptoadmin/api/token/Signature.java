package com.drarinor.cryptoadmin.api.token;

/**
*	Provides a container for transaction signatures
**/
public interface Signature extends Response
{

}
