/*
 * Stand-in for the Shenzhen tax bureau's bill query service, which can't be reached from here.
 * Start: java stubs/ShenZhenBillServer.java PORT DATAFILE (listens on 127.0.0.1).
 * It answers a posted form's tx_hash with that row of DATAFILE (tx_hash,bill_num,total_amount,time).
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * 深圳发票查询服务的替身
 */
public class ShenZhenBillServer {
    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), Paths.get(args[1]));
    }

    /**
     * 在 127.0.0.1 上启动，端口为 0 时任取空闲端口
     */
    public static HttpServer start(int port, Path dataFile) throws IOException {
        Map<String, String[]> bills = new HashMap<>();
        for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
            String[] row = line.trim().split(",");
            bills.put(row[0], row);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/dzswj/bers_ep_web/query_bill_detail", exchange -> {
            String body = new BufferedReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).readLine();
            String txHash = null;
            for (String pair : String.valueOf(body).split("&")) {
                String[] keyValue = pair.split("=", 2);
                if (keyValue.length == 2 && "tx_hash".equals(URLDecoder.decode(keyValue[0], "UTF-8"))) {
                    txHash = URLDecoder.decode(keyValue[1], "UTF-8");
                }
            }
            String[] row = bills.get(txHash);
            String answer = row == null ? "{}" : String.format(
                    "{\"bill_record\":{\"bill_num\":\"%s\",\"total_amount\":%s,\"time\":%s,\"tx_hash\":\"%s\"}}",
                    row[1], row[2], row[3], row[0]);
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }
}
