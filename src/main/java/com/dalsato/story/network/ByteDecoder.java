package com.dalsato.story.network;

import android.util.Base64;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Base64 decoding of encrypted responses and of images handed over by web pages.
 */
public class ByteDecoder {

    public static byte[] decode(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }

    public static void decodeToFile(String data, String filePath) throws IOException {
        try (FileOutputStream out = new FileOutputStream(filePath)) {
            out.write(decode(data));
        }
    }
}
