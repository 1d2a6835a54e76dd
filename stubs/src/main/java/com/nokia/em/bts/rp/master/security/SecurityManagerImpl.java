// Stand-in for the platform's SecurityManagerImpl: bound to the connection it is made for.
package com.nokia.em.bts.rp.master.security;

import com.nokia.em.bts.rp.master.connection.BtsConnection;

public class SecurityManagerImpl implements SecurityManager {
    private final BtsConnection connection;

    public SecurityManagerImpl(BtsConnection connection) {
        this.connection = connection;
    }

    @Override
    public BtsConnection getConnection() {
        return connection;
    }
}
