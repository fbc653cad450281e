// Stand-in for the client of the author's premium server, which can't be reached here: every
// query is refused, so nobody is premium through it.
package com.gardevo.stone.mylibrary;

public class APurchaseClient {
    public boolean QueryPremium(String strAppName, String strUserName) {
        return false;
    }
}
