/*
 * Renders a business-card chat message from its BusinessCardAttachment and reports taps on it. One
 * layout holds two mirrored cards, one for sent and one for received messages. inflateContentView
 * caches the views of both cards, and bindContentView shows only the card that matches the message
 * direction. It fills in the title, name, job line, round avatar and up to three product rows.
 * Lookup methods turn the attachment's raw type codes into display text and return an empty string
 * for unknown codes. A tap posts a SendBusinessCardEvent on the default EventBus with the card
 * owner's id and role.
 */
package com.teldalix.yim.plugin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.teldalix.tradecenter.R;

import org.greenrobot.eventbus.EventBus;

public class MsgViewHolderBusinessCard extends MsgViewHolderBase {

    /*左对齐*/
    private LinearLayout revView;// 接受总布局
    /**
     * Rows for the received card's sell, buy and transport products; bindContentView hides each
     * one when its list is null or empty.
     */
    private LinearLayout rev_sellView;
    private LinearLayout rev_buyView;
    private LinearLayout rev_transportView;


    private TextView rev_sell_tv;
    private TextView rev_buy_tv;
    private TextView rev_transport_tv;

    /*上半部分*/
    private TextView rev_title_left;
    /**
     * Shows the attachment's title_right text as it is, while the left title shows the mapped card
     * type.
     */
    private TextView rev_title_right;

    private ImageView rev_img_head;// 头像

    private TextView rev_content_name;// 名字
    private TextView rev_content_job;// 职位

    /*右对齐*/
    private LinearLayout sendView;// 发送总布局
    /**
     * Sent-card counterparts of the received product rows, under the same null-or-empty rule.
     */
    private LinearLayout send_sellView;
    private LinearLayout send_buyView;
    private LinearLayout send_transportView;

    private TextView send_sell_tv;
    private TextView send_buy_tv;
    private TextView send_transport_tv;


    /* 上半部分 */
    private TextView send_title_left;
    private TextView send_title_right;


    private ImageView send_img_head;// 头像

    private TextView send_content_name;// 名字
    private TextView send_content_job;// 职位


    public MsgViewHolderBusinessCard(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        // The single layout contains both the sent and received variants, and bindContentView
        // switches between them.
        return R.layout.businesscard_item;
    }

    @Override
    protected void inflateContentView() {

        // Views of both variants are looked up here; none of them receives data until
        // bindContentView.
        revView = (LinearLayout) findViewById(R.id.businesscard_rev);
        rev_sellView = (LinearLayout) findViewById(R.id.businesscard_rev_sell_lin);
        rev_buyView = (LinearLayout) findViewById(R.id.businesscard_rev_buy_lin);
        rev_transportView = (LinearLayout) findViewById(R.id.businesscard_rev_transport_lin);

        rev_sell_tv = (TextView) findViewById(R.id.businesscard_rev_sell_tv);
        rev_buy_tv = (TextView) findViewById(R.id.businesscard_rev_buy_tv);
        rev_transport_tv = (TextView) findViewById(R.id.businesscard_rev_transport_tv);


        rev_title_left = (TextView) findViewById(R.id.businesscard_rev_type);
        rev_title_right = (TextView) findViewById(R.id.businesscard_rev_company);
        rev_img_head = (ImageView) findViewById(R.id.businesscard_rev_head);
        rev_content_name = (TextView) findViewById(R.id.businesscard_rev_name);
        rev_content_job = (TextView) findViewById(R.id.businesscard_rev_job);


        sendView = (LinearLayout) findViewById(R.id.businesscard_send);
        send_sellView = (LinearLayout) findViewById(R.id.businesscard_send_sell_lin);
        send_buyView = (LinearLayout) findViewById(R.id.businesscard_send_buy_lin);
        send_transportView = (LinearLayout) findViewById(R.id.businesscard_send_transport_lin);

        send_sell_tv = (TextView) findViewById(R.id.businesscard_send_sell_tv);
        send_buy_tv = (TextView) findViewById(R.id.businesscard_send_buy_tv);
        send_transport_tv = (TextView) findViewById(R.id.businesscard_send_transport_tv);


        send_title_left = (TextView) findViewById(R.id.businesscard_send_type);
        send_title_right = (TextView) findViewById(R.id.businesscard_send_company);
        send_img_head = (ImageView) findViewById(R.id.businesscard_send_head);
        send_content_name = (TextView) findViewById(R.id.businesscard_send_name);
        send_content_job = (TextView) findViewById(R.id.businesscard_send_job);
    }

