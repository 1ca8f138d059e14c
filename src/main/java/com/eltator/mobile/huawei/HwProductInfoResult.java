/*
 * Carries one product query's outcome: a return code, an error message and a list of HwProductInfo
 * items. The list reference is stored and returned as given and is null until set; returnCode is 0
 * until set.
 */
package com.eltator.mobile.huawei;

import java.util.List;

public class HwProductInfoResult {

    private int returnCode;

    private String errMsg;


    private List<HwProductInfo> productInfoList;


    public int getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public List<HwProductInfo> getProductInfoList() {
        return productInfoList;
    }

    public void setProductInfoList(List<HwProductInfo> productInfoList) {
        this.productInfoList = productInfoList;
    }

}
