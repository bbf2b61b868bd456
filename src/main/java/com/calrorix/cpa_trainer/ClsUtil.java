/*
 * Wraps one Android Context to give screens dialog and toast helpers, typed reads and writes of
 * one shared preferences file, formatted clock time, comma-grouped numbers and storage checks. The
 * storage methods build on each other. checkSDSpace asks getSDCardPath for a path, which probes
 * candidate folders through getPathStorageSize and getTotalExternalMemorySize. It then compares
 * that path's free space, and the size of a folder measured by folderMemoryCheck, against limits.
 * Sizes come back in bytes, with ERROR (-1) meaning the primary external storage is not mounted.
 */
package com.calrorix.cpa_trainer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.StatFs;
import android.widget.Toast;

import java.io.File;
import java.sql.Date;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ClsUtil {
	/**
	 * Every method uses this context, so the dialog helpers need one that can show a window, such
	 * as an Activity.
	 */
	private Context conText;
	/**
	 * Sentinel returned by the external-storage size methods when storage isn't mounted;
	 * getSDCardPath tests sizes against it.
	 */
	private final int ERROR = -1;
	public static final String PREFS_NAME = "CPA_PrefsFile";
	final int RESULT_FAIL = 0;
	final int RESULT_SUCCESS = 1;
	final int RESULT_TIMEOUT = 2;
	final int RESULT_DATAERROR = 3;
	final int RETURN_OK =10;
	final int RETURN_CANCEL =11;
	final int RETURN_MOVE_HOME =251;


	/* 생성자 */
	public ClsUtil(Context context){
		this.conText = context;
	}

	/* Alert 메시지 */
	public void vShowMessage(String strTitle, String strContent, String strBtn) {
		// The positive button has no listener, so tapping it only dismisses the dialog; show()
		// returns at once without waiting for the tap.
		AlertDialog.Builder bld = new AlertDialog.Builder(conText,
				AlertDialog.THEME_HOLO_LIGHT);
		bld.setTitle(strTitle);
		bld.setMessage(strContent);
		bld.setPositiveButton(strBtn, null);
		bld.show();
	}
	
	/* Toast 메시지 */
	public void vShowToast(String strContent) {
		// A null message is shown as the literal text NULL rather than passed on.
		if (strContent == null) {
			strContent = "NULL";
		}
		Toast.makeText(conText, strContent, Toast.LENGTH_SHORT).show();
	}
	
	/* 환경설정 String 정보 저장 */
	public void vWriteStringConfig(String sKey, String sValue){
		// All config getters and setters share PREFS_NAME in private mode. A key must be read
		// back with the same type it was written with, or the getter throws ClassCastException.
		SharedPreferences pref =conText.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit =pref.edit();
		edit.putString(sKey, sValue);
		// commit() writes synchronously on the calling thread and returns only after the write.
		edit.commit();
	}
	
	/* 환경설정 String 정보 가져오기 */
	public String sGetStringConfig(String sKey, String sDefault){
		// Restore preferences
		SharedPreferences pref =conText.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return pref.getString(sKey, sDefault);
	}

	/* 환경설정 Int 정보 저장 */
	public void vWriteIntConfig(String sKey, int iValue){
		SharedPreferences pref =conText.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit =pref.edit();
		edit.putInt(sKey, iValue);
		edit.commit();
	}

	/* 환경설정 Int 정보 가져오기 */
	public int iGetIntConfig(String sKey, int iDefault){
		// Restore preferences
		SharedPreferences pref =conText.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Returns iDefault when the key was never written; checkSDSpace reads SD_SPACE this way
		// with a default of 1.
		return pref.getInt(sKey, iDefault);
	}
	public void vWriteBoolConfig(String sKey, boolean bValue){
		SharedPreferences pref =conText.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit =pref.edit();
		edit.putBoolean(sKey, bValue);
		edit.commit();
	}
	
	public boolean bGetBoolConfig(String sKey, boolean bDefault){
		// Restore preferences
		SharedPreferences pref =conText.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return pref.getBoolean(sKey, bDefault);
	}
	
	public String sGetTime() {
		String sTime = "";
		long now = System.currentTimeMillis();
		// HH is the 24-hour field, so 13:05:09 gives "130509" and 01:05:09 gives "010509".
		SimpleDateFormat ymdf = new SimpleDateFormat("HHmmss");
		// java.sql.Date extends java.util.Date and keeps the full millisecond value, so the
		// formatter still sees the time of day.
		Date d = new Date(now);
		sTime = ymdf.format(d);
		return sTime;
	}	
	
	public String sGetTime(String sFormat) {
		String sTime = "";
		long now = System.currentTimeMillis();
		// sFormat is a SimpleDateFormat pattern, so "yyyyMMdd" gives eight digits of today's date;
		// an invalid pattern makes the constructor throw IllegalArgumentException.
		SimpleDateFormat ymdf = new SimpleDateFormat(sFormat);
		Date d = new Date(now);
		sTime = ymdf.format(d);
		return sTime;
	}
	
	/* 통화 컴마 형식으로 변경 */
	public String sConvertCommaString(String sValue){
		String sReturn;
		
		DecimalFormat format = new DecimalFormat("###,###,###"); 

		// A null, empty or non-numeric string makes parseLong throw NumberFormatException;
		// "1234567" gives "1,234,567" and "-5000" gives "-5,000".
		long value = Long.parseLong(sValue); 
		sReturn = format.format(value); 

		return sReturn;
	}
	
	/*
	 * SD 카드 상태 체크
	 */
	public boolean bGetSDState() {
		boolean bResult = false;
		// Only MEDIA_MOUNTED counts; a read-only mount and every other state return false.
		bResult = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		return bResult;
	}
	/*
	 * SD 카드 상태 체크
	 */
	public boolean externalMemoryAvailable() {
		boolean bResult = false;
		bResult = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		return bResult;
	}

	/**
	 * 내부 메모리 여유 공간 체크
	 */
	@SuppressWarnings("deprecation")
	public long getAvailableInternalMemorySize() {
		long lReturn;
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		// getBlockSize and getAvailableBlocks return int, but both are held in long before
		// multiplying, so 4096-byte blocks times 1,000,000 blocks gives 4,096,000,000 without
		// overflowing int.
		lReturn = availableBlocks * blockSize;
		return lReturn;
	}
	/**
	 * 내부 메모리 총 공간 체크
	 */
	@SuppressWarnings("deprecation")
	public long getTotalInternalMemorySize() {
		long lReturn;
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		lReturn = totalBlocks * blockSize;
		return lReturn;
	}	

	/**
	 * 외장 메모리 여유 공간 체크
	 */
	@SuppressWarnings("deprecation")
	public long getAvailableExternalMemorySize() {
		// ERROR stays the result when storage isn't mounted, so callers must tell -1 apart from a
		// real byte count.
		long lReturn = ERROR;
		if (externalMemoryAvailable()) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			lReturn = availableBlocks * blockSize;
		}
		return lReturn;
	}
	/**
	 * 외장 메모리 여유 공간 체크
	 */
	@SuppressWarnings("deprecation")
	public long getAvailableExternalMemorySize(String strSDPath) {
		long lReturn = ERROR;
		if (externalMemoryAvailable()) {
			// The path variants measure whichever file system holds the given path, but still
			// require the primary external storage to be mounted first.
			StatFs stat = new StatFs(strSDPath);
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			lReturn = availableBlocks * blockSize;
		}
		return lReturn;
	}

	/**
	 * 외장 메모리 총 공간 체크
	 */
	@SuppressWarnings("deprecation")
	public long getTotalExternalMemorySize() {
		long lReturn = ERROR;
		if (externalMemoryAvailable()) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long totalBlocks = stat.getBlockCount();
			lReturn = totalBlocks * blockSize;
		}
		return lReturn;
	}
	/**
	 * 외장 메모리 총 공간 체크
	 */
	@SuppressWarnings("deprecation")
	public long getTotalExternalMemorySize(String sPath) {
		long lReturn = ERROR;
		if (externalMemoryAvailable()) {
			StatFs stat = new StatFs(sPath);
			long blockSize = stat.getBlockSize();
			long totalBlocks = stat.getBlockCount();
			lReturn = totalBlocks * blockSize;
		}
		return lReturn;
	}	
	/**
	 * 폴더의 총 용량을 구한다.
	 */
	public long folderMemoryCheck(String a_path){
		long folderSize = 0;
		
		File file = new File(a_path);
		File[] childFileList = file.listFiles();
		
		// listFiles returns null when the path doesn't exist, isn't a directory or can't be read,
		// so those cases count as zero bytes.
		if(childFileList == null)
			return 0;
		
		for(File childFile : childFileList)
		{
			
			//Sub directory recursive call
			if(childFile.isDirectory()) {
				// Recurses into each subdirectory, so the total is the sum of file lengths at
				// every depth; directory entries themselves add nothing.
				folderSize += folderMemoryCheck(childFile.getAbsolutePath());
			} else {
				folderSize += childFile.length();
			}
		}
		
		return folderSize;
	}
	
	private long getPathStorageSize(String strSDCard) {
		long sdcard_ex = ERROR;

		try{
			// Integer division turns bytes into whole megabytes, so a volume under 1 MB yields 0.
			// A StatFs failure, such as for a path that doesn't exist, is caught and leaves ERROR.
			sdcard_ex = getTotalExternalMemorySize(strSDCard)/1024/1024;
		}catch (Exception e){
			
		}
		return sdcard_ex;
	}
	
	/*
	 * 외장 SD경로 가져오기
	 */
	public String getSDCardPath() {
		String strReturn = "";
		if (externalMemoryAvailable()){
			String sPath=Environment.getExternalStorageDirectory().getPath();
		
			ArrayList<String> arExSD =new ArrayList<String>();
			// Candidate folders under the primary external storage, tried in this order; the first
			// one whose size can be read decides the result.
			arExSD.add(sPath + "/" + "sd");
			arExSD.add(sPath + "/" + "external_sd");
			arExSD.add(sPath + "/" + "_ExternalSD");
			
			for (int i =0;i< arExSD.size();i++){
				String strSDCardPath;
				strSDCardPath = arExSD.get(i);
				long lsize = getPathStorageSize(strSDCardPath);
				// A readable candidate ends the search. At 0 MB it shows the missing-card dialog
				// and returns an empty string; otherwise it returns that path, so a candidate
				// reporting 30000 MB returns sPath + "/sd". If no candidate is readable, the
				// result is the primary storage path itself.
				if (lsize > ERROR){
					if (lsize ==0){
						//SDcard 없음
						strSDCardPath ="";
						vShowMessage("SD Card", "외장 SD카드를 찾을 수 없습니다.", "확인");
					}
					strReturn = strSDCardPath;
					break;
				}else strReturn = sPath;
			}
		}else {
			// Unmounted storage shows the same dialog and returns an empty string, which
			// checkSDSpace treats as failure.
			vShowMessage("SD Card", "외장 SD카드를 찾을 수 없습니다.", "확인");
			strReturn ="";
		}
		return strReturn;
	}

	/*
	 * SD 여유 공간 및 저장 폴더 사용량 체크
	 */
	 public boolean checkSDSpace() {
	 	
	 	boolean result = false;  
		String sSDPath = getSDCardPath();
		
		// Returns true only when a card path is found, at least 200 MB is free and the folder
		// stays within its limit; each failing case shows a dialog and returns false.
		if(!sSDPath.equals("")) {
			
			long sdAvailSize = getAvailableExternalMemorySize(sSDPath);
			// Bytes become megabytes here; an ERROR result of -1 divides to 0 and so fails the 200
			// MB check below.
			sdAvailSize = sdAvailSize / 1024 / 1024;
			
			if(sdAvailSize < 200) {
				vShowMessage("SD Card", "SD Card 공간을 확보 하세요", "확인");		    		
				
			} else {
				
				//SD 경로 설정
		        String sFile= sSDPath + "/Bravo_BlackBox/";

		        //SD 폴더 사용량 확인 후 제한 사용량이 초과되었는지 확인 한다.

				long folderSize = folderMemoryCheck(sFile);
				folderSize = folderSize / 1024 / 1024;
		  
				// SD_SPACE is multiplied by 1024 to compare in megabytes, so the default of 1
				// allows 1024 MB. A folder of 1500 MB exceeds that and shows the limit dialog.
				if(folderSize > iGetIntConfig("SD_SPACE", 1) * 1024) {
					vShowMessage("SD Card", "설정된 저장용량을 초과 했습니다.\n용량확보 또는 설정의 저장용량을 조정하세요.", "확인");		    		

				} else {
					result = true;
				}
			}
		}
		
		return result;
	}
}
