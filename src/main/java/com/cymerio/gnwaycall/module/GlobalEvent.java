/*
 * Names of the global events that PhoneCore fires to JavaScript; the private constructor keeps the
 * class a holder of constants only.
 */
package com.cymerio.gnwaycall.module;

public class GlobalEvent {

    private GlobalEvent(){}

    // 服务初始化状态值发送变化（UNKNOWN:0;SUCCESS:1;NOT_SUPPORT:2;）
    public static final String CURRENT_SERVICE_INITIALIZE_STATE_CHANGED = "current_service_initialize_state_changed";
    // 账号发送变化 (注册状态： NONE, PROGRESS, OK, CLEARED, FAILED;)
    public static final String CURRENT_ACCOUNT_STATE_CHANGED = "current_account_state_changed";
    // 通话状态发送变化
    public static final String CURRENT_CALL_STATE_CHANGED = "current_call_state_changed";
}
