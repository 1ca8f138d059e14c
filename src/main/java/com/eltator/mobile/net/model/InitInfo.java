/*
 * Process-wide holder whose public data field carries the parsed init answer. data stays null
 * until something assigns it, so readers must check it first. DataBean and ChannelDataBean offer
 * only getters, and no code here writes their fields apart from the member_dom_arr initializer.
 */
package com.eltator.mobile.net.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The "data" of the init answer; field names are its JSON keys.
 */
public class InitInfo {
    private static InitInfo instance;
    public DataBean data;

    /**
     * Synchronized, so concurrent first calls get the same instance.
     */
    public static synchronized InitInfo getInstance() {
        if (instance == null) {
            instance = new InitInfo();
        }
        return instance;
    }

    public static class DataBean {
        private String app_lang;
        /**
         * An int, so an absent key leaves 0 rather than null.
         */
        private int is_update;
        private String update_url;
        private String sessionid;
        private String p_other;
        private String p_other_float;
        /**
         * Has no default, so getPay_channel returns null when the answer carried no pay_channel.
         * Callers that iterate the list must guard against that.
         */
        private List<ChannelDataBean> pay_channel;
        private String android_float;
        /**
         * Starts as an empty list, so getMember_dom_arr is non-null until something assigns null
         * to it.
         */
        private ArrayList<String> member_dom_arr = new ArrayList<>();
        private String show_af_id;
        private String fb_share_url;
        private String fb_url;
        private String cs_url;
        private String del_user_able;
        private String survey_url;
        private String privacy_url;
        private String terms_url;

        public String getApp_lang() {
            return app_lang;
        }

        public int getIs_update() {
            return is_update;
        }

        public String getUpdate_url() {
            return update_url;
        }

        public String getSessionid() {
            return sessionid;
        }

        public String getP_other() {
            return p_other;
        }

        public String getP_other_float() {
            return p_other_float;
        }

        public List<ChannelDataBean> getPay_channel() {
            return pay_channel;
        }

        public String getAndroid_float() {
            return android_float;
        }

        public ArrayList<String> getMember_dom_arr() {
            return member_dom_arr;
        }

        public String getShow_af_id() {
            return show_af_id;
        }

        public String getFb_share_url() {
            return fb_share_url;
        }

        public String getFb_url() {
            return fb_url;
        }

        public String getCs_url() {
            return cs_url;
        }

        public String getDel_user_able() {
            return del_user_able;
        }

        public String getSurvey_url() {
            return survey_url;
        }

        public String getPrivacy_url() {
            return privacy_url;
        }

        public String getTerms_url() {
            return terms_url;
        }

        /** A pay channel; put in a Bundle, so Serializable. */
        public static class ChannelDataBean implements Serializable {
            /**
             * All three values are strings, including the ids, so comparisons between them must
             * use equals, not numeric checks.
             */
            private String id;
            private String pay_classify_id;
            private String name;

            public String getId() {
                return id;
            }

            public String getPay_classify_id() {
                return pay_classify_id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
