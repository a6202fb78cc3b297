/*
 * Stand-in for the Cocos2d-x engine's Lua bridge, which no registry serves here. There is no Lua
 * state: what would reach a Lua function is printed instead.
 */
package org.cocos2dx.lib;

public class Cocos2dxLuaJavaBridge {

  public static int callLuaFunctionWithString(int luaFunctionId, String value) {
    System.out.println("lua " + luaFunctionId + " <- " + value);
    return 0;
  }

  public static int releaseLuaFunction(int luaFunctionId) {
    System.out.println("lua " + luaFunctionId + " released");
    return 0;
  }

}
