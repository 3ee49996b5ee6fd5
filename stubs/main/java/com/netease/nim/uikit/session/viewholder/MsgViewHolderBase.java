package com.netease.nim.uikit.session.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Stand-in for the NIM UIKit's message view holder base, which is not served. It has what the
 * holders call, and convert, the entry through which the message list drives a holder.
 */
public abstract class MsgViewHolderBase {
    protected BaseMultiItemFetchLoadAdapter adapter;
    protected Context context;
    protected IMMessage message;
    private View view;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        this.adapter = adapter;
    }

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    protected void onItemClick() {
    }

    /**
     * Inflates the content layout on the first call, then binds data to it. A click on the content
     * goes to onItemClick.
     */
    public View convert(ViewGroup parent, IMMessage data) {
        if (view == null) {
            context = parent.getContext();
            view = LayoutInflater.from(context).inflate(getContentResId(), parent, false);
            view.setOnClickListener(v -> onItemClick());
            inflateContentView();
        }
        message = data;
        bindContentView();
        return view;
    }

    protected View findViewById(int id) {
        return view.findViewById(id);
    }

    protected boolean isReceivedMessage() {
        return message.getDirect() == MsgDirectionEnum.In;
    }
}
