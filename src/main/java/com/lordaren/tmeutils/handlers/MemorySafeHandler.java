/*
 * Base handler that holds its owner only through a weak reference, so queued messages do not keep
 * it alive. Messages arriving after the owner is collected are dropped, and subclasses handle the
 * rest in handleMessageNow, reaching the owner through get().
 */
package com.lordaren.tmeutils.handlers;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class MemorySafeHandler<E> extends Handler {
    private final WeakReference<E> mRef;

    protected abstract void handleMessageNow(Message message);

    public MemorySafeHandler(E ref) {
        this.mRef = new WeakReference<>(ref);
    }

    @Override
    public void handleMessage(Message msg) {
        if (this.mRef.get() != null) {
            handleMessageNow(msg);
        }
    }

    protected E get() {
        return this.mRef.get();
    }
}
