// Stand-in for Play Core's Task: it completes on the main looper and calls its listeners there,
// also those added after it completed.
package com.google.android.play.core.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<T> {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnCompleteListener<T>> listeners = new ArrayList<>();
    private boolean complete;
    private T result;
    private RuntimeExecutionException exception;

    public void setResult(T result) {
        finish(result, null);
    }

    public void setException(RuntimeExecutionException exception) {
        finish(null, exception);
    }

    private void finish(final T result, final RuntimeExecutionException exception) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Task.this.result = result;
                Task.this.exception = exception;
                complete = true;
                for (OnCompleteListener<T> listener : listeners) {
                    listener.onComplete(Task.this);
                }
                listeners.clear();
            }
        });
    }

    /**
     * Before the posted completion has run this returns null, whereas Play Core's getResult throws
     * IllegalStateException on an incomplete task.
     */
    public T getResult() {
        if (exception != null) {
            throw exception;
        }
        return result;
    }

    public Task<T> addOnCompleteListener(final OnCompleteListener<T> listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (complete) {
                    listener.onComplete(Task.this);
                } else {
                    listeners.add(listener);
                }
            }
        });
        return this;
    }

    public Task<T> addOnSuccessListener(final OnSuccessListener<? super T> listener) {
        return addOnCompleteListener(new OnCompleteListener<T>() {
            @Override
            public void onComplete(Task<T> task) {
                if (exception == null) {
                    listener.onSuccess(result);
                }
            }
        });
    }
}
