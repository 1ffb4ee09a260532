/*
 * Sends SMS notifications through the Aliyun SMS client held in the static acsClient field. Each
 * public sender builds a POST SendSmsRequest with the target phone, the fixed signature and the
 * template id of one CodeType entry. It fills the template-parameter JSON by string concatenation
 * and hands the request to the private send, which turns the outcome into a boolean.
 */
package com.priratra.igc.util;

import cn.hutool.core.date.DateUtil;
import cn.hutool.json.JSONUtil;

import com.aliyuncs.IAcsClient;
import com.aliyuncs.dysmsapi.model.v20170525.SendSmsRequest;
import com.aliyuncs.dysmsapi.model.v20170525.SendSmsResponse;
import com.aliyuncs.exceptions.ClientException;
import com.aliyuncs.http.MethodType;
import com.xframe.core.utils.DateUtils;
import com.xframe.core.vriables.DateStyle;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.lang.NonNull;

/**
 * 短信发送
 */
public class MsnTool {

    private static final Logger log = LoggerFactory.getLogger(MsnTool.class);

    /**
     * Shared by every sender and never assigned here; while it is null, send throws a
     * NullPointerException that escapes, because only ClientException is caught.
     */
    public static IAcsClient acsClient;

    /**
     * 设置短信签名
     */
    public final static String SignName = "示例科技";

    public MsnTool() {
        // These JVM-wide 10000 ms connect and read timeouts are applied only when an instance is
        // constructed; calling the static senders alone does not set them.
        System.setProperty("sun.net.client.defaultConnectTimeout", "10000");
        System.setProperty("sun.net.client.defaultReadTimeout", "10000");
    }

    /**
     * Maps each notification kind to a display name and the template id sent to the SMS service.
     * Only templateId reaches a request, and entries may share a name or an id, as Reg and
     * LoginConfirm share a name.
     */
    public enum CodeType {

        /**
         * 登录码
         */
        Reg("登录注册验证码", "SMS_177210065"),

        LoginConfirm("登录注册验证码", "SMS_177210067"),
        FullNotify("满桶通知", "SMS_177536133"),

        /**
         * 下单
         */
        ORDERSEND("订单发货", "SMS_187570298"),
        //大件预约
        BigThingOrder("大件预约通知", "SMS_187937141"),

        RecyclableOrder("可回收预约通知", "SMS_187937141"),
        /**
         * 码
         */
        ORDERCODE("订单核销码", "SMS_195720148"),
        ORDERCODEV2("订单核销", "SMS_231436469"),
        /**
         * 码
         */
        ORDERCODEEND("订单核销码(有截止时间)", "SMS_219753324"),
        /**
         * 通知
         */
        ORDERNOTIFY("用户下单通知商户", "SMS_195863635"),

        FaceRegFail("人脸注册失败通知", "SMS_195722760"),

        LOTTORY("积分抽奖中奖通知", "SMS_205434565"),

        ORDERSEBDBYTRANS("订单物流发货", "SMS_202552773");

        private final String name;

        private final String templateId;

        CodeType(String name, String templateId) {
            this.name = name;
            this.templateId = templateId;
        }

        public String getName() {
            return name;
        }

        public String getTemplateId() {
            return templateId;
        }
    }

    /**
     * 人脸注册失败通知
     *
     * @param phone
     * @return
     */
    public static boolean sendFaceRegFailMsg(String phone) {
        SendSmsRequest request = new SendSmsRequest();
        request.setSysMethod(MethodType.POST);
        request.setPhoneNumbers(phone);
        request.setSignName(SignName);
        // This template is sent with no template parameters, so only the phone number varies.
        request.setTemplateCode(CodeType.FaceRegFail.templateId);
        log.info("发送人脸注册失败通知：{}", phone);
        return send(request);
    }

    /**
     * 发送短信
     *
     * @param codeType
     * @param code
     * @param phone
     * @return
     */
    public static boolean sendCode(@NonNull CodeType codeType, @NonNull String code, @NonNull String phone) {
        SendSmsRequest request = new SendSmsRequest();
        request.setSysMethod(MethodType.POST);
        request.setPhoneNumbers(phone);
        request.setSignName(SignName);
        request.setTemplateCode(codeType.getTemplateId());
        // Builds {"code":"<code>"}, with the value inserted as is and not JSON-escaped.
        request.setTemplateParam("{\"code\":\"" + code + "\"}");
        return send(request);
    }

    public static boolean sendBigThing() {
        SendSmsRequest request = new SendSmsRequest();
        request.setSysMethod(MethodType.POST);
        request.setPhoneNumbers("13000000000");
        request.setSignName(SignName);
        request.setTemplateCode(CodeType.BigThingOrder.templateId);
        return send(request);
    }

    public static boolean sendRecyclable() {
        SendSmsRequest request = new SendSmsRequest();
        request.setSysMethod(MethodType.POST);
        request.setPhoneNumbers("13000000000");
        request.setSignName(SignName);
        request.setTemplateCode(CodeType.RecyclableOrder.templateId);
        return send(request);
    }

    public static boolean orderSend(String phone, String orderId, String address) {
        SendSmsRequest request = new SendSmsRequest();
        request.setSysMethod(MethodType.POST);
        request.setPhoneNumbers(phone);
        request.setSignName(SignName);
        request.setTemplateCode(CodeType.ORDERSEND.templateId);

        log.info("发送信息：{},{},{}", phone, orderId, address);

        // A blank orderId becomes null, and concatenation renders it as the text null; for
        // example, "  " yields "orderId":"null".
        orderId = StringUtils.trimToNull(orderId);

        // JSONUtil.quote with false escapes quotes, backslashes and control characters in the
        // address without wrapping it in quotes, since the literal already supplies them; orderId
        // is inserted unescaped.
        request.setTemplateParam("{\"orderId\":\"" + orderId + "\",\"address\":\"" + JSONUtil.quote(address, false) + "\"}");
        return send(request);
    }


