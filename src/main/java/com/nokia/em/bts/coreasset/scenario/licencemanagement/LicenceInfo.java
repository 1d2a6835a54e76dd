/*
 * Plain holder for a licence's capacity type, validity window, last change, activation time and
 * index, filled through setters and read back unchanged.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import java.util.Date;

/**
 * The information of a feature licence: capacity type, validity and activation.
 */
public class LicenceInfo {

	private String capacityType;
	/**
	 * The setters store the Date objects given and the getters return those same objects, so
	 * changing one afterwards changes what this holder reports.
	 */
	private Date startTime;
	private Date stopTime;
	private Date lastModified;
	/**
	 * activationTime and index start at -1 and stay so until their setters run.
	 */
	private long activationTime = -1;
	private int index = -1;

	public String getCapacityType() {
		return capacityType;
	}

	public void setCapacityType(String capacityType) {
		this.capacityType = capacityType;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getStopTime() {
		return stopTime;
	}

	public void setStopTime(Date stopTime) {
		this.stopTime = stopTime;
	}

	public Date getLastModified() {
		return lastModified;
	}

	public void setLastModified(Date lastModified) {
		this.lastModified = lastModified;
	}

	public long getActivationTime() {
		return activationTime;
	}

	public void setActivationTime(long activationTime) {
		this.activationTime = activationTime;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
