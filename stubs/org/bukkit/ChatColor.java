// Server API stand-in.
package org.bukkit;

public final class ChatColor {
    public static final char COLOR_CHAR = '\u00A7';

    public static String translateAlternateColorCodes(char altColorChar, String text) {
        // Unlike Bukkit, this leaves x untouched and keeps the letter case.
        return text.replaceAll(java.util.regex.Pattern.quote(String.valueOf(altColorChar)) + "(?=[0-9A-Fa-fK-Ok-oRr])",
                String.valueOf(COLOR_CHAR));
    }

    public static String stripColor(String text) { return text.replaceAll(COLOR_CHAR + "[0-9A-Fa-fK-Ok-oRr]", ""); }
}
