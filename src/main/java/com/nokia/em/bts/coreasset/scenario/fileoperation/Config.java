/*
 * Holds one mutable static switch shared across the package, false until some code sets it.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

/**
 * Flow switch of this package's scenarios: when false, handling an answer ends at its first outcome.
 */
final class Config
{
  static boolean controlFlag;
}
