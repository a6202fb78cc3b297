/*
 * Application class whose onCreate adds nothing to GameApplication's own startup.
 */
package com.valvato;

import com.gsashuawei.GameApplication;

public class MainApplication extends GameApplication {

  @Override
  public void onCreate() {
    super.onCreate();
  }

}
