package app.boost.task;

/**
 * Callbacks a task's observers get for lifecycle, progress and each found item.
 */
public interface TaskListener {
    void onStart();
    void onCancel();
    void onComplete();
    void onError(String error);
    void onProgress(int progress);
    void onItem(String name, long size);
}
