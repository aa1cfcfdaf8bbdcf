/*
 * Tests the night vision plug-in end to end: run writes config.yml into a fresh temporary folder,
 * feeds a scripted session to the console server and returns everything printed, which each test
 * compares with the expected chat, effect and menu lines. savedState calls run twice on one
 * folder, so the second server reads what the first one stored.
 */
package com.alrera;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import server.Console;

/** Each test types lines (joined by |) into the console of a fresh server and reads what it prints. */
class AlreRaTest {
    /**
     * The effect line that look prints when no duration is configured: Integer.MAX_VALUE ticks,
     * with particles and icon hidden.
     */
    static final String NV = "NIGHT_VISION duration=2147483647 particles=false icon=false\n";
    static final String USAGE = "Usage: /nv [on|off|status|auto|settings|reload|player|block|unblock] [name] [on|off]\n";
    /**
     * Enables auto mode; with no config, /nv auto only reports that it is disabled.
     */
    static final String AUTO = "auto-darkness: {enabled: true}";

    @TempDir Path dir;

    /** Writes config.yml (unless null), and again where a line says "config: YAML", then runs the lines. */
    String run(String config, String lines) throws Exception {
        Path file = dir.resolve("plugins/alreRa/config.yml");
        Files.createDirectories(file.getParent());
        // Null writes nothing, so a file left by an earlier run in the same test survives;
        // savedState needs that.
        if (config != null) Files.writeString(file, config);
        BufferedReader in = new BufferedReader(new StringReader(lines.replace('|', '\n'))) {
            @Override public String readLine() throws IOException {
                String line = super.readLine();
                if (line == null || !line.startsWith("config: ")) return line;
                // The file is written before the next line is read, so the following command sees
                // it; substring(8) cuts the prefix, turning "config: disabled-worlds: [world]"
                // into "disabled-worlds: [world]".
                Files.writeString(file, line.substring(8));
                // Recursing hands Console the next real line, so config lines never reach it.
                return readLine();
            }
        };
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Console.run(in, new PrintStream(out, true, UTF_8), dir.toFile());
        return out.toString(UTF_8);
    }

    /**
     * duration: 30 shows up as 600 ticks; /nv x gets the usage line, and the console's nv on is
     * refused.
     */
    @Test void toggleStatusAndEffect() throws Exception {
        assertEquals("[a] Night vision is off.\n[a] Night vision enabled.\nNIGHT_VISION duration=600 particles=true icon=false\n"
                + "[a] Night vision is on.\n[a] Night vision disabled.\nno effects\n[a] " + USAGE + "[CONSOLE] Players only.\n",
                run("duration: 30\nhide-particles: false", "join a|a: /nv status|a: /nv|look a|a: /nv status|a: /nv off|look a|"
                        + "a: /nv x|nv on"));
    }

    @Test void toggleRefusals() throws Exception {
        assertEquals("[a] Night vision enabled.\n[a] Night vision is disabled in this world.\n[a] Night vision disabled.\n"
                + "[b] No permission.\n", run("disabled-worlds: [w]", "join a|a: /nv on|goto a w|a: /nv on|a: /nv off|"
                + "join b|deny b alrera.use|b: /nv"));
    }

    /**
     * Each tick 40 lets the repeating check run before look. The trace goes dark at light 8, on at
     * 6, still on at 8 and off at 9. A manual /nv on holds even at light 15, and n's auto mode
     * lasts through quit and join.
     */
    @Test void autoMode() throws Exception {
        assertEquals("[a] Auto mode is disabled.\n", run(null, "join a|a: /nv auto"));
        // Light 8 lies between light-level 6 and light-level-off 9; at night only block light counts, not in the nether.
        assertEquals("[a] Auto mode on.\n[n] Auto mode on.\nno effects\n" + NV + NV + "no effects\n" + NV + "no effects\n"
                + "[a] Night vision enabled.\n" + NV + "[a] Auto mode off.\n" + NV + "no effects\n",
                run(AUTO, "join a|join n w_nether|a: /nv auto|n: /nv auto|light a 8 0|tick 40|look a|light a 6 0|tick 40|"
                        + "look a|light a 8 0|tick 40|look a|light a 9 0|tick 40|look a|time world 13000|time w_nether 13000|"
                        + "light a 0 15|light n 0 15|tick 40|look a|look n|a: /nv on|light a 15 0|tick 40|look a|a: /nv auto|"
                        + "light n 0 0|tick 40|look n|quit n|tick 40|join n|light n 15 0|tick 40|look n"));
    }

