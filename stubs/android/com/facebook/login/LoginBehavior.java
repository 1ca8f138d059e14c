// Stand-in for Facebook's login behaviour choice.
package com.facebook.login;

public enum LoginBehavior {
    WEB_ONLY
}
