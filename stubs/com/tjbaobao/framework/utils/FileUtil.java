// Replacement for the com.tjbaobao.framework class FileUtil, written from the app's callers.
package com.tjbaobao.framework.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** File helpers without checked exceptions: failures give false or null. */
public class FileUtil {

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /** Deletes the file (or folder, with its content) if it exists. */
    public static boolean delFileIfExists(String path) {
        return path != null && delete(new File(path));
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    public static boolean createFolder(String dirPath) {
        File dir = new File(dirPath);
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean rename(File from, File to) {
        return from != null && to != null && from.renameTo(to);
    }

    /** Writes the stream to destPath (creating its folder) and closes the stream. */
    public static boolean copyFile(InputStream in, String destPath) {
        if (in == null || destPath == null) {
            CloseUtil.closeIO(in);
            return false;
        }
        File dest = new File(destPath);
        if (dest.getParentFile() != null) {
            dest.getParentFile().mkdirs();
        }
        try (InputStream input = in; OutputStream out = new FileOutputStream(dest)) {
            copy(input, out);
            return true;
        } catch (Exception e) {
            LogUtil.exception(e);
            return false;
        }
    }

    public static boolean copyFile(String srcPath, String destPath) {
        try {
            return copyFile(new FileInputStream(srcPath), destPath);
        } catch (Exception e) {
            return false;
        }
    }

    static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    /** Text and byte reading; null on any error. */
    public static class Reader {

        public static String readToText(InputStream in) {
            if (in == null) {
                return null;
            }
            try (InputStream input = in) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                copy(input, out);
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            } catch (Exception e) {
                return null;
            }
        }

        public static String readToText(String path) {
            try {
                return path == null ? null : readToText(new FileInputStream(path));
            } catch (Exception e) {
                return null;
            }
        }

        public static String readTextByPath(String path) {
            return readToText(path);
        }

        public static String readTextByInputSteam(InputStream in) {
            return readToText(in);
        }

        /** length bytes (fewer at the end of the file) from offset. */
        public static byte[] readFileToBytes(int offset, int length, String path) {
            try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
                int size = (int) Math.max(0, Math.min(length, file.length() - offset));
                byte[] bytes = new byte[size];
                file.seek(offset);
                file.readFully(bytes);
                return bytes;
            } catch (Exception e) {
                return null;
            }
        }
    }

    /** Text writing (UTF-8 unless a charset is given), creating the folder; false on error. */
    public static class Writer {

        public static boolean writeFile(String text, String path) {
            return writeFile(text, path, "UTF-8");
        }

        public static boolean writeFile(String text, String path, String charset) {
            if (text == null || path == null) {
                return false;
            }
            File file = new File(path);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(text.getBytes(Charset.forName(charset)));
                return true;
            } catch (Exception e) {
                LogUtil.exception(e);
                return false;
            }
        }
    }
}
