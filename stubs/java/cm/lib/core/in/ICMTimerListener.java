/* Stand-in for the maker's cm.lib core library SDK (not available): only what the app calls. */
package cm.lib.core.in;

public interface ICMTimerListener {
    /** Called on the main thread; times counts the calls from 1. */
    void onComplete(long times);
}
