/*
 * Only passes the id to the superclass and carries no other state.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Answer without content that XmlMessageParser builds. */
public class BareMessage extends MasterMessage {
	public BareMessage(int id) {
		super(id);
	}
}
