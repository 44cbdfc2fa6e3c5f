package top.caldetix.qrcode.parse;

import cn.hutool.core.util.StrUtil;

import top.caldetix.qrcode.parse.pojo.Fp;

/**
 * 一般的解析格式
 */
public class GeneralTicket extends AbstractTicketCodeParse{
    /**
     * Needs at least six comma-separated fields. Shorter input returns an Fp whose fields stay
     * null, as does null input.
     */
    @Override
    public Fp parse(String codeStr) {
        String[] splitElement = StrUtil.nullToEmpty(codeStr).split(",");
        Fp fp = new Fp();
        // 字段 3、4、5 依次为发票号码、金额、开票日期
        if(splitElement.length > 5){
            fp.setFpNum(splitElement[3]);
            fp.setStartDate(dateCov(splitElement[5]));
            fp.setTotalAmount(splitElement[4]);
        }
        return fp;
    }

}
