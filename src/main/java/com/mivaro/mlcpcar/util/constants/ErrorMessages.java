/*
 * Turns server return codes into user-facing Chinese prompt text through two static lookups, one
 * for general data-service codes and one for login codes. Both methods start from the same
 * busy-system default and compare the code against a chain of string literals. They return that
 * default when the code is null, empty or unmatched. Neither method keeps state, so calls may come
 * in any order. A few general codes yield the numeric string "-888888" instead of prompt text.
 */
package com.mivaro.mlcpcar.util.constants;

import android.text.TextUtils;

/**
 * 错误代码信息管理器
 */

public final class ErrorMessages {

    /**
     * @param code 返回码
     * @return 错误提示信息
     */

    public static String getErrorMessage(String code) {
        // Fallback returned for null, empty or unrecognised codes, and whenever the lookup below
        // throws.
        String errorMessage = "不好意思，系统繁忙，请稍后再试！";
        // Any exception raised inside the chain is caught and discarded, leaving errorMessage at
        // whatever it last held.
        try {
            // TextUtils.isEmpty treats both null and "" as empty, so neither reaches equals and
            // both get the default.
            if (!TextUtils.isEmpty(code)) {
                // Exact matches are tried first and the indexOf contains-tests come last, so a
                // full code such as "biz.check.invalid-parameter:ticket" gets its own text instead
                // of the generic 错误参数 its prefix would give. The first matching branch wins. Both
                // this no-result code and the data-handler no-data code produce "-888888" rather
                // than readable text.
                if (code.equals("biz.handler.data-get:no-result")) {
                    //查询数据为空
                    errorMessage = "-888888";
                } else if (code.equals("sys.controller.api-frequency:limit")) {
                    //频率
                    errorMessage = "频率";
                } else if (code.equals("sys.controller.api-access:url-err")) {
                    //错误url
                    errorMessage = "错误url";
                } else if (code.equals("sys.controller.api-access:limit")) {
                    //黑名单或接口超时
                    errorMessage = "黑名单或接口超时";
                } else if (code.equals("sys.check.header-param:null")) {
                    //空值
                    errorMessage = "空值";
                } else if (code.equals("sys.check.url:missing-method")) {
                    //url中缺少methodcode
                    errorMessage = "url中缺少methodcode";
                } else if (code.equals("sys.check.invalid-parameter:pageno-format-error")) {
                    //不是1以上整理（包括1）
                    errorMessage = "不是1以上整理（包括1）";

                } else if (code.equals("sys.check.invalid-parameter:pagesize-format-erro")) {
                    //不是10----50之间整数
                    errorMessage = "不是10----50之间整数";
                } else if (code.equals("sys.error.network:failure")) {
                    //系统内部网络异常
                    errorMessage = "系统内部网络异常";
                } else if (code.equals("biz.handler.data-handler:no-data")) {
                    //更新或删除为空
                    errorMessage = "-888888";
                } else if (code.equals("biz.handler.data-handler:success")) {
                    //数据操作（更新、删除）成功
                    errorMessage = "数据操作（更新、删除）成功";
                } else if (code.equals("biz.handler.data-handler:fail")) {
                    //数据操作（更新、删除）失败
                    errorMessage = "数据操作（更新、删除）失败";
                } else if (code.equals("biz.handler.data-get:success")) {
                    //数据查询成功
                    errorMessage = "数据查询成功";
                } else if (code.equals("biz.handler.data-get:fail")) {
                    //数据查询失败
                    errorMessage = "数据查询失败";
                } else if (code.equals("biz.handler.data-get:no-result")) {
                    //查询数据为空
                    errorMessage = "-888888";
                } else if (code.equals("biz.check.invalid-parameter:ticket")) {
                    // Codes under biz.check.invalid-parameter that are listed by name here take
                    // precedence over the generic invalid-parameter fallback further down.
                    errorMessage = "ticket不能为空";
                } else if (code.equals("biz.check.invalid-parameter:custno")) {
                    errorMessage = "没有查到商家编码";
                } else if (code.equals("biz.handler.data-get:no-phonenum")) {
                    // A code that merely contains one of these literals, for example with a suffix
                    // appended, does not match here, since equals needs the whole string; it can
                    // only fall through to the substring tests.
                    errorMessage = "没有绑定的手机号";
                } else if (code.equals("biz.check.invalid-parameter:phone_error")) {
                    errorMessage = "手机号码与查询到的不匹配";
                } else if (code.equals("biz.check.invalid-parameter:custno_error")) {
                    errorMessage = "商家编码与查询到的不匹配";
                } else if (code.equals("sys.check.user:not-seller")) {
                    errorMessage = "用户非卖家";
                } else if (code.equals("biz.check.invalid-parameter:sms_send_fail")) {
                    errorMessage = "短信下发失败";
                } else if (code.equals("biz.check.invalid-parameter:sms_vali_numover")) {
                    errorMessage = "校验码失效";
                } else if (code.equals("biz.check.invalid-parameter:sms_phone_notsame")) {
                    // Three distinct codes, sms_phone_notsame, sms_customerno and
                    // sms_validatevalue_notsame, all collapse to the same 校验码错误 text, so the
                    // message alone does not tell them apart.
                    errorMessage = "校验码错误";
                } else if (code.equals("biz.check.invalid-parameter:sms_customerno")) {
                    errorMessage = "校验码错误";
                } else if (code.equals("biz.check.invalid-parameter:sms_validatevalue_notsame")) {
                    errorMessage = "校验码错误";
                } else if (code.equals("biz.check.invalid-parameter:sms_validatevalue_illegal")) {
                    // Example: "sys.check.invalid-parameter:foo" misses every exact test, then
                    // contains "sys.check.invalid-parameter" and gives 系统参数错误. The substring tests
                    // run in order, so a code containing two of them gets the earlier one's text.
                    errorMessage = "校验码无效";
                } else if (code.indexOf("sys.error.network-status") != -1) {
                    //状态码(系统错误类)
                    errorMessage = "响应状态错误";
                } else if (code.indexOf("sys.check.missing-parameter") != -1) {
                    //缺失类系统参数
                    errorMessage = "系统参数缺失";
                } else if (code.indexOf("sys.check.invalid-parameter") != -1) {
                    //验证类系统参数
                    errorMessage = "系统参数错误";
                } else if (code.indexOf("biz.check.invalid-parameter") != -1) {
                    //验证类业务参数
                    errorMessage = "错误参数";
                } else if (code.indexOf("biz.check.missing-paramete") != -1) {
                    //缺失类业务参数
                    errorMessage = "缺失必填业务参数";
                }
            }
        } catch (Exception e) {

        }
        // Success codes also map to text here, so a returned string does not by itself signal
        // failure.
        return errorMessage;
    }

