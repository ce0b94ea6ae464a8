/*
 * Static helpers that turn a resource name into its integer ID within the given context's own
 * package. Each method fixes the resource type ("id", "string", "drawable", "layout" or "raw").
 * Each returns 0 when no resource of that name and type exists.
 */
package org.cocos2dx.lua;

import android.content.Context;

public class ResourcesUtil {
	
	public ResourcesUtil()
	{
		
	}
	
	static public int getIdByName(Context mContext, String idName)
	{
		return mContext.getResources().getIdentifier(idName, "id",mContext.getPackageName());
	}
	
	static public int getStringByName(Context mContext, String idName)
	{
		// Returns only the ID, not the text; callers such as BoardReceiver pass it to getString.
		return mContext.getResources().getIdentifier(idName, "string", mContext.getPackageName());
	}
	
	static public int getDrawableByName(Context mContext, String idName)
	{
	
		return mContext.getResources().getIdentifier(idName, "drawable", mContext.getPackageName());
	}
	
	static public int getLayoutByName(Context mContext, String idName)
	{
		return mContext.getResources().getIdentifier(idName, "layout", mContext.getPackageName());	
	}
	
	static public int getRawByName(Context mContext, String idName)
	{
		return mContext.getResources().getIdentifier(idName, "raw", mContext.getPackageName());
	}

}
