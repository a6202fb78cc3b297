/*
 * Stand-in for the channel SDK (sign-in, store, float button, privacy, customer service and
 * anti-cheat), which no registry serves here. Sign-in makes a guest account on this install; the
 * store is a billing stand-in and always answers unpaid. Every result is a JSON string with
 * "code" 0 for success, else "code" 1 and "msg".
 */
package com.gsashuawei;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.security.MessageDigest;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class GameSdk {

  public interface Callback {
    void onResult(String result);
  }

  private static final String FLOAT_TAG = "gamesdk_float";

  private static Context context;
  private static String signedInUid = null;
  private static String roleInfo = null;

  public static void init(Context appContext) {
    context = appContext;
    signedInUid = null;
  }

  public static void login(Activity activity, Callback callback) {
    signedInUid = installUid();
    callback.onResult(result(0, "uid", signedInUid, "token", UUID.randomUUID().toString()));
  }

  public static void logout(Callback callback) {
    if (signedInUid == null) {
      callback.onResult(result(1, "msg", "nobody is signed in"));
      return;
    }
    String uid = signedInUid;
    signedInUid = null;
    callback.onResult(result(0, "uid", uid));
  }

  public static void bind(Activity activity, String params, Callback callback) {
    if (signedInUid == null) {
      callback.onResult(result(1, "msg", "nobody is signed in"));
      return;
    }
    callback.onResult(result(0, "uid", signedInUid, "bind", params));
  }

  public static void pay(Activity activity, String order, Callback callback) {
    callback.onResult(result(1, "msg", "unpaid", "order", order));
  }

  public static void consume(String order, Callback callback) {
    callback.onResult(result(1, "msg", "nothing was bought", "order", order));
  }

  public static void setRoleInfo(String params) {
    roleInfo = params;
  }

  public static void showFloat(Activity activity) {
    ViewGroup content = activity.findViewById(android.R.id.content);
    if (content.findViewWithTag(FLOAT_TAG) == null) {
      TextView button = new TextView(activity);
      button.setText("SDK");
      button.setTag(FLOAT_TAG);
      button.setTextColor(Color.WHITE);
      button.setBackgroundColor(Color.rgb(0, 120, 215));
      content.addView(button, new FrameLayout.LayoutParams(
          ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
  }

  public static void hideFloat(Activity activity) {
    ViewGroup content = activity.findViewById(android.R.id.content);
    content.removeView(content.findViewWithTag(FLOAT_TAG));
  }

  public static void showPrivacy(Activity activity, final Callback callback) {
    new AlertDialog.Builder(activity)
        .setMessage("Privacy policy")
        .setCancelable(false)
        .setPositiveButton("Agree", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            callback.onResult(result(0, "msg", "agreed"));
          }
        })
        .setNegativeButton("Disagree", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            callback.onResult(result(1, "msg", "disagreed"));
          }
        })
        .show();
  }

  public static void service(Activity activity, String params) {
    Toast.makeText(activity, "Customer service: " + params, Toast.LENGTH_SHORT).show();
  }

  public static void ydToken(String params, Callback callback) {
    callback.onResult(result(0, "token", UUID.randomUUID().toString()));
  }

  public static void ydIoctl(String request, Callback callback) {
    callback.onResult(result(0, "request", request, "uid", installUid()));
  }

  public static void ydDataSign(String data, Callback callback) {
    try {
      StringBuilder hex = new StringBuilder();
      for (byte b : MessageDigest.getInstance("SHA-256").digest(data.getBytes("UTF-8"))) {
        hex.append(String.format("%02x", b));
      }
      callback.onResult(result(0, "sign", hex.toString()));
    } catch (Exception e) {
      callback.onResult(result(1, "msg", e.toString()));
    }
  }

  /** The guest uid of this install, made on first use and kept in SharedPreferences. */
  private static String installUid() {
    SharedPreferences prefs = context.getSharedPreferences("gamesdk", Context.MODE_PRIVATE);
    String uid = prefs.getString("uid", null);
    if (uid == null) {
      uid = UUID.randomUUID().toString();
      prefs.edit().putString("uid", uid).apply();
    }
    return uid;
  }

  private static String result(int code, String... keysAndValues) {
    try {
      JSONObject json = new JSONObject();
      json.put("code", code);
      for (int i = 0; i < keysAndValues.length; i += 2) {
        json.put(keysAndValues[i], keysAndValues[i + 1]);
      }
      return json.toString();
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
  }

}
