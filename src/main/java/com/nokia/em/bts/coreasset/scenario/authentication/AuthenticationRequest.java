/*
 * Message carrying a scenario id, user name and password for one authentication attempt. All
 * fields are final and set once here.
 */
package com.nokia.em.bts.coreasset.scenario.authentication;

import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Request: authenticate the user given with the password given. */
public class AuthenticationRequest extends MasterMessage {
    private final String user;
    private final String password;

    public AuthenticationRequest(int scenarioId, String user, String password) {
        super(scenarioId);
        this.user = user;
        this.password = password;
    }

    public final String getUser() {
        return user;
    }

    public final String getPassword() {
        return password;
    }
}
