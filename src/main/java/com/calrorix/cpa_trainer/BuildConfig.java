package com.calrorix.cpa_trainer;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
