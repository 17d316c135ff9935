/*
 * Ties a presenter's view to the fragment's lifecycle: onCreate asks the subclass for a presenter
 * and attaches the fragment as its view, and onDestroy detaches it so the presenter stops
 * referring to the destroyed fragment.
 */
package com.syravia.andbase.mvpbase;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

/**
 * Creates its presenter through providePresenter(), attaches itself as the view, and detaches it
 * when destroyed.
 */
public abstract class AndBaseMVPFragment<V extends MvpView, P extends BasePresenter<V>> extends Fragment {
    protected P presenter;

    protected abstract P providePresenter();

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = providePresenter();
        if (presenter != null) {
            // The cast is unchecked, so the fragment must itself implement V; a null presenter
            // skips both attach and detach.
            presenter.attachView((V) this);
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}
