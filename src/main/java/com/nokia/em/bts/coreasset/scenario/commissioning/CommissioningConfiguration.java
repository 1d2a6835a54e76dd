package com.nokia.em.bts.coreasset.scenario.commissioning;

/**
 * The caller's callback of the commissioning scenario.
 */
public interface CommissioningConfiguration extends CommissioningCallback
{
}
