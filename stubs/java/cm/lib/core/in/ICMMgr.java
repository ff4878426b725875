/* Stand-in for the maker's cm.lib core library SDK (not available): only what the app calls. */
package cm.lib.core.in;

/** Marks a manager: the factories hand out one instance per process. */
public interface ICMMgr {
}
