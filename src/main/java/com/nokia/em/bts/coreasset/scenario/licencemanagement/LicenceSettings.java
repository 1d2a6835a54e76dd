/*
 * Plain holder for a licence's feature id, name, status, code, count, limit and kind, filled
 * through setters and read back unchanged.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

/**
 * The settings of a feature licence: its feature, state and capacity.
 */
public class LicenceSettings {

	/**
	 * Every numeric field starts at -1 and name at null, and each keeps that value until its
	 * setter is called.
	 */
	private long id = -1;
	private String name;
	private int status = -1;
	private long code = -1;
	private long count = -1;
	private long limit = -1;
	private int kind = -1;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getCode() {
		return code;
	}

	public void setCode(long code) {
		this.code = code;
	}

	public long getCount() {
		return count;
	}

	public void setCount(long count) {
		this.count = count;
	}

	public long getLimit() {
		return limit;
	}

	public void setLimit(long limit) {
		this.limit = limit;
	}

	public int getKind() {
		return kind;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}
}
