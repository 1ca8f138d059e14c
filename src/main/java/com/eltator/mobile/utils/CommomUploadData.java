/*
 * Builds the prefix from the user id, the roleId and serverId saved through TwSPUtils, and the app
 * store. Without a context, role and server stay empty, giving for uid 5 "uid is 5 roleid is
 * serverid is  store is " followed by the store.
 */
package com.eltator.mobile.utils;

import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.net.status.TwUserInfo;

/** Common head of the pay log lines uploaded as event_type "info". */
public class CommomUploadData {
    public static String getCommomPayLogDataS() {
        String role = "", server = "";
        if (TwBaseInfo.gContext != null) {
            role = "" + TwSPUtils.get(TwBaseInfo.gContext, "roleId", "");
            server = "" + TwSPUtils.get(TwBaseInfo.gContext, "serverId", "");
        }
        return "uid is " + TwUserInfo.getInstance().getUid() + " roleid is " + role
                + " serverid is " + server + " store is " + TwBaseInfo.gAppStore + " ";
    }
}
