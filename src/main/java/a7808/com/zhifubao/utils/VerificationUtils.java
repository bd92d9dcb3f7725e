/*
 * Checks phone numbers, passwords and emails by regex; Pattern.matches needs the whole string to
 * match and throws on null input.
 */
package a7808.com.zhifubao.utils;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class VerificationUtils {

    /**
     * 手机号: 1 开头, 第二位 3-9, 共 11 位
     */
    public static boolean matcherPhoneNum(String phone) {
        return Pattern.matches("^1[3-9]\\d{9}$", phone);
    }

    /**
     * 密码: 至少 6 位, 不含空白
     */
    public static boolean matcherPassword(String password) {
        // Counts characters, not bytes, so six symbols or CJK characters pass.
        return Pattern.matches("^\\S{6,}$", password);
    }

    /**
     * 邮箱
     */
    public static boolean matcherEmail(String email) {
        return Pattern.matches("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)+$", email);
    }
}
