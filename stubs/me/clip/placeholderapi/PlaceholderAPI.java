// PlaceholderAPI stand-in.
package me.clip.placeholderapi;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;

public final class PlaceholderAPI {
    private static final Pattern PLACEHOLDER = Pattern.compile("%([^%_]+)_([^%]+)%");
    private static final Map<String, PlaceholderExpansion> expansions = new HashMap<>();

    public static boolean registerExpansion(PlaceholderExpansion expansion) {
        expansions.put(expansion.getIdentifier().toLowerCase(), expansion);
        // Always true here, unlike the real PlaceholderAPI, which can refuse an expansion and
        // return false.
        return true;
    }

    /** Each %identifier_params% is replaced by its expansion's answer; an unknown one is left as it is. */
    public static String setPlaceholders(OfflinePlayer player, String text) {
        Matcher m = PLACEHOLDER.matcher(text);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            PlaceholderExpansion e = expansions.get(m.group(1).toLowerCase());
            String value = e == null ? null : e.onRequest(player, m.group(2));
            m.appendReplacement(out, Matcher.quoteReplacement(value == null ? m.group() : value));
        }
        return m.appendTail(out).toString();
    }
}
