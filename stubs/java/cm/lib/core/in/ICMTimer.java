/* Stand-in for the maker's cm.lib core library SDK (not available): only what the app calls. */
package cm.lib.core.in;

public interface ICMTimer extends ICMObj {
    /** First call after delay ms, then every period ms; a period of 0 calls once. */
    void start(long delay, long period, ICMTimerListener listener);

    void stop();
}
