/*
 * Checks app startup under Robolectric. It covers the application class made from the manifest,
 * the splash screen's white view and its hand-off to Main, the globals Main's onCreate sets, and
 * Global.isMethodExist called on a running Main.
 */
package com.valvato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;

import com.valvato.general.Config;
import com.valvato.general.Global;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

  @Test
  public void androidCreatesMainApplicationFromTheManifest() {
    assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
  }

  @Test
  public void splashShowsWhiteThenStartsMainAndFinishes() {
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    ViewGroup content = splash.findViewById(android.R.id.content);
    assertEquals(Color.WHITE, ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());

    // The hand-off to Main is only expected after two seconds of simulated main-looper time, so
    // the splash's delay has to stay within that.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    Intent next = shadowOf(splash).getNextStartedActivity();
    assertEquals(Main.class.getName(), next.getComponent().getClassName());
    assertTrue(splash.isFinishing());
  }

  @Test
  public void mainSetsTheGlobalsThatLuaCallsNeed() {
    // The globals are cleared first, so the asserts below can only pass if creating Main sets them
    // again.
    Global.activity = null;
    Global.taInstance = null;
    Config.is_ta = false;
    Main main = Robolectric.buildActivity(Main.class).setup().get();
    assertSame(main, Global.activity);
    assertTrue(Global.taInstance != null);
    assertTrue(Config.is_ta);
  }

  @Test
  public void isMethodExistFindsPublicNoArgumentMethodsOnly() {
    Main main = Robolectric.buildActivity(Main.class).setup().get();
    assertTrue(Global.isMethodExist(main, "login"));
    // bind is public but takes a String, so it is expected not to count.
    assertFalse(Global.isMethodExist(main, "bind"));
    assertFalse(Global.isMethodExist(main, "noSuchMethod"));
    // With a null target the expected answer is true, whatever the name.
    assertTrue(Global.isMethodExist(null, "noSuchMethod"));
  }

}
