/*
 * Stand-in for the stored-busy-hour product's file helper (com.valvalia.enterprise.sbh.util.FileUtil,
 * outside code, not available): reads a whole file into a string and writes a string to a file,
 * both in UTF-8. Only the members its callers use.
 */
package com.valvalia.enterprise.sbh.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileUtil {

    public static String fileToString(String fileName) throws IOException {
        return new String(Files.readAllBytes(new File(fileName).toPath()), StandardCharsets.UTF_8);
    }

    public static void stringToFile(String content, String fileName) throws IOException {
        Files.write(new File(fileName).toPath(), content.getBytes(StandardCharsets.UTF_8));
    }
}
