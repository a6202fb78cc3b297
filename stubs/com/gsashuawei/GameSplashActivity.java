/*
 * Stand-in for the channel SDK's splash screen, which no registry serves here: a plain view in
 * the subclass's colour, then onSplashStop after a short delay.
 */
package com.gsashuawei;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public abstract class GameSplashActivity extends Activity {

  private static final long SPLASH_MILLIS = 1000;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    View view = new View(this);
    view.setBackgroundColor(getBackgroundColor());
    setContentView(view);
    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
      @Override
      public void run() {
        onSplashStop();
      }
    }, SPLASH_MILLIS);
  }

  public abstract void onSplashStop();

  public abstract int getBackgroundColor();

}
