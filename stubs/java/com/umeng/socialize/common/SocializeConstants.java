// Stand-in for the Umeng share SDK's SocializeConstants.
package com.umeng.socialize.common;

public class SocializeConstants {
	public static boolean SHOW_ERROR_CODE = false;
}
