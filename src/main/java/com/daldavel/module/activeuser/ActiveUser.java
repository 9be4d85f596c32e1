package com.daldavel.module.activeuser;

/**
 * The active-user module's types that its notice popup reports through.
 */
public class ActiveUser {

	public enum POPUP_STATE {
		CLOSE
	}

	/**
	 * Told how the notice popup ended.
	 */
	public interface NoticeShowPopupCBWithData {
		void noticeShowPopupCBWithData(POPUP_STATE state);
	}
}
