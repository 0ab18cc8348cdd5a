/*
 * Provides named, typed cache slots, each bound at construction to a storage backend that get and
 * set dispatch on. The four predefined slots all use the ObjectStream backend, which reads and
 * writes through ObjectStreamIO under the static path. Slots with the ApplicaiontContext backend
 * share one static in-memory map, keyed by slot name.
 */
package com.zalvebex.store.util;

import com.jalviren.androidutils.IO.ObjectStreamIO;
import com.jalviren.androidutils.IO.SharedPreferencesLoader;
import com.uc56.core.API.shop.bean.OrderCount;
import com.uc56.core.API.shop.bean.OrderList;
import com.uc56.core.API.shop.bean.SendAddressBean;
import com.uc56.core.API.shop.bean.User;

import java.util.HashMap;

/**缓存管理*/
public class CacheManager<T> {


	/**
	 * In-memory store for ApplicaiontContext slots; being static, its contents last only as long
	 * as the process.
	 */
	public static HashMap<String,Object> applicationContextParams = new HashMap<String,Object>();
	/** The app's private files dir + "gkshop", set by GkApplication.onCreate before any screen reads the cache. */
	public static String path;
	/**
	 * Each slot's name is the key handed to ObjectStreamIO together with path, so two slots with
	 * the same name would overwrite each other.
	 */
	public static final CacheManager<User> UserInfo = new CacheManager(CacheType.ObjectStream,"UserInfo");
	public static final CacheManager<OrderCount> OrderInfo = new CacheManager(CacheType.ObjectStream,"OrderInfo");
	public static final CacheManager<SendAddressBean> addressList = new CacheManager(CacheType.ObjectStream,"addressList");
	public static final CacheManager<OrderList> orderdetail = new CacheManager(CacheType.ObjectStream,"orderdetail");
	private CacheType cacheType;
	private String name;
	
	private CacheManager(CacheType cacheType, String name)
	{
		this.cacheType = cacheType;
		this.name = name;
	}
	
	public T get()
	{
		
		Object result = null;
		if(CacheType.ApplicaiontContext.equals(this.cacheType))
		{

			result = applicationContextParams.get(name);

		}
		else if(CacheType.SharedPreferences.equals(this.cacheType))
		{

			// SharedPreferences slots hold strings, so callers must use T = String or the cast
			// fails where the value is used.
			result = SharedPreferencesLoader.getString(name);

			if(result != null)
			{
				return (T) result;
			}
		}
		else if(CacheType.DataBase.equals(this.cacheType))
		{

		}
		else if(CacheType.ObjectStream.equals(this.cacheType))
		{
			try {
				result = ObjectStreamIO.input(path, name);
				// Any read failure, such as nothing stored yet, is swallowed and the method
				// returns null.
				return (T) result;
			} catch (Exception e) {
				
			}
		}
		
		return (T) result;
	}
	
	/**
	 * 获取对象，为空，则返回默认值
	 * @param defaultValue 默认值
	 */
	public T get(T defaultValue)
	{
		
		Object result = null;
		if(CacheType.ApplicaiontContext.equals(this.cacheType))
		{

			result = applicationContextParams.get(name);
			// A missing key and a stored null both fall through to defaultValue.
			if(result != null)
			{
				return (T) result;
			}
			
		}
		else if(CacheType.SharedPreferences.equals(this.cacheType))
		{

			result = SharedPreferencesLoader.getString(name);
			if(result != null)
			{
				return (T) result;
			}
		}
		else if(CacheType.DataBase.equals(this.cacheType))
		{

		}
		else if(CacheType.ObjectStream.equals(this.cacheType))
		{	
		}
		
		return defaultValue;
	}
	
	public boolean set(T cacheObj)
	{
		

		if(CacheType.ApplicaiontContext.equals(this.cacheType))
		{

			applicationContextParams.put(name, cacheObj);

		}
		else if(CacheType.SharedPreferences.equals(this.cacheType))
		{
			// The value is stored as its string form, so a null cacheObj is saved as the text
			// "null".
			SharedPreferencesLoader.putString(name, cacheObj + "");

		}
		else if(CacheType.DataBase.equals(this.cacheType))
		{

		}
		else if(CacheType.ObjectStream.equals(this.cacheType))
		{	
			try {
				// Setting null deletes the stored object instead of writing one.
				if(cacheObj == null)
				{
					ObjectStreamIO.remove(path, name);
				}else{
					ObjectStreamIO.output(path,cacheObj, name);
				}

			} catch (Exception e) {
				// false is returned only for an ObjectStream failure; every other backend always
				// reports true.
				return false;
			}
		}
		
		return true;
	}
	
	private enum CacheType
	{
		ApplicaiontContext,
		SharedPreferences,
		DataBase,
		ObjectStream
	}

}
