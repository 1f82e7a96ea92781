// Stand-in for the android-processes library's app process: a() is its name from
// /proc/<pid>/cmdline, b() its control groups from /proc/<pid>/cgroup.
package com.jaredrummler.android.processes.models;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class AndroidAppProcess {
    private final int pid;
    private final String name;

    public AndroidAppProcess(int pid) throws IOException {
        this.pid = pid;
        String cmdline = new String(Files.readAllBytes(Paths.get("/proc/" + pid + "/cmdline")), StandardCharsets.UTF_8);
        int end = cmdline.indexOf('\0');
        this.name = end >= 0 ? cmdline.substring(0, end) : cmdline.trim();
    }

    public String a() {
        return name;
    }

    public Cgroup b() throws IOException {
        return new Cgroup(Files.readAllLines(Paths.get("/proc/" + pid + "/cgroup")));
    }
}
