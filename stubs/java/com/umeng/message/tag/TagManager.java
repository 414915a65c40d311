// Stand-in for the Umeng push SDK's TagManager: every add succeeds.
package com.umeng.message.tag;

public class TagManager {
	public Result add(String... tags) {
		return new Result();
	}

	public static class Result {
		public String status = "ok";

		@Override
		public String toString() {
			return "Result{status=" + status + "}";
		}
	}
}
