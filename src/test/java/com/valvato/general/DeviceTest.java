/*
 * Checks the device-facing bridge calls on a started Main: the clipboard copy and its toast; the
 * size, config, language and signature answers; and the links opened for the URL and reinstall
 * calls. Answers are read back from the printed Lua lines after lua() drains the main looper.
 * Links come from the intents Main started.
 */
package com.valvato.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.Signature;
import android.util.DisplayMetrics;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class DeviceTest extends LuaCase {

  @Test
  public void clipboardCopiesAndToastsButIgnoresBlankText() {
    ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
    LuaBridge.luaSetClipBoard("invite-42", 1);
    lua();
    assertEquals("invite-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    // This is the exact toast text, so changing its wording breaks the test.
    assertEquals("内容已复制到剪贴板", ShadowToast.getTextOfLatestToast());

    // Blank text must neither copy nor toast: the clip keeps the first value and the toast count
    // stays at one.
    LuaBridge.luaSetClipBoard("  ", 2);
    lua();
    assertEquals("invite-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    assertEquals(1, ShadowToast.shownToastCount());
  }

  @Test
  public void sizeConfigLangAndSignatureReachLua() throws Exception {
    // The package gets one signature made from the bytes of "abc", so the fixed "s" value below
    // holds only for these bytes.
    shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName())
        .signatures = new Signature[] {new Signature("abc".getBytes(StandardCharsets.UTF_8))};
    LuaBridge.luaGetSize("", 3);
    LuaBridge.luaGetConfig("", 4);
    LuaBridge.luaGetLang("", 5);
    LuaBridge.luaGetS("", 6);
    String printed = lua();

    DisplayMetrics metrics = new DisplayMetrics();
    // The expected size is read from Main's own default display, so the check holds whatever
    // screen Robolectric sets up.
    main.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    assertEquals(metrics.widthPixels, reply(printed, 3).getInt("width"));
    assertEquals(metrics.heightPixels, reply(printed, 3).getInt("height"));

    JSONObject config = reply(printed, 4);
    // Both ids come from the one instance that sharedInstance returns, the same one Main stored in
    // Global.
    assertEquals(Global.taInstance.getDeviceId(), config.getString("ta_device_id"));
    assertEquals(Global.taInstance.getDistinctId(), config.getString("ta_distinct_id"));
    assertEquals("1.0", config.getString("appVersion"));
    assertEquals("1", config.getString("appBuild"));
    // True because Main's onCreate sets Config.is_ta.
    assertTrue(config.getBoolean("is_ta"));

    assertEquals(Locale.getDefault().getLanguage(), reply(printed, 5).getString("lang"));
    assertEquals("900150983cd24fb0d6963f7d28e17f72", reply(printed, 6).getString("s"));
    // Each of handles 3 to 6 is expected to be released after its one answer.
    for (int handle = 3; handle <= 6; handle++) {
      assertTrue(printed.contains("lua " + handle + " released"));
    }
  }

  @Test
  public void openUrlAddsHttpWhenThereIsNoSchemeAndIgnoresBlankText() {
    LuaBridge.luaOpenURL("example.com", 7);
    assertEquals("http://example.com", nextUrl());
    LuaBridge.luaOpenURL("https://example.com/news", 8);
    assertEquals("https://example.com/news", nextUrl());
    // Blank text must start nothing, so getNextStartedActivity gives null.
    LuaBridge.luaOpenURL(" ", 9);
    lua();
    assertNull(shadowOf(main).getNextStartedActivity());
  }

  @Test
  public void reinstallOpensTheStorePageOrTheUrl() {
    LuaBridge.luaReinstall("com.valvato", 10);
    assertEquals("market://details?id=com.valvato", nextUrl());
    LuaBridge.luaReinstallURL("https://example.com/game.apk", 11);
    assertEquals("https://example.com/game.apk", nextUrl());
  }

  /** Runs the main looper, then gives the link of the activity it started. */
  private String nextUrl() {
    // lua() is called for its looper run; the printed text it returns is dropped here.
    lua();
    // getNextStartedActivity takes one started intent off Robolectric's list, so a later call does
    // not see it again. With none it is null, and getDataString throws.
    return shadowOf(main).getNextStartedActivity().getDataString();
  }

}
