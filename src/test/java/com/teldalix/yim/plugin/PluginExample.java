/*
 * Runs the plug-in end to end from a plain Activity and prints what each step shows. It reads a
 * card list and a single card from files and posts the list as a sticky event. It renders the card
 * message as sent and then as received through one holder, and taps it so the host's event is
 * printed. It then opens the contact picker with the same message, prints every row and taps one.
 * Last, it prints the toast, whether the screen is closing, and each message ShadowNIMClient
 * recorded.
 */
package com.teldalix.yim.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

import stubs.ShadowNIMClient;

/**
 * Plays the host app for the plug-in, under Robolectric. Not part of the test run:
 * mvn -q test -Dtest=PluginExample [-Dcards=FILE] [-Dcard=FILE] [-Drow=N]
 */
@RunWith(RobolectricTestRunner.class)
public class PluginExample {

    @Test
    public void run() throws Exception {
        // The paths come from the cards and card system properties and default to the example
        // files; both files are read as UTF-8.
        String cards = new String(Files.readAllBytes(Paths.get(System.getProperty("cards", "src/test/resources/example/cards.json"))), "UTF-8");
        String card = new String(Files.readAllBytes(Paths.get(System.getProperty("card", "src/test/resources/example/card.json"))), "UTF-8");
        // A list position, default 2. Headings sit inside rows, so the position counts contacts,
        // not groups.
        int row = Integer.parseInt(System.getProperty("row", "2"));

        // Posted before the picker opens, because the screen reads its list from the sticky event.
        EventBus.getDefault().postSticky(new yimPlugin.SendBusinessCardDataMessageEvent(cards));
        IMMessage message = MessageBuilder.createCustomMessage("me", SessionTypeEnum.P2P,
                new BusinessCardAttachment(JSON.parseObject(card)));

        // The chat list shows the card as sent, then as received.
        Activity host = Robolectric.setupActivity(Activity.class);
        MsgViewHolderBusinessCard holder = new MsgViewHolderBusinessCard(new BaseMultiItemFetchLoadAdapter());
        View view = null;
        // The view from the last pass, the received card, is the one clicked below. convert reuses
        // one inflated view, so both passes fill the same view.
        for (MsgDirectionEnum direction : new MsgDirectionEnum[]{MsgDirectionEnum.Out, MsgDirectionEnum.In}) {
            message.setDirect(direction);
            view = holder.convert(new FrameLayout(host), message);
            // The send half is visible only for an outgoing card, so Out prints right and In
            // prints left.
            boolean right = view.findViewById(R.id.businesscard_send).getVisibility() == View.VISIBLE;
            System.out.println("card " + direction + ", " + (right ? "right" : "left") + " half: " + texts(view));
        }
        // Registered only at this point, so the printed event comes from the tap below; it stays
        // registered for the rest of the run.
        EventBus.getDefault().register(this);
        view.performClick();

        // Forward the card to a contact.
        MessageListViewP2P.startActivityForResult(host, message, 1);
        MessageListViewP2P screen = Robolectric.buildActivity(MessageListViewP2P.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ListView list = screen.findViewById(R.id.contact_list_view);
        // Each row is built fresh with no view to recycle, so its printout reflects only that
        // row's bean.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            System.out.println("row " + i + ": " + texts(list.getAdapter().getView(i, null, list)));
        }
        System.out.println("tap row " + row);
        shadowOf(list).performItemClick(row);
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast() + ", closed: " + screen.isFinishing());
        for (IMMessage sent : ShadowNIMClient.received) {
            System.out.println("server received: " + sent.getSessionId() + " " + sent.getSessionType());
        }
    }

    @Subscribe
    public void onSendBusinessCardEvent(MsgViewHolderBusinessCard.SendBusinessCardEvent event) {
        System.out.println("host got: " + event.getBack_type() + " " + event.getId() + " " + event.getData());
    }

    // The texts that a view shows, in layout order.
    private static String texts(View view) {
        // Hidden views print nothing, so collapsed headings and product rows drop out. A visible
        // TextView prints as [text], for example [张三], and a ViewGroup joins its children's text
        // in order. Other views, such as an image, add nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return "[" + ((TextView) view).getText() + "]";
        }
        String texts = "";
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts += texts(((ViewGroup) view).getChildAt(i));
            }
        }
        return texts;
    }
}
