/*
 * Splits each line on whitespace and keeps lines whose first field is all digits and that have at
 * least nine fields. Nine-field lines get an empty PCY inserted; longer lines keep only their
 * first ten fields, so a name containing spaces is cut to its first word.
 */
package com.calmenix.cooler.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the output of `top -n 1` into one ten-column row per process:
 * PID PR CPU% S #THR VSS RSS PCY UID Name.
 */
public class ProcessParser {
    public static List<String[]> parse(String table) {
        List<String[]> rows = new ArrayList<>();
        // table must not be null; an empty table gives an empty list.
        for (String line : table.split("\n")) {
            String[] fields = line.trim().split("\\s+");
            // Process rows start with the numeric PID; headers and blank lines don't.
            if (fields.length < 9 || !fields[0].matches("\\d+")) {
                continue;
            }
            String[] row = new String[10];
            if (fields.length == 9) {
                // A blank PCY column: keep the other columns in place.
                System.arraycopy(fields, 0, row, 0, 7);
                row[7] = "";
                // UID and Name move from 7 and 8 to 8 and 9: "12 0 3% S 5 100K 50K u0_a1 app"
                // gives PCY "" and Name "app".
                System.arraycopy(fields, 7, row, 8, 2);
            } else {
                System.arraycopy(fields, 0, row, 0, 10);
            }
            rows.add(row);
        }
        return rows;
    }
}
