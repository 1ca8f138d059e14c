/*
 * Process-wide singleton for the logged-in account. uid, userName, token and upgrade can be read
 * and written, while thirdUid, loginType, createAccount and callbackType have setters only. Every
 * field starts null, and the class has no reset, so values last until a setter overwrites them.
 */
package com.eltator.mobile.net.status;

/**
 * The logged-in user.
 */
public class TwUserInfo {
    private static TwUserInfo instance;
    private String uid;
    private String userName;
    private String token;
    private String thirdUid;
    private String loginType;
    private String upgrade;
    private String createAccount;
    /** "1" = normal login, "2" = switch account. */
    private String callbackType;

    /**
     * Synchronized, so concurrent first calls share one instance rather than each making their
     * own.
     */
    public static synchronized TwUserInfo getInstance() {
        if (instance == null) {
            instance = new TwUserInfo();
        }
        return instance;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setThirdUid(String thirdUid) {
        this.thirdUid = thirdUid;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getUpgrade() {
        return upgrade;
    }

    public void setUpgrade(String upgrade) {
        this.upgrade = upgrade;
    }

    public void setCreateAccount(String createAccount) {
        this.createAccount = createAccount;
    }

    public void setCallbackType(String callbackType) {
        this.callbackType = callbackType;
    }
}
