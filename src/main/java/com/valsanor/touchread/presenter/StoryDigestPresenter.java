/*
 * Fetches the digest of one novel for a StoryAbstractView. loadDigest sends action novel_digest
 * with the novel id and the user's token. It unescapes the reply through a JSON round trip, then
 * hands the role list, status, message, js and current_num to onAbstractsLoaded.
 */
package com.valsanor.touchread.presenter;

import com.evlaza.library_comres.presenter.FileUploadPresenter;
import com.evlaza.library_comres.bean.BaseList;
import com.evlaza.library_comres.bean.BaseResponse;
import com.evlaza.library_comres.bean.StoryAbstractListBean;
import com.syravia.andbase.http.HttpCallback;
import com.syravia.andbase.http.api.BaseApi;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valsanor.touchread.MyApplication;
import com.valsanor.touchread.view.StoryAbstractView;

import java.util.Map;

public class StoryDigestPresenter extends FileUploadPresenter<StoryAbstractView> {

    /**
     * novelId is sent unchanged; each call registers another subscription.
     */
    public void loadDigest(int novelId) {
        addSubscription(getApiClient().request(new BaseApi.MapRequest<BaseResponse<BaseList<StoryAbstractListBean>>>() {

            @Override
            public rx.Observable<BaseResponse<BaseList<StoryAbstractListBean>>> request(Map<String, Object> params) {
                params.put("m", "novel");
                params.put("a", "novel_digest");
                params.put("novel_id", novelId);
                params.put("uid", getTokenManager().getToken());
                return getApiClient().getApi().getStoryAbstracts(params);
            }
        }, new HttpCallback<BaseResponse<BaseList<StoryAbstractListBean>>>() {

            @Override
            public void onSuccess(BaseResponse<BaseList<StoryAbstractListBean>> baseResponse) {
                // Gson needs the anonymous TypeToken to rebuild the nested generic type after the
                // unescape round trip.
                Gson gson = new Gson();
                BaseResponse<BaseList<StoryAbstractListBean>> unescaped =
                        gson.fromJson(MyApplication.unescapeUnicode(gson.toJson(baseResponse)),
                                new TypeToken<BaseResponse<BaseList<StoryAbstractListBean>>>() {
                                }.getType());
                // Success is code 1 only; role_list, js and current_num all come from the same
                // getList() object.
                getView().onAbstractsLoaded(unescaped.getData().getList().role_list,
                        unescaped.getCode() == 1,
                        unescaped.getMessage(), unescaped.getData().getList().js, unescaped.getData().getList().current_num);
            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure the view gets null for the list and js, false, the failure message
                // and 0 for current_num.
                getView().onAbstractsLoaded(null,
                        false,
                        msg, null, 0);
            }
        }));
    }

}
