package com.talvalin.extensions;

/**
 * Resource IDs.
 */
public final class R
{
	/**
	 * These are fixed literal IDs, not generated ones. Each must equal the ID the build assigns to
	 * the resource of the same name, or lookups return the wrong resource or fail.
	 */
	public static final class drawable
	{
		public static int ic_stat_ic_notification = 2131165747;
	}
	public static final class integer
	{
		public static int google_play_services_version = 2131361801;
	}
	/**
	 * The fields are non-final, so code can overwrite them at runtime.
	 */
	public static final class string
	{
		public static int app_name = 2131755112;
		public static int default_web_client_id = 2131755218;
		public static int loading_from_cloud = 2131755332;
		public static int project_id = 2131755431;
		public static int show_snapshots_error = 2131755444;
		public static int signin_other_error = 2131755445;
		public static int status_exception_error = 2131755447;
		public static int write_snapshot_error = 2131755579;
		
		public static int app_fb_id = 2131755110;
		public static int app_ga_id = 2131755111;
		public static int facebook_client_token = 2131755296;
		public static int firebase_database_url = 2131755301;
		public static int gcm_defaultSenderId = 2131755309;
		public static int google_api_key = 2131755311;
		public static int google_app_id = 2131755312;
		public static int google_crash_reporting_api_key = 2131755313;
		 
		/**
		 * These string IDs are not in numeric order, so keep each name paired with its own value
		 * when editing.
		 */
		public static int ENERGY_REPLENISHED = 2131755010;
		public static int FRND_REQUEST = 2131755011;
		public static int LIVES_REPLENISHED = 2131755012;
		public static int NEW_GIFT = 2131755013;
		public static int WAKEUP_REQUEST = 2131755016;
		public static int PLAY = 2131755014;
		public static int ROULETTE_READY = 2131755015;
		public static int ASSISTANCE = 2131755008;
		public static int error_opening_filename = 2131755242;
	}
}
