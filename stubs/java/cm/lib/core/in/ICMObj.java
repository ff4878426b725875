/* Stand-in for the maker's cm.lib core library SDK (not available): only what the app calls. */
package cm.lib.core.in;

/** Marks a plain object: the factories hand out a new instance on each call. */
public interface ICMObj {
}
