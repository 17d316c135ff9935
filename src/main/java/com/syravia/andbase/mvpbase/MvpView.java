package com.syravia.andbase.mvpbase;

/**
 * Marker for views a {@link BasePresenter} reports to.
 */
public interface MvpView {
}
