package com.calrorix.cpa_trainer;

import android.net.Uri;

import com.android.vending.expansion.zipfile.APEZProvider;

import java.io.File;

public class ZipFileContentProvider extends APEZProvider
{
	/**
	 * Must match the provider authority declared in the manifest, because getAuthority and
	 * buildUri both use it.
	 */
	private static final String AUTHORITY = "com.calrorix.cpa_trainer.provider";
	 /**
     * @see com.android.vending.expansion.zipfile.APEZProvider#getAuthority()
     */
    @Override
    public String getAuthority()
    {
        return AUTHORITY;
    }

    /**
     * Build a video Uri
     * @param path The filename of the video asset.
     */
	public static Uri buildUri(String path)
	{
		return Uri.parse("content://" + AUTHORITY + File.separator + path);
	}
}
