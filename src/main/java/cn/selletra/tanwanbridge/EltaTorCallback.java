package cn.selletra.tanwanbridge;

/**
 * Results from the EltaTor SDK that are forwarded to the game.
 */
public interface EltaTorCallback {
    // 初始化result
    void onInitResult(boolean result);

    // 登陆回调信息reason;uid;token;upgrade;username。
    void onLoginResult(String infoStr);

    // 登出回调
    void onLogoutResult();

    // 切换账号回调
    void onSwitchAccount();

    // 支付回调
    void onPayResult(int result,String info);
}
