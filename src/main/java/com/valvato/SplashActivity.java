/*
 * Splash screen with a white background that, once the splash stops, opens Main and finishes
 * itself so Back skips it.
 */
package com.valvato;

import android.content.Intent;
import android.graphics.Color;

import com.gsashuawei.GameSplashActivity;

public class SplashActivity extends GameSplashActivity {

  @Override
  public void onSplashStop() {
    startActivity(new Intent(this, Main.class));
    finish();
  }

  @Override
  public int getBackgroundColor() {
    return Color.WHITE;
  }

}
