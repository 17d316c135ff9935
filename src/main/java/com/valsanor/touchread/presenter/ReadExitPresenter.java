/*
 * Reports reading progress to the server when a read ends and tells an OperationStatusView whether
 * it was accepted. The five arguments go unchanged into an out_read request. The reply is
 * unescaped through a JSON round trip before its code and message reach onResult.
 */
package com.valsanor.touchread.presenter;

import com.evlaza.library_comres.presenter.FileUploadPresenter;
import com.evlaza.library_comres.bean.BaseResponse;
import com.syravia.andbase.http.HttpCallback;
import com.syravia.andbase.http.api.BaseApi;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valsanor.touchread.MyApplication;
import com.valsanor.touchread.view.OperationStatusView;

import java.util.Map;

public class ReadExitPresenter extends FileUploadPresenter<OperationStatusView> {


    /**
     * All arguments are forwarded as they are; this action sends read_id but no uid.
     */
    public void reportReadProgress(String readId, int readDeep, int currentNum, int leftTime, int contentId) {
        addSubscription(getApiClient().request(new BaseApi.MapRequest<BaseResponse>() {
            @Override
            public rx.Observable<BaseResponse> request(Map<String, Object> params) {
                params.put("m", "novel");
                params.put("a", "out_read");
                params.put("read_id", readId);
                params.put("read_deep", readDeep);
                params.put("current_num", currentNum);
                params.put("left_time", leftTime);
                params.put("content_id", contentId);
                return getApiClient().getApi().exitRead(params);
            }
        }, new HttpCallback<BaseResponse>() {

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                // With the raw TypeToken<BaseResponse> the data field is read back untyped; only
                // code and message are used afterwards.
                Gson gson = new Gson();
                BaseResponse unescaped =
                        gson.fromJson(MyApplication.unescapeUnicode(gson.toJson(baseResponse)),
                                new TypeToken<BaseResponse>() {
                                }.getType());
                // Success means server code exactly 1.
                getView().onResult(
                        unescaped.getCode() == 1,
                        unescaped.getMessage());
            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure the view gets false and the failure message.
                getView().onResult(
                        false,
                        msg);
            }
        }));
    }
}
