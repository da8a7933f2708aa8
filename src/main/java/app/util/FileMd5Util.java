/*
 * Computes a file's MD5 digest as a lowercase hex string, reading the file in 1 KB chunks. A
 * class-load check logs an error if the MD5 algorithm is unavailable.
 */
package app.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileMd5Util {


    static {
        try {
            MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            Log.e("获取MD5信息摘要失败",e.getMessage());
        }
    }

    /**
     * 计算文件的md5的值
     */
    public static String getFileMd5(File file) {
        // Directories and missing paths return null before any read.
        if(!file.isFile()){
            return null;
        }
        byte[] buffer = new byte[1024];
        int len;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            try (FileInputStream in = new FileInputStream(file)) {
                while ((len = in.read(buffer, 0, 1024)) != -1) {
                    digest.update(buffer, 0, len);
                }
            }
            byte[] bytes = digest.digest();
            StringBuilder md5 = new StringBuilder("");
            if (bytes != null && bytes.length > 0) {
                for (int i = 0; i < bytes.length; i++) {
                    // Masking with 0xFF avoids negative hex, and padding keeps two digits per
                    // byte: byte -1 gives ff, and byte 10 gives a, padded to 0a.
                    String hex = Integer.toHexString(0xFF & bytes[i]);
                    if (hex.length() < 2) {
                        md5.append(0);
                    }
                    md5.append(hex);
                }
                return md5.toString();
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
