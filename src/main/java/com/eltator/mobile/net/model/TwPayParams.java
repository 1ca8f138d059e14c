/*
 * Plain holder for one order: the role and server, the product, the game's own order id and SDK
 * fields such as user, game id, platform and channel. Every field is a String, price included, and
 * starts as null. Any reader must therefore handle unset values.
 */
package com.eltator.mobile.net.model;

/**
 * An order request of the game (or of H5, parsed from JSON with these field names).
 */
public class TwPayParams {
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String productId;
    private String cpOrderId;
    private String userName;
    private String gameId;
    private String plat;
    private String channel;
    private String channelParentId;
    private String ext1;
    private String ext2;
    private String ext3;
    private String price;

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    /**
     * userName, gameId and plat have setters but no getters here, so only code that reads the
     * fields directly sees them.
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setPlat(String plat) {
        this.plat = plat;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannelParentId() {
        return channelParentId;
    }

    public void setChannelParentId(String channelParentId) {
        this.channelParentId = channelParentId;
    }

    /**
     * ext1, ext2, ext3 and price have getters but no setters, so in Java code they stay null
     * unless the fields are filled directly, as by field-name parsing.
     */
    public String getExt1() {
        return ext1;
    }

    public String getExt2() {
        return ext2;
    }

    public String getExt3() {
        return ext3;
    }

    /**
     * Price is returned as raw text. Nothing here checks its format, so a caller that needs a
     * number must parse it and handle bad input.
     */
    public String getPrice() {
        return price;
    }
}
