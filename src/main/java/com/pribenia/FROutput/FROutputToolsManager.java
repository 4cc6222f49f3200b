package com.pribenia.FROutput;

import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;

public class FROutputToolsManager {

    /**
     * The tests null this field by reflection, so its name must stay "instance".
     */
    private static FROutputToolsManager instance;

    // The game turns this on to get debug logs and the mediation debugger.
    public boolean FROutput_isDebug = false;

    public static FROutputToolsManager instance() {
        if (instance == null) {
            instance = new FROutputToolsManager();
        }
        return instance;
    }

    public void FROutputLogWithDebug(String tag, String msg) {
        if (FROutput_isDebug) {
            Log.d(tag, msg);
        }
    }

    /**
     * Total RAM in bytes, from the MemTotal line of /proc/meminfo; 0 when it cannot be read.
     */
    public long FROutputGetTotalRam() {
        long totalRam = 0;
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    // Every non-digit is stripped and kB are turned into bytes, e.g. "MemTotal:
                    // 3843412 kB" gives 3843412 * 1024 = 3935653888.
                    totalRam = Long.parseLong(line.replaceAll("\\D+", "")) * 1024;
                    break;
                }
            }
        } catch (Exception e) {
        }
        FROutputLogWithDebug("=====FROutputTools", "TotalRam:" + totalRam);
        return totalRam;
    }
}
