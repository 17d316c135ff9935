package com.evlaza.library_comres;

import com.evlaza.library_comres.bean.AdvBean;
import com.evlaza.library_comres.bean.BaseList;
import com.evlaza.library_comres.bean.BaseResponse;
import com.evlaza.library_comres.bean.BaseRows;
import com.evlaza.library_comres.bean.GetVipDayBean;
import com.evlaza.library_comres.bean.InviteListBean;
import com.evlaza.library_comres.bean.MessageListBean;
import com.evlaza.library_comres.bean.PayBean;
import com.evlaza.library_comres.bean.PayRecordListBean;
import com.evlaza.library_comres.bean.PayWxBean;
import com.evlaza.library_comres.bean.RecentReadAllBean;
import com.evlaza.library_comres.bean.StoreListBean;
import com.evlaza.library_comres.bean.StoryAbstractListBean;
import com.evlaza.library_comres.bean.StoryMainListBean;
import com.evlaza.library_comres.bean.StoryTypeListBean;
import com.evlaza.library_comres.bean.SuggestListBean;
import com.evlaza.library_comres.bean.UserBean;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.e_2;

public interface ApiService {
    /**
     * upload action
     */
    @Headers({
            "cookie: cookiedasdasd",
            "Cache-Control: max-age=640000"
    })
    @POST("upload")
    e_2<ResponseBody> uploadUserInfo(@Query("code") int code, @Query("name") String userId, @Query("age") int age);

    /**
     * get exist token
     */
    @POST("wd/business/business!getExistToken.json")
    e_2<ResponseBody> getExistToken(@QueryMap Map<String, Object> params);

    @POST("index.php")
    e_2<BaseResponse<BaseList<BaseRows<StoreListBean>>>> getStores(@QueryMap Map<String, Object> params);

    @POST("index.php")
    e_2<BaseResponse<BaseList<UserBean>>> getUsers(@QueryMap Map<String, Object> params);

    @POST("index.php")
    e_2<BaseResponse<BaseList<UserBean>>> getUserRanking(@QueryMap Map<String, Object> params);

    @POST("index.php")
    e_2<BaseResponse<BaseList<UserBean>>> getUserSearch(@QueryMap Map<String, Object> params);

    /**
     * story types
     */
    @POST("index.php")
    e_2<BaseResponse<BaseList<StoryTypeListBean>>> getStoryTypes(@QueryMap Map<String, Object> params);

    /**
     * recent reads
     */
    @POST("index.php")
    e_2<BaseResponse<BaseList<RecentReadAllBean>>> getRecentReads(@QueryMap Map<String, Object> params);

    /**
     * get vip days
     */
    @POST("index.php")
    e_2<BaseResponse<BaseList<GetVipDayBean>>> getVipDays(@QueryMap Map<String, Object> params);

    /**
     * get advs
     */
    @POST("index.php")
    e_2<BaseResponse<BaseList<AdvBean>>> getAdvs(@QueryMap Map<String, Object> params);

    /**
     * get story abstracts
     */
    @POST("index.php")
    e_2<BaseResponse<BaseList<StoryAbstractListBean>>> getStoryAbstracts(@QueryMap Map<String, Object> params);

    /**
     * get story mains
     */
    @POST("index.php")
    e_2<BaseResponse<BaseList<StoryMainListBean>>> getStoryMains(@QueryMap Map<String, Object> params);


    @POST("index.php")
    e_2<BaseResponse> updateSetting(@QueryMap Map<String, Object> params);

    @POST("index.php")
    e_2<BaseResponse> doAction(@QueryMap Map<String, Object> params);

    /**
     * get invites
     */
    @POST("index.php")
    e_2<BaseResponse<BaseList<InviteListBean>>> getInvites(@QueryMap Map<String, Object> params);

    /**
     * get pay records
     */
    @POST("index.php")
    e_2<BaseResponse<BaseList<PayRecordListBean>>> getPayRecords(@QueryMap Map<String, Object> params);

    @POST("index.php")
    e_2<BaseResponse<BaseList<List<PayBean>>>> getPayProducts(@QueryMap Map<String, Object> params);

    @POST("index.php")
    e_2<BaseResponse<BaseList<PayWxBean>>> createWxPayOrder(@QueryMap Map<String, Object> params);

    /**
     * get message list
     */
    @POST("index.php")
    e_2<BaseResponse<BaseList<MessageListBean>>> getMessages(@QueryMap Map<String, Object> params);

    /**
     * get suggestion list
     */
    @POST("index.php")
    e_2<BaseResponse<BaseList<SuggestListBean>>> getSuggestions(@QueryMap Map<String, Object> params);

    @POST("index.php")
    e_2<BaseResponse> submitFeedback(@QueryMap Map<String, Object> params);

}
