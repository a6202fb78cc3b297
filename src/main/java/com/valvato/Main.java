package com.valvato;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.gsashuawei.GameSdk;
import com.valvato.general.Config;
import com.valvato.general.Global;
import com.valvato.general.LuaBridge;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game activity. Lua reaches it through LuaBridge; each SDK result goes back to Lua unchanged
 * under the callback name that LuaBridge registered.
 */
public class Main extends Cocos2dxActivity {

  private static final String TA_APP_ID = "valvato";
  private static final String TA_SERVER_URL = "https://localhost";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Global.activity = this;
    Global.taInstance = ThinkingAnalyticsSDK.sharedInstance(this, TA_APP_ID, TA_SERVER_URL);
    Config.is_ta = true;
  }

  /**
   * Hands the SDK's result to Lua. The sign-in callbacks are kept, since the SDK may sign in or
   * out again by itself; the others are released after their one result.
   */
  private GameSdk.Callback toLua(final String methodName, final boolean isRelease) {
    return new GameSdk.Callback() {
      @Override
      public void onResult(String result) {
        LuaBridge.callLua(methodName, result, isRelease);
      }
    };
  }

  public void login() {
    GameSdk.login(this, toLua("login_callback", false));
  }

  public void logout() {
    GameSdk.logout(toLua("logout_callback", false));
  }

  public void bind(String params) {
    GameSdk.bind(this, params, toLua("bind_callback", true));
  }

  public void pay(String params) {
    GameSdk.pay(this, params, toLua("rmb_order_callback", true));
  }

  public void payConsume(String params) {
    GameSdk.consume(params, toLua("rmb_order_consume_callback", true));
  }

  public void showPrivace() {
    GameSdk.showPrivacy(this, toLua("showPrivace_callback", true));
  }

  public void ydToken(String params) {
    GameSdk.ydToken(params, toLua("ydtoken_callback", true));
  }

  public void ydIoctl(String params) {
    GameSdk.ydIoctl(params, toLua("ydioctl_callback", true));
  }

  public void ydDataSign(String params) {
    GameSdk.ydDataSign(params, toLua("yddatasign_callback", true));
  }

  public void setUserInfo(String params) {
    GameSdk.setRoleInfo(params);
  }

  public void service(String params) {
    GameSdk.service(this, params);
  }

  public void openFloat() {
    GameSdk.showFloat(this);
  }

  public void closeFloat() {
    GameSdk.hideFloat(this);
  }

  /** Lua shows its own exit dialog unless the SDK has one. */
  public boolean isShowExit() {
    return !Config.is_sdk_exit;
  }

  public void exit() {
    finish();
    android.os.Process.killProcess(android.os.Process.myPid());
  }

  /** Opens the store page of the package named by params. */
  public void reinstall(String params) {
    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + params)));
  }

  public void reinstallURL(String params) {
    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(params)));
  }

}
