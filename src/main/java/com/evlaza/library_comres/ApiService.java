/*
 * Declares the Retrofit endpoints that ApiClient serves, each returning an RxJava Observable.
 * Apart from upload and getExistToken, every method posts to the same index.php path. The query
 * map passed in is therefore all that tells the server which operation is meant. Typed replies
 * wrap a BaseList payload in a BaseResponse. The ResponseBody returns leave parsing to the caller,
 * as refreshToken does by hand.
 */
package com.evlaza.library_comres;

import com.evlaza.library_comres.bean.AdvBean;
import com.evlaza.library_comres.bean.BaseList;
import com.evlaza.library_comres.bean.BaseMoreDataBean;
import com.evlaza.library_comres.bean.BaseResponse;
import com.evlaza.library_comres.bean.BaseRows;
import com.evlaza.library_comres.bean.GetVipDayBean;
import com.evlaza.library_comres.bean.IndexContentBean;
import com.evlaza.library_comres.bean.InviteListBean;
import com.evlaza.library_comres.bean.MessageListBean;
import com.evlaza.library_comres.bean.MyNoticeBean;
import com.evlaza.library_comres.bean.NetImageBean;
import com.evlaza.library_comres.bean.NovelListBean;
import com.evlaza.library_comres.bean.PayBean;
import com.evlaza.library_comres.bean.PayRecordListBean;
import com.evlaza.library_comres.bean.PayWxBean;
import com.evlaza.library_comres.bean.PersonInfoBean;
import com.evlaza.library_comres.bean.RecentReadAllBean;
import com.evlaza.library_comres.bean.RoleBean;
import com.evlaza.library_comres.bean.StarUserBeanList;
import com.evlaza.library_comres.bean.StoreListBean;
import com.evlaza.library_comres.bean.StoryAbstractListBean;
import com.evlaza.library_comres.bean.StoryCommentBean;
import com.evlaza.library_comres.bean.StoryCommentListBean;
import com.evlaza.library_comres.bean.StoryInfoBean;
import com.evlaza.library_comres.bean.StoryMainListBean;
import com.evlaza.library_comres.bean.StoryTypeListBean;
import com.evlaza.library_comres.bean.SuggestListBean;
import com.evlaza.library_comres.bean.UploadFileResult;
import com.evlaza.library_comres.bean.UserBean;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface ApiService {
    /**
     * upload action
     */
    @Headers({
            "cookie: cookiedasdasd",
            "Cache-Control: max-age=640000"
    })
    @POST("upload")
    Observable<ResponseBody> uploadUserInfo(@Query("code") int code, @Query("name") String userId, @Query("age") int age);

    /**
     * get exist token
     */
    @POST("wd/business/business!getExistToken.json")
    Observable<ResponseBody> getExistToken(@QueryMap Map<String, Object> params);

    /**
     * Stores arrive nested three levels deep: BaseResponse, then BaseList, then BaseRows of
     * StoreListBean. Callers unwrap each level to reach the rows.
     */
    @POST("index.php")
    Observable<BaseResponse<BaseList<BaseRows<StoreListBean>>>> getStores(@QueryMap Map<String, Object> params);

    /**
     * getUsers, authLogin and logout declare the same reply type, a BaseList of UserBean. Only the
     * query map distinguishes these calls.
     */
    @POST("index.php")
    Observable<BaseResponse<BaseList<UserBean>>> getUsers(@QueryMap Map<String, Object> params);

    /**
     * ApiClient.createParams keeps the base params only for the action "login". Any other action
     * gets a map holding just token "-1".
     */
    @POST("index.php")
    Observable<BaseResponse<BaseList<UserBean>>> authLogin(@QueryMap Map<String, Object> params);

    @POST("index.php")
    Observable<BaseResponse<BaseList<UserBean>>> logout(@QueryMap Map<String, Object> params);

    /**
     * story types
     */
    @POST("index.php")
    Observable<BaseResponse<BaseList<StoryTypeListBean>>> getStoryTypes(@QueryMap Map<String, Object> params);

    /**
     * recent reads
     */
    @POST("index.php")
    Observable<BaseResponse<BaseList<RecentReadAllBean>>> getRecentReads(@QueryMap Map<String, Object> params);

    /**
     * get vip days
     */
    @POST("index.php")
    Observable<BaseResponse<BaseList<GetVipDayBean>>> getVipDays(@QueryMap Map<String, Object> params);

    /**
     * get advs
     */
    @POST("index.php")
    Observable<BaseResponse<BaseList<AdvBean>>> getAdvs(@QueryMap Map<String, Object> params);

    /**
     * get story abstracts
     */
    @POST("index.php")
    Observable<BaseResponse<BaseList<StoryAbstractListBean>>> getStoryAbstracts(@QueryMap Map<String, Object> params);

    /**
     * get story mains
     */
    @POST("index.php")
    Observable<BaseResponse<BaseList<StoryMainListBean>>> getStoryMains(@QueryMap Map<String, Object> params);


    /**
     * exitRead and doAction use the raw BaseResponse type, so callers get the reply envelope but
     * no typed payload.
     */
    @POST("index.php")
    Observable<BaseResponse> exitRead(@QueryMap Map<String, Object> params);

    @POST("index.php")
    Observable<BaseResponse> doAction(@QueryMap Map<String, Object> params);

    /**
     * get invites
     */
    @POST("index.php")
    Observable<BaseResponse<BaseList<InviteListBean>>> getInvites(@QueryMap Map<String, Object> params);

    /**
     * get pay records
     */
    @POST("index.php")
    Observable<BaseResponse<BaseList<PayRecordListBean>>> getPayRecords(@QueryMap Map<String, Object> params);

    /**
     * The products come as a List inside the BaseList, unlike the single bean that the other list
     * calls carry.
     */
    @POST("index.php")
    Observable<BaseResponse<BaseList<List<PayBean>>>> getPayProducts(@QueryMap Map<String, Object> params);

    /**
     * The payload is one PayWxBean inside the usual BaseList.
     */
    @POST("index.php")
    Observable<BaseResponse<BaseList<PayWxBean>>> createWxPayOrder(@QueryMap Map<String, Object> params);

    /**
     * get message list
     */
    @POST("index.php")
    Observable<BaseResponse<BaseList<MessageListBean>>> getMessages(@QueryMap Map<String, Object> params);

    /**
     * get suggestion list
     */
    @POST("index.php")
    Observable<BaseResponse<BaseList<SuggestListBean>>> getSuggestions(@QueryMap Map<String, Object> params);

    /**
     * Raw BaseResponse again, so the outcome can be read only from the envelope's code and
     * message.
     */
    @POST("index.php")
    Observable<BaseResponse> submitFeedback(@QueryMap Map<String, Object> params);

    /**
     * a story's lines and roles (writer's edit mode)
     */
    @POST("index.php")
    Observable<BaseResponse<BaseList<StoryMainListBean>>> getStoryContent(@QueryMap Map<String, Object> params);

    /**
     * add a role: the reply names role_id and novel_id
     */
    @POST("index.php")
    Observable<BaseResponse<BaseList<RoleBean>>> addRole(@QueryMap Map<String, Object> params);

    /**
     * random avatar url
     */
    @POST("index.php")
    Observable<BaseResponse<BaseList<UploadFileResult>>> getRandomHead(@QueryMap Map<String, Object> params);

    /**
     * story info
     */
    @POST("index.php")
    Observable<BaseResponse<BaseList<StoryInfoBean>>> getStoryInfo(@QueryMap Map<String, Object> params);

    /**
     * one set of network avatars (type 1 boys, 2 girls)
     */
    @POST("index.php")
    Observable<BaseResponse<BaseList<NetImageBean>>> getNetPhotos(@QueryMap Map<String, Object> params);

    /**
     * a user's profile with their stories and reading history
     */
    @POST("index.php")
    Observable<BaseResponse<PersonInfoBean>> getPersonInfo(@QueryMap Map<String, Object> params);

    /**
     * the users one user follows (type 1) or their fans (type 2)
     */
    @POST("index.php")
    Observable<BaseResponse<BaseList<StarUserBeanList>>> getStarUsers(@QueryMap Map<String, Object> params);

    /**
     * notices about the user
     */
    @POST("index.php")
    Observable<BaseResponse<BaseList<BaseMoreDataBean<MyNoticeBean>>>> getNotices(@QueryMap Map<String, Object> params);

    /**
     * a story's comments
     */
    @POST("index.php")
    Observable<BaseResponse<BaseList<StoryCommentListBean>>> getComments(@QueryMap Map<String, Object> params);

    /**
     * post a comment or a reply: the reply names comment_id
     */
    @POST("index.php")
    Observable<BaseResponse<BaseList<StoryCommentBean>>> addComment(@QueryMap Map<String, Object> params);

    /**
     * the stories of one type
     */
    @POST("index.php")
    Observable<BaseResponse<BaseList<NovelListBean<IndexContentBean>>>> getTypeStories(@QueryMap Map<String, Object> params);

}
