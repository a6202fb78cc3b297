package com.valvato.general;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valvato.Main;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts Main as Android would, and reads what reaches Lua from System.out. */
@RunWith(RobolectricTestRunner.class)
public abstract class LuaCase {

  protected Main main;
  private final ByteArrayOutputStream out = new ByteArrayOutputStream();
  private PrintStream stdout;

  @Before
  public void startMain() {
    main = Robolectric.buildActivity(Main.class).setup().get();
    stdout = System.out;
    System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
  }

  @After
  public void restoreOut() {
    System.setOut(stdout);
  }

  /** Runs the main looper, then gives what was printed since the last call. */
  protected String lua() {
    shadowOf(Looper.getMainLooper()).idle();
    String printed = out.toString(StandardCharsets.UTF_8);
    out.reset();
    stdout.print(printed);
    return printed;
  }

  /** The JSON that reached the Lua function with this handle. */
  protected static JSONObject reply(String printed, int handle) throws JSONException {
    return new JSONObject(line(printed, "lua " + handle + " <- "));
  }

  /** The rest of the last printed line that starts with prefix. */
  protected static String line(String printed, String prefix) {
    String found = null;
    for (String line : printed.split("\n")) {
      if (line.startsWith(prefix)) {
        found = line.substring(prefix.length());
      }
    }
    if (found == null) {
      fail("no line " + prefix + " in:\n" + printed);
    }
    return found;
  }

}
