/*
 * Checks how server replies are parsed and how error codes become user text. parse maps a reply
 * into the given result class, with its envelope fields and its body list, and parseLogin reads
 * the login flags. Text that is not complete JSON gives null rather than an exception.
 * ErrorMessages matches exact codes before their prefix, maps the no-data codes to the empty-view
 * marker, and falls back to one default for null or unknown codes.
 */
package com.mivaro.mlcpcar.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mivaro.mlcpcar.entity.login.LoginEntity;
import com.mivaro.mlcpcar.entity.message.MessageResult;
import com.mivaro.mlcpcar.util.constants.ErrorMessages;

import org.junit.Test;

/** How a server reply becomes success, the empty view or an error text. */
public class JsonParserTest {

	@Test
	public void successReplyGivesEnvelopeAndBody() {
		// Envelope fields come back as strings even when numeric (pageTotal "3", unReadNum "5"),
		// and the body array becomes a typed list read here at index 0.
		MessageResult result = (MessageResult) JsonParser.parse("{\"result\":\"SUCCESS\",\"resultMsg\":\"\",\"timestamp\":\"20261213\","
				+ "\"pageNo\":\"1\",\"pageTotal\":\"3\",\"body\":[{\"categoryCode\":\"A1\",\"type\":\"0\",\"unReadNum\":\"5\"}]}", MessageResult.class);
		assertTrue("success".equalsIgnoreCase(result.getResult()));
		assertEquals("3", result.getPageTotal());
		assertEquals("A1", result.getBody().get(0).getCategoryCode());
		assertEquals("5", result.getBody().get(0).getUnReadNum());
		// The login reply's boolean needVerifyCode comes back as a boolean, alongside the
		// errorCode string of the same name.
		LoginEntity login = (LoginEntity) JsonParser.parseLogin("{\"success\":false,\"errorCode\":\"needVerifyCode\",\"needVerifyCode\":true}");
		assertEquals("needVerifyCode", login.getErrorCode());
		assertTrue(login.getNeedVerifyCode());
	}

	@Test
	public void replyThatIsNotJsonGivesNull() {
		assertNull(JsonParser.parse("<html>502 Bad Gateway</html>", MessageResult.class));
		assertNull(JsonParser.parseLogin("<html>"));
		// A body cut off mid-value is malformed as well, so truncated JSON also gives null.
		assertNull(JsonParser.parseUser("{\"body\":"));
	}

	@Test
	public void noDataCodesMapToTheEmptyViewMarker() {
		assertEquals("-888888", ErrorMessages.getErrorMessage("biz.handler.data-get:no-result"));
		assertEquals("-888888", ErrorMessages.getErrorMessage("biz.handler.data-handler:no-data"));
	}

	@Test
	public void exactCodesWinOverTheirPrefixAndUnknownCodesGetTheDefault() {
		assertEquals("ticket不能为空", ErrorMessages.getErrorMessage("biz.check.invalid-parameter:ticket"));
		// A parameter with no entry of its own falls back to its prefix's general text, so
		// "ticket" gets a specific message and "other" gets the generic one.
		assertEquals("错误参数", ErrorMessages.getErrorMessage("biz.check.invalid-parameter:other"));
		assertEquals("响应状态错误", ErrorMessages.getErrorMessage("sys.error.network-status:500"));
		// A null code and an unmatched code both get the same default message.
		assertEquals("不好意思，系统繁忙，请稍后再试！", ErrorMessages.getErrorMessage(null));
		assertEquals("不好意思，系统繁忙，请稍后再试！", ErrorMessages.getErrorMessage("no.such:code"));
	}

	@Test
	public void loginErrorsShowRemainingTriesOrThePlaceholder() {
		assertTrue(ErrorMessages.getLoginErrorMessage("badPassword.msg2", "3").contains("您还有3次输入机会"));
		// A count of "3" is substituted into the message, while an empty count leaves the {0}
		// placeholder in the text as it is.
		assertTrue(ErrorMessages.getLoginErrorMessage("badPassword.msg2", "").contains("您还有{0}次输入机会"));
		assertEquals("白名单校验流程（E0000023）", ErrorMessages.getLoginErrorMessage("sopSuspiciousLogin", null));
	}
}
