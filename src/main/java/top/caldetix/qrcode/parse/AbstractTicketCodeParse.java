/*
 * Gives ticket-code parsers a default that parses any code string with a new GeneralTicket, plus
 * two helpers for subclasses: one reads a URL's query string into a map decoded as UTF-8, the
 * other reformats compact dates.
 */
package top.caldetix.qrcode.parse;

import cn.hutool.core.date.DatePattern;
import cn.hutool.core.date.DateUtil;
import cn.hutool.http.HttpUtil;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import top.caldetix.qrcode.parse.pojo.Fp;

/**
 * 解析基类
 */
public abstract class AbstractTicketCodeParse implements TicketCodeParse {
    /**
     * 按一般的逗号分隔格式解析
     */
    @Override
    public Fp parse(String codeStr) {
        return new GeneralTicket().parse(codeStr);
    }

    /**
     * 获取 URL 的参数，没有参数时为空 Map
     */
    protected Map<String, String> getURLParameters(URL url) {
        return HttpUtil.decodeParamMap(url.getQuery(), StandardCharsets.UTF_8);
    }

    /**
     * 日期转换：yyyyMMdd 转为 yyyy-MM-dd
     */
    protected String dateCov(String date) {
        // The date string is parsed as yyyyMMdd and printed back as yyyy-MM-dd, so "20230115"
        // becomes "2023-01-15".
        return DateUtil.parse(date, DatePattern.PURE_DATE_PATTERN).toDateStr();
    }
}
