// Stand-in for the android-processes library: lists app processes from /proc.
package com.jaredrummler.android.processes;

import com.jaredrummler.android.processes.models.AndroidAppProcess;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AndroidProcesses {
    public static List<AndroidAppProcess> getRunningAppProcesses() {
        List<AndroidAppProcess> processes = new ArrayList<>();
        File[] files = new File("/proc").listFiles();
        if (files == null) {
            return processes;
        }
        for (File file : files) {
            if (file.isDirectory() && file.getName().matches("\\d+")) {
                try {
                    AndroidAppProcess process = new AndroidAppProcess(Integer.parseInt(file.getName()));
                    if (process.a().contains(".")) {
                        processes.add(process);
                    }
                } catch (Exception ignored) {
                }
            }
        }
        return processes;
    }
}