    // 产品类型
    private String getProductType(String enProductType) {
        // Maps a product code to its Chinese label; null or unknown codes give an empty string
        // because the literal is the receiver of equals.
        String productTypeCn = "";
        if ("car".equals(enProductType)) {
            productTypeCn = "车";
        } else if ("farming".equals(enProductType)) {
            productTypeCn = "农业";
        } else if ("steel".equals(enProductType)) {
            productTypeCn = "钢铁";
        } else if ("coal".equals(enProductType)) {
            productTypeCn = "煤矿";
        } else if ("powder".equals(enProductType)) {
            productTypeCn = "微粉";
        } else if ("alloy".equals(enProductType)) {
            productTypeCn = "合金";
        }

        return productTypeCn;
    }

    private String productJsonArray(JSONArray resJsonArray) {
        // Puts a space before each element's string form: ["coal","steel"] gives " coal steel",
        // and an empty array gives an empty string.
        String productName = "";
        if (resJsonArray.size() != 0) {
            for (int i = 0; i < resJsonArray.size(); i++) {
                productName += " " + resJsonArray.get(i);
            }
        }
        return productName;
    }

    // 获取名片类型
    private String getBusinessCardType(String enbusinessCardType) {
        // Every listed code maps to the personal-card label except TRAFFIC_DRIVER_PRIVATE, which
        // gets the driver-card label; unknown or null codes give an empty string.
        String businessCardType = "";
        if ("TRADE_ADMIN".equals(enbusinessCardType)) {
            businessCardType = "个人名片";
        } else if ("TRADE_PURCHASE".equals(enbusinessCardType)) {
            businessCardType = "个人名片";
        } else if ("TRADE_SALE".equals(enbusinessCardType)) {
            businessCardType = "个人名片";
        } else if ("TRAFFIC_DRIVER_PRIVATE".equals(enbusinessCardType)) {
            businessCardType = "司机名片";
        } else if ("TRAFFIC_ADMIN".equals(enbusinessCardType)) {
            businessCardType = "个人名片";
        } else if ("SALE".equals(enbusinessCardType)) {
            businessCardType = "个人名片";
        } else if ("PURCHASE".equals(enbusinessCardType)) {
            businessCardType = "个人名片";
        } else if ("TRAFFIC".equals(enbusinessCardType)) {
            businessCardType = "个人名片";
        } else if ("TRADE_STORAGE".equals(enbusinessCardType)) {
            businessCardType = "个人名片";
        }

        return businessCardType;
    }


    private String getRoleType(String enRoleType) {
        // Maps a role code to the label used for the job line and the tap event; codes must match
        // exactly as written, including COLLRAGUES, and anything else gives an empty string.
        String RoleType = "";
        if ("TRADE_ADMIN".equals(enRoleType)) {
            RoleType = "超管";
        } else if ("TRADE_PURCHASE".equals(enRoleType)) {
            RoleType = "采购";
        } else if ("TRADE_SALE".equals(enRoleType)) {
            RoleType = "销售";
        } else if ("TRAFFIC_DRIVER_PRIVATE".equals(enRoleType)) {
            RoleType = "挂靠司机";
        } else if ("TRAFFIC_ADMIN".equals(enRoleType)) {
            RoleType = "物管";
        } else if ("SALE".equals(enRoleType)) {
            RoleType = "销售商";
        } else if ("PURCHASE".equals(enRoleType)) {
            RoleType = "采购商";
        } else if ("TRAFFIC".equals(enRoleType)) {
            RoleType = "物流企业";
        } else if ("COLLRAGUES".equals(enRoleType)) {
            RoleType = "同事";
        } else if ("TRADE_STORAGE".equals(enRoleType)) {
            RoleType = "库管";
        }

        return RoleType;
    }

