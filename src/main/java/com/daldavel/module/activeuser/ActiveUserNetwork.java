package com.daldavel.module.activeuser;

/**
 * The active-user module's server answers that carry a notice. A remaining_time of 0 or more is a
 * maintenance notice with that many seconds left; a negative one is an update notice.
 */
public class ActiveUserNetwork {

	public static abstract class ReceivedNoticeFields {
		public int remaining_time;
		public int notice_action;
		public String notice_title;
		public String notice_message;
		public String notice_button;
		public String notice_url;
	}

	public static class ReceivedConfigurationData extends ReceivedNoticeFields {
	}

	public static class ReceivedGetNoticeData extends ReceivedNoticeFields {
	}
}
