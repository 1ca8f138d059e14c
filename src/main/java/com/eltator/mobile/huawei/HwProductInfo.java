package com.eltator.mobile.huawei;

/**
 * Holds one product's details as plain fields, each with a getter and setter: identity, display
 * prices, prices in micro units, currency, subscription period, promotion and trial data,
 * subscription group and level, and a status code. Fields start at Java defaults, so strings are
 * null and numbers are 0, except offerUsedStatus, which starts at -1. status is public as well as
 * having accessors, so code may change it without setStatus. toString prints all twenty fields.
 */
public class HwProductInfo {
    /**
     * 商品id
     */
    private String productId;

    /**
     * 商品类型
     * PRODUCT_CONSUMABLE = 0;//消耗型
     * PRODUCT_NONCONSUMABLE = 1;//非消耗型
     * PRODUCT_SUBSCRIPTION = 2;//订阅型
     */
    private int priceType;

    /**
     * 商品金额，给客户看的金额
     */
    private String price;

    /**
     * 商品的金额，单位是微，也就是商品金额乘以1000000，按照货币规则取整
     * 例如”price“字段是”RMB 6.00“，则”microsPrice“返回6000000
     */
    private long microsPrice;

    /**
     * 原始商品金额，给客户看的金额
     */
    private String originalLocalPrice;

    /**
     * 原始商品的金额，单位是微，也就是商品金额乘以1000000，按照货币规则取整
     */
    private long originalMicroPrice;

    /**
     * 货币代码（三位字母，国际通用货币代码标准ISO 4217）
     */
    private String currency;

    /**
     * 商品的名称
     */
    private String productName;

    /**
     * 商品的描述信息
     */
    private String productDesc;

    /**
     * 记录购买订阅型商品的订阅周期
     */
    private String subPeriod;

    /**
     *  当前华为账号是否享受过促销优惠
     * 0 : 没有享受过促销优惠
     * 1 : 当前订阅周期享受过促销优惠，下一周期不再享受
     * 2 : 之前享受过促销优惠
     * -1 : 查询失败
     *  9 : 不在使用期内
     */
    private int offerUsedStatus = -1;

    /**
     * 特殊时段的循环优惠金额
     */
    private String subSpecialPrice;

    /**
     * 特殊时段的循环优惠金额，单位是微，也就是商品金额乘以1000000，按照货币规则取整。
     * 例如”subSpecialPrice“字段是
     * ”RMB 6.00“，则”subSpecialPriceMicros“返回6000000
     */
    private long subSpecialPriceMicros;

    /**
     *  特殊时段的循环优惠周期
     */
    private String subSpecialPeriod;

    /**
     *  特殊时段的循环优惠周期的次数
     */
    private int subSpecialPeriodCycles;

    /**
     *  订阅时可以完全免费的天数，仅在第一次订阅时生效
     */
    private String subFreeTrialPeriod;

    /**
     *  商品所在订阅组 可根据商品升降级策略 针对同组内商品进行升降级
     */
    private String subGroupId;

    /**
     *  订阅组名称
     */
    private String subGroupTitle;

    /**
     * 商品在订阅组中的等级 可根据商品升降级策略 针对同组内商品进行升降级
     */
    private int subProductLevel;

    /**
     *  商品的状态
     * 0 : 正常
     * 1 : 商品下架
     * 2 : 商品已经删除
     *  9 : App已经下架
     */
    public int status;


    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * Returns whatever was set; nothing here limits it to the three type codes listed on the
     * field.
     */
    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Micro units keep the price a whole number: a shown price of 0.99 is 990000, and dividing by
     * 1000000 recovers the amount. At this scale, a long holds up to about 9.2 trillion units of
     * the currency.
     */
    public long getMicrosPrice() {
        return microsPrice;
    }

    public void setMicrosPrice(long microsPrice) {
        this.microsPrice = microsPrice;
    }

    public String getOriginalLocalPrice() {
        return originalLocalPrice;
    }

    public void setOriginalLocalPrice(String originalLocalPrice) {
        this.originalLocalPrice = originalLocalPrice;
    }

