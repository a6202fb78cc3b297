/*
 * Static methods, each taking a parameter string and a Lua function handle, that bridge Lua to the
 * Main activity and the analytics SDK. Each hops onto the Android UI thread through
 * Global.activity and, when it has a result at once, hops again onto the GL thread to call the Lua
 * handle with a string and then release it. Calls whose answer comes later instead store the
 * handle in callbackMap under a fixed event name, and callLua delivers the answer by that name.
 * The ta* methods forward JSON text to the analytics SDK held in Global.taInstance.
 */
package com.valvato.general;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class LuaBridge {

  /**
   * Maps an event name to the Lua handle waiting for it; one handle per name, so a later
   * luaRegister for the same name replaces the earlier one.
   */
  protected static HashMap<String, Integer> callbackMap = new HashMap<String, Integer>();

  /**
   * Stores or overwrites the handle for methodName; the deferred lua* methods call this on the UI
   * thread just before starting the operation that will answer through callLua.
   */
  public static void luaRegister(String methodName, final int finishFunction) {
    System.out.println("luaRegister methodName=" + methodName + " finishFunction=" + finishFunction);
    callbackMap.put(methodName, finishFunction);
  }

  /**
   * Delivers params to the handle registered under methodName, on the GL thread where Lua
   * functions are called. Nothing happens when Global.activity is null, and an unknown name is
   * only logged. With isRelease true the handle is released after the call and must not be called
   * again; the map entry itself stays until the name is registered anew.
   */
  public static void callLua(String methodName, final String params, final boolean isRelease) {
    System.out.println("callLua methodName=" + methodName + " params="+params);
    if (Global.activity != null) {
      if (callbackMap.containsKey(methodName)) {
        // Read here on the calling thread, so the GL task uses the handle present at this moment
        // even if the name is re-registered before it runs.
        final int callFunction = callbackMap.get(methodName);
        Global.activity.runOnGLThread(new Runnable() {
          @Override
          public void run() {
            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callFunction, params);
            System.out.println("$$$ callRegister5");
            if (isRelease) {
              Cocos2dxLuaJavaBridge.releaseLuaFunction(callFunction);
            }
          }
        });
      } else {
        System.out.println("callLua no method "+methodName);
      }
    }
  }

  /**
   * Starts a payment with params through the activity; the result comes back through callLua under
   * rmb_order_callback.
   */
  public static void luaOrder(final String params, final int finishFunction) {
    System.out.println("luaOrder params=" + params + " func=" + finishFunction);
    if (Global.activity != null) {
      Global.activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          // Registered before pay so an answer delivered during or right after pay finds the
          // handle.
          luaRegister("rmb_order_callback", finishFunction);
          Global.activity.pay(params);
        }
      });
    }
  }

  /**
   * Same pattern as luaOrder, for the consume step, answered under rmb_order_consume_callback.
   */
  public static void luaOrderConsume(final String params, final int finishFunction) {
    System.out.println("luaOrderConsume params=" + params + " func=" + finishFunction);
    if (Global.activity != null) {
      Global.activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          luaRegister("rmb_order_consume_callback", finishFunction);
          Global.activity.payConsume(params);
        }
      });
    }
  }

  /**
   * Passes params to setUserInfo and then answers Lua with the fixed string success, whatever
   * setUserInfo did.
   */
  public static void luaSetUserInfo(final String params, final int finishFunction) {
    System.out.println("luaSetUserInfo params=" + params + " func=" + finishFunction);
    if (Global.activity != null) {
      Global.activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          Global.activity.setUserInfo(params);
          // Queued only after setUserInfo returns on the UI thread, so Lua hears back after the
          // info was handed over.
          Global.activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
              Cocos2dxLuaJavaBridge.callLuaFunctionWithString(finishFunction, "success");
              Cocos2dxLuaJavaBridge.releaseLuaFunction(finishFunction);
            }
          });
        }
      });
    }
  }

  /**
   * Answers Lua with a JSON object such as {"isShowExit":true}, read from the activity on the UI
   * thread.
   */
  public static void luaIsShowExit(final String params, final int finishFunction) {
    System.out.println("isShowExit params=" + params + " func=" + finishFunction);
    if (Global.activity != null) {
      Global.activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          try {
            final JSONObject objJson = new JSONObject();
            objJson.put("isShowExit", Global.activity.isShowExit());
            Global.activity.runOnGLThread(new Runnable() {
              @Override
              public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(finishFunction, objJson.toString());
                Cocos2dxLuaJavaBridge.releaseLuaFunction(finishFunction);
              }
            });
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
      });
    }
  }

  /**
   * Runs the activity's exit on the UI thread without answering Lua.
   */
  public static void luaExit(final String params, final int finishFunction) {
    System.out.println("luaExit params=" + params + " func=" + finishFunction);
    if (Global.activity != null) {
      Global.activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          Global.activity.exit();
        }
      });
    }
  }

  /**
   * Calls openFloat on the UI thread; there is no Lua answer.
   */
  public static void luaOpenFloat(final String params, final int finishFunction) {
    System.out.println("luaLogout params=" + params + " func=" + finishFunction);
    if (Global.activity != null) {
      Global.activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          Global.activity.openFloat();
        }
      });
    }
  }

  /**
   * Calls closeFloat on the UI thread; there is no Lua answer.
   */
  public static void luaCloseFloat(final String params, final int finishFunction) {
    System.out.println("luaLogout params=" + params + " func=" + finishFunction);
    if (Global.activity != null) {
      Global.activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          Global.activity.closeFloat();
        }
      });
    }
  }

  /**
   * Starts the activity's logout; the result returns under logout_callback.
   */
  public static void luaLogout(final String params, final int finishFunction) {
    System.out.println("luaLogout params=" + params + " func=" + finishFunction);
    if (Global.activity != null) {
      Global.activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          luaRegister("logout_callback", finishFunction);
          Global.activity.logout();
        }
      });
    }
  }

  /**
   * Shows the activity's privacy flow; the result returns under showPrivace_callback.
   */
  public static void luaShowPrivace(final String params, final int finishFunction) {
    System.out.println("luaShowPrivace params=" + params + " func=" + finishFunction);
    if (Global.activity != null) {
      Global.activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          luaRegister("showPrivace_callback", finishFunction);
          Global.activity.showPrivace();
        }
      });
    }
  }

  /**
   * Starts the activity's login; the result returns under login_callback.
   */
  public static void luaLogin(final String params, final int finishFunction) {
    System.out.println("luaLogin params=" + params + " func=" + finishFunction);
    if (Global.activity != null) {
      Global.activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          luaRegister("login_callback", finishFunction);
          Global.activity.login();
        }
      });
    }
  }

  /**
   * Passes params to the activity's bind; the result returns under bind_callback.
   */
  public static void luaBind(final String params, final int finishFunction) {
    System.out.println("luaBind params=" + params + " func=" + finishFunction);
    if (Global.activity != null) {
      Global.activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          luaRegister("bind_callback", finishFunction);
          Global.activity.bind(params);
        }
      });
    }
  }

  /**
   * Copies params as plain text to the system clipboard and shows a short toast. Blank input,
   * including whitespace only, returns before any UI work.
   */
  public static void luaSetClipBoard(final String params, final int finishFunction) {
    System.out.println("setClipBoard params=" + params + " func=" + finishFunction);
    if (params.trim().equals("")) {
      return;
    }
    Global.activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // The copy and toast run only when the SDK level is above Honeycomb; otherwise nothing
        // happens.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
          ClipboardManager clipboard = (ClipboardManager) Global.activity.getSystemService(Context.CLIPBOARD_SERVICE);
          ClipData clip = ClipData.newPlainText("label", params);
          clipboard.setPrimaryClip(clip);
          Toast.makeText(Global.activity, "内容已复制到剪贴板", Toast.LENGTH_SHORT).show();//提示已复制到剪贴板
        }
      }
    });
  }

  /**
   * Answers Lua with the default display's pixel size; a 1080 by 2340 screen gives
   * {"width":1080,"height":2340}.
   */
  public static void luaGetSize(final String params, final int finishFunction) {
    System.out.println("getSize params=" + params + " func=" + finishFunction);
    if (Global.activity != null) {
      Global.activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          DisplayMetrics metric = new DisplayMetrics();
          Global.activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
          final int width = metric.widthPixels;  // 屏幕宽度（像素）
          final int height = metric.heightPixels;  // 屏幕高度（像素）
          try {
            final JSONObject sizeJson = new JSONObject();
            sizeJson.put("width", width);
            sizeJson.put("height", height);
            Global.activity.runOnGLThread(new Runnable(){
              @Override
              public void run(){
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(finishFunction, sizeJson.toString());
                Cocos2dxLuaJavaBridge.releaseLuaFunction(finishFunction);
              }
            });
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
      });
    }
  }

  /**
   * Collects device, locale, app version and every Config value except is_sdk_init into one JSON
   * object and hands its text to Lua.
   */
  public static void luaGetConfig(final String params, final int finishFunction) {
    System.out.println("getConfig params=" + params + " func=" + finishFunction);
    if (Global.activity != null) {
      Global.activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          try {
            final JSONObject configJson = new JSONObject();
            // lang_sys and country_sys come from the default locale, separate from the configured
            // Config.lang.
            String lang = getCurrentLanguage();
            String country = getCurrentCountry();
            configJson.put("device", android.os.Build.MODEL);
            configJson.put("os", android.os.Build.VERSION.RELEASE);
            configJson.put("qudao_code", Config.qudao_code);
            configJson.put("is_sdk_login", Config.is_sdk_login);
            configJson.put("is_sdk_logout", Config.is_sdk_logout);
            configJson.put("is_sdk_exit", Config.is_sdk_exit);
            configJson.put("res_url", Config.res_url);
            configJson.put("publish_url", Config.publish_url);
            configJson.put("base_url", Config.base_url);
            configJson.put("is_update", Config.is_update);
            configJson.put("dev_mode", Config.dev_mode);
            configJson.put("server_host", Config.server_host);
            configJson.put("server_port", Config.server_port);
            configJson.put("dafu", Config.dafu);
            configJson.put("shijie", Config.shijie);
            configJson.put("is_cadpa", Config.is_cadpa);
            configJson.put("show_privace", Config.show_privace);
            configJson.put("init_privace", Config.init_privace);
            configJson.put("lang", Config.lang);
            configJson.put("lang_sys", lang);
            configJson.put("country_sys", country);
            configJson.put("lang_multi", Config.lang_multi);
            configJson.put("is_ta", Config.is_ta);
            // The analytics ids are added only when the SDK instance exists, so Lua must allow
            // these keys to be absent.
            if (Global.taInstance!=null) {
              configJson.put("ta_device_id", Global.taInstance.getDeviceId());
              configJson.put("ta_distinct_id", Global.taInstance.getDistinctId());
            }
            configJson.put("sdk_cs", Config.sdk_cs);
            configJson.put("hide_float", Config.hide_float);
            configJson.put("brand", Config.brand);
            configJson.put("is_yd", Config.is_yd);
            // Always the literal android.
            configJson.put("appPlatform", "android");
            try {
              // A failed version lookup is swallowed, leaving out appVersion and appBuild while
              // the rest is still sent.
              String version = Global.activity.getPackageManager().getPackageInfo(Global.activity.getPackageName(), 0).versionName;
              // versionCode is turned into a string, so appBuild reaches Lua as text, e.g. "42"
              // rather than 42.
              String buildCode = ""+Global.activity.getPackageManager().getPackageInfo(Global.activity.getPackageName(), 0).versionCode;
              configJson.put("appVersion", version);
              configJson.put("appBuild", buildCode);
            } catch (Exception e) {
            }
            Global.activity.runOnGLThread(new Runnable() {
              @Override
              public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(finishFunction, configJson.toString());
                Cocos2dxLuaJavaBridge.releaseLuaFunction(finishFunction);
              }
            });
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
      });
    }
  }

  /**
   * Answers Lua with {"s": ...} holding Hello.getSignature's joined MD5 hex of the signing
   * certificates; an empty value means none were read.
   */
  public static void luaGetS(final String params, final int finishFunction) {
    System.out.println("luaGetS params=" + params + " func=" + finishFunction);
    if (Global.activity != null) {
      Global.activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          try {
            final JSONObject configJson = new JSONObject();
            configJson.put("s", Hello.getSignature(Global.activity));
            Global.activity.runOnGLThread(new Runnable() {
              @Override
              public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(finishFunction, configJson.toString());
                Cocos2dxLuaJavaBridge.releaseLuaFunction(finishFunction);
              }
            });
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
      });
    }
  }

  /**
   * Language of the default locale, e.g. zh or en; getCurrentCountry gives the matching region
   * such as CN.
   */
  private static String getCurrentLanguage() {
            return Locale.getDefault().getLanguage(); // 获取系统当前使用语言
  }
  private static String getCurrentCountry() {
            return Locale.getDefault().getCountry(); // 获取当前国家代码
  }
  private static String getCurrentLanguageCode() {
            return Global.activity.getResources().getConfiguration().locale.getLanguage();
  }

  /**
   * Answers Lua with the default locale as {"lang":"en","country":"US"}; the country may be an
   * empty string when the locale has no region.
   */
  public static void luaGetLang(final String params, final int finishFunction) {
    System.out.println("getLang params=" + params + " func=" + finishFunction);
    if (Global.activity != null) {
      Global.activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          try {
            final String language = getCurrentLanguage(); // 获取系统当前使用语言
            final String country = getCurrentCountry(); // 获取当前国家代码
            final JSONObject obj = new JSONObject();
            obj.put("lang", language);
            obj.put("country", country);
            Global.activity.runOnGLThread(new Runnable() {
              @Override
              public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(finishFunction, obj.toString());
                Cocos2dxLuaJavaBridge.releaseLuaFunction(finishFunction);
              }
            });
          } catch (JSONException e) {
            e.printStackTrace();
          }

        }
      });
    }
  }

  /**
   * Opens params through an ACTION_VIEW intent, so the system picks the app that handles the URL;
   * blank input returns early.
   */
  public static void luaOpenURL(final String params, final int finishFunction) {
    System.out.println("setClipBoard params=" + params + " func=" + finishFunction);
    if (params.trim().equals("")) {
      return;
    }
    Global.activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {

        String url = params;
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
          url = "http://" + url;
        }

        Intent intent= new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        Global.activity.startActivity(intent);
      }
    });
  }

  /**
   * Logs the analytics SDK in with id on the UI thread; without an SDK instance it only logs and
   * returns, and nothing runs when Global.activity is null.
   */
  public static void taLogin(final String id) {
    if (Global.taInstance==null) {
      System.out.println("no Global.taInstance");
      return;
    }
    System.out.println("taLogin id=" + id);
    if (Global.activity != null) {
      Global.activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          Global.taInstance.login(id);
        }
      });
    }
  }

  /**
   * Calls the SDK's logout on the UI thread, with the same guards as taLogin.
   */
  public static void taLogout() {
    if (Global.taInstance==null) {
      System.out.println("no Global.taInstance");
      return;
    }
    System.out.println("taLogout");
    if (Global.activity != null) {
      Global.activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          Global.taInstance.logout();
        }
      });
    }
  }

  /**
   * params must be JSON object text; it is parsed on the UI thread and set as super properties,
   * and malformed text is printed and dropped.
   */
  public static void taSetSuperProperties(final String params) {
    if (Global.taInstance==null) {
      System.out.println("no Global.taInstance");
      return;
    }
    System.out.println("taSetSuperProperties params=" + params);
    if (Global.activity != null) {
      Global.activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          try {
            JSONObject object = new JSONObject(params);
            Global.taInstance.setSuperProperties(object);
          } catch (JSONException e) {
            e.printStackTrace();
          }

        }
      });
    }
  }

  /**
   * Tracks an event named trackName with properties parsed from params; unparsable params drop the
   * event after printing the trace.
   */
  public static void taTrack(final String trackName, final String params) {
    if (Global.taInstance==null) {
      System.out.println("no Global.taInstance");
      return;
    }
    System.out.println("taTrack trackName=" + trackName + " params=" + params);
    if (Global.activity != null) {
      Global.activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          try {
            JSONObject object = new JSONObject(params);
            Global.taInstance.track(trackName, object);
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
      });
    }
  }

  /**
   * Parses params as a JSON object and passes it to user_setOnce; bad JSON is printed and dropped.
   */
  public static void taUserSetOnce(final String params) {
    if (Global.taInstance==null) {
      System.out.println("no Global.taInstance");
      return;
    }
    System.out.println("taUserSetOnce params=" + params);
    if (Global.activity != null) {
      Global.activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          try {
            JSONObject object = new JSONObject(params);
            Global.taInstance.user_setOnce(object);
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
      });
    }
  }

  /**
   * Parses params as a JSON object and passes it to user_set; bad JSON is printed and dropped.
   */
  public static void taUserSet(final String params) {
    if (Global.taInstance==null) {
      System.out.println("no Global.taInstance");
      return;
    }
    System.out.println("taUserSet params=" + params);
    if (Global.activity != null) {
      Global.activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          try {
            JSONObject object = new JSONObject(params);
            Global.taInstance.user_set(object);
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
      });
    }
  }

  /**
   * Forwards params to the activity's service on the UI thread, with no Lua answer.
   */
  public static void luaService(final String params, final int finishFunction) {
    System.out.println("luaService params=" + params + " func=" + finishFunction);
    if (Global.activity != null) {
      Global.activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          Global.activity.service(params);
        }
      });
    }
  }

  /**
   * Forwards params to the activity's reinstall on the UI thread, with no Lua answer.
   */
  public static void luaReinstall(final String params, final int finishFunction) {
    System.out.println("luaReinstall params=" + params + " func=" + finishFunction);
    if (Global.activity != null) {
      Global.activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          Global.activity.reinstall(params);
        }
      });
    }
  }

  /**
   * Forwards params to the activity's reinstallURL on the UI thread, with no Lua answer.
   */
  public static void luaReinstallURL(final String params, final int finishFunction) {
    System.out.println("luaReinstall params=" + params + " func=" + finishFunction);
    if (Global.activity != null) {
      Global.activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          Global.activity.reinstallURL(params);
        }
      });
    }
  }

  /**
   * Passes params to the activity's ydToken; unlike most methods here it logs nothing, and the
   * result returns under ydtoken_callback.
   */
  public static void luaYdToken(final String params, final int finishFunction) {
    if (Global.activity != null) {
      Global.activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          luaRegister("ydtoken_callback", finishFunction);
          Global.activity.ydToken(params);
        }
      });
    }
  }

  /**
   * Passes params to ydIoctl; the result returns under ydioctl_callback.
   */
  public static void luaYdIoctl(final String params, final int finishFunction) {
    if (Global.activity != null) {
      Global.activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          luaRegister("ydioctl_callback", finishFunction);
          Global.activity.ydIoctl(params);
        }
      });
    }
  }

  /**
   * Passes params to ydDataSign; the result returns under yddatasign_callback.
   */
  public static void luaYdDataSign(final String params, final int finishFunction) {
    if (Global.activity != null) {
      Global.activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          luaRegister("yddatasign_callback", finishFunction);
          Global.activity.ydDataSign(params);
        }
      });
    }
  }


}
