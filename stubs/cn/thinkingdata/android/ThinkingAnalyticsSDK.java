/*
 * Stand-in for the ThinkingData analytics SDK, which no registry serves here. It keeps the ids,
 * the account, the super properties and the user properties in memory, and prints each event as
 * one JSON line instead of sending it to the server.
 */
package cn.thinkingdata.android;

import android.content.Context;

import java.util.Iterator;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ThinkingAnalyticsSDK {

  private static ThinkingAnalyticsSDK instance;

  private final String appId;
  private final String deviceId = UUID.randomUUID().toString();
  private final String distinctId = UUID.randomUUID().toString();
  private String accountId = null;
  private final JSONObject superProperties = new JSONObject();
  private final JSONObject userProperties = new JSONObject();

  private ThinkingAnalyticsSDK(String appId) {
    this.appId = appId;
  }

  public static synchronized ThinkingAnalyticsSDK sharedInstance(Context context, String appId, String serverUrl) {
    if (instance == null) {
      instance = new ThinkingAnalyticsSDK(appId);
    }
    return instance;
  }

  public String getDeviceId() {
    return deviceId;
  }

  public String getDistinctId() {
    return distinctId;
  }

  public void login(String accountId) {
    this.accountId = accountId;
  }

  public void logout() {
    accountId = null;
  }

  public void setSuperProperties(JSONObject properties) {
    merge(superProperties, properties, true);
  }

  public void track(String eventName, JSONObject properties) {
    print("track", eventName, merge(merge(new JSONObject(), superProperties, true), properties, true));
  }

  public void user_set(JSONObject properties) {
    merge(userProperties, properties, true);
    print("user_set", null, userProperties);
  }

  public void user_setOnce(JSONObject properties) {
    merge(userProperties, properties, false);
    print("user_setOnce", null, userProperties);
  }

  /** Puts each key of from into target; without overwrite, a key target has already stays. */
  private static JSONObject merge(JSONObject target, JSONObject from, boolean overwrite) {
    try {
      for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
        String key = keys.next();
        if (overwrite || !target.has(key)) {
          target.put(key, from.get(key));
        }
      }
      return target;
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
  }

  private void print(String type, String eventName, JSONObject properties) {
    try {
      JSONObject event = new JSONObject();
      event.put("#app_id", appId);
      event.put("#type", type);
      event.put("#event_name", eventName);
      event.put("#account_id", accountId);
      event.put("#distinct_id", distinctId);
      event.put("properties", properties);
      System.out.println("ta " + event);
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
  }

}
