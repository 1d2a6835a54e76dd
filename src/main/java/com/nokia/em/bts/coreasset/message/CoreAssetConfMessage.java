/*
 * Keeps the id alone and ignores the configuration node handed in.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Answer that XmlMessageParser builds; no caller reads a value from it. */
public class CoreAssetConfMessage extends MasterMessage {
	public CoreAssetConfMessage(int id, Node node) {
		super(id);
	}
}
