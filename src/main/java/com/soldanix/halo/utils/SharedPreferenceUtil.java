/*
 * Stores arrays in SharedPreferences, using the given name as both the preferences file and the
 * key inside it. String arrays are joined with "#" and split back on read, and int arrays are
 * stored as JSON text. Writes use commit, which is synchronous, and its result is ignored.
 */
package com.soldanix.halo.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Arrays;

import org.json.JSONArray;

public class SharedPreferenceUtil {

	/**
	 * 存<String>去SharedPreference
	 * @param context
	 * @param strArray
	 * @param name
	 */
	public static void saveDataToSharedPreference(Context context, String[] strArray, String name){
		// Each element gets a trailing "#": {"a","b"} becomes "a#b#", so an element that itself
		// contains "#" will come back as several elements.
		String regularEx = "#";   
		String str = "";  
		SharedPreferences SP = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		// A null or empty array writes nothing, leaving any earlier stored value in place.
		if(strArray != null && strArray.length >0){
		   for (String s : strArray){  
		        str += s;  
		        str += regularEx;  
		   }
		   SharedPreferences.Editor editor = SP.edit();
		   editor.putString(name, str);
		   editor.commit();
		}
	}
	
	public static void saveFileNamesToSharedPreference(Context context, String[] strArray, String name){
		String regularEx = "#";   
		String str = "";  
		SharedPreferences SP = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = SP.edit();
		if(strArray != null){   //strArray不为null；
		   if(strArray.length >0){  //strArray.length > 0
		      for (String s : strArray){  
		           str += s;  
		           str += regularEx;  
		      }
		      editor.putString(name, str);
		   }
		}else{       //strArray为null；
	          // Unlike saveDataToSharedPreference, null clears the stored value to "", while an
	          // empty array commits without changing it.
	          editor.putString(name, "");
		}
		editor.commit();
	}	

	public static String[] getDataFromSharedPreference(Context context, String name){
		String str = "";
		String[] strArray = null;
		String regularEx = "#"; 
		SharedPreferences SP = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		str = SP.getString(name, "");
		// An absent or empty value returns null, not an empty array.
		if(!TextUtils.isEmpty(str)){
			// split drops trailing empty strings, so "a#b#" reads back as {"a","b"}.
			strArray = str.split(regularEx);
		}
		return strArray;
	}
	
	public static String[] convertIntArrayToStringArray(int[] intArray){  
	    String[] stringArray = new String[intArray.length];  
	    for(int i = 0; i < intArray.length; i++) {  
	         stringArray[i] = String.valueOf(intArray[i]);
	    }
	    return stringArray;  
	}
	
	public static int[] convertStringArrayToIntArray(String[] strArray){  
	    // null or empty input gives a zero-length array; any non-numeric element makes parseInt
	    // throw NumberFormatException.
	    int[] intArray = new int[strArray == null ? 0 : strArray.length];  
	    if(strArray != null && strArray.length > 0){
	       for(int i = 0; i < strArray.length; i++) {  
	    	    intArray[i] = Integer.parseInt(strArray[i]);
	       }
	    }else {
	    	   return intArray;  //如果strArray为null或为空，则返回一个空数组intArray
	          }
	    return intArray;
	}
	
	public static void saveIntArrayToSharedPreference(Context context, int[] intArray, String xmlFileName){
	    SharedPreferences sp = context.getSharedPreferences(xmlFileName, Context.MODE_PRIVATE);
	    // The array is stored as JSON text, e.g. {1,2,3} becomes "[1,2,3]".
	    JSONArray array = new JSONArray();
	    for (int i : intArray) {
	        array.put(i);
	    }
	    SharedPreferences.Editor editor = sp.edit();
	    editor.putString(xmlFileName, array.toString());
	    editor.commit();
	}
	
	public static int[] getIntArrayFromSharedPreference(Context context, int arrayLength, String xmlFileName){
	    SharedPreferences sp = context.getSharedPreferences(xmlFileName, Context.MODE_PRIVATE);
	    int[] intData = new int[arrayLength];
	    // Every slot defaults to arrayLength itself, e.g. length 3 gives {3,3,3} until stored
	    // values overwrite it.
	    Arrays.fill(intData, arrayLength);
	    try {
	        JSONArray array = new JSONArray(sp.getString(xmlFileName, "[]"));
	        for (int i = 0; i < array.length(); i++) {
	        	// A stored array longer than arrayLength throws at index arrayLength, which the
	        	// catch absorbs, keeping the first arrayLength values; unparsable JSON leaves all
	        	// defaults.
	        	intData[i] = array.getInt(i);
	        }
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    return intData;
	}
	
}
