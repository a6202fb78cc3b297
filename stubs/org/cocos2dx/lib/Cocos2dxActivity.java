/*
 * Stand-in for the Cocos2d-x engine's activity, which no registry serves here. There is no
 * renderer: a plain black view stands where the GL view would be, and the "GL thread" is the main
 * looper.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class Cocos2dxActivity extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    View glView = new View(this);
    glView.setBackgroundColor(Color.BLACK);
    setContentView(glView);
  }

  public void runOnGLThread(Runnable runnable) {
    new Handler(Looper.getMainLooper()).post(runnable);
  }

}
