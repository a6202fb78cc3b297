/*
 * Checks that each anti-cheat bridge call answers its own handle with the SDK's JSON and then
 * releases it.
 */
package com.valvato.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AntiCheatTest extends LuaCase {

  @Test
  public void tokenIoctlAndDataSignReachTheirCallbacks() throws Exception {
    LuaBridge.luaYdToken("", 1);
    LuaBridge.luaYdIoctl("check", 2);
    LuaBridge.luaYdDataSign("abc", 3);
    String printed = lua();
    assertFalse(reply(printed, 1).getString("token").isEmpty());
    assertEquals("check", reply(printed, 2).getString("request"));
    assertFalse(reply(printed, 2).getString("uid").isEmpty());
    // The fixed expected digest ties the answer to the exact bytes of "abc", so a change in what
    // is signed or in the hex encoding fails here.
    assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
        reply(printed, 3).getString("sign"));
    assertTrue(printed.contains("lua 1 released") && printed.contains("lua 2 released")
        && printed.contains("lua 3 released"));
  }

}
