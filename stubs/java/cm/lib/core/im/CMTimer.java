/* Stand-in for the maker's cm.lib core library SDK (not available): only what the app calls. */
package cm.lib.core.im;

import android.os.Handler;
import android.os.Looper;

import cm.lib.core.in.ICMTimer;
import cm.lib.core.in.ICMTimerListener;

public class CMTimer implements ICMTimer {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mRunnable;

    @Override
    public void start(long delay, long period, ICMTimerListener listener) {
        stop();
        if (listener == null) {
            return;
        }
        mRunnable = new Runnable() {
            private long mTimes = 0;

            @Override
            public void run() {
                if (period > 0) {
                    mHandler.postDelayed(this, period);
                } else {
                    mRunnable = null;
                }
                listener.onComplete(++mTimes);
            }
        };
        mHandler.postDelayed(mRunnable, delay);
    }

    @Override
    public void stop() {
        if (mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
            mRunnable = null;
        }
    }
}
