/*
 * Checks TicketCode.parse on plain comma-separated codes and on Shenzhen verification URLs, each
 * traced into the Fp fields it fills; the URL case runs against a local ShenZhenBillServer fed
 * from a CSV file.
 */
package top.caldetix.qrcode;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

import stubs.ShenZhenBillServer;
import top.caldetix.qrcode.parse.pojo.Fp;

/**
 * 发票二维码解析测试
 */
class TicketCodeTest {
    @Test
    void generalTextFillsNumberAmountAndDate() {
        // Field four gives the number, field five the amount and field six the date; the code and
        // check number stay null even though fields three and eight are present.
        Fp fp = TicketCode.parse("01,10,044031900111,12345678,1234.56,20230115,12345678901234567890,ABCD");
        assertEquals("12345678", fp.getFpNum());
        assertEquals("1234.56", fp.getTotalAmount());
        assertEquals("2023-01-15", fp.getStartDate());
        assertNull(fp.getFpCode());
        assertNull(fp.getFpCheckNum());
    }

    @Test
    void textWithFewerThanSixFieldsLeavesFieldsNull() {
        // An empty string does not throw: it yields an Fp whose every field is null, which the
        // toString comparison checks all at once.
        Fp fp = TicketCode.parse("");
        assertEquals("Fp{goumaifangName='null', fpCode='null', fpCheckNum='null', fpNum='null', startDate='null', totalAmount='null'}", fp.toString());
    }

    @Test
    void shenzhenTextThatIsNoUrlIsReadAsGeneral() {
        // "shenzhen" in the text is not enough for a Shenzhen lookup; since the text is no URL, it
        // is parsed like the general case.
        Fp fp = TicketCode.parse("01,10,shenzhen,87654321,99.00,20240229");
        assertEquals("87654321", fp.getFpNum());
        assertEquals("99.00", fp.getTotalAmount());
        assertEquals("2024-02-29", fp.getStartDate());
    }

    @Test
    void shenzhenUrlIsAnsweredByTheBillQueryService() throws IOException {
        // Port 0 lets the stub take any free port, and bills.csv is resolved against the working
        // directory.
        HttpServer server = ShenZhenBillServer.start(0, Paths.get("stubs", "bills.csv"));
        // The stub's real port is only known after start, so the query address is built from
        // server.getAddress().
        System.setProperty("shenzhen.query.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/dzswj/bers_ep_web/query_bill_detail");
        try {
            Fp fp = TicketCode.parse("https://bcfp.shenzhen.chinatax.gov.cn/verify/scan?hash=3f9a7c1e5b2d8046a1c3e5f7092b4d6e8a0c2e4f6b8d0f1a3c5e7092b4d6e8a1&bill_num=24442000000012345678&total_amount=12345");
            assertEquals("24442000000012345678", fp.getFpNum());
            assertEquals("123.45", fp.getTotalAmount());
            // Unlike the general path, the date from the query service is expected in compact form
            // with no dashes.
            assertEquals("20240315", fp.getStartDate());
            // The expected check number is the last five characters of the hash in the URL.
            assertEquals("6e8a1", fp.getFpCheckNum());
            // "#.##" 去掉末尾的 0
            fp = TicketCode.parse("https://bcfp.shenzhen.chinatax.gov.cn/verify/scan?hash=7d2e4f6a8c0b1d3e5f7a9c1e3b5d7f9a1c3e5b7d9f1a3c5e7b9d1f3a5c7e9b02");
            // This URL carries only a hash, so amount and date can only come from the stub's data
            // row for it.
            assertEquals("123", fp.getTotalAmount());
            assertEquals("20231108", fp.getStartDate());
        } finally {
            // The property is cleared and the server stopped in finally, so a failed assertion
            // never leaves either behind for later tests.
            System.clearProperty("shenzhen.query.url");
            server.stop(0);
        }
    }
}
