package app.clean;

import cm.lib.core.in.ICMObj;

/**
 * Works out the result of a boost.
 */
public interface CleanInfo extends ICMObj {

    /**
     * Returns the boost rate in percent.
     */
    int computeResult();
}
