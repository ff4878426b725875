package cm.tt.cmmediationchina.core.in;

import cm.lib.core.in.ICMJson;
import mediation.core.ad.base.bean.AdPosition;

/**
 * The config of one ad key: the scenes that may request and show it, its impression limits and
 * its ad groups. A position's y is the group, x the item within the group.
 */
public interface IMediationConfig extends ICMJson {

    String getKey();

    boolean isRequestScene(String scene);

    boolean isShowScene(String scene);

    /** Records one impression against the impression limits. */
    void recordImpression();

    /** False while any impression limit is reached. */
    boolean isWithinLimit();

    IAdItem getAdItem(AdPosition pos);

    boolean hasAdAt(AdPosition pos);

    /** How many positions of group y are preferred. */
    int getPreferredX(int y);

    /** How many groups are preferred. */
    int getPreferredY();

    int getAdCountAt(int y);

    int getAdGroupCount();
}
