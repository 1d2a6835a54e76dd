/*
 * A site cell whose value is its cell id and whose own field is its name. It writes itself as a
 * cell element with id and name children, takes updates from another Cell, and makes copies that
 * are attached to no source.
 */
package com.nokia.em.bts.coreasset.configuration;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A cell of the site: its value is its id.
 */
public class Cell extends AbstractConfiguration {
	private String name;

	public Cell(ConfigSource source, int cellId, String name) {
		super(source, cellId, 10);
		this.name = name;
	}

	public final String getName() {
		return name;
	}

	/** Detaches the configuration item from this cell. */
	public void removeConfiguration(ConfigurationItem item) {
		((CoreAssetConfiguration) item).removeCellId(getValue());
	}

	@Override
	protected final Node createNode(Document document) {
		Element cell = document.createElement("cell");
		cell.appendChild(createValueElement(document, "id", getValue()));
		cell.appendChild(createValueElement(document, "name", name));
		return cell;
	}

	@Override
	protected final void apply(ConfigVisitor visitor) {
		// Only another Cell is merged; any other visitor leaves this cell unchanged.
		if (visitor instanceof Cell) {
			name = ((Cell) visitor).getName();
			// The properties are replaced, not merged.
			replaceProperties(visitor.getProperties());
		}
	}

	@Override
	public Object toObject() {
		// The copy has a null source but the same id, name and properties.
		Cell copy = new Cell(null, getValue(), name);
		copy.putAllProperties(getProperties());
		return copy;
	}
}
