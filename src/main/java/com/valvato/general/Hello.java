/*
 * Builds a fingerprint of the app's own signing certificates: getSignature fetches them through
 * PackageManager, hashes each with MD5 via getMessageDigest and joins the lowercase hex digests in
 * order. LuaBridge.luaGetS passes the result to Lua.
 */
package com.valvato.general;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import java.security.MessageDigest;

public class Hello {

  public static String getSignature(Activity activity) {
    StringBuffer buff = new StringBuffer();
    Signature[] sigs = getRawSignature(activity, activity.getPackageName());
    // No signatures or a failed lookup leaves the buffer empty, so the result is an empty string;
    // two certificates give 64 characters.
    if (sigs != null && sigs.length > 0) {
      for (Signature signature : sigs) {
        String hexString = getMessageDigest(signature.toByteArray());
        buff.append(hexString);
      }
    }
    return buff.toString();
  }

  private static Signature[] getRawSignature(Context context, String packageName) {
    if (TextUtils.isEmpty(packageName)) {
      return null;
    }
    PackageManager pm = context.getPackageManager();
    PackageInfo packageInfo = null;
    try {
      packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
      if (packageInfo == null) {
        return null;
      }
      return packageInfo.signatures;
    } catch (PackageManager.NameNotFoundException e) {
      return null;
    }
  }

  private static String getMessageDigest(byte[] certBytes) {
    char[] _HexDigits = {'0', '1', '2', '3', '4', '5', '6', '7',
        '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    try {
      MessageDigest md = MessageDigest.getInstance("MD5");
      md.update(certBytes);
      byte[] digestBytes = md.digest();
      // An MD5 digest is 16 bytes, so the hex text is 32 characters.
      char[] hexDigest = new char[digestBytes.length * 2];
      int i = 0;
      for (byte b : digestBytes) {
        // The byte is sign-extended to int before the shift, so the mask keeps just the high
        // nibble; byte 0xAB (-85) picks 'a' here and 'b' on the next line.
        hexDigest[i++] = _HexDigits[b >>> 4 & 0x0f];
        hexDigest[i++] = _HexDigits[b & 0x0f];
      }
      return new String(hexDigest);
    } catch (Exception e) {
    }
    // A digest failure is swallowed and that certificate contributes an empty string.
    return "";
  }
}
