/*
 * Only declares the three abstract hooks on top of AppCompatActivity. Nothing in this class
 * invokes them, so a subclass that leaves out a call skips that step silently.
 */
package com.evlaza.library_comres.base;

import android.support.v7.app.AppCompatActivity;

/**
 * Activity template. Subclasses call initView, initListener and initData themselves, in their own
 * onCreate after setting the content view.
 */
public abstract class NewBaseActivity extends AppCompatActivity {

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();
}
