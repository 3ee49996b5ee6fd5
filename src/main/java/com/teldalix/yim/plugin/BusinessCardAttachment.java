/*
 * Carries a business card as a custom IM message attachment. The constructor copies nine values
 * out of a fastjson object by key, and toJson writes the same nine keys back into a new object, so
 * a card that is parsed and then serialized again keeps its key names. Six of the values are
 * strings and three (sell, buy, transport) are JSON arrays, and the getters hand them out for
 * display.
 */
package com.teldalix.yim.plugin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 名片消息的附件，由名片 JSON 构造
 */
public class BusinessCardAttachment implements MsgAttachment {
    private String title_left;// 名片类型（角色）
    private String title_right;// 公司
    private String businesscard_name;
    private String businesscard_job;
    private String url;// 头像地址
    private String businesscard_userid;
    private JSONArray sell;
    private JSONArray buy;
    private JSONArray transport;

    /**
     * A key absent from data leaves its field null, because fastjson's getString and getJSONArray
     * return null for a missing key.
     */
    public BusinessCardAttachment(JSONObject data) {
        title_left = data.getString("title_left");
        title_right = data.getString("title_right");
        businesscard_name = data.getString("businesscard_name");
        businesscard_job = data.getString("businesscard_job");
        url = data.getString("url");
        businesscard_userid = data.getString("businesscard_userid");
        sell = data.getJSONArray("sell");
        buy = data.getJSONArray("buy");
        transport = data.getJSONArray("transport");
    }

    @Override
    public String toJson(boolean send) {
        // The send flag is not consulted, so the stored form and the sent form are the same
        // string.
        JSONObject data = new JSONObject();
        data.put("title_left", title_left);
        data.put("title_right", title_right);
        data.put("businesscard_name", businesscard_name);
        data.put("businesscard_job", businesscard_job);
        data.put("url", url);
        data.put("businesscard_userid", businesscard_userid);
        data.put("sell", sell);
        data.put("buy", buy);
        data.put("transport", transport);
        return data.toJSONString();
    }

    public String getTitle_left() {
        return title_left;
    }

    public String getTitle_right() {
        return title_right;
    }

    public String getBusinesscard_name() {
        return businesscard_name;
    }

    public String getBusinesscard_job() {
        return businesscard_job;
    }

    public String getUrl() {
        return url;
    }

    public String getBusinesscard_userid() {
        return businesscard_userid;
    }

    public JSONArray getSell() {
        return sell;
    }

    public JSONArray getBuy() {
        return buy;
    }

    public JSONArray getTransport() {
        return transport;
    }
}
