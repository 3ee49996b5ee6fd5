/*
 * Robolectric tests of the business-card message holder. Each bind wraps a card JSON in a
 * BusinessCardAttachment, sets the message direction and calls convert on one shared holder. An
 * outgoing card fills the send half of the layout and hides the receive half; an incoming card
 * does the reverse. Because the holder inflates its view once and then rebinds it, the tests bind
 * a fuller card before an emptier one to check that rows hidden by the data are hidden again on
 * reuse. The tests also cover the job-to-role fallback, the event a tap posts, and the circular
 * crop of the head image.
 */
package com.teldalix.yim.plugin;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.teldalix.tradecenter.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Constructor;

@RunWith(RobolectricTestRunner.class)
public class MsgViewHolderBusinessCardTest {
    /**
     * TRADE_SALE is shown as the type 个人名片 with the role 销售. The buy array is empty and url is
     * empty.
     */
    private static final String CARD = "{title_left:'TRADE_SALE',title_right:'钢铁公司',businesscard_name:'张三',"
            + "businesscard_job:'经理',url:'',businesscard_userid:'u1',sell:['coal','steel'],buy:[],transport:['car']}";

    private final Context context = RuntimeEnvironment.getApplication();
    private final FrameLayout parent = new FrameLayout(context);
    /**
     * The holder keeps the view it inflated on its first convert, so later binds within a test
     * reuse that view.
     */
    private final MsgViewHolderBusinessCard holder = new MsgViewHolderBusinessCard(new BaseMultiItemFetchLoadAdapter());
    private MsgViewHolderBusinessCard.SendBusinessCardEvent event;

