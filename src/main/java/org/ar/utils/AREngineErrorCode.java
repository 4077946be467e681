/*
 * Defines the engine's result codes as an enum where each constant carries a fixed integer, and a
 * static lookup maps an integer back to its constant. The codes fall into ranges: 0–9 for general
 * and local checks, 100–104 for network and reply errors, 201–211 for server errors, and 700–702
 * for session-entry failures.
 */
package org.ar.utils;

public enum AREngineErrorCode {
    AR_OK(0), /* 正确!无错误发生 */
    AR_UNKNOW(1), /* 未知错误 */
    AR_EXCEPTION(2), /* 内部过程抛出异常 */

    AR_EXP_UNINIT(3),
    AR_EXP_PARAMS_INVALIDE(4),
    AR_EXP_NO_NETWORK(5),
    AR_EXP_NOT_FOUND_CAMERA(6),
    AR_EXP_NO_CAMERA_PERMISSION(7),
    AR_EXP_NO_AUDIO_PERMISSION(8),
    AR_EXP_NOT_SUPPORT_WEBRTC(9),

    AR_NET_ERR(100), //网络错误
    AR_NET_DISSCONNECT(101), // Socket断开
    AR_LIVE_ERR(102), //LIVE回复错误
    AR_EXP_ERR(103), //EXP回复错误
    AR_EXP_UNAUTHORIZED(104), //EXP未授权登陆

    /********** 服务器错误码 *************/
    AR_BAD_REQ(201), /* 请求格式不正确 */
    AR_AUTH_FAIL(202), /* 用户名或密码不正确 */
    AR_NO_USER(203), // 用户不存在
    AR_SVR_ERR(204), /* 系统错误 */
    AR_SQL_ERR(205), /* 数据库访问错误 */
    AR_ARREARS(206), /* 欠费 */
    AR_LOCKED(207), /* 账户被锁定 */
    AR_SETVER_NOT_OPEN(208), /* 服务未开通 */
    AR_ALLOC_NO_RES(209), /* 无资源 */
    AR_SERVER_NO_SURPPORT(210), /* 不支持的请求 */

    AR_FORCE_EXIT(211), //服务器退出

    AR_NOT_START(700), /* 演讲未开始 */
    AR_IS_FULL(701), /* 演讲人数已满 */
    AR_NOT_COMPARE(702), /* 房间密码错误 */
    ;

    /**
     * Overloads the built-in valueOf(String) with a lookup by number. Each case must match the
     * number passed to that constant's constructor, so a new constant also needs a new case here.
     */
    public static AREngineErrorCode valueOf(int type) {
        AREngineErrorCode code = null;
        switch (type) {
            case 0: code = AR_OK; break;
            case 1: code = AR_UNKNOW; break;
            case 2: code = AR_EXCEPTION; break;

            case 3: code = AR_EXP_UNINIT; break;
            case 4: code = AR_EXP_PARAMS_INVALIDE; break;
            case 5: code = AR_EXP_NO_NETWORK; break;
            case 6: code = AR_EXP_NOT_FOUND_CAMERA; break;
            case 7: code = AR_EXP_NO_CAMERA_PERMISSION; break;
            case 8: code = AR_EXP_NO_AUDIO_PERMISSION; break;
            case 9: code = AR_EXP_NOT_SUPPORT_WEBRTC; break;

            case 100: code = AR_NET_ERR; break;
            case 101: code = AR_NET_DISSCONNECT; break;
            case 102: code = AR_LIVE_ERR; break;
            case 103: code = AR_EXP_ERR; break;
            case 104: code = AR_EXP_UNAUTHORIZED; break;

            case 201: code = AR_BAD_REQ; break;
            case 202: code = AR_AUTH_FAIL; break;
            case 203: code = AR_NO_USER; break;
            case 204: code = AR_SVR_ERR; break;
            case 205: code = AR_SQL_ERR; break;
            case 206: code = AR_ARREARS; break;
            case 207: code = AR_LOCKED; break;
            case 208: code = AR_SETVER_NOT_OPEN; break;
            case 209: code = AR_ALLOC_NO_RES; break;
            case 210: code = AR_SERVER_NO_SURPPORT; break;
            case 211: code = AR_FORCE_EXIT; break;

            case 700: code = AR_NOT_START; break;
            case 701: code = AR_IS_FULL; break;
            case 702: code = AR_NOT_COMPARE; break;

            // Any unlisted number, such as 150 or 212, leaves code as null instead of throwing, so
            // callers must check the result for null.
            default:break;
        }
        return code;
    }

    /**
     * Holds the number given to the constructor, which valueOf(int) reverses: AR_NO_USER.type is
     * 203, and valueOf(203) returns AR_NO_USER.
     */
    public final int type;

    AREngineErrorCode(int type) {
        this.type = type;
    }
}