    @Override
    protected void bindContentView() {

        // The cast throws ClassCastException if the message carries any other attachment type.
        BusinessCardAttachment attachment = (BusinessCardAttachment) message.getAttachment();


        if (!isReceivedMessage()) {

            // Both variants are set on every bind because list holders are reused across rows;
            // leaving out either call could keep a previous row's variant visible.
            sendView.setVisibility(View.VISIBLE);
            revView.setVisibility(View.GONE);


            // 上半部分
            if (!"".equals(attachment.getTitle_right())) {
                send_title_right.setText(attachment.getTitle_right());
            } else {
                send_title_right.setText("");
            }
            // The left title is the card-type label derived from the title_left role code; for
            // example, TRADE_SALE gives the personal-card label.
            send_title_left.setText(getBusinessCardType(attachment.getTitle_left()));// 名片名字

            // 下半部分
            send_content_name.setText(attachment.getBusinesscard_name());
            // Job line fallback: the card's job if it is non-empty, otherwise the role label from
            // title_left (TRADE_SALE gives the sales label), otherwise the line is hidden.
            if (!"".equals(attachment.getBusinesscard_job())) {
                send_content_job.setVisibility(View.VISIBLE);
                send_content_job.setText(attachment.getBusinesscard_job());
            } else if (!"".equals(attachment.getTitle_left())) {// 若无job,显示titleLeft内容-即角色
                send_content_job.setVisibility(View.VISIBLE);
                send_content_job.setText(getRoleType(attachment.getTitle_left()));
            } else {
                send_content_job.setVisibility(View.GONE);
            }


            // Loads the avatar URL with full disk caching, cropped to a circle by
            // GlideCircleTransform, and shows the default head drawable if loading fails.
            Glide.with(context).load(attachment.getUrl()).centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL).transform(new GlideCircleTransform(context)).crossFade()
                    .error(R.drawable.businesscard_default_head)
                    .into(send_img_head);


            /*产品列表*/
            if (attachment.getSell() != null) {
                // An empty fastjson array equals a new JSONArray, so a null list and an empty list
                // both hide the row; otherwise the row shows the space-joined items.
                if (!attachment.getSell().equals(new JSONArray())) {
                    send_sellView.setVisibility(View.VISIBLE);
                    send_sell_tv.setText(productJsonArray(attachment.getSell()));
                } else {
                    send_sellView.setVisibility(View.GONE);
                }
            } else {
                send_sellView.setVisibility(View.GONE);
            }

            if (attachment.getBuy() != null) {
                if (!attachment.getBuy().equals(new JSONArray())) {
                    send_buyView.setVisibility(View.VISIBLE);
                    send_buy_tv.setText(productJsonArray(attachment.getBuy()));
                } else {
                    send_buyView.setVisibility(View.GONE);
                }
            } else {
                send_buyView.setVisibility(View.GONE);
            }


            if (attachment.getTransport() != null) {
                if (!attachment.getTransport().equals(new JSONArray())) {
                    send_transportView.setVisibility(View.VISIBLE);
                    send_transport_tv.setText(productJsonArray(attachment.getTransport()));
                } else {
                    send_transportView.setVisibility(View.GONE);
                }
            } else {
                send_transportView.setVisibility(View.GONE);
            }

        } else {
            // The received branch mirrors the sent one field for field and writes into the rev_
            // views instead.
            sendView.setVisibility(View.GONE);
            revView.setVisibility(View.VISIBLE);

            if (!"".equals(attachment.getTitle_right())) {
                rev_title_right.setText(attachment.getTitle_right());
            } else {
                rev_title_right.setText("");
            }
            rev_title_left.setText(getBusinessCardType(attachment.getTitle_left()));

            rev_content_name.setText(attachment.getBusinesscard_name());

            // Same fallback as on the sent side: the job, then the role label, then hidden.
            if (!"".equals(attachment.getBusinesscard_job())) {
                rev_content_job.setVisibility(View.VISIBLE);
                rev_content_job.setText(attachment.getBusinesscard_job());
            } else if (!"".equals(attachment.getTitle_left())) {// 若无job,显示titleLeft内容
                rev_content_job.setVisibility(View.VISIBLE);
                rev_content_job.setText(getRoleType(attachment.getTitle_left()));
            } else {
                rev_content_job.setVisibility(View.GONE);
            }


            Glide.with(context).load(attachment.getUrl()).centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL).transform(new GlideCircleTransform(context)).crossFade()
                    .error(R.drawable.businesscard_default_head)
                    .into(rev_img_head);


