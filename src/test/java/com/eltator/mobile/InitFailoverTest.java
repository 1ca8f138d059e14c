package com.eltator.mobile;

import com.eltator.mobile.net.service.BaseService;

import org.junit.Test;

import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;

/** An init host that can't be reached (ret 10011) makes the SDK init again on BaseService.backHost. */
public class InitFailoverTest extends SdkTestBase {
    @Test
    public void deadHostFailsOverToBackHost() throws Exception {
        int dead;
        try (ServerSocket s = new ServerSocket(0)) { dead = s.getLocalPort(); }
        BaseService.COMMON_URL = "http://127.0.0.1:" + dead;
        BaseService.initApi();
        startPlayer();
        assertEquals(BaseService.backHost[0], BaseService.COMMON_URL);
        assertEquals(1, sent("/user/init/index").size());
    }
}
