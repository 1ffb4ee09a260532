// Stands in for WeChat Pay v2 (api.mch.weixin.qq.com): /pay/unifiedorder and /pay/orderquery, signed with the merchant keys set at /stub/pay/key.
package igc.stubs;

import static igc.stubs.StubServer.blank;

import com.github.binarywang.wxpay.util.SignUtils;
import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Node;

/**
 * Answers WeChat Pay v2 order requests from in-memory orders: handle parses the body's top-level
 * XML elements, checks the signature with the key stored for mch_id, then creates or reads an
 * order and returns signed CDATA XML, while paid marks an order settled for later queries.
 */
class WxPayStub {

    /** mch_id -> merchant key */
    static final Map<String, String> keys = new ConcurrentHashMap<>();
    /** out_trade_no -> order */
    static final Map<String, Map<String, String>> orders = new LinkedHashMap<>();

    static void paid(String outTradeNo) {
        Map<String, String> o = orders.computeIfAbsent(outTradeNo, k -> new LinkedHashMap<>(Map.of("out_trade_no", k)));
        o.put("trade_state", "SUCCESS");
        o.put("transaction_id", "4200" + StubServer.seq.incrementAndGet());
        o.put("time_end", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
    }

    static Object handle(StubServer.Req r) throws Exception {
        Map<String, String> q = new LinkedHashMap<>();
        for (Node n = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(r.body))
                .getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling())
            if (n.getNodeType() == Node.ELEMENT_NODE) q.put(n.getNodeName(), n.getTextContent());
        String key = keys.get(q.get("mch_id")), type = q.getOrDefault("sign_type", "MD5");
        Map<String, String> a = new LinkedHashMap<>();
        a.put("return_code", "FAIL");
        if (key == null || !SignUtils.checkSign(q, type, key)) {
            a.put("return_msg", "签名错误");
            return xml(a);
        }
        String no = q.get("out_trade_no");
        Map<String, String> o = orders.get(no);
        if (r.path.equals("/pay/unifiedorder")) {
            for (String k : new String[]{"appid", "body", "out_trade_no", "total_fee", "spbill_create_ip", "notify_url", "trade_type", "openid"})
                if (blank(q.get(k)) && (!k.equals("openid") || "JSAPI".equals(q.get("trade_type")))) {
                    a.put("return_msg", "缺少参数" + k);
                    return xml(a);
                }
        } else if (!r.path.equals("/pay/orderquery")) {
            r.status = 404;
            return "";
        }
        a.put("return_code", "SUCCESS");
        a.put("return_msg", "OK");
        a.put("appid", q.get("appid"));
        a.put("mch_id", q.get("mch_id"));
        a.put("nonce_str", Long.toHexString(StubServer.seq.incrementAndGet()));
        a.put("result_code", "FAIL");
        if (r.path.equals("/pay/unifiedorder")) {
            if (o != null && "SUCCESS".equals(o.get("trade_state"))) {
                a.put("err_code", "ORDERPAID");
                a.put("err_code_des", "该订单已支付");
            } else {
                if (o == null) orders.put(no, o = new LinkedHashMap<>());
                for (String k : new String[]{"mch_id", "out_trade_no", "body", "total_fee", "openid", "attach", "trade_type", "notify_url"})
                    if (q.get(k) != null) o.put(k, q.get(k));
                o.putIfAbsent("prepay_id", "wx" + StubServer.seq.incrementAndGet());
                o.put("trade_state", "NOTPAY");
                a.put("result_code", "SUCCESS");
                a.put("trade_type", q.get("trade_type"));
                // No code_url is returned, unlike the real service for NATIVE orders.
                a.put("prepay_id", o.get("prepay_id"));
            }
        } else if (o == null) {
            a.put("err_code", "ORDERNOTEXIST");
            a.put("err_code_des", "订单不存在");
        } else {
            a.put("result_code", "SUCCESS");
            for (String k : new String[]{"out_trade_no", "openid", "trade_type", "total_fee", "attach", "transaction_id", "time_end"})
                if (o.get(k) != null) a.put(k, o.get(k));
            boolean paid = "SUCCESS".equals(o.get("trade_state"));
            // Only SUCCESS or NOTPAY is reported, while the real orderquery also returns states
            // such as CLOSED, REFUND and USERPAYING.
            a.put("trade_state", paid ? "SUCCESS" : "NOTPAY");
            a.put("trade_state_desc", paid ? "支付成功" : "订单未支付");
            if (paid) {
                a.put("bank_type", "CFT");
                a.put("fee_type", "CNY");
                if (o.get("total_fee") != null) a.put("cash_fee", o.get("total_fee"));
            }
        }
        a.values().removeIf(Objects::isNull);
        a.put("sign", SignUtils.createSign(a, type, key, null));
        return xml(a);
    }

    static String xml(Map<String, String> m) {
        StringBuilder sb = new StringBuilder("<xml>");
        m.forEach((k, v) -> sb.append('<').append(k).append("><![CDATA[").append(v).append("]]></").append(k).append('>'));
        return sb.append("</xml>").toString();
    }
}
