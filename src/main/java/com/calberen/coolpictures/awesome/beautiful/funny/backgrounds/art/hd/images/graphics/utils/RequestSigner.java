/*
 * Produces a salt and signature pair that Gson serializes under the names "salt" and "sign". The
 * constructor draws a random salt and signs it. The signature is the lowercase MD5 hex of a fixed
 * key string followed by the salt. Static helpers give MD5 hex and Base64 encoding.
 */
package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils;

import android.util.Base64;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

public class RequestSigner {
    @Expose
    @SerializedName("salt")
    private String salt;

    @Expose
    @SerializedName("sign")
    private String sign;

    public RequestSigner()  {
        // The salt is a decimal string from 0 to 899, for example 42 becomes "42", and it is
        // signed as its text form.
        this.salt = randomSalt() + "";
        this.sign = md5("YOUR_API_KEY" + salt);
    }

    private int randomSalt(){
        return new Random().nextInt(900);
    }

    /**
     * Returns 32 lowercase hex digits, or null if MD5 is unavailable. The input bytes use the
     * platform default charset.
     */
    public static String md5(final String s) {
        final String MD5 = "MD5";
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance(MD5);
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < messageDigest.length; i++) {
                // Formatting a negative byte with %x adds 256, so -1 becomes "ff" and each byte
                // gives exactly two digits.
                hexString.append(String.format("%02x", messageDigest[i]));
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String base64Encode(String str){
        // Base64.DEFAULT wraps long output and ends with a newline, so the result carries a
        // trailing line break.
        return new String(Base64.encode(str.getBytes(),Base64.DEFAULT));
    }
}
