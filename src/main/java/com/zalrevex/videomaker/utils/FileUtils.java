/*
 * Reads a whole text file into one string.
 */
package com.zalrevex.videomaker.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class FileUtils {

    /**
     * Lines are appended with no separator, so a file holding a and b on two lines yields ab. The
     * reader uses the platform's default charset. Any Throwable, a missing file included, is
     * logged and yields an empty string, which is the same result an empty file gives.
     */
    public static String readFileToString(String filePath) {
        try {
            File file = new File(filePath);
            FileInputStream fileInputStream = new FileInputStream(file);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream));
            StringBuilder stringBuilder = new StringBuilder();
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                stringBuilder.append(line);
            }
            fileInputStream.close();
            return stringBuilder.toString();
        } catch (Throwable e) {
            Log.e("FileException>>>>", Log.getStackTraceString(e));
            return "";
        }
    }
}
