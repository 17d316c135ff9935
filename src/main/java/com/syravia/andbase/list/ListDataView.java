/*
 * List view contract: receives rows with a pull-to-refresh flag, optionally with an error code and
 * message.
 */
package com.syravia.andbase.list;

import com.syravia.andbase.mvpbase.MvpView;

import java.util.List;

public interface ListDataView<T> extends MvpView {

    public void renderData(List<T> entity, boolean pullToRefresh);

    public void renderDataOrError(List<T> entity, boolean pullToRefresh, int code, String message);
}
