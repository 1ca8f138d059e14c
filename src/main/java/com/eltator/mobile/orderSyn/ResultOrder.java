package com.eltator.mobile.orderSyn;

/**
 * A Google purchase still to be verified by the server: who bought it, the SDK order id and the
 * signed purchase data.
 */
public class ResultOrder {
    private String uid;
    private String order;
    private String signedData;
    private String signature;

    public ResultOrder(String uid, String order, String signedData, String signature) {
        this.uid = uid;
        this.order = order;
        this.signedData = signedData;
        this.signature = signature;
    }

    public String getUid() {
        return uid;
    }

    public String getOrder() {
        return order;
    }

    public String getSignedData() {
        return signedData;
    }

    public String getSignature() {
        return signature;
    }
}
