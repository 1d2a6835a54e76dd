package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.util.List;
import java.util.Map;

/**
 * The caller's callback of a tech log query (TechLogQuery, TechLogFileScenario4).
 */
public interface TechLogKind
{
	/** The BTS's tech log parameters, value by id. */
	void onParams(Map<Long, Long> params);

	/** The BTS's tech log files. */
	void onEntries(List<TechLogEntry> entries);

	/** The query failed with the code given (68: BTS busy, 85: snapshot mode). */
	void onFailure(int errorCode);
}
