/*
 * Sends each non-blank line of the calls file to the public LuaBridge method of that name, found
 * by reflection. The arguments are shaped by the method's parameter types. The main looper is
 * drained after each call, so anything the bridge posted prints before the next line runs.
 */
package com.valvato;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.valvato.general.LuaBridge;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Plays the Lua engine's part: starts the app from its launcher activity, lets the splash end,
 * takes up the Main it started, then calls LuaBridge for each line "METHOD ARGS" of the file named
 * by -Dcalls=. What reaches Lua is printed as "lua <handle> <- <value>".
 */
@RunWith(RobolectricTestRunner.class)
public class LuaRun {

  /**
   * Lua function id for bridge methods whose second parameter is an int. It counts up from 1 over
   * the whole run, so each call's printed "lua <handle>" lines can be told apart.
   */
  private int nextHandle = 1;

  @Test
  public void run() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    Activity splash = start(launch);
    // runToEndOfTasks also runs delayed tasks, so the splash's delayed start of the next activity
    // happens without knowing its length.
    shadowOf(Looper.getMainLooper()).runToEndOfTasks();
    // If the splash started nothing, getNextStartedActivity gives null and start throws on
    // getComponent.
    start(shadowOf(splash).getNextStartedActivity());

    // Without -Dcalls the property is null and Paths.get throws.
    for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
      if (!line.trim().isEmpty()) {
        call(line.trim());
        shadowOf(Looper.getMainLooper()).idle();
      }
    }
  }

  private static Activity start(Intent intent) throws ClassNotFoundException {
    // asSubclass throws ClassCastException when the named class is not an Activity.
    Class<? extends Activity> type =
        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    System.out.println("started " + type.getName());
    return Robolectric.buildActivity(type, intent).setup().get();
  }

  private void call(String line) throws Exception {
    // The line splits only at its first space: "luaBind a b" gives method luaBind and rest "a b",
    // and a line with no space gives rest "".
    String[] split = line.split(" ", 2);
    String rest = split.length > 1 ? split[1] : "";
    System.out.println("> " + line);
    // The first public method with a matching name is used, so which overload is called depends on
    // reflection order. invoke(null, ...) works only on static methods.
    for (Method method : LuaBridge.class.getMethods()) {
      if (!method.getName().equals(split[0])) {
        continue;
      }
      Class<?>[] types = method.getParameterTypes();
      // The argument shape depends on the parameter types. With no parameters there are no
      // arguments, and with one it is the whole rest. With an int second parameter it is rest plus
      // a new handle, so "luaLogin x" gives luaLogin("x", 1). Any other pair gets rest split at
      // its next space.
      if (types.length == 0) {
        method.invoke(null);
      } else if (types.length == 1) {
        method.invoke(null, rest);
      } else if (types[1] == int.class) {
        method.invoke(null, rest, nextHandle++);
      } else {
        String[] pair = rest.split(" ", 2);
        method.invoke(null, pair[0], pair.length > 1 ? pair[1] : "");
      }
      return;
    }
    // An unknown name only prints this line, and the run goes on with the next line.
    System.out.println("LuaBridge has no method " + split[0]);
  }

}
