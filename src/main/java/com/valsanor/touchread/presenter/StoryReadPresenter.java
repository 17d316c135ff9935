/*
 * Loads a novel's reading content and later saves the reader's progress, both for a
 * StoryDetailView. loadReadContent sends enter_read and passes many fields of the unescaped reply,
 * read_id among them, to onStoryLoaded. saveReadProgress sends out_read with a read id and
 * position values and reports through onReadProgressSaved. The presenter keeps no field, so the
 * caller must supply the read id when saving.
 */
package com.valsanor.touchread.presenter;

import com.evlaza.library_comres.presenter.FileUploadPresenter;
import com.evlaza.library_comres.bean.BaseList;
import com.evlaza.library_comres.bean.BaseResponse;
import com.evlaza.library_comres.bean.StoryMainListBean;
import com.syravia.andbase.http.HttpCallback;
import com.syravia.andbase.http.api.BaseApi;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valsanor.touchread.MyApplication;
import com.valsanor.touchread.view.StoryDetailView;

import java.util.Map;

public class StoryReadPresenter extends FileUploadPresenter<StoryDetailView> {

    public void loadReadContent(int novelId) {
        addSubscription(getApiClient().request(new BaseApi.MapRequest<BaseResponse<BaseList<StoryMainListBean>>>() {

            @Override
            public rx.Observable<BaseResponse<BaseList<StoryMainListBean>>> request(Map<String, Object> params) {
                params.put("m", "novel");
                params.put("a", "enter_read");
                params.put("novel_id", novelId);
                // plat_flag is sent as the string "1", while novel_id is sent as an int.
                params.put("plat_flag", "1");
                params.put("uid", getTokenManager().getToken());
                return getApiClient().getApi().getStoryMains(params);
            }
        }, new HttpCallback<BaseResponse<BaseList<StoryMainListBean>>>() {

            @Override
            public void onSuccess(BaseResponse<BaseList<StoryMainListBean>> baseResponse) {
                // Round trip through JSON and MyApplication.unescapeUnicode, typed by the
                // anonymous TypeToken so the nested list bean is rebuilt.
                Gson gson = new Gson();
                BaseResponse<BaseList<StoryMainListBean>> unescaped =
                        gson.fromJson(MyApplication.unescapeUnicode(gson.toJson(baseResponse)),
                                new TypeToken<BaseResponse<BaseList<StoryMainListBean>>>() {
                                }.getType());
                // Eleven arguments in a fixed order; success is code 1 only, and every other value
                // is read from the one getList() object.
                getView().onStoryLoaded(unescaped.getData().getList().content_list,
                        unescaped.getCode() == 1,
                        unescaped.getMessage(),
                        unescaped.getData().getList().chapter_list,
                        unescaped.getData().getList().read_id,
                        unescaped.getData().getList().default_grade,
                        unescaped.getData().getList().current_num,
                        unescaped.getData().getList().title,
                        unescaped.getData().getList().introduce,
                        unescaped.getData().getList().friend_title,
                        unescaped.getData().getList().bg_img);
            }

            @Override
            public void onFailure(int code, String msg) {
                // Failure fills the same slots with nulls, false and the failure message, using -1
                // for default_grade and 0 for current_num.
                getView().onStoryLoaded(null,
                        false,
                        msg,null,null,-1,0,null,null,null,null);
            }
        }));
    }

    /**
     * Sends the same out_read request as ReadExitPresenter.reportReadProgress, with the arguments
     * unchanged and no uid, but answers through onReadProgressSaved.
     */
    public void saveReadProgress(String readId, int readDeep, int currentNum, int leftTime, int contentId) {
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
                // Same unescape round trip; the raw TypeToken leaves the data field untyped, and
                // only code and message are read from it.
                Gson gson = new Gson();
                BaseResponse unescaped =
                        gson.fromJson(MyApplication.unescapeUnicode(gson.toJson(baseResponse)),
                                new TypeToken<BaseResponse>() {
                                }.getType());
                // Reports true only for server code 1.
                getView().onReadProgressSaved(
                        unescaped.getCode() == 1,
                        unescaped.getMessage());
            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure the view gets false and the failure message.
                getView().onReadProgressSaved(
                        false,
                        msg);
            }
        }));
    }
}
