/*
 * Holds one row of the contact picker: the contact's own fields, the group it belongs to, the
 * member counts of every group, and whether the row opens its group. The adapter reads the name,
 * post, company and head URL for display. It uses friends_type and the matching count to build the
 * group heading.
 */
package com.teldalix.yim.plugin;

import org.json.JSONArray;

/**
 * 名片联系人（MessageListViewP2P 列表的一行）
 */
public class BusinessCardFriendsTypeJavaBean {
    private String status;
    /**
     * In the picker tests, tapping a row sends the message to a session with this id.
     */
    private String _id;
    private String name;
    private String role;
    private String phone;
    private String company_name;
    private String verify_phase;
    private String show;
    private String head_url;
    private String post;
    /**
     * Group key such as SALE, PURCHASE, TRAFFIC, FRIEND, COLLEAGUE or ZADMIN. The adapter's
     * heading code calls equals on it for every row, whether or not the heading is hidden, so it
     * must not be null.
     */
    private String friends_type;
    /**
     * Counts are strings and go into the heading unparsed: friends_type TRAFFIC with
     * trafficfriends_count "2" reads 物流(2). A count that was never set shows as the text null.
     */
    private String salefriends_count;
    private String purchasefriends_count;
    private String trafficfriends_count;
    private String friendfriends_count;
    private String colleaguefriends_count;
    private String zadminfriends_count;
    /**
     * These arrays are org.json types, unlike the fastjson arrays in BusinessCardAttachment.
     */
    private JSONArray sell;
    private JSONArray buy;
    private JSONArray transport;
    /**
     * Defaults to false, so a row is a plain contact unless setShowTitle(true) marks it as the
     * first row of its group.
     */
    private boolean showTitle;// true: 分组第一行，显示组名

    public void setStatus(String status) {
        this.status = status;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public void setVerify_phase(String verify_phase) {
        this.verify_phase = verify_phase;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public String getHead_url() {
        return head_url;
    }

    public void setHead_url(String head_url) {
        this.head_url = head_url;
    }

    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public String getFriends_type() {
        return friends_type;
    }

    public void setFriends_type(String friends_type) {
        this.friends_type = friends_type;
    }

    public String getSalefriends_count() {
        return salefriends_count;
    }

    public void setSalefriends_count(String salefriends_count) {
        this.salefriends_count = salefriends_count;
    }

    public String getPurchasefriends_count() {
        return purchasefriends_count;
    }

    public void setPurchasefriends_count(String purchasefriends_count) {
        this.purchasefriends_count = purchasefriends_count;
    }

    public String getTrafficfriends_count() {
        return trafficfriends_count;
    }

    public void setTrafficfriends_count(String trafficfriends_count) {
        this.trafficfriends_count = trafficfriends_count;
    }

    public String getFriendfriends_count() {
        return friendfriends_count;
    }

    public void setFriendfriends_count(String friendfriends_count) {
        this.friendfriends_count = friendfriends_count;
    }

    public String getColleaguefriends_count() {
        return colleaguefriends_count;
    }

    public void setColleaguefriends_count(String colleaguefriends_count) {
        this.colleaguefriends_count = colleaguefriends_count;
    }

    public String getZadminfriends_count() {
        return zadminfriends_count;
    }

    public void setZadminfriends_count(String zadminfriends_count) {
        this.zadminfriends_count = zadminfriends_count;
    }

    public void setSell(JSONArray sell) {
        this.sell = sell;
    }

    public void setBuy(JSONArray buy) {
        this.buy = buy;
    }

    public void setTransport(JSONArray transport) {
        this.transport = transport;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }
}
