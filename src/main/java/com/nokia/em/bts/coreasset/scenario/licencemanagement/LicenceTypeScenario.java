/*
 * Builds the licence scenario with a licence type's id as its request.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Reads the BTS's licences of the licence type given: the licence scenario with the type's id as
 * its request.
 */
public class LicenceTypeScenario extends LicenceScenario {

	public LicenceTypeScenario(BtsConnection connection, LicenceListener listener, String id,
			BtsMessage.MessageTarget messageType) {
		// Always passes -1L as the fourth argument; the connection, listener, id and message
		// target go to LicenceScenario unchanged.
		super(connection, listener, id, -1L, messageType);
	}
}
