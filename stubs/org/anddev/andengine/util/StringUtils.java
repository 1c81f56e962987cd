package org.anddev.andengine.util;

import java.util.ArrayList;

/** Stand-in for the engine's StringUtils: splits a text at each separator, keeping empty parts. */
public class StringUtils {

    public static String[] split(final String pString, final char pCharacter) {
        final ArrayList<String> parts = new ArrayList<String>();
        int start = 0;
        int end;
        while ((end = pString.indexOf(pCharacter, start)) >= 0) {
            parts.add(pString.substring(start, end));
            start = end + 1;
        }
        parts.add(pString.substring(start));
        return parts.toArray(new String[parts.size()]);
    }
}