    /**
     * Every menu interaction is cancelled. Slots 10 and 12 switch night vision and auto on. Slot
     * 12 refuses a once alrera.auto is denied, and slot 14 refuses a but works for op b, which
     * makes all messages Arabic. One tick after slot 16, no menu is open.
     */
    @Test void settingsMenu() throws Exception {
        assertEquals("no effects\nmenu Night Vision, 27 slots\nslot 10: GRAY_DYE Night vision: OFF [Click to change]\n"
                + "slot 12: BARRIER Auto mode: OFF [Click to change]\nslot 14: BOOK Language: EN [Click to change]\n"
                + "slot 16: RED_STAINED_GLASS_PANE Close []\ncancelled\ncancelled\ncancelled\ntrue true\n"
                + "[a] No permission.\ncancelled\n[a] No permission.\ncancelled\ncancelled\ncancelled\n"
                + "[a] الرؤية الليلية مفعلة.\ncancelled\nerror: no menu open\n",
                run(AUTO, "join a|join b|op b|a: /nv settings|look a|click a 10 bottom|click a 10|click a 12|"
                        + "papi a %alrera_enabled% %alrera_auto%|deny a alrera.auto|click a 12|click a 14|drag a|"
                        + "b: /nv settings|click b 14|a: /nv status|click a 16|tick 1|click a 10"));
        assertTrue(Files.readString(dir.resolve("plugins/alreRa/config.yml")).contains("language: ar"));
    }

    @Test void admin() throws Exception {
        assertEquals("[CONSOLE] Night vision on for a.\n" + NV + "[CONSOLE] Night vision off for a.\n[CONSOLE] a is blocked.\n"
                + "[a] You are blocked from night vision.\n[CONSOLE] a is unblocked.\n[a] No permission.\n[CONSOLE] " + USAGE
                + "[CONSOLE] Player not found.\n[a] Night vision enabled.\n[CONSOLE] Reloaded.\nno effects\n",
                run(null, "join a|nv player a|look a|nv player a off|nv block a|a: /nv|nv unblock a|a: /nv reload|nv block|"
                        + "nv player zed|a: /nv|config: disabled-worlds: [world]|nv reload|look a"));
    }

    /**
     * The effect survives one tick in the disabled world w and is gone after two; after returning
     * to world, respawning or drinking milk, two ticks restore it.
     */
    @Test void serverEvents() throws Exception {
        assertEquals("[a] Night vision enabled.\n" + NV + "no effects\n" + NV + "no effects\n" + NV + "no effects\n" + NV,
                run("disabled-worlds: [w]", "join a|a: /nv|goto a w|tick 1|look a|tick 1|look a|goto a world|tick 2|"
                        + "look a|respawn a|look a|tick 2|look a|drink a|look a|tick 2|look a"));
    }

    /**
     * a, b and c join the second server on the same folder, with the AUTO file still there, and
     * keep their enabled, blocked and auto states.
     */
    @Test void savedState() throws Exception {
        run(AUTO, "join a|a: /nv|join b|nv block b|join c|c: /nv auto");
        assertEquals(NV + "[b] You are blocked from night vision.\ntrue\n",
                run(null, "join a|look a|join b|b: /nv|join c|papi c %alrera_auto%"));
    }

    /**
     * Only the end is compared because chat comes first; the unknown %alrera_nope% comes back
     * unchanged.
     */
    @Test void placeholders() throws Exception {
        assertTrue(run("disabled-worlds: [w]", "join a|a: /nv|join b w|nv block b|papi a %alrera_enabled% %alrera_blocked% "
                + "%alrera_auto% %alrera_status% %alrera_world_allowed% %alrera_nope%|papi b %alrera_blocked% %alrera_status% "
                + "%alrera_world_allowed%").endsWith("true false false On true %alrera_nope%\ntrue Off false\n"));
    }

    @Test void messages() throws Exception {
        assertEquals("[a] تم تفعيل الرؤية الليلية.\n[CONSOLE] الرؤية الليلية متوقفة لـ a.\n",
                run("language: ar", "join a|a: /nv|nv player a off"));
        assertEquals("[a] Night vision enabled.\n", run("language: fr", "join a|a: /nv"));
    }
}
