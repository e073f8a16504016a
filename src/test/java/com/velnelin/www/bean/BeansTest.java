/*
 * Checks under Robolectric how XGPushEntity_Content_PushMsg builds its text from the type, the msg
 * and the default locale, and how stGPSData reads coordinate strings. The push test changes the
 * JVM-wide default locale, so the field captured at construction and the @After hook put the
 * original locale back for later tests.
 */
package com.velnelin.www.bean;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BeansTest {
	/**
	 * This is read when JUnit builds the test instance, before any test body changes the default.
	 */
	private final Locale before = Locale.getDefault();

	@After
	public void restoreLocale() {
		Locale.setDefault(before);
	}

	/**
	 * Watch id, time, phone and fence name are fixed, so only type and msg vary. The expected
	 * strings embed W1, 10:00, 138 and School.
	 */
	private static XGPushEntity_Content_PushMsg push(String type, String msg) {
		XGPushEntity_Content_PushMsg push = new XGPushEntity_Content_PushMsg();
		push.setType(type);
		push.setWatchId("W1");
		push.setTime("10:00");
		push.setPhone("138");
		push.setMsg(msg);
		push.setWlName("School");
		return push;
	}

	@Test
	public void pushMessageTextByTypeAndLanguage() {
		Locale.setDefault(Locale.ENGLISH);
		assertEquals("DaBai  W1 The power is too low, please charge!(10:00)", push("3", "").getContent());
		// For type 1 the msg picks the last word: "1" reads received, while "0" here and "" in the
		// Chinese case both read not received.
		assertEquals("DaBai  W1 at10:00Emergency call\r\nPhone number:138\r\nreceived", push("1", "1").getContent());
		assertEquals("DaBai  W1 at10:00Emergency call\r\nPhone number:138\r\nnot received", push("1", "0").getContent());
		XGPushEntity_Content_PushMsg fence = push("6", "");
		assertEquals("DaBai  W1exit the fence  School(10:00)", fence.getContent());
		assertEquals(fence.getContent(), fence.getFormatContent());
		// Type 7 gives an empty string, not null.
		assertEquals("", push("7", "").getContent());

		Locale.setDefault(Locale.CHINA);
		assertEquals("大白  W1 在10:00收到一条短消息\r\n短信发送号码:138\r\n短信内容:hi\r\n", push("0", "hi").getContent());
		assertEquals("大白  W1进入了围栏  School(10:00)", push("5", "").getContent());
		assertEquals("大白  W1 在10:00紧急拨打了电话\r\n电话号码:138\r\n未接通", push("1", "").getContent());
	}

	@Test
	public void coordinatesReadWithOrWithoutTheirLetter() {
		stGPSData gps = new stGPSData();
		gps.setLongitude("113.95E");
		gps.setLatitude("22.54N");
		// The trailing hemisphere letter is dropped before parsing, so 113.95E reads as 113.95.
		assertEquals(113.95, gps.getLongitude_ex(), 1e-9);
		assertEquals(22.54, gps.getLatitude_ex(), 1e-9);
		// Unparsable text and an empty string both give 0 instead of throwing.
		gps.setLongitude("east");
		gps.setLatitude("");
		assertEquals(0, gps.getLongitude_ex(), 0);
		assertEquals(0, gps.getLatitude_ex(), 0);
	}
}
