package com.fentalia.mlzswakad.utility;

/**
 * Addresses of the school's server. BASE_URL points at this machine, where the stand-in server in
 * stubs/ listens.
 */
public class Constants {
	public static final String BASE_URL = "http://localhost:8085/";
	public static final String PUSH_NOTIFICATION_URL = BASE_URL + "StudentService.asmx/RegisterDevice";
	// The student ID is appended to this URL and names that student's page.
	public static final String LOGIN_URL = BASE_URL + "StudentProfile.aspx?StudentId=";
	public static final String FORGET_PASSWORD_URL = BASE_URL + "ForgotStudentId.aspx";
	// The push project's sender ID, for which the push token is asked.
	public static final String GCM_SENDER_ID = "555501010100";
}
