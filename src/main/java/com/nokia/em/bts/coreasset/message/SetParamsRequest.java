/*
 * Bundles a scenario id, a label, a name and a list of TechLogFilter values, all final and set in
 * one constructor.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.List;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFilter;
import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Request: set the parameters given under the label and name given. */
public class SetParamsRequest extends MasterMessage {
    private final String label;
    private final String name;
    private final List<TechLogFilter> params;

    public SetParamsRequest(int scenarioId, String label, String name, List<TechLogFilter> params) {
        super(scenarioId);
        this.label = label;
        this.name = name;
        // The list is stored by reference, so later changes by the caller show through getParams.
        this.params = params;
    }

    public final String getLabel() {
        return label;
    }

    public final String getName() {
        return name;
    }

    public final List<TechLogFilter> getParams() {
        return params;
    }
}
