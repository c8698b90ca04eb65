/*
 * Extends TokenDef with an optional serial-number string and compares searches by value: the
 * inherited token info, the service info and that serial.
 */
package com.drarinor.cryptoadmin.appserver.mgtapi;

import com.drarinor.cryptoadmin.token.TokenInfo;

import java.io.Serializable;

public class TokenSearch
        extends TokenDef implements Serializable
{
    static final long serialVersionUID = -1289856485875920268L;
    
    private String m_strSerialNo;
    
    public TokenSearch() {
    }
    
    public TokenSearch(int tokenID) {
        super(tokenID);
    }
    
    public TokenSearch(TokenInfo tokenInfo , TokenSrvX serviceInfo) {
        super(tokenInfo , serviceInfo );
    }
    
    
    public boolean equals(Object obj) {
        if ( obj instanceof TokenSearch ) {
            TokenSearch ts = (TokenSearch)obj;
            // A null serial matches only another null serial, and because the check uses
            // instanceof, a subclass instance also counts as equal when all three parts match.
            return getTokenInfo().equals(ts.getTokenInfo() ) &&
                    getTokenSrvX().equals( ts.getTokenSrvX() ) &&
                    ( getSerialString() == null ? ts.getSerialString() == null : getSerialString().equals( ts.getSerialString() ) );
        }
        return false;
    }
    public String getSerialString () {
        return m_strSerialNo;
    }
    public void setSerialString ( String serialString ) {
        m_strSerialNo = serialString;
    }
}
