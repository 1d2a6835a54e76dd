// Stand-in for the platform's SecurityManager: the security service of one BTS connection.
package com.nokia.em.bts.rp.master.security;

import com.nokia.em.bts.rp.master.connection.BtsConnection;

public interface SecurityManager {
    BtsConnection getConnection();
}
