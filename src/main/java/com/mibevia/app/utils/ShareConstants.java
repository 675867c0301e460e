/*
 * Groups three enums whose constants each carry a short string code, returned by getValue. Codes
 * restart in each enum, so "A1" stands for ANDROID, INVEST or CONTACT depending on which enum it
 * came from.
 */
package com.mibevia.app.utils;

public class ShareConstants {
    public enum SHARE_PLATFORM {
        ANDROID("A1"), IOS("A2"), PC("B1");

        private String value;

        SHARE_PLATFORM(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }
    }

    public enum SHARE_OPERATE {
        INVEST("A1"), INVITE("A2");

        private String value;

        SHARE_OPERATE(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }
    }

    public enum SHARE_CHANNEL {
        /**
         * The codes run A1 to A9 in declaration order; a new constant needs its own unused code.
         */
        CONTACT("A1"), WECHAT("A2"), WECHAT_MOMENT("A3"), WEIBO("A4"), QQ("A5"), QZONE("A6"), QRCODE("A7"), RENREN(
                "A8"), URL_LINK("A9");

        private String value;

        SHARE_CHANNEL(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }
    }

}
