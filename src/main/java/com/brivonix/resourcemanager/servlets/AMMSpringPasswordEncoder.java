package com.brivonix.resourcemanager.servlets;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.springframework.security.crypto.password.PasswordEncoder;

import unnamed.LineProcessor;

/**
 * Compares a password entered at sign-in with USERS.USER_PASSWORD, which holds the password in the
 * stored form that LoginDao and UserDao read and write (LineProcessor).
 */
public class AMMSpringPasswordEncoder implements PasswordEncoder {

	@Override
	public String encode(CharSequence rawPassword) {
		return new LineProcessor().encrypt(rawPassword.toString());
	}

	@Override
	public boolean matches(CharSequence rawPassword, String encodedPassword) {
		try {
			return encodedPassword != null && MessageDigest.isEqual(rawPassword.toString().getBytes(StandardCharsets.UTF_8),
					new LineProcessor().decrypt(encodedPassword).getBytes(StandardCharsets.UTF_8));
		} catch (IllegalArgumentException notStored) {
			return false;
		}
	}
}
