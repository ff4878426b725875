/* Stand-in for the maker's cm.lib core library SDK (not available): only what the app calls. */
package cm.lib.core.in;

public abstract class ICMThreadPoolListener {
    public abstract void onRun();

    public void onComplete() {
    }
}
