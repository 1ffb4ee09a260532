/*
 * Three push codes; each constant's name() gives its string form.
 */
package com.priratra.igc.enums;

import io.swagger.annotations.ApiModel;

@ApiModel("推送代码枚举")
public enum PushCode {
	//【二维码登录】
	qr_login,
	//【删除人脸】
	delete_face,
	//【添加人脸】
	add_face;
}