            /*产品列表*/
            if (attachment.getSell() != null) {
                if (!attachment.getSell().equals(new JSONArray())) {
                    rev_sellView.setVisibility(View.VISIBLE);
                    rev_sell_tv.setText(productJsonArray(attachment.getSell()));
                } else {
                    rev_sellView.setVisibility(View.GONE);
                }
            } else {
                rev_sellView.setVisibility(View.GONE);
            }

            if (attachment.getBuy() != null) {
                if (!attachment.getBuy().equals(new JSONArray())) {
                    rev_buyView.setVisibility(View.VISIBLE);
                    rev_buy_tv.setText(productJsonArray(attachment.getBuy()));
                } else {
                    rev_buyView.setVisibility(View.GONE);
                }
            } else {
                rev_buyView.setVisibility(View.GONE);
            }


            if (attachment.getTransport() != null) {
                if (!attachment.getTransport().equals(new JSONArray())) {
                    rev_transportView.setVisibility(View.VISIBLE);
                    rev_transport_tv.setText(productJsonArray(attachment.getTransport()));
                } else {
                    rev_transportView.setVisibility(View.GONE);
                }
            } else {
                rev_transportView.setVisibility(View.GONE);
            }
        }

    }

    // 点击事件
    @Override
    protected void onItemClick() {
        // The base click handling runs first; after that, the card owner's id and role are posted
        // to any subscriber of SendBusinessCardEvent.
        super.onItemClick();
        // The data string is built by concatenation: a TRADE_SALE title gives "{role:" followed by
        // the sales label and "}", with the label unquoted, and an unknown role gives "{role:}".
        BusinessCardAttachment attachment = (BusinessCardAttachment) message.getAttachment();

        // 通过EventBus发出名片信息（用户id与角色）
        EventBus.getDefault().post(new SendBusinessCardEvent("businesscard_back", attachment.getBusinesscard_userid(), "{role:" + getRoleType(attachment.getTitle_left()) + "}"));

    }

    /* 名片点击事件类*/
    public class SendBusinessCardEvent {
        /**
         * Set by the sender to "businesscard_back" for card taps. As an inner class, each event
         * also keeps a reference to the holder that created it.
         */
        private String back_type;
        private String id;// 用户id
        private String data;// 附加信息（角色）

        public SendBusinessCardEvent(String back_type, String id, String data) {
            this.back_type = back_type;
            this.id = id;
            this.data = data;
        }

        public String getBack_type() {
            return back_type;
        }

        public String getId() {
            return id;
        }

        public String getData() {
            return data;
        }
    }

    /*圆形图片处理-开始*/
    private static class GlideCircleTransform extends BitmapTransformation {

        /**
         * Private, so only the enclosing holder creates instances, and it creates one new instance
         * for each avatar load.
         */
        private GlideCircleTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // outWidth and outHeight are not used: the output side is always the source's shorter
            // side.
            return circleCrop(pool, toTransform);
        }

        private Bitmap circleCrop(BitmapPool pool, Bitmap source) {
            if (source == null) return null;

            // Takes the centred square: a 200x100 source gives size 100, x 50 and y 0, so the
            // middle 100x100 is used.
            int size = Math.min(source.getWidth(), source.getHeight());
            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;

            Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

            // Reuses a pooled bitmap of the right size and config when the pool has one, otherwise
            // allocates a new one.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // The shader paints the squared image, and drawing a circle of radius size/2 centred
            // at (r, r) keeps only the inscribed disc; anti-aliasing smooths its edge.
            paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            return result;
        }

        @Override
        public String getId() {
            // The class name serves as Glide's cache key for this transform, so every instance
            // counts as the same transform.
            return getClass().getName();
        }
    }
    /*圆形图片处理-结束*/

}
