/*
 * Starts the player with the phone-state permission denied and answers its request first with a
 * denial, then with a grant. It checks that init waits for the grant. It then feeds a web-pay
 * activity result and checks that the SDK queries that order.
 */
package com.eltator.mobile;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import cn.selletra.tanwanbridge.EltaTorCallback;
import cn.selletra.tanwanbridge.EltaTorPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import java.lang.reflect.Proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The player hands permission answers and activity results to the SDK (start permission, web-pay result). */
public class ResultAndPermissionTest extends SdkTestBase {
    @Test
    public void permissionAnswersAndResultsReachTheSdk() throws Exception {
        String phone = Manifest.permission.READ_PHONE_STATE;
        // The permission is denied before the activity is built, so setup() has to request it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(phone);
        ActivityController<EltaTorPlayer> c = Robolectric.buildActivity(EltaTorPlayer.class);
        // Unlike in startPlayer, Init is called before setup(). A dynamic proxy stands in for the
        // callback and records each invoked method name with its first argument, e.g.
        // "onInitResult true".
        c.get().Init((EltaTorCallback) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{EltaTorCallback.class},
                (p, m, a) -> heard.add(m.getName() + (a == null ? "" : " " + a[0]))));
        player = c.setup().get();
        PermissionsRequest ask = shadowOf(player).getLastRequestedPermission();
        assertEquals(phone, ask.requestedPermissions[0]);
        // A denial brings up twShouquanDialog, and no /user/init/index request may go out until a
        // grant.
        player.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        waitFor(() -> fragment("twShouquanDialog") != null);
        assertTrue(sent("/user/init/index").isEmpty());
        click(fragment("twShouquanDialog"), "tw_ok"); // asks again; this time the user grants
        // Tapping tw_ok raises a new request, so the last requested permission is fetched again to
        // get its request code.
        ask = shadowOf(player).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(phone);
        player.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> heard.contains("onInitResult true"));

        Intent pay = new Intent(player, Activity.class);
        // Any activity will do as the target; only the request code REQ_CODE_WEB_PAY marks this as
        // a web-pay result to the player.
        player.startActivityForResult(pay, TwPlatform.REQ_CODE_WEB_PAY);
        // The orderID extra of the result should come back as orderid in the order query.
        shadowOf(player).receiveResult(pay, Activity.RESULT_OK, new Intent().putExtra("orderID", "TW42"));
        waitFor(() -> !sent("/pay/order-query/index").isEmpty());
        assertEquals("TW42", sent("/pay/order-query/index").get(0).get("orderid"));
        assertEquals(-1, TwPlatform.CTRL_TYPE);
    }
}
