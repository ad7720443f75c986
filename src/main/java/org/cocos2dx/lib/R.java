package org.cocos2dx.lib;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
	public static final class layout {
		/** XML file resource with id:2130903062 */
		public static final int	webview;

		static {
			webview = 2130903062;
		}
	}

	public static final class string {
		/** String resource with id:2131099946 */
		public static final int	edit_ok;

		static {
			edit_ok = 2131099946;
		}
	}

	public static final class id {
		/** ID resource with id:2131361871 */
		public static final int	commen_web_web;

		static {
			commen_web_web = 2131361871;
		}
	}
}
