/*
 * Checks, through LuaBridge's ta calls, what the analytics stub prints: events carry the account
 * id and the super properties, and set-once user properties leave an existing value alone.
 */
package com.valvato.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.json.JSONObject;
import org.junit.Test;

public class AnalyticsTest extends LuaCase {

  @Test
  public void eventsCarryTheAccountAndTheSuperProperties() throws Exception {
    LuaBridge.taLogin("player-7");
    LuaBridge.taSetSuperProperties("{\"server\":\"s1\"}");
    // Malformed JSON between good calls must neither throw nor clear the server property set just
    // before.
    LuaBridge.taSetSuperProperties("{\"server\":");
    LuaBridge.taTrack("level_up", "{\"level\":2}");
    JSONObject event = new JSONObject(line(lua(), "ta "));
    assertEquals("level_up", event.getString("#event_name"));
    assertEquals("player-7", event.getString("#account_id"));
    assertEquals(Global.taInstance.getDistinctId(), event.getString("#distinct_id"));
    assertEquals("s1", event.getJSONObject("properties").getString("server"));
    assertEquals(2, event.getJSONObject("properties").getInt("level"));

    LuaBridge.taLogout();
    LuaBridge.taTrack("quit", "{}");
    // An unparsable event must not print a "ta " line, or line() would return it instead of the
    // quit event.
    LuaBridge.taTrack("dropped", "not json");
    event = new JSONObject(line(lua(), "ta "));
    assertEquals("quit", event.getString("#event_name"));
    // The account id is put as null after logout, and JSONObject.put with null removes the key.
    assertFalse(event.has("#account_id"));
  }

  @Test
  public void userSetOnceNeverOverwritesASetProperty() throws Exception {
    LuaBridge.taUserSet("{\"vip\":1}");
    LuaBridge.taUserSetOnce("{\"vip\":5,\"first_pay\":\"2026-12-16\"}");
    // The last "ta " line is the set-once print, which carries all the user properties so far.
    JSONObject user = new JSONObject(line(lua(), "ta ")).getJSONObject("properties");
    assertEquals(1, user.getInt("vip"));
    assertEquals("2026-12-16", user.getString("first_pay"));
  }

}