    /**
     * 登录错误信息
     * @param code 返回码
     * @param remainingTimes 剩余输入次数
     * @return 错误提示信息
     */
    public static String getLoginErrorMessage(String code,String remainingTimes) {
        // Same busy default as the general lookup, without any E-number suffix; only matched
        // branches add one.
        String errorMessage = "不好意思，系统繁忙，请稍后再试！";
        try {
            if (!TextUtils.isEmpty(code)) {
                // Only whole-string equality is used in this method, with no substring fallback,
                // so any unlisted code yields the default.
                if (code.equals("serviceNotAvailable")) {
                    //系统问题提示
                    errorMessage = "不好意思，系统繁忙，请稍后再试！（E0000017）";
                } else if (code.equals("badCredentials")) {
                    // Many login messages end with a bracketed reference such as （E0000018）, which
                    // distinguishes prompts that otherwise read alike.
                    errorMessage = "账号数据异常,请更换账号再试! （E0000018）";
                } else if (code.equals("badPassword.msg1")) {
                    //用户名或密码错误
                    errorMessage = "输入的用户名或密码不正确，请重新输入! （E0000012）";
                } else if (code.equals("badPassword.msg2")) {
                    //用户名或密码错误，提示剩余次数
                    errorMessage = "用户名或密码输入错误，您还有{0}次输入机会，机会用完后，您的账号将会被锁定! （E0000013）";
                    // When remainingTimes is null or empty, the literal "{0}" is left in the
                    // returned text. No check is made that the value is numeric.
                    if (!TextUtils.isEmpty(remainingTimes)) {
                        // The count takes the place of "{0}": remainingTimes "3" reads "您还有3次输入机会".
                        errorMessage = errorMessage.replace("{0}",remainingTimes);
                    }
                } else if (code.equals("badVerifyCode")) {
                    //图片验证码错误
                    errorMessage = "输入的验证码错误，请重新输入！（E0000010）";
                } else if (code.equals("lockedByManual")) {
                    //用户被管理员锁定
                    errorMessage = "您的账号已经被锁定，请联系客服4000-000-000进行解锁！（E0000016）";
                } else if (code.equals("lockedBySystem")) {
                    //被系统锁定
                    errorMessage = "密码错误10次，您可以找回密码，或1小时后再试。（E0000015）";
                } else if (code.equals("needVerifyCode")) {
                    //需要显示验证码
                    errorMessage = "请输入验证码！（E0000011）";
                } else if (code.equals("unknownUsername")) {
                    //用户名未注册
                    errorMessage = "该账户不存在，请确认之后重新输入! （E0000014）";
                } else if (code.equals("unsupportedCredentials")) {
                    //不支持的登录凭证
                    errorMessage = "当前服务不可用,请稍后再试! （E0000019）";
                } else if (code.equals("uncategorized")) {
                    //uncategorized
                    errorMessage = "验证失败，请稍后再试! （E0000020）";
                } else if (code.equals("imperfectMemberCard")) {
                    // Member-card codes carry no E-number reference, unlike the credential codes
                    // above.
                    errorMessage = "会员卡信息不完整，请到门店完善会员卡信息。";
                } else if (code.equals("badPwdOfNotBindingMemberCard.msg1")) {
                    errorMessage = "会员卡号和密码不匹配，请重新输入！";
                } else if (code.equals("E4700A40")) {
                    // Server codes of the E47 form map to the app's own E00000xx references, for
                    // example E4700440 to （E0000001）, though some of them, like this one, get no
                    // reference at all.
                    errorMessage = "此帐号为高危帐号";
                } else if (code.equals("E4700440")) {
                    errorMessage = "您输入的账号不存在，请重新输入！（E0000001）！";
                } else if (code.equals("E4700451")) {
                    errorMessage = "会员卡异常，请至门店更换会员卡！";
                } else if (code.equals("E4700A37")) {
                    errorMessage = "您输入的账号不存在，请重新输入！（E0000003）";
                } else if (code.equals("E4700464")) {
                    errorMessage = "您的会员账号出现异常，请联系4000-000-000！（E0000004）";
                } else if (code.equals("E4700480")) {
                    errorMessage = "非个人卡会员暂不提供线上验证功能！";
                } else if (code.equals("E4700000")) {
                    errorMessage = "不好意思，系统繁忙，请稍后再试！（E0000005）";
                } else if (code.equals("E4700013")) {
                    errorMessage = "不好意思，系统繁忙，请稍后再试！（E0000006）";
                } else if (code.equals("E4700450")) {
                    errorMessage = "您的会员卡资料不完整，为保证您的账户安全，请携带会员卡及有效证件到就近门店补全资料！";
                } else if (code.equals("E4700456")) {
                    errorMessage = "您输入的账号不存在，请重新输入！（E0000002）";
                } else if (code.equals("E4700443")) {
                    errorMessage = "您的会员卡已被锁定，请联系4000-000-000进行解锁。（E0000007）";
                } else if (code.equals("E4700B02")) {
                    errorMessage = "输入的用户名或密码不正确，请重新输入! （E0000008）";
                } else if (code.equals("E0000001")) {
                    // An incoming code E0000001 returns the plain default text without a suffix.
                    // This is distinct from the （E0000001） reference shown for E4700440.
                    errorMessage = "不好意思，系统繁忙，请稍后再试！";
                } else if (code.equals("highRiskAccount")) {
                    //高危账号
                    errorMessage = "您的账号存在风险，请在PC端重新设置登录密码！";
                } else if (code.equals("sopSuspectedHighRiskAccount")) {
                    //高可疑账号
                    errorMessage = "您的账号存在风险，请在PC端重新设置登录密码！（E0000022）";
                } else if (code.equals("sopSuspiciousLogin")) {
                    //白名单提示
                    errorMessage = "白名单校验流程（E0000023）";
                }
            }
        } catch (Exception e) {

        }
        // remainingTimes is consulted only on the badPassword.msg2 branch; every other path
        // ignores it.
        return errorMessage;
    }
}
