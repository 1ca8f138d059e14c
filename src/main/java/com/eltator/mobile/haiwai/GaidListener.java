/*
 * Callback that receives one advertising id string through getGaid.
 */
package com.eltator.mobile.haiwai;

public interface GaidListener {
    void getGaid(String adId);
}
