// Stand-in for umeng push (not served): the callback PushAgent.register answers.
package com.umeng.message;

public interface IUmengRegisterCallback {

    void onSuccess(String deviceToken);

    void onFailure(String code, String description);
}
