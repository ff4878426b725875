/* Stand-in for the maker's cm.lib core library SDK (not available): only what the app calls. */
package cm.lib.core.in;

public interface ICMThreadPool extends ICMMgr {
    /** Runs onRun on a background thread, then onComplete on the main thread. */
    void run(ICMThreadPoolListener listener);

    void run(Runnable runnable);
}
