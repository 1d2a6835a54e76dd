/*
 * Read view of one antenna the service knows: its descriptive strings, its width, height and
 * scale, its children and the observers attached to it.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Vector;

/**
 * Data of an antenna known to the antenna service.
 */
public interface AntennaData {
  String getName();

  String getCode();

  String getType();

  String getRegion();

  String getState();

  String getOwner();

  String getDescription();

  float getWidth();

  float getHeight();

  float getScale();

  Vector getChildren();

  void addObserver(AssetObserver observer);

  void removeObserver(AssetObserver observer);
}
