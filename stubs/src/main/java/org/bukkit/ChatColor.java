// Stand-in for Bukkit's ChatColor: only the two static helpers for '§' colour codes.
package org.bukkit;

public final class ChatColor {

    /** The section sign that starts a colour or format code. */
    public static final char COLOR_CHAR = '\u00A7';

    private static final String TRANSLATABLE = "0123456789AaBbCcDdEeFfKkLlMmNnOoRrXx";
    private static final String STRIPPABLE = "0123456789abcdefklmnorx";

    private ChatColor() {
    }

    /** Replaces altColorChar followed by a code character with '§' and the lower-case code. */
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        if (textToTranslate == null) {
            return null;
        }
        char[] b = textToTranslate.toCharArray();
        for (int i = 0; i < b.length - 1; i++) {
            if (b[i] == altColorChar && TRANSLATABLE.indexOf(b[i + 1]) >= 0) {
                b[i] = COLOR_CHAR;
                b[i + 1] = Character.toLowerCase(b[i + 1]);
            }
        }
        return new String(b);
    }

    /** Removes every '§' code (colours, formats, reset and the hex marker x). */
    public static String stripColor(String input) {
        if (input == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(input.length());
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (c == COLOR_CHAR && i + 1 < input.length()
                    && STRIPPABLE.indexOf(Character.toLowerCase(input.charAt(i + 1))) >= 0) {
                i++;
                continue;
            }
            out.append(c);
        }
        return out.toString();
    }
}
