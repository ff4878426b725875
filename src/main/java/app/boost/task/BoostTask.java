/*
 * Contract for a cancellable, resettable task that reports to TaskListener observers and exposes
 * progress, duration, title, a timeout and the JunkItem groups it found.
 */
package app.boost.task;

import cm.lib.core.in.ICMObj;
import cm.lib.core.in.ICMObserver;

import app.appinfo.junk.JunkItem;

import java.util.List;

public interface BoostTask extends ICMObj, ICMObserver<TaskListener> {

    void start();

    void cancel();

    boolean isRunning();

    boolean isFinished();

    boolean isPaused();

    void reset();

    long getDuration();

    int getProgress(boolean cache);

    String getTitle();

    void setTimeout(long timeout);

    long getTimeout();

    List<JunkItem> getJunkGroups();
}
