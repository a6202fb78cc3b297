/*
 * Stand-in for the channel SDK's Application, which no registry serves here: its startup is
 * GameSdk.init.
 */
package com.gsashuawei;

import android.app.Application;

public class GameApplication extends Application {

  @Override
  public void onCreate() {
    super.onCreate();
    GameSdk.init(this);
  }

}
