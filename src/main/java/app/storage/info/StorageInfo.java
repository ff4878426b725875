package app.storage.info;

import cm.lib.core.in.ICMMgr;
import cm.lib.core.in.ICMObserver;

/**
 * Manager contract for storage figures, in bytes and as text, and for starting clean, boost or
 * cooldown actions whose completion goes to Listener observers.
 */
public interface StorageInfo extends ICMMgr, ICMObserver<StorageInfo.Listener> {

    long getAvailableSpace();

    String getAvailableSpaceText();

    long getTotalSpace();

    String getTotalSpaceText();

    int startClean(int type);

    interface Listener {
        void onCooldownFinished();
        void onBoostFinished();
        void onCleanFinished();

    }
}
