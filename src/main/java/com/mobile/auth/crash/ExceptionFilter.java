/*
 * Decides whether a stack trace belongs to the SDK by pulling dotted class names out of it and
 * testing them against package fragments. A NullPointerException message naming a method under an
 * excluded package settles the answer as false first. Otherwise each extracted name is checked
 * against includePackages, and the first hit yields true.
 */
package com.mobile.auth.crash;

import android.text.TextUtils;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 异常过滤
 *
 */
public class ExceptionFilter {

    /**
     * 匹配包名或类名
     */
    public static final Pattern stackClassPattern = Pattern.compile("([a-zA-Z_][a-zA-Z0-9_]*[.])+(?!java)([a-zA-Z_][a-zA-Z0-9_]+)");

    /**
     * 匹配空指针异常信息中的包名或类名
     */
    public static final Pattern nullPointerPattern = Pattern.compile("(java.lang.NullPointerException: Attempt to invoke virtual method 'void )([a-zA-Z_][a-zA-Z0-9_]*[.])+(?!java)([a-zA-Z_][a-zA-Z0-9_]+)");

    /**
     * 是否是sdk发生的异常
     *
     * @param stacktrace      异常栈
     * @param includePackages 包含的包
     * @param excludePackages 排除的包
     * @return true为是，false为否
     */
    public boolean isFromSdk(final String stacktrace, final List<String> includePackages, final List<String> excludePackages) {
        //如果包含的包为空则直接返回false
        if (includePackages == null || includePackages.isEmpty()) {
            // With no include list nothing can match, so an empty list means "not from the SDK".
            return false;
        }
        if (TextUtils.isEmpty(stacktrace)) {
            return false;
        }
        boolean matched = false;
        //由于可能会出现包名中包含了java的都被排除，因此直接对空指针做个例外的处理
        if (stacktrace.contains("java.lang.NullPointerException")) {
            Matcher matcher = nullPointerPattern.matcher(stacktrace);
            if (matcher.find()) {
                //空指针的信息格式为java.lang.NullPointerException: Attempt to invoke virtual method 'void 包+类.方法
                String nullPointerMessage = matcher.group();
                for (String excludePackage : excludePackages) {
                    if (nullPointerMessage.contains(excludePackage)) {
                        // Here matched means excluded, so the include scan below is skipped and
                        // the method returns false.
                        matched = true;
                        break;
                    }
                }
            }
        }
        if (!matched) {
            //提取所有的包名或类名（被排除了包名为java，并且匹配出来的后缀可能为方法数，所以需要自行去掉，
            //则需要去掉最后的方法名，从右到左第一个小数点后的内容）
            LinkedHashSet<String> stackSet = new LinkedHashSet<String>();
            // Splits on the tab before each "at", so each chunk holds one frame and the first
            // chunk holds the exception line.
            String[] stacktraceStrings = stacktrace.split("\tat");
            if (stacktraceStrings != null && stacktraceStrings.length > 0) {
                //逐行判断异常栈，找到一个包名存在于白名单的包即可
                for (String s : stacktraceStrings) {
                    Matcher matcher = stackClassPattern.matcher(s);
                    while (matcher.find()) {
                        String result = matcher.group();
                        if (!TextUtils.isEmpty(result)) {
                            // The pattern needs at least one dot, so lastIndexOf never returns -1.
                            // For example, "com.a.b.Foo.bar(Foo.java:10)" matches
                            // "com.a.b.Foo.bar", which is trimmed to "com.a.b.Foo".
                            result = result.substring(0, result.lastIndexOf("."));
                            stackSet.add(result);
                        }
                    }
                }
            }

            for (String s : stackSet) {
                //判断是否位于包含的包下
                if (!TextUtils.isEmpty(s) && !includePackages.isEmpty()) {
                    for (String packageName : includePackages) {
                        // contains already covers startsWith, so a name holding the fragment
                        // anywhere counts.
                        if (s.startsWith(packageName) || s.contains(packageName)) {
                            matched = true;
                            break;
                        }
                    }
                }
                if (!matched) {
                    continue;
                }
                // Reached only once matched is true, so the first included name returns at once.
                return true;
            }
        }
        return false;
    }
}
