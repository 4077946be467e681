/*
 * Keeps one process-wide AREngine that stores an Android Context and forwards engine setup, server
 * configuration and access to the worker executor, EGL base and options to the ARMeetEngine
 * singleton. initEngine must run before either configEngine overload, which otherwise throws
 * IllegalArgumentException; configServer and the getters do not check the context.
 */
package org.ar.arenginekit;

import android.content.Context;

import org.ar.common.utils.LooperExecutor;
import org.ar.meet_kit.ARMeetEngine;
import org.ar.meet_kit.ARMeetOption;
import org.webrtc.EglBase;

public class AREngine {
    /**
     * Null until initEngine sets it, and nothing here clears it, so one initEngine call serves
     * every later configEngine call.
     */
    private Context context;

    /**
     * Holder idiom: INSTANCE is built on the first Inst() call, and JVM class initialization
     * ensures all threads see the same object.
     */
    private static class SingletonHolder {
        private static final AREngine INSTANCE = new AREngine();
    }

    public static final AREngine Inst() {
        return AREngine.SingletonHolder.INSTANCE;
    }

    /**
     * 初始化引擎
     * @param context 上下文
     */
    public void initEngine(Context context) {
        this.context = context;
    }
    /**
     * 配置引擎（私有云）
     * @param strDeveloperId  开发者ID
     * @param strAppId 私有云应用ID
     * @param strAESKey 开发者Key
     * @param strToken 私有云应用Token
     */
    public void configEngine(String strDeveloperId,String strAppId, String strAESKey,String strToken) {
        if (context != null) {
            ARMeetEngine.Inst().initEngine(context, strAppId, strToken);
        }else {
            throw new IllegalArgumentException("===========请初始化引擎 initEngine===========");
        }

    }
    /**
     * 配置引擎（公有云）
     * @param strAppId 公有云应用ID
     * @param strToken 公有云应用Token
     */
    public void configEngine( String strAppId, String strToken) {
        if (context != null) {
            ARMeetEngine.Inst().initEngine(context, strAppId, strToken);
        }else {
            throw new IllegalArgumentException("===========请初始化引擎 initEngine===========");
        }
    }

    /**
     * 配置私有云服务器
     * @param strServer 服务器
     * @param nPort 端口
     */
    public void configServer(String strServer, int nPort) {
        ARMeetEngine.Inst().configServerForPriCloud(strServer,nPort);
    }

    /**
     * 获取AREngine配置Options
     */
    public ARMeetOption getAREngineOption() {
        return ARMeetEngine.Inst().getARMeetOption();
    }

    /**
     * 获取工作线程
     */
    public LooperExecutor Executor() {
        return ARMeetEngine.Inst().Executor();
    }

    /**
     * 获取渲染底层
     */
    public EglBase Egl() {
        return ARMeetEngine.Inst().Egl();
    }

}
