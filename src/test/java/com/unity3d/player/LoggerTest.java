/*
 * Checks Logger's tags and levels through ShadowLog. Tags read "[ffyyads|caller|test method]",
 * where the caller part is the given String, the simple class name of the given object, or left
 * out for null. tearDown turns debug off, because the setting is static and would otherwise carry
 * into the next test.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {
   @After
   public void tearDown() {
      Logger.setDebug(false);
   }

   @Test
   public void vAlwaysLogsAtErrorLevelTaggedWithTheCaller() {
      Logger.setDebug(false);
      // Clearing first makes indexes 0 to 2 refer to the three calls below.
      ShadowLog.clear();
      Logger.v("Banner", "shown");
      Logger.v(this, 3);
      Logger.v(null, "plain");

      List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
      assertEquals("[ffyyads|Banner|vAlwaysLogsAtErrorLevelTaggedWithTheCaller]", logs.get(0).tag);
      assertEquals("shown", logs.get(0).msg);
      // v is expected to log at ERROR level even with debug off.
      assertEquals(Log.ERROR, logs.get(0).type);
      assertEquals("[ffyyads|LoggerTest|vAlwaysLogsAtErrorLevelTaggedWithTheCaller]", logs.get(1).tag);
      assertEquals("3", logs.get(1).msg);
      assertEquals("[ffyyads|vAlwaysLogsAtErrorLevelTaggedWithTheCaller]", logs.get(2).tag);
   }

   @Test
   public void dLogsAtDebugLevelOnlyWhileDebug() {
      Logger.setDebug(false);
      ShadowLog.clear();
      Logger.d("Banner", "hidden");
      // With debug off, d is expected to log nothing at all.
      assertTrue(ShadowLog.getLogs().isEmpty());

      Logger.setDebug(true);
      Logger.d(this, "shown");
      ShadowLog.LogItem item = ShadowLog.getLogs().get(0);
      assertEquals("[ffyyads|LoggerTest|dLogsAtDebugLevelOnlyWhileDebug]", item.tag);
      assertEquals(Log.DEBUG, item.type);
      assertEquals("shown", item.msg);
   }
}
