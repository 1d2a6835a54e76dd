/*
 * Holds an RAE's type and name for the caller and, as a StatusListener, turns every outcome
 * callback into a single status value that a caller can poll.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

/**
 * A remote antenna extension's type and name. As the listener of RaeCreateScenario it keeps how the
 * creation ended: getStatus() is -1 until then, 0 on success, else the failure code.
 */
public class RaeConfig implements StatusListener
{
	private String type;
	private String name;
	/**
	 * volatile because callbacks arrive on the scenario's background thread while the caller may
	 * poll getStatus() from another; -1 means no outcome yet.
	 */
	private volatile int status = -1;
	private String details;

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public int getStatus()
	{
		return status;
	}

	/** What the RAE told of its failure. */
	public String getDetails()
	{
		return details;
	}

	@Override
	public void onSuccess()
	{
		status = 0;
	}

	@Override
	public void onFailure(int code, String details)
	{
		// details is written before the volatile status, so a poller that sees the new status also
		// sees these details.
		this.details = details;
		status = code;
	}

	@Override
	public void onBtsError(int code)
	{
		// Unlike onFailure, leaves any earlier details in place.
		status = code;
	}

	@Override
	public void onError(int code)
	{
		status = code;
	}
}
