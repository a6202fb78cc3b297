/*
 * Process-wide mutable settings held in static fields; LuaBridge.luaGetConfig copies every field
 * except is_sdk_init into a JSON object under the same key names for the Lua side.
 */
package com.valvato.general;

public class Config {

  public static int qudao_code = 0;
  public static boolean is_sdk_init = false;
  public static boolean is_sdk_login = false;
  public static boolean is_sdk_logout = false;
  public static boolean is_sdk_exit = false;
  /**
   * Starts true, unlike every other flag here, which starts false.
   */
  public static boolean is_update = true;
  public static String res_url = "";
  public static String publish_url = "";
  public static String base_url = "";
  public static boolean dev_mode = false;
  public static String server_host = "";
  /**
   * Sent to Lua as 8888 unless something assigns another port first.
   */
  public static int server_port = 8888;
  public static boolean dafu = false;
  public static boolean shijie = false;
  public static boolean is_cadpa = false;
  public static int show_privace = 0;
  public static int init_privace = 0;
  public static boolean is_ta = false;
  public static String lang = "";
  public static boolean lang_multi = false;
  public static boolean sdk_cs = false;
  public static boolean hide_float = false;
  public static String brand = "";
  public static boolean is_yd = false;

}
