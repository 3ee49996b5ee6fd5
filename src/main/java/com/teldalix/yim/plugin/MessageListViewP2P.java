/*
 * Shows a grouped list of business-card contacts and forwards one chat message to the contact the
 * user taps. The message to forward arrives as an intent extra through startActivityForResult. The
 * contact list arrives separately, as a sticky EventBus event that carries a JSON string.
 * Registering with the bus in initData delivers any pending sticky event at once, so GetJson fills
 * businessCardFriendsTypeJavaBean_Arr and attaches the adapter. A tap builds a peer-to-peer
 * forward of the stored message, addressed to the tapped contact's _id, sends it and closes the
 * screen.
 */
package com.teldalix.yim.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nim.uikit.common.activity.UI;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.teldalix.tradecenter.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 名片联系人列表（点对点转发）
 */
public class MessageListViewP2P extends UI implements View.OnClickListener {
    /**
     * Intent key under which startActivityForResult stores the message to forward and
     * parseIntentData reads it back.
     */
    public static final String EXTRA_DATA = "EXTRA_DATA";

    private TextView tv_back;
    private ListView contact_list_view;
    /**
     * Created in initView, but attached to the ListView only at the end of GetJson, so the list
     * stays empty until a list event arrives.
     */
    private MessageListViewP2PAdapter madapter;
    /**
     * Flat list of every contact across all groups, in JSON order; ListView positions index
     * straight into it when forwarding. GetJson appends to it, so each delivered event adds its
     * entries after the existing ones.
     */
    private ArrayList<BusinessCardFriendsTypeJavaBean> businessCardFriendsTypeJavaBean_Arr = new ArrayList<BusinessCardFriendsTypeJavaBean>();
    /**
     * The message to forward; null if the activity was started without EXTRA_DATA.
     */
    private IMMessage item;


    public static final String RESULT_DATA = "RESULT_DATA";