    public static boolean orderSendByTrans(String phone, String orderId, String trans,String transNo) {
        SendSmsRequest request = new SendSmsRequest();
        request.setSysMethod(MethodType.POST);
        request.setPhoneNumbers(phone);
        request.setSignName(SignName);
        request.setTemplateCode(CodeType.ORDERSEBDBYTRANS.templateId);

        log.info("发送消息:{} {} {} {}",phone, orderId, trans,transNo);

        orderId = StringUtils.trimToNull(orderId);

        // Produces {"orderId":"…","trans":"…" ,"transNo":"…"}; the space before the comma is legal
        // JSON whitespace.
        request.setTemplateParam("{\"orderId\":\"" + orderId + "\",\"trans\":\"" + trans + "\" ,\"transNo\":\"" + transNo + "\"}");
        return send(request);
    }


    public static boolean orderCode(String orderId, String code, String phone) {
        SendSmsRequest request = new SendSmsRequest();
        request.setSysMethod(MethodType.POST);
        request.setPhoneNumbers(phone);
        request.setSignName(SignName);
        request.setTemplateCode(CodeType.ORDERCODE.templateId);

        log.info("发送信息：{},{},{}", phone, orderId, code);

        orderId = StringUtils.trimToNull(orderId);

        request.setTemplateParam("{\"orderId\":\"" + orderId + "\",\"code\":\"" + code + "\"}");
        return send(request);
    }

    public static boolean orderCodeV2(String orderId, String phone) {
        SendSmsRequest request = new SendSmsRequest();
        request.setSysMethod(MethodType.POST);
        request.setPhoneNumbers(phone);
        request.setSignName(SignName);
        request.setTemplateCode(CodeType.ORDERCODEV2.templateId);

        log.info("发送信息：{},{}", phone, orderId);

        orderId = StringUtils.trimToNull(orderId);

        request.setTemplateParam("{\"orderId\":\"" + orderId + "\"}");
        return send(request);
    }

    public static boolean orderCodeEND(String orderId, String code, Date endTime, String phone) {
        SendSmsRequest request = new SendSmsRequest();
        request.setSysMethod(MethodType.POST);
        request.setPhoneNumbers(phone);
        request.setSignName(SignName);
        request.setTemplateCode(CodeType.ORDERCODEEND.templateId);

        log.info("发送信息：{},{},{}", phone, orderId, code);

        orderId = StringUtils.trimToNull(orderId);

        // The end time is rendered with DateStyle.YYYY_MM_DD_HH_MM and passed as the date
        // variable.
        request.setTemplateParam("{\"orderId\":\"" + orderId + "\",\"date\":\"" + DateUtils.DateToString(endTime, DateStyle.YYYY_MM_DD_HH_MM) + "\"}");
        return send(request);
    }

    public static boolean orderNotify(String orderId, String phone) {
        SendSmsRequest request = new SendSmsRequest();
        request.setSysMethod(MethodType.POST);
        request.setPhoneNumbers(phone);
        request.setSignName(SignName);
        request.setTemplateCode(CodeType.ORDERNOTIFY.templateId);

        // Unlike the other order senders, orderId is inserted without trimToNull, so surrounding
        // spaces are kept.
        request.setTemplateParam("{\"orderId\":\"" + orderId + "\"}");
        return send(request);
    }

    public static boolean lottery(String phone, String productName) {
        SendSmsRequest request = new SendSmsRequest();
        request.setSysMethod(MethodType.POST);
        request.setPhoneNumbers(phone);
        request.setSignName(SignName);
        request.setTemplateCode(CodeType.LOTTORY.templateId);

        log.info("发送消息:{}", productName);

        request.setTemplateParam("{\"productName\":\"" + productName + "\"}");
        return send(request);
    }

    /**
     * @param phone
     * @param deviceName     	设备名称
     * @param binNo    			桶号
     * @param rubbishType       垃圾分类
     * @param time          	触发时间
     * @return
     */
    public static boolean sendFullNotify(String phone, String deviceName, String binNo, String rubbishType, Date time) {

        log.info("发送满桶通知短信{}", phone);

        SendSmsRequest request = new SendSmsRequest();
        request.setSysMethod(MethodType.POST);
        request.setPhoneNumbers(phone);
        request.setSignName(SignName);
        request.setTemplateCode(CodeType.FullNotify.templateId);

        // The trigger time is formatted as yyyy/MM/dd HH:mm, so seconds are dropped; the other
        // three values are inserted without escaping.
        request.setTemplateParam("{\"deviceName\":\"" + deviceName + "\",\"binNo\":\"" + binNo + "\",\"rubbishType\":\"" + rubbishType + "\",\"time\":\"" + DateUtil.format(time, "yyyy/MM/dd HH:mm") + "\"}");
        return send(request);
    }

    /**
     * Single exit point for every sender: it turns the SDK response or failure into a boolean, so
     * callers never see ClientException.
     */
    private static boolean send(SendSmsRequest request) {
        SendSmsResponse sendSmsResponse;
        try {
            // The call is synchronous; server-side errors arrive as ServerException, a subclass of
            // ClientException, so they too end in a printed stack trace and false.
            sendSmsResponse = acsClient.getAcsResponse(request);
            // Only the response code OK counts as sent; any other code, or a null code, logs the
            // service's message and returns false.
            if (sendSmsResponse.getCode() != null && sendSmsResponse.getCode().equals("OK")) {
                return true;
            } else {
                log.info(sendSmsResponse.getMessage());
                return false;
            }
        } catch (ClientException e) {
            e.printStackTrace();
            return false;
        }
    }
}
