package org.talend.commons.exception;

import org.apache.log4j.Logger;

/**
 * Stand-in for the studio's exception handler: logs through log4j.
 */
public class ExceptionHandler {

    private static Logger log = Logger.getLogger(ExceptionHandler.class);

    public static void process(Throwable ex) {
        log.error(ex.getMessage(), ex);
    }
}