    /**
     * The context is cast to Activity, so an application or service context throws
     * ClassCastException; forwardRequestCode comes back to the caller's onActivityResult.
     */
    public static void startActivityForResult(Context context, IMMessage item,int forwardRequestCode) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_DATA, item);
        intent.setClass(context, MessageListViewP2P.class);
        ((Activity)context).startActivityForResult(intent,forwardRequestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.messagelistviewp2p);

        // Order matters: initData's registration can deliver a sticky event immediately, and
        // GetJson then needs the message, contact_list_view and madapter to exist already.
        parseIntentData();
        initView();
        initData();
    }

    // 取出要转发的消息
    private void parseIntentData() {
        item = (IMMessage) getIntent().getSerializableExtra(EXTRA_DATA);
    }


    private void initView() {
        // 返回事件
        tv_back = findViewById(R.id.businesscard_selector_cancel);
        tv_back.setOnClickListener(this);
        contact_list_view = findViewById(R.id.contact_list_view);
        madapter = new MessageListViewP2PAdapter(MessageListViewP2P.this);
    }

    private void initData() {
        // Because this runs on the main thread and the subscriber uses ThreadMode.MAIN, the latest
        // sticky list event is handled inside this call, before ItemClick installs the tap
        // handler.
        EventBus.getDefault().register(this);
        ItemClick();
    }

    private void ItemClick() {
        contact_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 发送本地消息给联系人（转发功能）
                IMMessage message = MessageBuilder.createForwardMessage(item,businessCardFriendsTypeJavaBean_Arr.get(position).get_id(), SessionTypeEnum.P2P);
                // false sends this as a new message rather than a resend; the toast and finish
                // below run right after this call, without waiting for the send result.
                NIMClient.getService(MsgService.class).sendMessage(message, false);

                Toast.makeText(MessageListViewP2P.this, "转发成功", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /* 接收名片列表数据*/
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSendBusinessCardDataMessageEvent(yimPlugin.SendBusinessCardDataMessageEvent event) {
        // Sticky, so a list posted before this activity existed is still delivered; MAIN, because
        // GetJson touches views.
        GetJson(event.getJsonData());// 获取Json数据，动态生成列表
    }

    // 获取Json数据
    private void GetJson(String jsonStr) {
        try {
            // Expected shape: an array of groups, each {key, value:{list:[contact, ...]}}. A
            // missing key, value or list throws JSONException and stops parsing; groups already
            // read stay in the list, and the title pass and adapter setup below still run.
            JSONArray jsonArr = new JSONArray(jsonStr);
            for (int i = 0; i < jsonArr.length(); i++) {
                JSONObject jsonObj = (JSONObject) jsonArr.get(i);

                String key = jsonObj.getString("key");
                JSONObject object = jsonObj.getJSONObject("value");
                JSONArray jsonArrList = object.getJSONArray("list");
                // The group size as text, copied onto every contact of that group: a list of 3
                // contacts gives each bean "3".
                String key_Count = jsonArrList.length() + "";// 记录当前key的数量

                for (int j = 0; j < jsonArrList.length(); j++) {
                    BusinessCardFriendsTypeJavaBean businessCardFriendsTypeJavaBean = new BusinessCardFriendsTypeJavaBean();
                    JSONObject obj = jsonArrList.getJSONObject(j);

                    /*设置名片类型*/
                    businessCardFriendsTypeJavaBean.setFriends_type(key);// 设置分组名字
                    //1.取出对应的key值的总数
                    if (key.equals("SALE")) {// 销售
                        // Only the six known keys store the count, each in its own field; a
                        // contact in any other group keeps its type name but no count.
                        businessCardFriendsTypeJavaBean.setSalefriends_count(key_Count);
                    } else if (key.equals("PURCHASE")) {// 采购
                        businessCardFriendsTypeJavaBean.setPurchasefriends_count(key_Count);
                    } else if (key.equals("TRAFFIC")) {// 物流
                        businessCardFriendsTypeJavaBean.setTrafficfriends_count(key_Count);
                    } else if (key.equals("FRIEND")) {// 朋友
                        businessCardFriendsTypeJavaBean.setFriendfriends_count(key_Count);
                    } else if (key.equals("COLLEAGUE")) {// 同事
                        businessCardFriendsTypeJavaBean.setColleaguefriends_count(key_Count);
                    } else if (key.equals("ZADMIN")) {
                        businessCardFriendsTypeJavaBean.setZadminfriends_count(key_Count);
                    }

                    /*展示名片信息*/
                    if (obj.has("status")) {
                        // Each optional text field falls back to an empty string when the key is
                        // absent.
                        businessCardFriendsTypeJavaBean.setStatus(obj.getString("status"));// 设置状态
                    } else {
                        businessCardFriendsTypeJavaBean.setStatus("");
                    }
                    if (obj.has("_id")) {
                        businessCardFriendsTypeJavaBean.set_id(obj.getString("_id"));// 名片主人唯一id
                    } else {
                        businessCardFriendsTypeJavaBean.set_id("");
                    }

                    if (obj.has("name")) {
                        businessCardFriendsTypeJavaBean.setName(obj.getString("name"));// 设置名字
                    } else {
                        businessCardFriendsTypeJavaBean.setName("");
                    }
                    if (obj.has("role")) {
                        businessCardFriendsTypeJavaBean.setRole(obj.getString("role"));// 设置角色
                    } else {
                        businessCardFriendsTypeJavaBean.setRole("");
                    }
                    if (obj.has("phone")) {
                        businessCardFriendsTypeJavaBean.setPhone(obj.getString("phone"));// 设置电话
                    } else {
                        businessCardFriendsTypeJavaBean.setPhone("");
                    }
                    if (obj.has("company_name")) {
                        businessCardFriendsTypeJavaBean.setCompany_name(obj.getString("company_name"));// 设置公司名
                    } else {
                        businessCardFriendsTypeJavaBean.setCompany_name("");
                    }
                    if (obj.has("verify_phase")) {
                        businessCardFriendsTypeJavaBean.setVerify_phase(obj.getString("verify_phase"));// 设置认证状态
                    } else {
                        businessCardFriendsTypeJavaBean.setVerify_phase("");
                    }
                    if (obj.has("show")) {
                        businessCardFriendsTypeJavaBean.setShow(obj.getString("show"));
                    } else {
                        businessCardFriendsTypeJavaBean.setShow("");
                    }
                    if (obj.has("img")) {
                        businessCardFriendsTypeJavaBean.setHead_url(obj.getString("img"));// 设置头像地址
                    } else {
                        businessCardFriendsTypeJavaBean.setHead_url("");
                    }
                    if (obj.has("post")) {
                        if (!obj.getString("post").equals("")) {
                            businessCardFriendsTypeJavaBean.setPost(obj.getString("post"));// 设置职位
                        } else {
                            businessCardFriendsTypeJavaBean.setPost("");
                        }
                    } else {
                        businessCardFriendsTypeJavaBean.setPost("");
                    }

                    if (obj.has("sell")) {
                        // Product lists stay as org.json arrays; missing ones become empty arrays
                        // instead of null.
                        businessCardFriendsTypeJavaBean.setSell(obj.getJSONArray("sell"));// 设置销售产品
                    } else {
                        businessCardFriendsTypeJavaBean.setSell(new JSONArray());
                    }
                    if (obj.has("buy")) {
                        businessCardFriendsTypeJavaBean.setBuy(obj.getJSONArray("buy"));// 设置采购产品
                    } else {
                        businessCardFriendsTypeJavaBean.setBuy(new JSONArray());
                    }
                    if (obj.has("transport")) {
                        businessCardFriendsTypeJavaBean.setTransport(obj.getJSONArray("transport"));// 设置运输产品
                    } else {
                        businessCardFriendsTypeJavaBean.setTransport(new JSONArray());
                    }
                    // One bean per contact, appended in the order that groups and contacts appear
                    // in the JSON.
                    businessCardFriendsTypeJavaBean_Arr.add(businessCardFriendsTypeJavaBean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        /*是否隐藏Title*/
        for (int j = 0; j < businessCardFriendsTypeJavaBean_Arr.size(); j++) {
            // Only the first row of each run of equal group names shows the group header: types
            // SALE, SALE, PURCHASE give true, false, true. This relies on one group's contacts
            // being contiguous, which the per-group loop above ensures within one event.
            if (j == 0) {
                // 第一个分组永远不隐藏
                businessCardFriendsTypeJavaBean_Arr.get(j).setShowTitle(true);
            } else {
                // 判断是否与上一组相同
                String friendstype_current = businessCardFriendsTypeJavaBean_Arr.get(j).getFriends_type();// 当前组名
                String friendstype_last = businessCardFriendsTypeJavaBean_Arr.get(j - 1).getFriends_type();// 前一组组名
                if (friendstype_current.equals(friendstype_last)) {
                    // 当期组与前一组相同就隐藏
                    businessCardFriendsTypeJavaBean_Arr.get(j).setShowTitle(false);
                } else {
                    // 当期组与前一组不同就不隐藏
                    businessCardFriendsTypeJavaBean_Arr.get(j).setShowTitle(true);
                }
            }
        }

        madapter.setMlist(businessCardFriendsTypeJavaBean_Arr);
        contact_list_view.setAdapter(madapter);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register in initData so the bus no longer holds this destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The cancel label closes the screen without forwarding anything.
            case R.id.businesscard_selector_cancel:
                finish();
                break;
            default:
                break;
        }
    }
}
