/*
 * Pages through the user's payment records for a PayRecordView, six per request, using the stored
 * token as uid. The success path serializes the response, resolves unicode escapes with
 * MyApplication.unescapeUnicode, parses it back, and forwards the list and flags.
 */
package com.valsanor.touchread.presenter;

import com.evlaza.library_comres.bean.BaseList;
import com.evlaza.library_comres.bean.BaseResponse;
import com.evlaza.library_comres.bean.PayRecordListBean;
import com.evlaza.library_comres.presenter.FileUploadPresenter;
import com.syravia.andbase.http.HttpCallback;
import com.syravia.andbase.http.api.BaseApi;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valsanor.touchread.MyApplication;
import com.valsanor.touchread.view.PayRecordView;

import java.util.Map;

import rx.Observable;

public class PayHistoryPresenter extends FileUploadPresenter<PayRecordView> {


    /**
     * Each call fetches exactly the page it is given; the caller owns the page counter.
     */
    public void loadPayHistory(final int page) {

        addSubscription(this.getApiClient().request(new BaseApi.MapRequest<BaseResponse<BaseList<PayRecordListBean>>>() {
            @Override
            public Observable<BaseResponse<BaseList<PayRecordListBean>>> request(Map<String, Object> params) {
                
                params.put("m", "novel");
                params.put("a", "pay_history");
                params.put("page", page);
                params.put("pagesize", 6);
                params.put("uid", getTokenManager().getToken());
                return getApiClient().getApi().getPayRecords(params);

            }
        }, new HttpCallback<BaseResponse<BaseList<PayRecordListBean>>>() {


            @Override
            public void onSuccess(BaseResponse<BaseList<PayRecordListBean>> data) {

                // Re-parse the response after resolving unicode escapes in its JSON form
                Gson gson = new Gson();
                BaseResponse<BaseList<PayRecordListBean>> beans = gson.fromJson(MyApplication.unescapeUnicode(gson.toJson(data)),
                        new TypeToken<BaseResponse<BaseList<PayRecordListBean>>>() {
                        }.getType());
                // is_last == 0 becomes the view's flag for more pages. A response with is_last 1
                // ends paging even if its list is non-empty.
                getView().onPayRecordsLoaded(beans.getData().getList().list, beans.getCode() == 1, beans.getMessage(), beans.getData().getList().is_last == 0);

            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // On failure the list is null, both flags are false, and msg carries the error
                // text.
                getView().onPayRecordsLoaded(null, false, msg, false);
            }
        }));

    }

}
