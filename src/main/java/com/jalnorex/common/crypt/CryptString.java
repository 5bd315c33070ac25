package com.jalnorex.common.crypt;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts and decrypts the passwords that the product keeps (in the password store of
 * PasswordManager and in the data source definitions).
 * An encrypted value is "{AES}" followed by the Base64 of a random 16-byte IV and the
 * AES/CBC/PKCS5Padding cipher text of the UTF-8 password. The AES key is made at random on
 * first use and kept in the file crypt.key of the crypt directory (PasswordManager.getCryptDir()),
 * so every program of one installation shares it.
 */
public final class CryptString
{
	/** Prefix of an encrypted value. */
	public static final String PREFIX = "{AES}";

	/**
	 * The key file shares the crypt directory with the store. Renaming it would make the next call
	 * create a fresh key that cannot read existing values.
	 */
	private static final String KEY_FILE = "crypt.key";
	private static final String KEY_PROPERTY = "key";
	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	/**
	 * AES blocks are 16 bytes, so CBC needs an IV of this length.
	 */
	private static final int IV_LENGTH = 16;

	private static final SecureRandom _random = new SecureRandom();

	/**
	 * @return true if value is an encrypted value (null is not)
	 */
	public static boolean isEncrypted(String value)
	{
		return value != null && value.startsWith(PREFIX);
	}

	/**
	 * Encrypt a password; null stays null.
	 */
	public static String crypt(String value) throws PasswordException
	{
		if (value == null) return null;
		try
		{
			byte[] iv = new byte[IV_LENGTH];
			// A new IV is drawn on every call, so the same password encrypts to different strings
			// each time. Compare passwords by decrypting, not by comparing the text.
			_random.nextBytes(iv);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, getKey(), new IvParameterSpec(iv));
			// UTF-8 is named so the bytes do not depend on the platform default. The
			// UnsupportedEncodingException that getBytes can throw is an IOException, which is why
			// one is caught below.
			byte[] text = cipher.doFinal(value.getBytes("UTF-8"));
			byte[] all = new byte[iv.length + text.length];
			System.arraycopy(iv, 0, all, 0, iv.length);
			System.arraycopy(text, 0, all, iv.length, text.length);
			return PREFIX + Base64.getEncoder().encodeToString(all);
		}
		catch (GeneralSecurityException e)
		{
			throw new PasswordException("Cannot encrypt the password: " + e.getMessage(), e);
		}
		catch (IOException e)
		{
			throw new PasswordException("Cannot encrypt the password: " + e.getMessage(), e);
		}
	}

	/**
	 * Decrypt a value made by crypt; null stays null.
	 * @throws PasswordException if value is not an encrypted value or does not decrypt
	 */
	public static String decrypt(String value) throws PasswordException
	{
		if (value == null) return null;
		if (!isEncrypted(value))
		{
			throw new PasswordException("The value is not an encrypted password");
		}
		try
		{
			byte[] all = Base64.getDecoder().decode(value.substring(PREFIX.length()));
			// PKCS5 always adds at least one block after the IV. Sixteen bytes or fewer can never
			// be valid.
			if (all.length <= IV_LENGTH)
			{
				throw new PasswordException("The encrypted password is too short");
			}
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, getKey(), new IvParameterSpec(Arrays.copyOf(all, IV_LENGTH)));
			// A different key or changed text usually fails the padding check and surfaces as a
			// GeneralSecurityException.
			return new String(cipher.doFinal(all, IV_LENGTH, all.length - IV_LENGTH), "UTF-8");
		}
		catch (IllegalArgumentException e)
		{
			throw new PasswordException("The encrypted password is not Base64: " + e.getMessage(), e);
		}
		catch (GeneralSecurityException e)
		{
			throw new PasswordException("Cannot decrypt the password: " + e.getMessage(), e);
		}
		catch (IOException e)
		{
			throw new PasswordException("Cannot decrypt the password: " + e.getMessage(), e);
		}
	}

	/**
	 * Read the key file, making it (with a new random key) if it does not exist.
	 */
	private static synchronized SecretKeySpec getKey() throws IOException, GeneralSecurityException
	{
		File file = new File(PasswordManager.getCryptDir(), KEY_FILE);
		Properties props = new Properties();
		// The key is read from disk on every call, and nothing is cached.
		if (file.exists())
		{
			FileInputStream in = new FileInputStream(file);
			try
			{
				props.load(in);
			}
			finally
			{
				in.close();
			}
		}
		else
		{
			KeyGenerator generator = KeyGenerator.getInstance("AES");
			// Makes a 128-bit key.
			generator.init(128, _random);
			props.setProperty(KEY_PROPERTY, Base64.getEncoder().encodeToString(generator.generateKey().getEncoded()));
			// The key is made only when the file is missing. Deleting the file makes every value
			// already stored impossible to decrypt.
			PasswordManager.writeOwnerOnly(file, props, "password store key");
		}
		String key = props.getProperty(KEY_PROPERTY);
		if (key == null)
		{
			throw new IOException("No key in " + file);
		}
		// Trimming tolerates whitespace that was added around the key in the file.
		return new SecretKeySpec(Base64.getDecoder().decode(key.trim()), "AES");
	}

	private CryptString()
	{
	}
}
