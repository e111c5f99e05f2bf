package com.ixdarix.whenchat.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Base of the screens that host fragments. {@link #bindToLifecycle()} ends a stream at the step
 * of the screen's life that undoes the step it was bound in (created until destroyed, started
 * until stopped, resumed until paused).
 */
public class BaseFragmentActivity extends BaseActivity {

    private static final int CREATE = 0;
    private static final int START = 1;
    private static final int RESUME = 2;
    private static final int PAUSE = 3;
    private static final int STOP = 4;
    private static final int DESTROY = 5;

    private final BehaviorSubject<Integer> lifecycle = BehaviorSubject.create();

    /** Whether the screen is destroyed; always false below API 17, which cannot tell. */
    public boolean isDestroyedCompat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed();
    }

    public View bindView(int id) {
        return findViewById(id);
    }

    public <T> ObservableTransformer<T, T> bindToLifecycle() {
        Integer current = lifecycle.getValue();
        final int end;
        if (current == null || current == CREATE || current == STOP) {
            end = DESTROY;
        } else if (current == START || current == PAUSE) {
            end = STOP;
        } else if (current == RESUME) {
            end = PAUSE;
        } else {
            end = DESTROY;
        }
        final Observable<Integer> endSignal = lifecycle.filter(new Predicate<Integer>() {
            @Override
            public boolean test(Integer event) {
                return event == end;
            }
        });
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.takeUntil(endSignal);
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycle.onNext(CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycle.onNext(START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycle.onNext(RESUME);
    }

    @Override
    protected void onPause() {
        lifecycle.onNext(PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycle.onNext(STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycle.onNext(DESTROY);
        super.onDestroy();
    }
}
