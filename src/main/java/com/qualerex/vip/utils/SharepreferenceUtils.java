/*
 * Stores and reads values in named private SharedPreferences files, either as plain strings, ints
 * and booleans or as whole objects. An object goes through Java serialization and then Base64 and
 * is kept as a string under its key. getSharePreferece therefore reads only keys written by
 * setSharepreferenceObject and returns an Object for the caller to cast. A read must use the same
 * file name and key as its write.
 */
package com.qualerex.vip.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.qualerex.vip.core.utils.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

/**
 * 
 * sharedPreference保存取对象
 * 
 */
public class SharepreferenceUtils {
	/***
	 * 保存对象
	 * 
	 * 
	 */
	public static void setSharepreferenceObject(Context mContext,
			String sharepreferenceName,String key, Object value) {
		ByteArrayOutputStream os=null;
		ObjectOutputStream oos=null;
		SharedPreferences sp = mContext.getSharedPreferences(sharepreferenceName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		try {
			os = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(os);
			// The value and everything it references must be Serializable. Otherwise writeObject
			// throws an IOException, which is printed, and nothing is stored.
			oos.writeObject(value);
			String strObject = Base64.encode(os.toByteArray());
			editor.putString(key, strObject);
			// commit writes to disk before returning, so it blocks the calling thread; every
			// writer in this class does the same.
			editor.commit();
		} catch (IOException e) {
			e.printStackTrace();
		}finally {
			try {
				if (os != null) {
					os.close();
				}
				if (oos != null) {
					oos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/***
	 * 
	 * 读取对象
	 * 
	 * 
	 */
	public static Object getSharePreferece(Context mContext,
			String sharepreferenceName,String key) {
		Object o = null;
		SharedPreferences sp = mContext.getSharedPreferences(sharepreferenceName, Context.MODE_PRIVATE);
		String vaule = sp.getString(key, null);
		// A missing or empty value returns null without any decoding.
		if (!TextUtils.isEmpty(vaule)) {
			ByteArrayInputStream is = new ByteArrayInputStream(Base64.decode(vaule));
			ObjectInputStream ois;
			// Corrupt data, or a stored class that can't be found, is printed and also yields
			// null. A null result therefore does not tell a missing key from a failed read.
			try {
				ois = new ObjectInputStream(is);
				o = ois.readObject();
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		return o;
	}
	
	/**
	 * 缓存一个值到文件中
	 * @param key
	 * @param value
	 */
	public static void putString(Context mContext,
			String sharepreferenceName ,String key, String value) {
		// With a null context the write is skipped without notice; putInt and putBoolean do the
		// same.
		if (mContext!= null) {
			SharedPreferences share = mContext.getSharedPreferences(
					sharepreferenceName, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = share.edit();
			editor.putString(key, value);
			editor.commit();
		}
	}
	/**
	 * 根据key读取得到当前缓存
	 * @param key
	 * @return
	 */
	public static String getString(Context mContext, String sharepreferenceName, String key) {
		String value = null;
		if (mContext != null) {
			SharedPreferences  share = mContext.getSharedPreferences(sharepreferenceName,Context.MODE_PRIVATE);
			// Gives null both for a missing key and, through the guard above, for a null context.
			value = share.getString(key, null);
		}
		return value;
	}
	
	/**
	 * 缓存一个值到文件中
	 * @param key
	 * @param value
	 */
	public static void putInt(Context mContext,
			String sharepreferenceName ,String key, int value) {
		if (mContext!= null) {
			SharedPreferences share = mContext.getSharedPreferences(
					sharepreferenceName, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = share.edit();
			editor.putInt(key, value);
			editor.commit();
		}
	}
	/**
	 * 根据key读取得到当前缓存
	 * @param key
	 * @return
	 */
	public static int getInt(Context mContext, String sharepreferenceName, String key) {
		// 0 is both the default for a missing key and a value that can be stored, so callers can't
		// tell the two apart. Unlike getString, this uses the context without a null check, so the
		// context must be non-null.
		int value = 0;
		
		SharedPreferences  share = mContext.getSharedPreferences(sharepreferenceName,Context.MODE_PRIVATE);
		value = share.getInt(key, value);
		return value;
	}
	
	/**
	 * 缓存一个值到文件中
	 * @param key
	 * @param value
	 */
	public static void putBoolean(Context mContext,
			String sharepreferenceName ,String key, boolean value) {
		if (mContext!= null) {
			SharedPreferences share = mContext.getSharedPreferences(
					sharepreferenceName, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = share.edit();
			editor.putBoolean(key, value);
			editor.commit();
		}
	}
	/**
	 * 根据key读取得到当前缓存
	 * @param key
	 * @return
	 */
	public static boolean getBoolean(Context mContext, String sharepreferenceName, String key) {
		// false is returned for a missing key. As in getInt, the context must be non-null.
		boolean value = false;
		SharedPreferences  share = mContext.getSharedPreferences(sharepreferenceName,Context.MODE_PRIVATE);
		value = share.getBoolean(key, value);
		return value;
	}
}
