/*
 * Checks LuaBridge's registry of Lua callbacks, and the sign-in state the SDK keeps between calls.
 */
package com.valvato.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

public class SignInTest extends LuaCase {

  @Test
  public void callLuaReachesTheRegisteredFunctionAndReleasesItOnRequest() {
    LuaBridge.luaRegister("kept", 5);
    LuaBridge.luaRegister("once", 6);
    LuaBridge.callLua("kept", "a", false);
    LuaBridge.callLua("once", "b", true);
    // A name that was never registered must print the "no method" line and reach no handle.
    LuaBridge.callLua("unregistered", "c", true);
    String printed = lua();
    assertTrue(printed.contains("lua 5 <- a\n"));
    assertFalse(printed.contains("lua 5 released"));
    assertTrue(printed.contains("lua 6 <- b\n"));
    assertTrue(printed.contains("lua 6 released"));
    assertTrue(printed.contains("callLua no method unregistered"));
    assertFalse(printed.contains("<- c"));
  }

  @Test
  public void logoutAndBindNeedASignedInGuest() throws Exception {
    // No login has run in this test yet, so both calls are expected to fail with code 1.
    LuaBridge.luaLogout("", 1);
    LuaBridge.luaBind("player@example.com", 2);
    String printed = lua();
    assertEquals(1, reply(printed, 1).getInt("code"));
    assertEquals(1, reply(printed, 2).getInt("code"));

    LuaBridge.luaLogin("", 3);
    printed = lua();
    JSONObject login = reply(printed, 3);
    assertEquals(0, login.getInt("code"));
    assertFalse(login.getString("uid").isEmpty());
    assertFalse(login.getString("token").isEmpty());
    // Main registers the login callback with isRelease false, so handle 3 must stay registered.
    assertFalse(printed.contains("lua 3 released"));

    LuaBridge.luaBind("player@example.com", 4);
    LuaBridge.luaLogout("", 5);
    printed = lua();
    assertEquals("player@example.com", reply(printed, 4).getString("bind"));
    assertTrue(printed.contains("lua 4 released"));
    // Logout answers with the uid that login gave; the logout callback is not released either.
    assertEquals(login.getString("uid"), reply(printed, 5).getString("uid"));
    assertFalse(printed.contains("lua 5 released"));
  }

}
