package com.veltato.bugly;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
	public static final class drawable {
		/** Drawable resource with id:2130837529 */
		public static final int		ic_launcher		= 2130837529;
	}

	public static final class string {
		/** String resource with id:2131099648 */
		public static final int	app_name	= 2131099648;
	}

	public static final class style {
		/** Style resource with id:2131165184 */
		public static final int	AppBaseTheme	= 2131165184;

		/** Style resource with id:2131165185 */
		public static final int	AppTheme		= 2131165185;
	}
}
