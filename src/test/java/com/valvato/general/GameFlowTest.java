/*
 * Checks the store, role info, exit-dialog and exit bridge calls on a started Main against the
 * answers of the channel SDK stub.
 */
package com.valvato.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

public class GameFlowTest extends LuaCase {

  @Test
  public void orderAnswersUnpaidAndConsumeAnswersAnError() throws Exception {
    LuaBridge.luaOrder("{\"product\":\"gems_60\"}", 7);
    LuaBridge.luaOrderConsume("order-1", 8);
    String printed = lua();
    JSONObject order = reply(printed, 7);
    // Code 1 because the stub's pay always answers unpaid. The order text comes back as a plain
    // string, not parsed.
    assertEquals(1, order.getInt("code"));
    assertEquals("{\"product\":\"gems_60\"}", order.getString("order"));
    assertTrue(printed.contains("lua 7 released"));
    assertEquals(1, reply(printed, 8).getInt("code"));
    assertTrue(printed.contains("lua 8 released"));
  }

  @Test
  public void setUserInfoRepliesSuccessAndReleases() {
    LuaBridge.luaSetUserInfo("{\"role\":\"knight\"}", 9);
    // setRoleInfo has no callback, so the bridge itself is expected to answer "success" and then
    // release, in that order.
    assertTrue(lua().contains("lua 9 <- success\nlua 9 released\n"));
  }

  @Test
  public void isShowExitIsTrueWithoutAnSdkExitDialog() {
    LuaBridge.luaIsShowExit("", 10);
    // Main.isShowExit negates Config.is_sdk_exit, so this expects that flag to be false here.
    assertTrue(lua().contains("lua 10 <- {\"isShowExit\":true}\n"));
  }

  @Test
  public void exitFinishesMainAndKillsTheProcess() {
    LuaBridge.luaExit("", 11);
    lua();
    assertTrue(main.isFinishing());
    // ShadowProcess records killProcess instead of ending the test JVM, so the kill can be
    // asserted.
    assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
  }

}
