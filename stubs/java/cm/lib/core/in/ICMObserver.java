/* Stand-in for the maker's cm.lib core library SDK (not available): only what the app calls. */
package cm.lib.core.in;

import androidx.lifecycle.LifecycleOwner;

public interface ICMObserver<T> {
    void addListener(T listener);

    void removeListener(T listener);

    /** Adds the listener and removes it again when the owner is destroyed. */
    void addLifecycleListener(T listener, LifecycleOwner owner);
}
