/*
 * Fallback ResultHandler that only writes each upload result type to the debug log and takes no
 * other action.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import org.apache.log4j.Logger;

/**
 * The result handler of an upload whose caller gave none: logs the result.
 */
class DefaultResultHandler implements ResultHandler
{
    private Logger logger = Logger.getLogger(getClass());

    public void handleResult(int resultType)
    {
        logger.debug("upload result: " + resultType);
    }
}
