/*
 * Holds the events passed between host and plug-in; the one here carries the card-list JSON that
 * the host posts as a sticky event.
 */
package com.teldalix.yim.plugin;

/**
 * 插件与宿主之间的事件
 */
public class yimPlugin {

    /* 名片列表数据事件：宿主以 sticky 方式发出，MessageListViewP2P 接收 */
    public static class SendBusinessCardDataMessageEvent {
        private String jsonData;// 名片列表 JSON

        public SendBusinessCardDataMessageEvent(String jsonData) {
            this.jsonData = jsonData;
        }

        public String getJsonData() {
            return jsonData;
        }
    }
}