    /** Binds a card message as the UIKit's list does. */
    private View bind(String card, MsgDirectionEnum direction) {
        IMMessage message = MessageBuilder.createCustomMessage("u1", SessionTypeEnum.P2P,
                new BusinessCardAttachment(JSON.parseObject(card)));
        // The direction is set before convert because the holder reads it while binding to choose
        // a half.
        message.setDirect(direction);
        return holder.convert(parent, message);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int visibility(View view, int id) {
        return view.findViewById(id).getVisibility();
    }

    /**
     * Collects the event that a tap posts; it receives events only while the test has it
     * registered.
     */
    @Subscribe
    public void onEvent(MsgViewHolderBusinessCard.SendBusinessCardEvent event) {
        this.event = event;
    }

    @Test
    public void sentCardShowsRightHalf() {
        View view = bind(CARD, MsgDirectionEnum.Out);
        assertEquals(View.VISIBLE, visibility(view, R.id.businesscard_send));
        assertEquals(View.GONE, visibility(view, R.id.businesscard_rev));
        assertEquals("个人名片", text(view, R.id.businesscard_send_type));
        assertEquals("钢铁公司", text(view, R.id.businesscard_send_company));
        assertEquals("张三", text(view, R.id.businesscard_send_name));
        assertEquals("经理", text(view, R.id.businesscard_send_job));
        // Each product item is prefixed by a space: coal and steel give " coal steel".
        assertEquals(" coal steel", text(view, R.id.businesscard_send_sell_tv));
        // An empty buy array hides the whole buy row.
        assertEquals(View.GONE, visibility(view, R.id.businesscard_send_buy_lin));
        assertEquals(" car", text(view, R.id.businesscard_send_transport_tv));
    }

    @Test
    public void receivedCardShowsLeftHalfAndTapPostsEvent() {
        View view = bind(CARD, MsgDirectionEnum.In);
        assertEquals(View.GONE, visibility(view, R.id.businesscard_send));
        assertEquals(View.VISIBLE, visibility(view, R.id.businesscard_rev));
        assertEquals("个人名片", text(view, R.id.businesscard_rev_type));
        assertEquals("钢铁公司", text(view, R.id.businesscard_rev_company));
        assertEquals("张三", text(view, R.id.businesscard_rev_name));
        assertEquals("经理", text(view, R.id.businesscard_rev_job));
        assertEquals(View.VISIBLE, visibility(view, R.id.businesscard_rev_sell_lin));
        assertEquals(View.GONE, visibility(view, R.id.businesscard_rev_buy_lin));

        EventBus.getDefault().register(this);
        view.performClick();
        EventBus.getDefault().unregister(this);
        // The tap reports the card's user id and a role string built from title_left: TRADE_SALE
        // gives {role:销售}.
        assertEquals("businesscard_back", event.getBack_type());
        assertEquals("u1", event.getId());
        assertEquals("{role:销售}", event.getData());
    }

    @Test
    public void jobFallsBackToRoleThenHides() {
        // Blanking businesscard_job makes the job line show the role instead. Blanking title_left
        // as well leaves nothing to show, so the line hides and the type text is empty.
        String noJob = CARD.replace("经理", "");
        for (MsgDirectionEnum direction : MsgDirectionEnum.values()) {
            boolean sent = direction == MsgDirectionEnum.Out;
            int job = sent ? R.id.businesscard_send_job : R.id.businesscard_rev_job;
            View view = bind(noJob, direction);
            assertEquals(View.VISIBLE, visibility(view, job));
            assertEquals("销售", text(view, job));

            view = bind(noJob.replace("TRADE_SALE", ""), direction);
            assertEquals(View.GONE, visibility(view, job));
            assertEquals("", text(view, sent ? R.id.businesscard_send_type : R.id.businesscard_rev_type));
        }
    }

    @Test
    public void emptyOrAbsentProductRowHidesAgainOnReuse() {
        for (MsgDirectionEnum direction : MsgDirectionEnum.values()) {
            boolean sent = direction == MsgDirectionEnum.Out;
            int sell = sent ? R.id.businesscard_send_sell_lin : R.id.businesscard_rev_sell_lin;
            int buy = sent ? R.id.businesscard_send_buy_lin : R.id.businesscard_rev_buy_lin;
            int transport = sent ? R.id.businesscard_send_transport_lin : R.id.businesscard_rev_transport_lin;
            // Showing the buy row first proves that the next bind hides it rather than leaving it
            // as it was.
            bind(CARD.replace("buy:[]", "buy:['steel']"), direction);
            // Removing the items leaves sell:[] next to buy:[], so both arrays are empty.
            View view = bind(CARD.replace("'coal','steel'", ""), direction);
            assertEquals(View.GONE, visibility(view, sell));
            assertEquals(View.GONE, visibility(view, buy));

            bind(CARD.replace("buy:[]", "buy:['steel']"), direction);
            // Cutting the JSON before sell drops all three product keys. Their arrays are then
            // null, and every product row must still hide.
            view = bind(CARD.substring(0, CARD.indexOf(",sell")) + "}", direction);
            assertEquals(View.GONE, visibility(view, sell));
            assertEquals(View.GONE, visibility(view, buy));
            assertEquals(View.GONE, visibility(view, transport));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void circleCropKeepsCentreAndClearsCorners() throws Exception {
        // The crop class is private and nested, so it is reached by reflection through its Context
        // constructor. Native graphics mode gives real pixel operations.
        Constructor<?> circle = Class.forName(MsgViewHolderBusinessCard.class.getName() + "$GlideCircleTransform")
                .getDeclaredConstructor(Context.class);
        circle.setAccessible(true);
        BitmapTransformation transform = (BitmapTransformation) circle.newInstance(context);

        // 200x100: the left half blue, the right half red. The centre square is x 50 to 150.
        Bitmap source = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 100; y++) {
                source.setPixel(x, y, Color.BLUE);
            }
        }
        BitmapPool pool = com.bumptech.glide.Glide.get(context).getBitmapPool();
        // The requested 40x40 is not what comes out: the output is a square the size of the
        // source's shorter side, here 100, cut from the centre.
        Bitmap result = transform.transform(BitmapResource.obtain(source, pool), 40, 40).get();

        assertEquals(100, result.getWidth());
        assertEquals(100, result.getHeight());
        // The centre square takes source x 50 to 149, so output x 0 to 49 is blue and output x 50
        // to 99 is red.
        assertEquals(Color.BLUE, result.getPixel(25, 50));
        assertEquals(Color.RED, result.getPixel(75, 50));
        // The corners lie outside the inscribed circle of radius 50: (2,2) is about 68 from the
        // centre (50,50), so they come out transparent.
        assertEquals(Color.TRANSPARENT, result.getPixel(2, 2));
        assertEquals(Color.TRANSPARENT, result.getPixel(97, 97));
    }
}
