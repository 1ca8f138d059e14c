package com.eltator.mobile.net.model;

import java.util.HashMap;

/**
 * An analytics event: type = event name, map = its parameters.
 */
public class TwFireBaseData {
    private String type;
    private HashMap map;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public HashMap getMap() {
        return map;
    }

    public void setMap(HashMap map) {
        this.map = map;
    }
}
