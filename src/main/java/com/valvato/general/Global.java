/*
 * Static holders for the analytics SDK instance and the Main activity that LuaBridge uses for
 * every call.
 */
package com.valvato.general;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.valvato.Main;

public class Global {
  public static ThinkingAnalyticsSDK taInstance;
  public static Main activity = null;

  /**
   * Looks up a public no-argument method by name; a null instance yields true.
   */
  public static boolean isMethodExist(Object instance, String method) {
    if (instance != null) {
      try {
        instance.getClass().getMethod(method);
      } catch (NoSuchMethodException e) {
        return false;
      }
    }
    return true;
  }

}
