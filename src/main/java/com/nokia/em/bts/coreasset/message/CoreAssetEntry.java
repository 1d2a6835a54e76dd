/*
 * Mutable bean of ten string fields, each with a final getter and setter and no checks. A new
 * entry has every field null until its setters run. A setter accepts null and simply overwrites,
 * so setting a field twice keeps the last value.
 */
package com.nokia.em.bts.coreasset.message;

/** Data: one item of a CoreAssetMessage3, as the message reads it; the caller reads it through the getters. */
public class CoreAssetEntry {
	private String name;
	private String type;
	private String version;
	private String vendor;
	private String productCode;
	private String serialNumber;
	private String state;
	private String location;
	private String description;
	/**
	 * Kept as plain text exactly as set; nothing here parses it or orders entries by it.
	 */
	private String timestamp;

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getType() {
		return type;
	}

	public final void setType(String type) {
		this.type = type;
	}

	public final String getVersion() {
		return version;
	}

	public final void setVersion(String version) {
		this.version = version;
	}

	public final String getVendor() {
		return vendor;
	}

	public final void setVendor(String vendor) {
		this.vendor = vendor;
	}

	public final String getProductCode() {
		return productCode;
	}

	public final void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public final String getSerialNumber() {
		return serialNumber;
	}

	public final void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public final String getState() {
		return state;
	}

	public final void setState(String state) {
		this.state = state;
	}

	public final String getLocation() {
		return location;
	}

	public final void setLocation(String location) {
		this.location = location;
	}

	public final String getDescription() {
		return description;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final String getTimestamp() {
		return timestamp;
	}

	public final void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
}
