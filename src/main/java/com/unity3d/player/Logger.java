/*
 * Builds a log tag from a fixed marker, the caller's tag and the name of the calling method, and
 * writes the message with it. d writes through Log.d only while DEBUG is true, and the static
 * block sets DEBUG from whether a marker file exists on external storage. v always writes, at
 * error level.
 */
package com.unity3d.player;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class Logger {
   private static final String TAG = "ffyyads" ;
   /**
    * The value true is set first and then replaced when the static block below runs, because
    * static code runs in the order it is written.
    */
   public static boolean DEBUG = true;

   public static void setDebug(boolean flag) {
      DEBUG = flag;
   }

   static {
      // Only the file's existence is checked. If the file is missing or cannot be seen, d logs
      // nothing.
      File flagFile = new File(Environment.getExternalStorageDirectory(), "devffyy_");
      setDebug(flagFile.exists());
   }

   public static void v(Object tag, Object info) {
      StringBuffer buffer = new StringBuffer("[");
      // Index 1 of a new exception's stack trace is the method that called v, so its name is found
      // without being passed in.
      StackTraceElement element = (new Exception()).getStackTrace()[1];
      if (tag!= null) {
         Class tagClass = tag.getClass();
         // A String tag is used as it is; any other object contributes its class's simple name.
         // For example, Logger.d(this, ...) in MyApplication.attachBaseContext gives the tag
         // "[ffyyads|MyApplication|attachBaseContext]".
         if (tagClass.getName().equals(String.class.getName())) {
            buffer.append(TAG);
            buffer.append("|");
            buffer.append(tag);
            buffer.append("|");
            buffer.append(element.getMethodName());
            buffer.append("]");
         } else {
            buffer.append(TAG);
            buffer.append("|");
            buffer.append(tagClass.getSimpleName());
            buffer.append("|");
            buffer.append(element.getMethodName());
            buffer.append("]");
         }
      } else {
         buffer.append(TAG);
         buffer.append("|");
         buffer.append(element.getMethodName());
         buffer.append("]");
      }

      // The message is built by string concatenation, so a null info is logged as "null".
      Log.e(buffer.toString(), "" + info);
   }

   public static void d(Object tag, Object info) {
      // When DEBUG is false the tag is never built, which also skips the cost of the stack trace.
      if (DEBUG) {
         StringBuffer buffer = new StringBuffer("[");
         StackTraceElement element = (new Exception()).getStackTrace()[1];
         if (tag != null) {
            Class tagClass = tag.getClass();
            if (tagClass.getName().equals(String.class.getName())) {
               buffer.append(TAG);
               buffer.append("|");
               buffer.append(tag);
               buffer.append("|");
               buffer.append(element.getMethodName());
               buffer.append("]");
            } else {
               buffer.append(TAG);
               buffer.append("|");
               buffer.append(tagClass.getSimpleName());
               buffer.append("|");
               buffer.append(element.getMethodName());
               buffer.append("]");
            }
         } else {
            buffer.append(TAG);
            buffer.append("|");
            buffer.append(element.getMethodName());
            buffer.append("]");
         }

         Log.d(buffer.toString(), "" + info);
      }
   }
}
