package stubs;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the NIM IM server, which can't be had here: a Robolectric shadow of NIMClient
 * (robolectric.properties). Its MsgService records each message that sendMessage hands to the
 * server; every other call is refused.
 */
@Implements(NIMClient.class)
public class ShadowNIMClient {
    /** What the server has received, oldest first. */
    public static final List<IMMessage> received = new ArrayList<>();

    @Implementation
    protected static <T> T getService(Class<T> clazz) {
        if (clazz != MsgService.class) {
            throw new UnsupportedOperationException(clazz.getName());
        }
        return clazz.cast(Proxy.newProxyInstance(clazz.getClassLoader(), new Class<?>[]{clazz}, (proxy, method, args) -> {
            if (!method.getName().equals("sendMessage")) {
                throw new UnsupportedOperationException(method.getName());
            }
            received.add((IMMessage) args[0]);
            return null;
        }));
    }

    @Resetter
    public static void reset() {
        received.clear();
    }
}
