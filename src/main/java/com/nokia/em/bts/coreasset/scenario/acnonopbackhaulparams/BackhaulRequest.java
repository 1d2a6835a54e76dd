/*
 * Passes the map straight to BackhaulParameters and adds no state or behaviour of its own.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import java.util.Map;

/** The caller's request to write the backhaul parameters given (BackhaulStarter). */
public class BackhaulRequest extends BackhaulParameters {

    public BackhaulRequest(Map<BackhaulParameterKey, String> parameters) {
        super(parameters);
    }
}
