/*
 * Loads the purchasable charge options and creates a payment order for a chosen option, reporting
 * both results to a PayView. loadChargeList needs no user data. payMember reads the cached user
 * from AppPrefs, so a user must already be stored before an order is placed. Both calls reach
 * ApiService by casting the client's API, and both success paths re-parse the response through
 * MyApplication.unescapeUnicode before use.
 */
package com.valsanor.touchread.presenter;

import com.evlaza.library_comres.ApiService;
import com.evlaza.library_comres.bean.BaseList;
import com.evlaza.library_comres.bean.BaseResponse;
import com.evlaza.library_comres.bean.PayBean;
import com.evlaza.library_comres.bean.PayWxBean;
import com.evlaza.library_comres.bean.UserBean;
import com.evlaza.library_comres.presenter.FileUploadPresenter;
import com.evlaza.library_comres.prefs.AppPrefs;
import com.syravia.andbase.http.HttpCallback;
import com.syravia.andbase.http.api.BaseApi;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valsanor.touchread.MyApplication;
import com.valsanor.touchread.view.PayView;

import java.util.List;
import java.util.Map;

import rx.Observable;

public class PayPresenter extends FileUploadPresenter<PayView> {


    /**
     * Fetches the charge_list action, whose payload list is itself a List of PayBean.
     */
    public void loadChargeList() {

        addSubscription(this.getApiClient().request(new BaseApi.MapRequest<BaseResponse<BaseList<List<PayBean>>>>() {
            @Override
            public Observable<BaseResponse<BaseList<List<PayBean>>>> request(Map<String, Object> params) {

                params.put("m", "novel");
                params.put("a", "charge_list");

                return ((ApiService) getApiClient().getApi()).getPayProducts(params);

            }
        }, new HttpCallback<BaseResponse<BaseList<List<PayBean>>>>() {


            @Override
            public void onSuccess(BaseResponse<BaseList<List<PayBean>>> data) {

                // Re-parse the response after resolving unicode escapes in its JSON form
                Gson gson = new Gson();
                BaseResponse<BaseList<List<PayBean>>> beans = gson.fromJson(MyApplication.unescapeUnicode(gson.toJson(data)),
                        new TypeToken<BaseResponse<BaseList<List<PayBean>>>>() {
                        }.getType());
                // The whole PayBean list goes to the view, with code == 1 as success.
                getView().onPaysLoaded(beans.getData().getList(), beans.getCode() == 1, beans.getMessage());

            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // The raw List cast gives the null passed to onPaysLoaded a list type.
                getView().onPaysLoaded((List) null, false, msg);
            }
        }));

    }

    /**
     * Places a pay_member order in the "pay" module for the given charge id and amount. payMoney
     * is sent as the caller's string without parsing, and pay_type is fixed at 1.
     */
    public void payMember(final String payMoney, final String chargeId) {

        addSubscription(this.getApiClient().request(new BaseApi.MapRequest<BaseResponse<BaseList<PayWxBean>>>() {
            @Override
            public Observable<BaseResponse<BaseList<PayWxBean>>> request(Map<String, Object> params) {
                // The uid comes from the cached user info, not from the token manager used
                // elsewhere. A cached user is a precondition, because its uid is read directly.
                UserBean user = AppPrefs.openCache().getUserInfo();

                params.put("m", "pay");
                params.put("a", "pay_member");
                params.put("uid", user.uid);
                params.put("charge_id", chargeId);
                params.put("pay_money", payMoney);
                params.put("pay_type", 1);
                return ((ApiService) getApiClient().getApi()).createWxPayOrder(params);

            }
        }, new HttpCallback<BaseResponse<BaseList<PayWxBean>>>() {


            @Override
            public void onSuccess(BaseResponse<BaseList<PayWxBean>> data) {

                Gson gson = new Gson();
                BaseResponse<BaseList<PayWxBean>> beans = gson.fromJson(MyApplication.unescapeUnicode(gson.toJson(data)),
                        new TypeToken<BaseResponse<BaseList<PayWxBean>>>() {
                        }.getType());
                // The returned order bean goes to onPayWxLoaded, with code == 1 as the success
                // flag.
                getView().onPayWxLoaded(beans.getData().getList(), beans.getCode() == 1, beans.getMessage());

            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // The cast fixes the static type of the null order passed on failure.
                getView().onPayWxLoaded((PayWxBean) null, false, msg);
            }
        }));
    }

}
