/*
 * Fixes the order in which a fragment builds its screen: onCreateView calls createView, then
 * initViews, then loadData, and returns the view that createView produced.
 */
package com.evlaza.library_comres.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class NewBaseFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = createView(inflater,container);
        // This runs before onCreateView returns, so getView() is still null here; subclasses must
        // keep the view they built in createView.
        initViews();
        loadData();
        return view;
    }

    protected abstract View createView(LayoutInflater inflater,ViewGroup container);

    protected abstract void initViews();

    protected abstract void loadData();
}
