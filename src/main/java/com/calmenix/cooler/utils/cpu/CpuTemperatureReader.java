/*
 * Scans every thermal_zone entry under a root directory, reads its temp file and normalises
 * millidegrees to degrees. The highest reading between 0 and 150 °C wins, and 0 means none
 * qualified.
 */
package com.calmenix.cooler.utils.cpu;

import android.content.Context;

import java.io.File;
import java.nio.file.Files;

/**
 * Reads the CPU temperature from the kernel's thermal zones.
 */
public class CpuTemperatureReader {
    private final File thermalRoot;

    public CpuTemperatureReader(Context context) {
        this(new File("/sys/class/thermal"));
    }

    /**
     * Takes any directory laid out like /sys/class/thermal.
     */
    CpuTemperatureReader(File thermalRoot) {
        this.thermalRoot = thermalRoot;
    }

    /**
     * The highest plausible zone reading in °C (zones report millidegrees or degrees); 0 when
     * none can be read.
     */
    public double readTemperature() {
        double best = 0;
        File[] zones = thermalRoot.listFiles();
        if (zones == null) {
            return 0;
        }
        for (File zone : zones) {
            if (!zone.getName().startsWith("thermal_zone")) {
                continue;
            }
            // A zone whose temp file is missing or not a number is skipped.
            try {
                double value = Double.parseDouble(new String(Files.readAllBytes(new File(zone, "temp").toPath())).trim());
                // 45000 becomes 45.0 and a plain 45 stays; exactly 1000 is not divided and then
                // fails the upper bound.
                if (value > 1000) {
                    value /= 1000;
                }
                // Readings of 0 or below and of 150 or above are ignored.
                if (value > 0 && value < 150 && value > best) {
                    best = value;
                }
            } catch (Exception ignored) {
            }
        }
        return best;
    }
}
