/*
 * Holds one configuration node: an id, a name, a list of child Cells, a list of ConfigurationItem
 * sub-items, and sorted sets of allowed and blocked ids. Every method that reads or changes the
 * child or sub-item lists first checks the inherited isWritable() flag and throws
 * UnsupportedOperationException when it is off. Adding an element reports it through
 * notifyRangeChanged with the element's value, while removing one calls notifyChanged. createNode
 * writes the id and name into a DOM element. Equality and hashing come from the inherited
 * getValue(), not from the id field.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ConfigNode extends AbstractConfiguration implements ConfigurableNode {
	protected static final String nodeKey;
	protected static final String nodeLabel;
	private List<Cell> children;
	private List<ConfigurationItem> subItems;
	private String name;
	private Logger logger;
	private int id;
	/**
	 * TreeSet keeps the ids in ascending order and holds each id at most once, so adding an id
	 * that is already present changes nothing.
	 */
	private Set<Integer> blockedIds;
	private Set<Integer> allowedIds;

	public ConfigNode(int id) {
		super(null, -1, 78);
		name = ConfigNode.strings[2];
		this.id = -1;
		setId(id);
		blockedIds = new TreeSet<Integer>();
		allowedIds = new TreeSet<Integer>();
		logger = Logger.getLogger(getClass());
	}

	/**
	 * Used by duplicate: it takes the id and index from the source node and marks itself writable.
	 * It starts with empty lists and empty id sets instead of copying the source's contents.
	 */
	private ConfigNode(ConfigurableNode node) {
		super(null, -1, node.getIndex());
		name = ConfigNode.strings[21];
		this.id = -1;
		setId(node.getId());
		setWritable(true);
		logger = Logger.getLogger(getClass());
		subItems = new ArrayList<ConfigurationItem>();
		children = new ArrayList<Cell>();
		blockedIds = new TreeSet<Integer>();
		allowedIds = new TreeSet<Integer>();
	}

	/**
	 * Builds a writable node with empty child and sub-item lists, so the guarded list methods work
	 * on it straight away.
	 */
	public ConfigNode(int id, String name) {
		super(null, -1, 78);
		this.name = ConfigNode.strings[14];
		this.id = -1;
		setId(id);
		setName(name);
		setWritable(true);
		logger = Logger.getLogger(getClass());
		subItems = new ArrayList<ConfigurationItem>();
		children = new ArrayList<Cell>();
		blockedIds = new TreeSet<Integer>();
		allowedIds = new TreeSet<Integer>();
	}

	public int getId() {
		return id;
	}

	/**
	 * Two nodes are equal when their inherited getValue() results match, even if their id or name
	 * differ, and hashCode returns that same value to stay consistent with this test.
	 */
	public boolean equals(Object obj) {
		return (obj instanceof ConfigNode) && ((ConfigNode) obj).getValue() == getValue();
	}

	public int hashCode() {
		return getValue();
	}

	/**
	 * Returns true only if the key was in the set and has now been removed.
	 */
	protected boolean removeAllowedId(Integer key) {
		return allowedIds.remove(key);
	}

	protected boolean removeBlockedId(Integer key) {
		return blockedIds.remove(key);
	}

	protected void addAllowedId(Integer key) {
		allowedIds.add(key);
	}

	protected void addBlockedId(Integer key) {
		blockedIds.add(key);
	}

	protected final void apply(ConfigVisitor cv) {
	}

	/**
	 * The element gets two value children in a fixed order: the id boxed as an Integer first, then
	 * the name.
	 */
	protected final org.w3c.dom.Node createNode(Document doc) {
		Element item = doc.createElement(ConfigNode.strings[13]);
		item.appendChild(createValueElement(doc, ConfigNode.strings[12], Integer.valueOf(getId())));
		item.appendChild(createValueElement(doc, ConfigNode.strings[11], getName()));
		return item;
	}

	/**
	 * Only a node that is not writable can be copied; a writable one throws. The copy is built
	 * writable, so calling duplicate on the copy throws.
	 */
	public ConfigurableNode duplicate() {
		if (isWritable())
			throw new UnsupportedOperationException(ConfigNode.strings[18]);
		else
			return new ConfigNode(this);
	}

	protected final void setName(String name) {
		this.name = name;
	}

	protected final void setId(int id) {
		this.id = id;
	}

	public final String getName() {
		return name;
	}

	/**
	 * Returns the node's own set, so a caller's changes to it change this node.
	 */
	public Set<Integer> getAllowedIds() {
		return allowedIds;
	}

	public Set<Integer> getBlockedIds() {
		return blockedIds;
	}

	/**
	 * ArrayList accepts duplicates, so adding the same cell twice stores it twice. After the
	 * append, the change is reported with the child's value and 10.
	 */
	public void addChild(Cell child) {
		if (!isWritable())
			throw new UnsupportedOperationException(ConfigNode.strings[4]);
		children.add(child);
	    notifyRangeChanged(child.getValue(), 10);
	}

	/**
	 * A null child is ignored without notifying. Otherwise the first element equal to it is
	 * removed, and notifyChanged runs even when no element matched.
	 */
	public void removeChild(Cell child) {
		if (!isWritable())
			throw new UnsupportedOperationException(ConfigNode.strings[10]);
		if (child != null) {
			children.remove(child);
			notifyChanged();
		}
	}

	/**
	 * When no child has this id, getChildById returns null and removeChild does nothing.
	 */
	public void removeChildById(int id) {
		if (!isWritable())
			throw new UnsupportedOperationException(ConfigNode.strings[15]);
		removeChild(getChildById(id));		
	}

	/**
	 * Scans in insertion order and returns the first cell whose getValue() equals id, or null if
	 * none does.
	 */
	public Cell getChildById(int id) {
		if (!isWritable())
			throw new UnsupportedOperationException(ConfigNode.strings[0]);
		for (int i = 0; i < children.size(); i++) {
			Cell cell = children.get(i);
			if (cell.getValue() == id)
				return children.get(i);
		}

		return null;
	}

	public Cell getChildByName(String name) {
		if (!isWritable())
			throw new UnsupportedOperationException(ConfigNode.strings[17]);
		for (int i = 0; i < children.size(); i++) {
			Cell cell = children.get(i);
			// Both names are trimmed and compared without case, so " Main " matches "main"; a null
			// name throws NullPointerException here.
			if (cell.getName().trim().equalsIgnoreCase(name.trim()))
				return children.get(i);
		}

		return null;
	}

	/**
	 * Returns the live list, so changes made through it skip the write check and the
	 * notifications.
	 */
	public List<Cell> getChildren() {
		if (!isWritable())
			throw new UnsupportedOperationException(ConfigNode.strings[5]);
		else
			return children;
	}

	public void addSubItem(ConfigurationItem config) {
		if (!isWritable())
			throw new UnsupportedOperationException(ConfigNode.strings[6]);
		// A null item is logged as an error rather than added. A non-null one is appended and
		// reported with its value and 5.
		if (config != null) {
			subItems.add(config);
			notifyRangeChanged(config.getValue(), 5);
		} else {
			logger.error(ConfigNode.strings[7]);
		}
	}

	public void removeSubItem(ConfigurationItem config) {
		if (!isWritable())
			throw new UnsupportedOperationException(ConfigNode.strings[23]);
		// A null item is only logged. For a non-null one, notifyChanged runs whether or not the
		// item was in the list.
		if (config != null) {
			subItems.remove(config);
			notifyChanged();
		} else {
			logger.error(ConfigNode.strings[22]);
		}
	}

	public void removeSubItemById(int id) {
		if (!isWritable())
			throw new UnsupportedOperationException(ConfigNode.strings[19]);
		removeSubItem(getSubItemById(id));
	}

	public ConfigurationItem getSubItemById(int id) {
		if (!isWritable())
			throw new UnsupportedOperationException(ConfigNode.strings[3]);
		for (int i = 0; i < subItems.size(); i++) {
			ConfigurationItem conf = subItems.get(i);
			if (conf.getValue() == id)
				return subItems.get(i);
		}

		return null;
	}

	/**
	 * Performs the same scan as getSubItemById and returns the same result.
	 */
	public ConfigurationItem findSubItemById(int id) {
		if (!isWritable())
			throw new UnsupportedOperationException(ConfigNode.strings[1]);
		for (int i = 0; i < subItems.size(); i++) {
			ConfigurationItem conf = subItems.get(i);
			if (conf.getValue() == id)
				return subItems.get(i);
		}

		return null;
	}

	public List<ConfigurationItem> getSubItems() {
		if (!isWritable())
			throw new UnsupportedOperationException(ConfigNode.strings[20]);
		else
			return subItems;
	}

	/**
	 * Empties both lists but leaves the allowed and blocked id sets alone, and sends no change
	 * notification.
	 */
	public void clearAll() {
		if (!isWritable())
			throw new UnsupportedOperationException(ConfigNode.strings[16]);
		children.clear();
		subItems.clear();
	}

	public String toString() {
		// Joins a fixed prefix, the inherited value, a fixed separator and the name.
		return (new StringBuilder(ConfigNode.strings[9])).append(getValue()).append(ConfigNode.strings[8]).append(
				name).append("").toString();
	}

	/**
	 * Delegates to duplicate, so the same writable restriction applies.
	 */
	public Object toObject() {
		return duplicate();
	}

	private static final String strings[];
	static {
		// The two constants and the message table are decoded once, when the class loads; the
		// guard methods above index into this table.
		nodeKey = decode("");
		nodeLabel = decode("");
		strings = new String[] {
				decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };
	}

	// XOR-decodes a string constant with a repeating five-value key
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key repeats every five characters; for example the character at index 7 uses 7 %
			// 5 = 2, so key 62.
			switch (i % 5) {
			case 0:
				key = 89;
				break;
			case 1:
				key = 67;
				break;
			case 2:
				key = 62;
				break;
			case 3:
				key = 124;
				break;
			default:
				key = 16;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning lets equal decoded strings share one instance.
		return new String(chars).intern();
	}
}
