// Stand-in for the android-processes library's control groups: a(name) is the line,
// "id:subsystems:path", whose subsystems include name, or null.
package com.jaredrummler.android.processes.models;

import java.util.List;

public class Cgroup {
    private final List<String> lines;

    Cgroup(List<String> lines) {
        this.lines = lines;
    }

    public String a(String subsystem) {
        for (String line : lines) {
            String[] parts = line.split(":", 3);
            if (parts.length == 3 && java.util.Arrays.asList(parts[1].split(",")).contains(subsystem)) {
                return line;
            }
        }
        return null;
    }
}
