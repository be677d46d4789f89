/*
 * Decrypts encoded strings with AES in CBC mode with PKCS5 padding, using a key and IV read from
 * the application's string resources. A lazily created shared instance builds the key and IV once.
 * Then decrypt turns the text into bytes through ByteDecoder, runs the cipher, and wraps the
 * plaintext bytes in a String. Construction reads DalsatoApplication.instance, so that field must
 * be set before getInstance first runs.
 */
package com.dalsato.story.network;

import android.util.Log;

import com.dalsato.story.R;
import com.dalsato.story.base.DalsatoApplication;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesDecryptor {
    /**
     * volatile, so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile AesDecryptor instance = null;

    private final String transformation = "AES/CBC/PKCS5Padding";
    private SecretKeySpec secretKey = null;
    private IvParameterSpec iv;

    public AesDecryptor() {
        try {
            // The key bytes come from the AES_KEY resource as ASCII; AES accepts only 16, 24 or 32
            // byte keys, so the resource length decides the key size.
            secretKey = new SecretKeySpec(DalsatoApplication.instance.getResources2().getString(R.string.AES_KEY).getBytes("ASCII"), "AES");
            // AES in CBC mode needs a 16 byte IV; any other length makes cipher.init throw
            // InvalidAlgorithmParameterException in decryptBytes.
            iv = new IvParameterSpec(DalsatoApplication.instance.getResources2().getString(R.string.AES_SECRET).getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static AesDecryptor getInstance() {
        // The outer check avoids locking once the instance exists; the inner check, under the
        // lock, stops two threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (AesDecryptor.class) {
                if (instance == null) {
                    instance = new AesDecryptor();
                }
            }
        }
        return instance;
    }

    public String decrypt(String encryotedContent) {
        // The input must be in the form ByteDecoder expects, and the decoded bytes must be a whole
        // number of 16 byte AES blocks.
        byte[] encrypted = ByteDecoder.decode(encryotedContent);
        // The plaintext bytes become a String using the platform default charset.
        return (new String(decryptBytes(transformation, secretKey, iv, encrypted)));
    }

    /**
     * Creates a new Cipher on each call, so calls share no cipher state; each listed exception is
     * logged and null is returned instead of being thrown.
     */
    private byte[] decryptBytes(String method, SecretKey skey, IvParameterSpec iv, byte[] encrypted) {
        try {
            Cipher cipher = Cipher.getInstance(method);
            cipher.init(Cipher.DECRYPT_MODE, skey, iv);
            byte[] plainBytes = cipher.doFinal(encrypted);
            return plainBytes;
        } catch (NoSuchAlgorithmException e) {
            Log.e("AESdemo", "no cipher getinstance support for " + method);
        } catch (NoSuchPaddingException e) {
            Log.e("AESdemo", "no cipher getinstance support for padding " + method);
        } catch (InvalidKeyException e) {
            Log.e("AESdemo", "invalid key exception");
        } catch (InvalidAlgorithmParameterException e) {
            Log.e("AESdemo", "invalid algorithm parameter exception");
        } catch (IllegalBlockSizeException e) {
            Log.e("AESdemo", "illegal block size exception");
        } catch (BadPaddingException e) {
            Log.e("AESdemo", "bad padding exception");
            e.printStackTrace();
        }
        return null;
    }
}
