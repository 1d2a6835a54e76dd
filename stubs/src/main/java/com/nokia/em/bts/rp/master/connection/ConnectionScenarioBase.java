// Stand-in for the platform's ConnectionScenarioBase: a scenario that keeps track of its connection's state.
package com.nokia.em.bts.rp.master.connection;

public abstract class ConnectionScenarioBase {
}
