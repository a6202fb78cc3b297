/*
 * Checks the SDK's own views through the bridge. The float button is added over Main's content and
 * removed again. The privacy dialog's buttons map to code 0 and 1. The customer-service toast
 * names the request.
 */
package com.valvato.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SdkViewsTest extends LuaCase {

  @Test
  public void floatButtonShowsOverTheContentAndGoes() {
    ViewGroup content = main.findViewById(android.R.id.content);
    LuaBridge.luaOpenFloat("", 1);
    lua();
    // The content already holds the engine activity's view, so the float button is the second
    // child.
    assertEquals(2, content.getChildCount());
    assertEquals("SDK", ((TextView) content.getChildAt(1)).getText().toString());
    LuaBridge.luaCloseFloat("", 2);
    lua();
    assertEquals(1, content.getChildCount());
  }

  @Test
  public void privacyDialogAnswersByTheButton() throws Exception {
    LuaBridge.luaShowPrivace("", 3);
    lua();
    // No answer is printed until a button is clicked, so the answer is read from the lua() run
    // after the click.
    click(DialogInterface.BUTTON_POSITIVE);
    String printed = lua();
    assertEquals(0, reply(printed, 3).getInt("code"));
    assertTrue(printed.contains("lua 3 released"));

    LuaBridge.luaShowPrivace("", 4);
    lua();
    click(DialogInterface.BUTTON_NEGATIVE);
    // Disagree answers code 1 under the new handle.
    assertEquals(1, reply(lua(), 4).getInt("code"));
  }

  /**
   * Uses the newest dialog, so the second round clicks the dialog it just opened, not the first
   * one.
   */
  private static void click(int button) {
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(dialog.isShowing());
    dialog.getButton(button).performClick();
  }

  @Test
  public void serviceShowsAToastNamingTheRequest() {
    LuaBridge.luaService("refund", 5);
    lua();
    // Only containment is checked, since the request is shown inside longer toast text.
    assertTrue(ShadowToast.getTextOfLatestToast().contains("refund"));
  }

}
