package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

/**
 * The caller's handler of a file upload's result.
 */
public interface UploadResultHandler extends ResultHandler
{
}
