/*
 * Normalizes phone numbers to bare digits and checks them against an eleven-character mobile
 * pattern that starts with 1.
 */
package com.beldavio.food.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PhoneUtils {
	public static String normalize(String phone) {
		if (phone == null) {
			return "";
		}
		
		phone = phone.trim();
		
		// For example, "+86 138-0000-0000" loses its prefix and then its spaces and dashes, giving
		// "13800000000".
		if(phone.startsWith("+86"))
			phone = phone.substring(3);
		else if(phone.startsWith("0086"))
			phone = phone.substring(4);
		
		phone = phone.replaceAll("[^0-9]", "");
		
		Pattern p = Pattern.compile("([0-9])*");
		Matcher m = p.matcher(phone.trim());
        m.find();
		phone = m.group();
		
		return phone;
	}
	
	public static boolean isValid(String phone){
		Pattern pattern = Pattern.compile("^[1]([3,5,8][0-9]{1})[0-9]{8}$");
		return pattern.matcher(phone).matches();
	}
}
