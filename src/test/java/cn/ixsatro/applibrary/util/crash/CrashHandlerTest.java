/*
 * Checks CrashHandler as the default uncaught-exception handler. It writes the crash and its cause
 * to this month's crash log and passes the same throwable on to the handler it replaced. By
 * reflection, the replaced handler in the defaultHandler field is swapped for a recorder.
 */
package cn.ixsatro.applibrary.util.crash;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.lanlelin.quicklibrary.tools.date.TimeFormat;
import cn.lanlelin.quicklibrary.util.PathUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void uncaughtCrashIsWrittenToTheMonthLogAndPassedOn() throws Exception {
        // installed at start-up; the handler it replaced is this test's recorder
        CrashHandler handler = CrashHandler.getInstance(RuntimeEnvironment.getApplication());
        final Throwable[] passedOn = {null};
        // Reflection on the private field, so renaming defaultHandler breaks this test at
        // getDeclaredField.
        Field previous = CrashHandler.class.getDeclaredField("defaultHandler");
        previous.setAccessible(true);
        previous.set(handler, (Thread.UncaughtExceptionHandler) (t, e) -> passedOn[0] = e);

        IllegalStateException crash = new IllegalStateException("boom", new RuntimeException("root cause"));
        // Calls the process-wide default handler, which the test expects to be the installed
        // CrashHandler.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

        // The log file name is the current month, formatted yyyy-MM, followed by _crash.log.
        String log = new String(Files.readAllBytes(Paths.get(PathUtils.getLogFilePath(
                TimeFormat.formatNow("yyyy-MM") + "_crash.log"))), StandardCharsets.UTF_8);
        assertTrue(log.contains("java.lang.IllegalStateException: boom"));
        assertTrue(log.contains("root cause"));
        // The exact throwable is passed on, not a copy or wrapper.
        assertSame(crash, passedOn[0]);
    }
}
