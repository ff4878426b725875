/* Stand-in for the maker's cm.lib core library SDK (not available): only what the app calls. */
package cm.lib.core.im;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;

import cm.lib.core.in.ICMObserver;

public class CMObserver<T> implements ICMObserver<T> {
    private final List<T> mListenerList = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public interface ICMNotifyListener<T> {
        void onNotify(T listener);
    }

    @Override
    public void addListener(T listener) {
        synchronized (mListenerList) {
            if (listener != null && !mListenerList.contains(listener)) {
                mListenerList.add(listener);
            }
        }
    }

    @Override
    public void removeListener(T listener) {
        synchronized (mListenerList) {
            mListenerList.remove(listener);
        }
    }

    @Override
    public void addLifecycleListener(T listener, LifecycleOwner owner) {
        if (owner == null || owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        addListener(listener);
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                removeListener(listener);
            }
        });
    }

    public List<T> getListenerList() {
        synchronized (mListenerList) {
            return new ArrayList<>(mListenerList);
        }
    }

    /** Calls every listener now, on the calling thread. */
    public void notifyListener(ICMNotifyListener<T> notifyListener) {
        for (T listener : getListenerList()) {
            notifyListener.onNotify(listener);
        }
    }

    /** Calls every listener on the main thread. */
    public void postNotifyListener(ICMNotifyListener<T> notifyListener) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            notifyListener(notifyListener);
        } else {
            mHandler.post(() -> notifyListener(notifyListener));
        }
    }
}
