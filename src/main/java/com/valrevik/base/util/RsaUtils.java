/*
 * Encrypts and decrypts with an RSA public key in PKCS#1 v1.5 blocks, since one RSA operation can
 * only take a limited number of bytes. Both directions read the block size from the key's modulus
 * and pass it to run, which cuts the input and joins the results. getPublicKey turns a Base64 key
 * into the PublicKey the other two need. Failures come back as null and are never thrown.
 */
package com.valrevik.base.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with the server's public key: bodies sent are encrypted with it, answers the server
 * encrypted with its private key are decrypted with it. Texts longer than one RSA block go in
 * blocks; the cipher text is Base64.
 */
public class RsaUtils {

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * Expects a Base64 X.509 SubjectPublicKeyInfo encoding; anything else throws
     * InvalidKeySpecException to the caller.
     */
    public static PublicKey getPublicKey(String base64Key) throws NoSuchAlgorithmException, InvalidKeySpecException {
        byte[] encoded = Base64.decode(base64Key, Base64.DEFAULT);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
    }

    /**
     * Null when the text can't be encrypted.
     */
    public static String encrypt(String text, PublicKey key) {
        // PKCS#1 v1.5 padding takes 11 bytes of each block, so a 2048-bit key carries 256 − 11 =
        // 245 bytes of text per block.
        int blockSize = ((RSAPublicKey) key).getModulus().bitLength() / 8 - 11;
        try {
            byte[] plain = text.getBytes(StandardCharsets.UTF_8);
            // NO_WRAP keeps the Base64 on one line with no newlines in it.
            return Base64.encodeToString(run(Cipher.ENCRYPT_MODE, key, plain, blockSize), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Null when the text is not Base64 or was not encrypted with the matching private key.
     */
    public static String decrypt(String base64Text, PublicKey key) {
        // Each cipher block is exactly as long as the modulus, 256 bytes for a 2048-bit key, so
        // decryption cuts at that size.
        int blockSize = ((RSAPublicKey) key).getModulus().bitLength() / 8;
        try {
            byte[] cipherText = Base64.decode(base64Text, Base64.DEFAULT);
            return new String(run(Cipher.DECRYPT_MODE, key, cipherText, blockSize), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static byte[] run(int mode, PublicKey key, byte[] input, int blockSize) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // 600 bytes with 245-byte blocks run as 245, 245 and 110, giving three 256-byte cipher
        // blocks, 768 bytes in all; empty input gives empty output.
        for (int offset = 0; offset < input.length; offset += blockSize) {
            // doFinal puts the cipher back in its initial state, so the one cipher can take every
            // block in turn.
            byte[] block = cipher.doFinal(input, offset, Math.min(blockSize, input.length - offset));
            out.write(block, 0, block.length);
        }
        return out.toByteArray();
    }
}
