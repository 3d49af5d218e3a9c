package com.aldeto;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start: runs KGame through Host with an input script, printing one line per step.
 * mvn -q test -Dtest=GameStart -Dsurefire.failIfNoSpecifiedTests=false -Dscript=FILE -Dstorage=DIR
 * Script lines (# starts a comment):
 *   press KEY [ms] | down KEY | up KEY    keys by KeyEvent name (ENTER, DPAD_LEFT, ...)
 *   tap X Y | drag X1 Y1 X2 Y2 [ms]       screen pixels (480 x 320)
 *   wait MS | pause | resume | finish
 *   button N                              clicks button N (-1 OK, -2 Cancel) of the alert shown
 *   click ID                              clicks the view with that id in the dialog shown
 *   text STRING                           types into the text-entry dialog's field
 *   gl error CODE | gl fail               the GL stand-in reports CODE once / throws once
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land")
public class GameStart {
    @Test
    public void run() throws Exception {
        Host host = new Host(new File(System.getProperty("storage", "target/storage")));
        host.waitMs(500);
        System.out.println("start: " + host.line());
        for (String raw : Files.readAllLines(new File(System.getProperty("script")).toPath())) {
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] w = line.split("\\s+");
            switch (w[0]) {
                case "press": host.press(w[1], w.length > 2 ? Long.parseLong(w[2]) : 100); break;
                case "down": host.key(w[1], true).waitMs(50); break;
                case "up": host.key(w[1], false).waitMs(50); break;
                case "tap": host.tap(f(w[1]), f(w[2])); break;
                case "drag": host.drag(f(w[1]), f(w[2]), f(w[3]), f(w[4]), w.length > 5 ? Long.parseLong(w[5]) : 500); break;
                case "wait": host.waitMs(Long.parseLong(w[1])); break;
                case "pause": host.pause(); break;
                case "resume": host.resume(); break;
                case "finish":
                    host.finish();
                    System.out.println(line + ": " + host.line());
                    return;
                case "button": ((AlertDialog) Host.dialog()).getButton(Integer.parseInt(w[1])).performClick(); host.waitMs(100); break;
                case "click": click(w[1]); host.waitMs(100); break;
                case "text": host.game.inputField.setText(line.substring(5)); break;
                case "gl":
                    if (w[1].equals("fail")) {
                        host.stub.fail = true;
                    } else {
                        host.stub.error = Integer.parseInt(w[2]);
                    }
                    host.waitMs(200);
                    break;
                default: throw new IllegalArgumentException("unknown step: " + line);
            }
            System.out.println(line + ": " + host.line());
        }
        host.stop();
    }

    private static float f(String s) {
        return Float.parseFloat(s);
    }

    private static void click(String id) {
        Dialog dialog = Host.dialog();
        View view = dialog.findViewById(dialog.getContext().getResources().getIdentifier(id, "id", "com.aldeto"));
        view.performClick();
    }
}
