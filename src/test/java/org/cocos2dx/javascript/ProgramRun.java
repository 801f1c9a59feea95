package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The start command: the program from its launcher to the game, printing what it shows, sends to
 * the JS and asks of the back end.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramRun {
    private ProgramDriver program;

    @After
    public void close() {
        program.close();
    }

    @Test
    public void run() {
        program = new ProgramDriver(System.out);
        boolean back = program.playWelcome();
        // 留一点时间给启动后的其余请求
        program.runUntil(() -> false, 500);
        program.say("end", back ? "back in the game" : "did not get back to the game");

        assertTrue(back);
        assertEquals(AppActivity.class, program.top().getClass());
        List<String> scripts = program.scripts();
        assertTrue(scripts.toString(), scripts.contains("cc[\"JsbUtil\"].refreshUserJson()"));
        assertTrue(scripts.toString(), scripts.contains("cc[\"JsbUtil\"].initGameData()"));
        assertTrue(program.server.requests().contains("POST service-one.example /mapi/session/register_login"));
    }
}
