/*
 * Read-only view of one step with its own parameter list. RfTestScenario copies steps and passes
 * them to XmlFormatter.serializeSteps().
 */
package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

import java.util.List;

/**
 * A step of an RF test: its name, parameters and values. A value that is not set is -1 (numbers) or blank
 * (text).
 */
public interface ScenarioStep {

    String getName();

    List<ScenarioParam> getParams();

    int getFirstValue();

    float getSecondValue();

    String getThirdValue();
}
