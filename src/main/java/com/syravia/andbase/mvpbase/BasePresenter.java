/*
 * Base for presenters: the constructor fills model and api from the subclass's factories, and
 * attachView and detachView bound the span in which getView returns a view instead of null.
 */
package com.syravia.andbase.mvpbase;

import com.syravia.andbase.http.api.BaseApi;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Holds the view it reports to, its model and api, and the subscriptions of its requests.
 */
public abstract class BasePresenter<V extends MvpView> {
    private V view;
    private DiskCache model;
    private BaseApi api;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public BasePresenter() {
        // These run inside this constructor, before the subclass's own fields are set, so
        // createModel and createApi can't use them.
        model = createModel();
        api = createApi();
    }

    public abstract DiskCache createModel();

    public abstract BaseApi createApi();

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public V getView() {
        return view;
    }

    public void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    public CompositeSubscription getSubscriptions() {
        return subscriptions;
    }
}
