/*
 * Chooses a parser for decoded invoice QR text. Text containing "shenzhen" goes to ShenZhenTicket,
 * and any other text goes to GeneralTicket. Each call builds a new parser.
 */
package top.caldetix.qrcode;

import cn.hutool.core.util.ObjectUtil;

import top.caldetix.qrcode.parse.GeneralTicket;
import top.caldetix.qrcode.parse.ShenZhenTicket;
import top.caldetix.qrcode.parse.pojo.Fp;

/**
 * 发票二维码解析
 */
public abstract class TicketCode {
    public static final Fp parse(String text){
        if(presenceShenzhen(text)){
            ShenZhenTicket shenZhenTicket = new ShenZhenTicket();
            return shenZhenTicket.parse(text);
        }
        GeneralTicket generalTicket = new GeneralTicket();
        return generalTicket.parse(text);
    }


    private final static Boolean presenceShenzhen(String text){
        // Null or empty text is swapped for "" so contains never sees null and the general parser
        // is chosen.
        text = ObjectUtil.isEmpty(text) ? "" : text;
        return text.contains("shenzhen");
    }
}
