package cm.tt.cmmediationchina.core.in;

import cm.lib.core.in.ICMJson;
import cm.lib.core.in.ICMMgr;

/**
 * The ad platforms' own parameters, read from the "ids" array of the mediation config.
 */
public interface IAdSdkParamsManager extends ICMMgr, ICMJson {

    /** The app id the platform was given, or null for an unknown platform. */
    String getAppId(String platform);
}
