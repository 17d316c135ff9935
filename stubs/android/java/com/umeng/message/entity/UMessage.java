// Stand-in for umeng push (not served): UMessage, one push message parsed from its JSON
// (keys msg_id, title, text, ticker, custom; custom is kept as text, an object as its JSON).
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class UMessage {

    public String msg_id;
    public String title;
    public String text;
    public String ticker;
    public String custom;
    private final transient JSONObject raw;

    public UMessage(JSONObject json) throws JSONException {
        raw = json;
        msg_id = json.optString("msg_id");
        title = json.optString("title");
        text = json.optString("text");
        ticker = json.optString("ticker");
        custom = json.optString("custom");
    }

    public JSONObject getRaw() {
        return raw;
    }
}
