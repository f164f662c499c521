/*
 * Keeps string caches as text files under the app files directory in "datacache", and parses two
 * JSON response shapes into model lists. File names come from the runtime class of the Context
 * passed in, plus the school id for some feed and discover caches. Callers therefore only get a
 * hit when saving and loading with the same kind of Context and cacheId. Read, write and parse
 * failures never throw. They yield nothing, "" or an empty list.
 */
package cn.veltalia.guqu.feed;

import android.content.Context;

import cn.veltalia.guqu.activity.DiscoverActivity;
import cn.veltalia.guqu.activity.FeedActivity;
import cn.veltalia.guqu.model.Profile;
import cn.veltalia.guqu.model.Reference;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CacheFiles {

	
	/**
	 * Returns false when nothing exists at path. Otherwise it dispatches on file versus directory.
	 */
	public static boolean deletePath(String path) {
		boolean flag = false;
		File file = new File(path);
		if(!file.exists())
			return flag;
		if(file.isFile())
			flag = deleteFile(path);
		else flag = deleteDirectory(path);
		return flag;
	}
	
	/**
	 * Deletes depth-first and stops at the first child that fails, leaving the rest in place. The
	 * directory itself is removed only after every child is gone.
	 */
	public static boolean deleteDirectory(String path) {
		if(!path.endsWith(File.separator))
			path += File.separator;
		File file = new File(path);
		if (!file.exists() || !file.isDirectory()) 
			return false;
		boolean flag = true;
		File[] files = file.listFiles();
		for(int i = 0; i < files.length; i ++) {
			if(files[i].isFile()) {
				flag = deleteFile(files[i].getAbsolutePath());
				if(!flag)
					break;
			}
			else {
				flag = deleteDirectory(files[i].getAbsolutePath());
				if(!flag)
					break;
			}	
		}
		if(!flag)
			return false;
		if(file.delete())
			return true;
		else return false;
	}
	
	/**
	 * Returns false for directories and for missing paths.
	 */
	public static boolean deleteFile(String path) {
		boolean flag = false;
		File file = new File(path);
		if (file.isFile() && file.exists()) {
            flag = file.delete();
        }
		return flag;
	}
	
    /**
     * mkdir creates only the last level, so the parent must already exist. Here the parent is the
     * app files directory.
     */
    private static boolean ensureDir(String dirPath) {
        boolean ret = true;
        File dir = new File(dirPath);
        if (!dir.exists()) {
            ret = dir.mkdir();
        }
        return ret;
    }

	public static void clearCache(Context context) {
    	deletePath(context.getFilesDir() + "/datacache");
    }
    
	/**
	 * Overwrites any earlier file for the same path, using the platform default charset. Errors
	 * are dropped silently, and the finally close covers a write that fails before the explicit
	 * close.
	 */
	public static void saveCache(Context context, String cacheId, String content) {
    	ensureDir(context.getFilesDir() + "/datacache");
		FileOutputStream fos = null;
		try {
			AppUtil.logDebug("QIAN SAVEing:"+cacheFilePath(context, cacheId));
			fos = new FileOutputStream(cacheFilePath(context, cacheId));
			fos.write(content.getBytes());
			fos.close();
			AppUtil.logDebug("QIAN SAVED:"+cacheFilePath(context, cacheId));
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
	}
	
    /**
     * Returns "" when the file is missing or unreadable, so an empty cache and a missing cache
     * look the same. bos.toString decodes with the default charset, which matches getBytes in
     * saveCache.
     */
    public static String loadCache(Context context, String cacheId) {
    	FileInputStream fis = null;
    	try {
			AppUtil.logDebug("QIAN LOADing:"+cacheFilePath(context, cacheId));
			fis = new FileInputStream(cacheFilePath(context, cacheId));
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int readLen;
            while ((readLen = fis.read(buffer)) != -1) {
                bos.write(buffer, 0, readLen);
            }
            bos.close();
            fis.close();
            
            String ret = new String(bos.toString());
            AppUtil.logDebug("QIAN LOADED:"+cacheFilePath(context, cacheId));
            return ret;
		} catch (Exception e) {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException ignored) {
				}
			}
			 
		}
    	return "";
		
    }
    
	/**
	 * The school id is added for a FeedActivity with any cacheId except "3", and for any
	 * DiscoverActivity. For example, FeedActivity with id "1" and school S gives
	 * ".../datacache/<class name>_S_1.txt". The non-short-circuit & still evaluates
	 * cacheId.equals, so cacheId must be non-null for every context.
	 */
	private static String cacheFilePath(Context context, String cacheId) {
		return ((((context.getClass() == FeedActivity.class) & (!cacheId.equals("3"))) | (context.getClass() == DiscoverActivity.class)) ? context.getFilesDir() + "/datacache/"
				+ context.getClass().getName() + "_"
				+ AppUtil.getSchoolId(context) + "_" + cacheId + ".txt"
				: context.getFilesDir() + "/datacache/"
						+ context.getClass().getName() + "_" + cacheId + ".txt");
	}
	
	/**
	 * Requires a top-level "typeList" array. A missing or null id or name becomes "". Any
	 * JSONException discards items already parsed and returns a new empty list.
	 */
	public static List<Reference> parseTypeList(String schoolstr) {
		List<Reference> references = new ArrayList<Reference>();
		JSONObject jsons;
		try {
			references.clear();
			jsons = new JSONObject(schoolstr);
			JSONArray jsonArray = jsons.getJSONArray("typeList");

			for (int i = 0; i < jsonArray.length(); i++) {
		        JSONObject jsonObject = (JSONObject)jsonArray.opt(i);
		        Reference reference = new Reference();
        		reference.id = (jsonObject.isNull("id")) ? "" : jsonObject.getString("id");
        		reference.name = (jsonObject.isNull("name")) ? "" : jsonObject.getString("name");
   				references.add(reference);
			}
			return references;
		} catch (JSONException e) {
			System.out.println("Jsons parse error1 !");
			e.printStackTrace();
			references = new ArrayList<Reference>();
			return references;
		}
	}
	
	/**
	 * Reads the "list" array and stores each message field in a Profile setter as mapped below.
	 * Missing or null keys become "", and a JSONException gives an empty list.
	 */
	public static List<Profile> parseMessageList(String f) {
		List<Profile> profiles = new ArrayList<Profile>();
		JSONObject jsons;
		try {
			profiles.clear();
			jsons = new JSONObject(f);
			JSONArray jsonArray = jsons.getJSONArray("list");
			for (int i = 0; i < jsonArray.length(); i++) {
		        JSONObject jsonObject = (JSONObject)jsonArray.opt(i);
		        Profile profile = new Profile();
		        profile.setBirthday((jsonObject.isNull("id")) ? "" : jsonObject.getString("id"));
		        profile.setAvatar((jsonObject.isNull("msgContent")) ? "" : jsonObject.getString("msgContent")); 
		        profile.setNickname((jsonObject.isNull("msgID")) ? "" : jsonObject.getString("msgID"));
		        profile.setGender((jsonObject.isNull("msgType")) ? "" : jsonObject.getString("msgType"));
		        profile.setEmail((jsonObject.isNull("readIs")) ? "" : jsonObject.getString("readIs")); 
		        profile.setSignature((jsonObject.isNull("remarks")) ? "" : jsonObject.getString("remarks"));
		        profile.setRegion((jsonObject.isNull("sendTime")) ? "" : jsonObject.getString("sendTime"));
		        profile.setPhone((jsonObject.isNull("usl_4")) ? "" : jsonObject.getString("usl_4"));
				
   				profiles.add(profile);
			}
			return profiles;
		} catch (JSONException e) {
			System.out.println("Jsons parse error6 !");
			profiles = new ArrayList<Profile>();
			return profiles;
		}
	}
	
}
