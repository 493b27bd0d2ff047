/*
 * Wraps one private SharedPreferences file, named by PrefID, with typed getters and setters keyed
 * by string. Every accessor reopens the file through getPrefs, so calls need no order and keep no
 * state beyond the Context passed in. Getters return the caller's Default when a read fails. The
 * Float, Int and Long getters can also recover a number that was stored as text under the key, by
 * parsing it. Setters write synchronously with commit and return whether the write succeeded.
 */
package com.jaldenia.fleet.ConstantApp;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs
{
	/**
	 * File name shared by every read and write here; changing it points all accessors at a new,
	 * empty store.
	 */
	public static final String	PrefID	= "jaldenia_fleet_preferences";

	public static Boolean getBoolean(Context activity, String Key, Boolean Default)
	{
		try
		{
			SharedPreferences prefs = getPrefs(activity);
			return prefs.getBoolean(Key, Default);
		}
		catch (Exception ex)
		{
			// Any failure, including a stored value of another type under this key, yields
			// Default.
			return Default;
		}
	}

	public static Float getFloat(Context activity, String Key, Float Default)
	{
		try
		{
			SharedPreferences prefs = getPrefs(activity);
			return prefs.getFloat(Key, Default);
		}
		catch (ClassCastException e)
		{
			// This matches the String-to-Float cast's text, as Android or a desktop JVM words it. A
			// value stored as text under this key is parsed instead. Any other message falls
			// through to Default.
			if (e.getMessage().matches("(class )?java\\.lang\\.String cannot be cast to (class )?java\\.lang\\.Float( \\(.*\\))?"))
			{
				try
				{
					String str = getPrefs(activity).getString(Key, String.valueOf(Default));
					if (str != null)
						return Float.parseFloat(str);
				}
				catch (NumberFormatException ex)
				{
					// Text that does not parse yields 0.0F rather than Default, so a stored "abc"
					// returns 0.0F.
					return 0.0F;
				}
			}
		}
		catch (Exception ex)
		{
		}
		return Default;
	}

	public static int getInt(Context activity, String Key, int Default)
	{
		// A null key skips the lookup and returns Default.
		if (Key != null)
		{
			try
			{
				SharedPreferences prefs = getPrefs(activity);
				return prefs.getInt(Key, Default);
			}
			catch (ClassCastException e)
			{
				// Unlike getFloat, only this exact wording is recognised, so a differently worded
				// cast error falls through to Default. A recognised text such as "42" returns 42.
				if (e.getMessage().equals("java.lang.String cannot be cast to java.lang.Integer"))
				{
					try
					{
						String str = getPrefs(activity).getString(Key, String.valueOf(Default));
						if (str != null)
							return Integer.parseInt(str);
					}
					catch (NumberFormatException ex)
					{
					}
				}
			}
			catch (Exception ex)
			{
			}
		}
		return Default;
	}

	public static long getLong(Context activity, String Key, long Default)
	{
		try
		{
			SharedPreferences prefs = getPrefs(activity);
			return prefs.getLong(Key, Default);
		}
		catch (ClassCastException e)
		{
			// Same exact-message recovery as getInt; text that does not parse ends at Default.
			if (e.getMessage().equals("java.lang.String cannot be cast to java.lang.Long"))
			{
				try
				{
					String str = getPrefs(activity).getString(Key, String.valueOf(Default));
					if (str != null)
						return Long.parseLong(str);
				}
				catch (NumberFormatException ex)
				{
				}
			}
		}
		catch (Exception ex)
		{
		}
		return Default;
	}

	private static SharedPreferences getPrefs(Context activity)
	{
		// MODE_PRIVATE keeps the file readable only by this app.
		SharedPreferences		prefs	= activity.getSharedPreferences(PrefID, Context.MODE_PRIVATE);
		return prefs;
	}

	public static String getString(Context activity, String Key, String Default)
	{
		try
		{
			SharedPreferences prefs = getPrefs(activity);
			return prefs.getString(Key, Default);
		}
		catch (Exception ex)
		{
			return Default;
		}
	}

	public static Boolean setBoolean(Context activity, String Key, Boolean Value)
	{
		SharedPreferences prefs = getPrefs(activity);
		// commit writes synchronously and returns false if the write failed.
		return prefs.edit().putBoolean(Key, Value).commit();
	}

	public static Boolean setFloat(Context activity, String Key, Float Value)
	{
		SharedPreferences prefs = getPrefs(activity);
		return prefs.edit().putFloat(Key, Value).commit();
	}

	public static Boolean setInt(Context activity, String Key, int Value)
	{
		SharedPreferences prefs = getPrefs(activity);
		return prefs.edit().putInt(Key, Value).commit();
	}

	public static Boolean setLong(Context activity, String Key, long Value)
	{
		SharedPreferences prefs = getPrefs(activity);
		return prefs.edit().putLong(Key, Value).commit();
	}

	public static Boolean setString(Context activity, String Key, String Value)
	{
		SharedPreferences prefs = getPrefs(activity);
		return prefs.edit().putString(Key, Value).commit();
	}

}
