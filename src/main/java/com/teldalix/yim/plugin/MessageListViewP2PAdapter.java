/*
 * Fills each ListView row from a contact bean. The row gets a group heading, shown only on rows
 * flagged as first in their group, then the name, post, company and a head image loaded by Glide.
 * setMlist swaps in a whole new list and refreshes the view, and a row's position doubles as its
 * item id.
 */
package com.teldalix.yim.plugin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.teldalix.tradecenter.R;

import java.util.ArrayList;

/**
 * 名片联系人列表适配器
 */
public class MessageListViewP2PAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts empty, so the list shows no rows before setMlist is called. A null list passed to
     * setMlist would make getCount throw.
     */
    private ArrayList<BusinessCardFriendsTypeJavaBean> mlist = new ArrayList<BusinessCardFriendsTypeJavaBean>();

    public MessageListViewP2PAdapter(Context context) {
        this.context = context;
    }

    public void setMlist(ArrayList<BusinessCardFriendsTypeJavaBean> mlist) {
        this.mlist = mlist;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public Object getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old contents, so every view below is set on each call,
        // including the heading's visibility in both directions.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.messagelistviewp2p_item, parent, false);
        }
        BusinessCardFriendsTypeJavaBean bean = mlist.get(position);

        // 分组第一行显示组名和人数
        TextView title = convertView.findViewById(R.id.friends_title);
        title.setVisibility(bean.isShowTitle() ? View.VISIBLE : View.GONE);
        title.setText(getTitle(bean));

        ((TextView) convertView.findViewById(R.id.friends_name)).setText(bean.getName());
        ((TextView) convertView.findViewById(R.id.friends_post)).setText(bean.getPost());
        ((TextView) convertView.findViewById(R.id.friends_company)).setText(bean.getCompany_name());
        // If loading the URL fails, the default head drawable is shown instead.
        Glide.with(context).load(bean.getHead_url())
                .error(R.drawable.businesscard_default_head)
                .into((ImageView) convertView.findViewById(R.id.friends_head));
        return convertView;
    }

    // 组名（人数）
    private String getTitle(BusinessCardFriendsTypeJavaBean bean) {
        // Maps the group key to a label and that group's count: SALE with salefriends_count "2"
        // gives 销售(2). ZADMIN keeps the raw key as its label, and an unknown key comes back bare
        // with no count.
        String key = bean.getFriends_type();
        if (key.equals("SALE")) {
            return "销售(" + bean.getSalefriends_count() + ")";
        } else if (key.equals("PURCHASE")) {
            return "采购(" + bean.getPurchasefriends_count() + ")";
        } else if (key.equals("TRAFFIC")) {
            return "物流(" + bean.getTrafficfriends_count() + ")";
        } else if (key.equals("FRIEND")) {
            return "朋友(" + bean.getFriendfriends_count() + ")";
        } else if (key.equals("COLLEAGUE")) {
            return "同事(" + bean.getColleaguefriends_count() + ")";
        } else if (key.equals("ZADMIN")) {
            return key + "(" + bean.getZadminfriends_count() + ")";
        }
        return key;
    }
}
