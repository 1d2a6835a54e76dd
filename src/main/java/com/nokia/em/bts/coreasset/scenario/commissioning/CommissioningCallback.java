package com.nokia.em.bts.coreasset.scenario.commissioning;

/**
 * Hears how commissioning goes: the BTS's files fetched one by one, then the end.
 */
public interface CommissioningCallback
{
  /** The BTS refused commissioning or answered wrongly, with the code given. */
  void onFailure(int code);

  /** The file given could not be fetched from the BTS. */
  void onFileFailed(String fileName);

  /** The file given has been fetched from the BTS. */
  void onFileCompleted(String fileName);

  /** Fetching the file given broke off. */
  void onFileError(String btsName, String fileName);

  /** All of the BTS's files have been handled. */
  void onCompleted();
}
