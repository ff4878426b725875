package cm.tt.cmmediationchina.core.in;

/**
 * One ad slot of a config: which platform loads it, its type (banner, native, interstitial,
 * splash..., with an optional ratio suffix such as "_2-3") and the platform's ad id.
 */
public interface IAdItem {

    String getPlatform();

    String getAdType();

    String getAdId();

    String getAdStyle();

    String getAdOption();

    boolean isRateMask();

    long getMaskTime();
}
