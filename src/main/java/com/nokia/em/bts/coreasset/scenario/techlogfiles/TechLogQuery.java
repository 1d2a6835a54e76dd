/*
 * Runs a single request and answer on its own scenario id. In snapshot mode it fails with 85 and
 * sends nothing; otherwise a get or set request goes out and the answer is awaited for up to sixty
 * seconds. The filters field picks the request: null sends GetParamsRequest with the name and
 * destination, and a list sends SetParamsRequest with the name and parameterName. Either way the
 * caller's kind hears exactly one of onParams or onFailure.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.bts.coreasset.message.GetParamsRequest;
import com.nokia.em.bts.coreasset.message.ParamsResponse;
import com.nokia.em.bts.coreasset.message.SetParamsRequest;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads the BTS's tech log parameters under a label (the query), or sets the parameters given, and tells
 * the caller's TechLogKind the parameters the BTS answers with.
 */
public class TechLogQuery extends BaseTechLogScenario
{
	private final TechLogKind kind;
	/**
	 * Set only by the constructors that set parameters, from the counter as text (counter 5 gives
	 * "5"); a read leaves it null.
	 */
	private String parameterName;
	/** The parameters to set; null: read. */
	private List<TechLogFilter> filters;

	/** Reads the tech log parameters. */
	public TechLogQuery(BtsConnection connection, TechLogKind kind)
	{
		this(connection, kind, "", MessageTarget.BTS);
	}

	/** Reads the tech log parameters under the label given. */
	public TechLogQuery(BtsConnection connection, TechLogKind kind, String query, MessageTarget target)
	{
		super(connection, query, target);
		this.kind = kind;
	}

	/** Sets the parameters given, named by the number given. */
	public TechLogQuery(BtsConnection connection, TechLogKind kind, int counter, List<TechLogFilter> filters,
			MessageTarget target)
	{
		// Passing null filters turns this instance into a read.
		this(connection, kind, "", target);
		this.parameterName = String.valueOf(counter);
		this.filters = filters;
	}

	/** Sets the parameters of the map (value by id) under the label given, named by the number given. */
	public TechLogQuery(BtsConnection connection, TechLogKind kind, String query, int parameter,
			Map<Long, Long> map, MessageTarget target)
	{
		// The list is created here and filled below, so entries come in the map's iteration order;
		// name is replaced by query after the delegate constructor set it to the empty string.
		this(connection, kind, parameter, new ArrayList<TechLogFilter>(), target);
		name = query;
		for (Map.Entry<Long, Long> entry : map.entrySet())
			filters.add(new TechLogFilter(entry.getKey(), entry.getValue(), query));
	}

	@Override
	protected Object runScenario()
	{
		if (BtsFactory.isSnapshotMode())
		{
			kind.onFailure(85);
			return false;
		}
		scenarioId = connection.createScenario();
		connection.sendToBTS(filters == null ? new GetParamsRequest(scenarioId, name, destination)
				: new SetParamsRequest(scenarioId, name, parameterName, filters));
		// A null answer or any answer that is not a ParamsResponse falls through to failureCode.
		BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);
		if (response instanceof ParamsResponse)
		{
			kind.onParams(((ParamsResponse) response).getParams());
			return true;
		}
		kind.onFailure(TechLogFileUtil.failureCode(response));
		return false;
	}
}
