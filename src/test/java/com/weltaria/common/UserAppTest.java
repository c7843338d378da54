package com.weltaria.common;

import static org.junit.Assert.assertTrue;

import com.weltaria.GameTestBase;
import com.weltaria.game.GameActHelper;

import org.junit.Test;

public class UserAppTest extends GameTestBase {

    @Test
    public void appStartInitsShareSdkAndX5() throws InterruptedException {
        // The manifest's ShareMode 2 is not ShareSDK.
        assertTrue(logs(GameActHelper.TAG).contains("不初始化share_sdk"));
        // The X5 SDK answers from a thread of its own.
        for (int wait = 0; wait < 200 && !logs("DBT-JS").contains("onViewInitFinished"); wait++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(logs("DBT-JS").contains("onCoreInitFinished"));
        assertTrue(logs("DBT-JS").contains("onViewInitFinished"));
    }
}
