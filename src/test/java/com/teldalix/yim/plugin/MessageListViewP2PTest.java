/*
 * Robolectric tests of the contact picker. Each test posts a card list as a sticky event and opens
 * the screen the way a host does. The tests then check the list the screen built, what a tap on a
 * contact sends, and that cancel sends nothing. ShadowNIMClient records each message handed to
 * sendMessage in a static list.
 */
package com.teldalix.yim.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.teldalix.tradecenter.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubs.ShadowNIMClient;

@RunWith(RobolectricTestRunner.class)
public class MessageListViewP2PTest {
    /**
     * Two groups of two contacts, in relaxed JSON with single quotes and bare keys. Rows 0 and 1
     * are SALE and rows 2 and 3 are TRAFFIC, so row 2 is contact t1.
     */
    private static final String CARDS = "[{key:'SALE',value:{list:[{_id:'s1',name:'张三'},{_id:'s2',name:'李四'}]}},"
            + "{key:'TRAFFIC',value:{list:[{_id:'t1',name:'王五',post:'司机',company_name:'快运'},{_id:'t2'}]}}]";

    private final IMMessage message = MessageBuilder.createTextMessage("host", SessionTypeEnum.P2P, "hello");

    /** Starts the screen as the host does: the card list posted sticky, then startActivityForResult. */
    private MessageListViewP2P start(String cards) {
        // Clears sticky events left by an earlier test, so the screen reads only this list.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().postSticky(new yimPlugin.SendBusinessCardDataMessageEvent(cards));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MessageListViewP2P.startActivityForResult(host, message, 7);
        // Robolectric records the launch instead of starting it. The captured intent, which
        // carries request code 7, then builds the real screen.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        return Robolectric.buildActivity(MessageListViewP2P.class, started.intent).setup().get();
    }

    @Test
    public void tapOnContactForwardsMessageAndCloses() {
        MessageListViewP2P screen = start(CARDS);
        ListView list = screen.findViewById(R.id.contact_list_view);
        // Row 2 is t1, the first TRAFFIC contact, so the forwarded copy goes to session t1 as a
        // P2P message with its text unchanged.
        shadowOf(list).performItemClick(2);

        assertEquals(1, ShadowNIMClient.received.size());
        IMMessage sent = ShadowNIMClient.received.get(0);
        assertEquals("t1", sent.getSessionId());
        assertEquals(SessionTypeEnum.P2P, sent.getSessionType());
        assertEquals("hello", sent.getContent());
        assertEquals("转发成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void cancelClosesWithoutSending() {
        MessageListViewP2P screen = start(CARDS);
        screen.findViewById(R.id.businesscard_selector_cancel).performClick();

        assertTrue(screen.isFinishing());
        assertTrue(ShadowNIMClient.received.isEmpty());
    }

    @Test
    public void cardListRules() {
        // The third group has no "value": parsing stops there, and the fourth is never read.
        ListView list = start(CARDS.replace("]}}]", "]}},{key:'FRIEND'},{key:'COLLEAGUE',value:{list:[{_id:'c1'}]}}]"))
                .findViewById(R.id.contact_list_view);
        // Two SALE rows and two TRAFFIC rows; the groups from the one without value onward add
        // none.
        assertEquals(4, list.getAdapter().getCount());

        // Row 3 is t2, which had only an _id: each missing text field comes back as an empty
        // string.
        BusinessCardFriendsTypeJavaBean missing = (BusinessCardFriendsTypeJavaBean) list.getAdapter().getItem(3);
        assertEquals("t2", missing.get_id());
        assertEquals("", missing.getName());
        assertEquals("", missing.getPost());
        assertEquals("", missing.getCompany_name());
        assertEquals("", missing.getHead_url());

        // Only the first row of each group shows a heading, with the group's size as the count. A
        // null here marks a row whose heading is hidden.
        String[] titles = {"销售(2)", null, "物流(2)", null};
        for (int i = 0; i < titles.length; i++) {
            TextView title = list.getAdapter().getView(i, null, list).findViewById(R.id.friends_title);
            assertEquals(titles[i] == null ? View.GONE : View.VISIBLE, title.getVisibility());
            if (titles[i] != null) {
                assertEquals(titles[i], title.getText().toString());
            }
        }
    }
}
