package com.eltator.mobile.net.model;

import java.util.List;

/**
 * Answer of the order query: {code, data:[{cp_send_status}]}.
 */
public class OrderStatusBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /** 1 = the goods were delivered to the game. */
        private int cp_send_status;

        public int getCp_send_status() {
            return cp_send_status;
        }
    }
}
