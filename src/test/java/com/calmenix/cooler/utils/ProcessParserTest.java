/*
 * Checks that ProcessParser.parse keeps only the process rows of top output, dropping the summary,
 * blank and header lines, and gives each row ten fields.
 */
package com.calmenix.cooler.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.List;

public class ProcessParserTest {
    @Test
    public void keepsProcessRowsAndFillsBlankPolicy() {
        String top = "User 5%, System 3%\n\n"
                + "  PID PR CPU% S  #THR     VSS     RSS PCY UID      Name\n"
                + " 2301  1  12% S    40 1500000K  80000K  fg u0_a12   org.example.game\n"
                + " 2400  0   0% S     9  90000K  12000K     u0_a30   org.example.chat\n";
        List<String[]> rows = ProcessParser.parse(top);
        assertEquals(2, rows.size());
        assertArrayEquals(new String[]{"2301", "1", "12%", "S", "40", "1500000K", "80000K", "fg", "u0_a12", "org.example.game"}, rows.get(0));
        // The chat row splits into nine tokens, so the parser must put an empty policy at index 7
        // for UID and Name to land at 8 and 9.
        assertEquals("", rows.get(1)[7]);
        assertEquals("u0_a30", rows.get(1)[8]);
        assertEquals("org.example.chat", rows.get(1)[9]);
    }
}
