/*
 * Turns a Shenzhen invoice QR URL into an Fp by querying a tax service. parse gets the URL's
 * parameter map from getURLParameters, logs it and hands it to getFpInfoShengzhen. That method
 * renames the hash key, posts the map as a form and maps the reply's bill_record to invoice
 * number, amount, date and check code. Text that is not a URL falls back to the inherited parse.
 */
package top.caldetix.qrcode.parse;

import cn.hutool.core.util.ObjectUtil;
import cn.hutool.http.HttpUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import top.caldetix.qrcode.parse.pojo.Fp;

/**
 * 解析
 */
public class ShenZhenTicket extends AbstractTicketCodeParse {
    private Logger logger = LoggerFactory.getLogger(ShenZhenTicket.class);

    @Override
    public Fp parse(String codeStr) {
        Map<String, String> parameters = null;
        try {
            URL url = new URL(codeStr);
            String host = url.getHost();
            // 获取所有参数
            parameters = getURLParameters(url);
            if (ObjectUtil.isNotNull(parameters)) {
                for (Map.Entry<String, String> entry : parameters.entrySet()) {
                    logger.debug("参数名字：{}、参数值：{}", entry.getKey(), entry.getValue());
                }
            }
            logger.debug("主机名字：{}", host);
            // The query endpoint comes from the system property shenzhen.query.url, by default the
            // bureau's service. The host read from codeStr is only logged.
            return getFpInfoShengzhen(System.getProperty("shenzhen.query.url", "https://bcfp.shenzhen.chinatax.gov.cn/dzswj/bers_ep_web/query_bill_detail"), parameters);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            // For example, text such as "shenzhen,..." has no protocol, so new URL throws and the
            // raw text goes to the inherited parse instead.
            return super.parse(codeStr);
        }
    }

    /**
     * 解析深圳发票
     */
    private Fp getFpInfoShengzhen(String url, Map<String, String> map) {
        Map<String, Object> requestBodyMap = new HashMap<>();
        Map<String, String> alterMap = new HashMap<>();
        // Each key has every "hash" substring replaced by "tx_hash". Keys without it are copied
        // unchanged, so hash=ab becomes tx_hash=ab.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String newKey = entry.getKey().replace("hash", "tx_hash");
            alterMap.put(newKey, entry.getValue());
        }
        // The passed-in map is changed in place. Only the exact key hash is removed, so other keys
        // containing hash stay under both names.
        map.remove("hash");
        map.putAll(alterMap);
        requestBodyMap.putAll(map);
        logger.debug("修改后的 Map：{}", requestBodyMap);
        // Only MalformedURLException is caught in parse, so failures from this request or from
        // JSON parsing reach the caller.
        String response = HttpUtil.post(url, requestBodyMap);
        JSONObject json = JSONUtil.parseObj(response);
        logger.debug("响应数据：{}", json);
        Object bill_record = json.get("bill_record");
        // 无发票记录（未查到或错误应答）时返回字段为空的 Fp
        if (ObjectUtil.isNull(bill_record)) {
            return new Fp();
        }
        JSONObject jsonObject = JSONUtil.parseObj(bill_record);
        logger.debug("发票信息：{}", jsonObject);
        // bill_num total_amount time 发票号码、发票金额、开票日期
        Fp fp = new Fp();
        // String.valueOf turns a missing bill_num into the text "null".
        fp.setFpNum(String.valueOf(jsonObject.get("bill_num")));
        // total_amount must parse as a long and is divided by 100. "#.##" drops trailing zeros:
        // 12345 gives "123.45" and 12300 gives "123".
        BigDecimal total_amount = new BigDecimal(Long.parseLong(String.valueOf(jsonObject.get("total_amount")))).divide(new BigDecimal(100));
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        String formatDouble = decimalFormat.format(Double.valueOf(total_amount.toString()));
        fp.setTotalAmount(formatDouble);
        // time must be a whole number of epoch seconds, or Long.valueOf throws
        // NumberFormatException.
        Long time = Long.valueOf(String.valueOf(jsonObject.get("time")));
        // Epoch seconds are converted in China Standard Time, where Shenzhen invoices are issued.
        LocalDateTime dateTime = LocalDateTime.ofInstant(Instant.ofEpochSecond(time), ZoneId.of("Asia/Shanghai"));
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMMdd");
        String formattedDate = dateTime.format(formatter);
        fp.setStartDate(formattedDate);
        // 发票校验码
        fp.setFpCheckNum(jsonObject.get("tx_hash").toString().substring(jsonObject.get("tx_hash").toString().length()-5));
        logger.debug("发票对象：{}", fp);
        return fp;
    }
}
