package com.ixdarix.whenchat.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Base of the app's fragments. {@link #bindToLifecycle()} ends a stream at the step of the
 * fragment's life that undoes the step it was bound in (attached until detached, created until
 * destroyed, view created until view destroyed, started until stopped, resumed until paused).
 */
public class LazyFragment extends Fragment {

    private static final int ATTACH = 0;
    private static final int CREATE = 1;
    private static final int CREATE_VIEW = 2;
    private static final int START = 3;
    private static final int RESUME = 4;
    private static final int PAUSE = 5;
    private static final int STOP = 6;
    private static final int DESTROY_VIEW = 7;
    private static final int DESTROY = 8;
    private static final int DETACH = 9;

    private final BehaviorSubject<Integer> lifecycle = BehaviorSubject.create();

    public <T> ObservableTransformer<T, T> bindToLifecycle() {
        Integer current = lifecycle.getValue();
        final int end;
        if (current == null || current == ATTACH || current == DESTROY) {
            end = DETACH;
        } else if (current == CREATE || current == DESTROY_VIEW) {
            end = DESTROY;
        } else if (current == CREATE_VIEW || current == STOP) {
            end = DESTROY_VIEW;
        } else if (current == START || current == PAUSE) {
            end = STOP;
        } else if (current == RESUME) {
            end = PAUSE;
        } else {
            end = DETACH;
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
    public void onAttach(Context context) {
        super.onAttach(context);
        lifecycle.onNext(ATTACH);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycle.onNext(CREATE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycle.onNext(CREATE_VIEW);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycle.onNext(START);
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycle.onNext(RESUME);
    }

    @Override
    public void onPause() {
        lifecycle.onNext(PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        lifecycle.onNext(STOP);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        lifecycle.onNext(DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        lifecycle.onNext(DESTROY);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        lifecycle.onNext(DETACH);
        super.onDetach();
    }
}