    /**
     * Same micro scale as getMicrosPrice, applied to the original price; 0 until set.
     */
    public long getOriginalMicroPrice() {
        return originalMicroPrice;
    }

    public void setOriginalMicroPrice(long originalMicroPrice) {
        this.originalMicroPrice = originalMicroPrice;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getSubPeriod() {
        return subPeriod;
    }

    public void setSubPeriod(String subPeriod) {
        this.subPeriod = subPeriod;
    }

    /**
     * Returns -1 until set, which the field notes list as a failed query, so an object that was
     * never filled reads as a failure rather than as status 0.
     */
    public int getOfferUsedStatus() {
        return offerUsedStatus;
    }

    public void setOfferUsedStatus(int offerUsedStatus) {
        this.offerUsedStatus = offerUsedStatus;
    }

    public String getSubSpecialPrice() {
        return subSpecialPrice;
    }

    public void setSubSpecialPrice(String subSpecialPrice) {
        this.subSpecialPrice = subSpecialPrice;
    }

    /**
     * Same micro scale as the other micro prices; 0 until set.
     */
    public long getSubSpecialPriceMicros() {
        return subSpecialPriceMicros;
    }

    public void setSubSpecialPriceMicros(long subSpecialPriceMicros) {
        this.subSpecialPriceMicros = subSpecialPriceMicros;
    }

    public String getSubSpecialPeriod() {
        return subSpecialPeriod;
    }

    public void setSubSpecialPeriod(String subSpecialPeriod) {
        this.subSpecialPeriod = subSpecialPeriod;
    }

    /**
     * 0 until set.
     */
    public int getSubSpecialPeriodCycles() {
        return subSpecialPeriodCycles;
    }

    public void setSubSpecialPeriodCycles(int subSpecialPeriodCycles) {
        this.subSpecialPeriodCycles = subSpecialPeriodCycles;
    }

    public String getSubFreeTrialPeriod() {
        return subFreeTrialPeriod;
    }

    public void setSubFreeTrialPeriod(String subFreeTrialPeriod) {
        this.subFreeTrialPeriod = subFreeTrialPeriod;
    }

    public String getSubGroupId() {
        return subGroupId;
    }

    public void setSubGroupId(String subGroupId) {
        this.subGroupId = subGroupId;
    }

    public String getSubGroupTitle() {
        return subGroupTitle;
    }

    public void setSubGroupTitle(String subGroupTitle) {
        this.subGroupTitle = subGroupTitle;
    }

    /**
     * 0 until set.
     */
    public int getSubProductLevel() {
        return subProductLevel;
    }

    public void setSubProductLevel(int subProductLevel) {
        this.subProductLevel = subProductLevel;
    }

    /**
     * Because status is public, this returns whatever was last written, through setStatus or
     * directly.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
    @Override
    public String toString() {
        // Strings are wrapped in single quotes, numbers are printed bare, and a null string prints
        // as 'null'. For example, productId "p1" and priceType 0 start the output as
        // HwProductInfo{productId='p1', priceType=0.
        return "HwProductInfo{" +
                "productId='" + productId + '\'' +
                ", priceType=" + priceType +
                ", price='" + price + '\'' +
                ", microsPrice=" + microsPrice +
                ", originalLocalPrice='" + originalLocalPrice + '\'' +
                ", originalMicroPrice=" + originalMicroPrice +
                ", currency='" + currency + '\'' +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", subPeriod='" + subPeriod + '\'' +
                ", offerUsedStatus=" + offerUsedStatus +
                ", subSpecialPrice='" + subSpecialPrice + '\'' +
                ", subSpecialPriceMicros=" + subSpecialPriceMicros +
                ", subSpecialPeriod='" + subSpecialPeriod + '\'' +
                ", subSpecialPeriodCycles=" + subSpecialPeriodCycles +
                ", subFreeTrialPeriod='" + subFreeTrialPeriod + '\'' +
                ", subGroupId='" + subGroupId + '\'' +
                ", subGroupTitle='" + subGroupTitle + '\'' +
                ", subProductLevel=" + subProductLevel +
                ", status=" + status +
                '}';
    }
}
