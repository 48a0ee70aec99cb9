/*
 * Computes MD5 hashes of strings as lowercase hex. hash turns the string into a byte stream,
 * digestStream feeds that stream to the digest in chunks of up to 1024 bytes, and toHex renders
 * the 16-byte result as 32 characters. Each instance holds one digest, so calls on the same
 * instance share its state.
 */
package com.beldavio.food.utils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public final class Md5Hasher {
    private MessageDigest digest = null;
    
    private static Md5Hasher instance = null; 
    
    private Md5Hasher() {
    }

    private char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    /**
     * Builds a new instance with its own digest on each call, so hashes on several threads don't
     * mix. Returns null if MD5 is unavailable.
     */
    public static Md5Hasher getInstance() {
    	Md5Hasher hasher = null;
    	try {
    		Md5Hasher created = new Md5Hasher();
    		created.digest = MessageDigest.getInstance("MD5");
    		hasher = instance = created;
    	} catch (Exception exception) {
    	}    	
    	return hasher;    	
    }
    
    private String digestStream(InputStream stream) {
    	String result = null;
        byte[] buffer = new byte[1024];
        int length;
        BufferedInputStream in = null;
        try {
            in = new BufferedInputStream(stream);
            // A read of -1 at end of stream ends the loop.
            while ((length = in.read(buffer)) > 0) {
                digest.update(buffer, 0, length);
            }
            in.close();
            // digest() also resets the digest, so the next hash on this instance starts fresh.
            return toHex(digest.digest());
        } catch (Exception e) {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ex) {
                	ex.printStackTrace();
                }
            }
            e.printStackTrace();
        }
        return result;
    }
    
    private String toHex(byte[] bytes) {
        StringBuilder buf = new StringBuilder(bytes.length * 2);
        char c0;
        char c1;
        for (int i = 0; i < bytes.length; i++) {
            // Splits each byte into its high and low four bits, so 0x3c becomes "3c".
            c0 = hexDigits[(bytes[i] & 0xf0) >>> 4];
            c1 = hexDigits[bytes[i] & 0x0f];
            buf.append(c0).append(c1);
        }
        return buf.toString();
    }
    
    public final String hash(String rawString) {
    	String digestString = null;
        try {
        	// Uses the platform default charset; a null rawString throws here, is caught, and null
        	// is returned.
        	ByteArrayInputStream is = new ByteArrayInputStream(rawString.getBytes());
            digestString = digestStream(is);
            is.close();
        } catch (Exception exception) {
        	exception.printStackTrace();
        }
        return digestString;
    }
}
