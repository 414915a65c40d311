// Stand-in for the Umeng share SDK's SinaSsoHandler.
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
	public SinaSsoHandler() {
		super(0x5a01);
	}
}
