/*
 * Contract for turning decoded invoice QR text into an Fp.
 */
package top.caldetix.qrcode.parse;

import top.caldetix.qrcode.parse.pojo.Fp;

/**
 * 接口
 */
public interface TicketCodeParse {
    Fp parse(String codeStr);
}
