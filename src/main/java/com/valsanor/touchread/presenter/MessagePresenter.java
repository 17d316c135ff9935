/*
 * Loads the signed-in user's messages one page at a time for a MessageListView. The request
 * carries the stored token as uid and a page size of 6. The success handler re-parses the response
 * through MyApplication.unescapeUnicode before reading it.
 */
package com.valsanor.touchread.presenter;

import com.evlaza.library_comres.bean.BaseList;
import com.evlaza.library_comres.bean.BaseResponse;
import com.evlaza.library_comres.bean.MessageListBean;
import com.evlaza.library_comres.presenter.FileUploadPresenter;
import com.syravia.andbase.http.HttpCallback;
import com.syravia.andbase.http.api.BaseApi;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valsanor.touchread.MyApplication;
import com.valsanor.touchread.view.MessageListView;

import java.util.Map;

import rx.Observable;

public class MessagePresenter extends FileUploadPresenter<MessageListView> {


    /**
     * page comes from the caller unchanged. uid is whatever token a login last stored in the token
     * manager.
     */
    public void loadMessages(final int page) {
        addSubscription(this.getApiClient().request(new BaseApi.MapRequest<BaseResponse<BaseList<MessageListBean>>>() {
            @Override
            public Observable<BaseResponse<BaseList<MessageListBean>>> request(Map<String, Object> params) {
                params.put("m", "novel");
                params.put("a", "message_list");
                params.put("page", page);
                params.put("pagesize", 6);
                params.put("uid", getTokenManager().getToken());
                return getApiClient().getApi().getMessages(params);

            }
        }, new HttpCallback<BaseResponse<BaseList<MessageListBean>>>() {


            @Override
            public void onSuccess(BaseResponse<BaseList<MessageListBean>> data) {

                // Re-parse the response after resolving unicode escapes in its JSON form
                Gson gson = new Gson();
                BaseResponse<BaseList<MessageListBean>> beans = gson.fromJson(MyApplication.unescapeUnicode(gson.toJson(data)),
                        new TypeToken<BaseResponse<BaseList<MessageListBean>>>() {
                        }.getType());
                // Success means code == 1. The last argument is true only when is_last is 0, which
                // tells the view whether to request the next page.
                getView().onMessagesLoaded(beans.getData().getList().list, beans.getCode() == 1, beans.getMessage(), beans.getData().getList().is_last == 0);

            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // A failure reports a null list, false for both flags, and the error message.
                getView().onMessagesLoaded(null, false, msg, false);
            }
        }));

    }

}
