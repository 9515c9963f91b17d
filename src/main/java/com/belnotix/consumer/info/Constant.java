package com.belnotix.consumer.info;

/**
 * The preferences file of the signed-in user and its keys; every value is stored Base64-encoded.
 */
public class Constant {
	public static final String USER_INFO = "user_info";
	public static final String USER_ID = "user_id";
	public static final String USER_NAME = "user_name";
	public static final String PASSWORD = "password";
	public static final String PHONE_NUMBER = "phone_number";
	public static final String SERVICE_PHONE = "service_phone";
}
