/*
 * Read-only view of one parameter: two ints, a float and a string, read by position rather than by
 * meaning.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

/**
 * A parameter of an RF test step. A field that is not set is -1 (numbers) or blank (text).
 */
public interface ScenarioParam {

    int getFirstField();

    int getSecondField();

    float getThirdField();

    String getFourthField();
}
