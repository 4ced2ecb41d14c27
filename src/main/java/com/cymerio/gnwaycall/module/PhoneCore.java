/*
 * Weex module that gives JavaScript SIP phone operations by passing them to the Core held by
 * LinphoneService. initialize starts that service and polls until it is ready, then reports the
 * outcome as a global event. registerAccount attaches a listener that forwards registration and
 * call state changes as further global events. The call-control methods fetch the Core on every
 * call and do nothing while the service is not running. While the activity is paused, a
 * ConversationService runs; resume or destroy stops it, and destroy also resets audio, stops
 * polling and detaches the listener.
 */
package com.cymerio.gnwaycall.module;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

import com.cymerio.gnwaycall.service.ConversationService;
import com.cymerio.gnwaycall.service.LinphoneService;
import com.cymerio.gnwaycall.service.LinphoneServiceState;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.linphone.core.AccountCreator;
import org.linphone.core.Address;
import org.linphone.core.AuthInfo;
import org.linphone.core.Call;
import org.linphone.core.CallParams;
import org.linphone.core.Core;
import org.linphone.core.CoreListenerStub;
import org.linphone.core.ProxyConfig;
import org.linphone.core.RegistrationState;
import org.linphone.core.TransportType;

public class PhoneCore extends WXSDKEngine.DestroyableModule {

    /**
     * Gates printLog; while false, nothing is written to the log.
     */
    private boolean isDebug = false;

    /**
     * Created once in the constructor, so one timer and one task serve every initialize call on
     * this module.
     */
    private ServiceInitializeTask serviceInitializeTask;

    private AudioManager audioManager;

    /**
     * Non-null only while a PhoneCoreListener is attached to the Core; addPhoneCoreListener checks
     * it so a second listener is never added.
     */
    private CoreListenerStub mCoreListener = null;

    private AccountCreator accountCreator;

    /**
     * Set on each activity pause and used on resume and destroy to stop that same
     * ConversationService.
     */
    private Intent intent;

    public PhoneCore() {
        serviceInitializeTask = new ServiceInitializeTask();
    }

    @JSMethod
    public void initialize() {
        // The service is started only when no instance has reached onStartCommand yet; polling
        // runs either way, so JavaScript still gets a state event when the service is already up.
        if(!LinphoneService.isReady()){
            printLog("Method:[initialize]");
            Context context = mWXSDKInstance.getContext();
            if(context != null){
                Intent intent = new Intent().setClass(context, LinphoneService.class);
                context.startService(intent);
            }
        }
        serviceInitializeTask.execute();
    }

    @JSMethod
    public void registerAccount(String userName, String password, String domain, Integer transport){
        printLog(String.format("Method:[registerAccount:%s,%s,%d]",userName,domain,transport));
        Core core = LinphoneService.getCore();
        if(core != null){
            // The listener is attached here, where the Core is known to exist; repeated calls
            // attach it only once.
            addPhoneCoreListener();

            // The creator is built once per module; each call sets its own user, domain, password
            // and transport.
            if(accountCreator==null){
                accountCreator = core.createAccountCreator(null);
            }

            accountCreator.setUsername(userName);
            accountCreator.setDomain(domain);
            accountCreator.setPassword(password);
            // transport must be non-null, because it is unboxed for TransportType.fromInt.
            accountCreator.setTransport(TransportType.fromInt(transport));

            // The proxy config built from these values becomes the default, which is what
            // removeAccount later removes.
            core.setDefaultProxyConfig(accountCreator.createProxyConfig());
        }
    }

    @JSMethod
    public void removeAccount(){
        printLog("Method:[removeAccount]");
        Core core = LinphoneService.getCore();
        if(core != null){
            ProxyConfig proxyConfig = core.getDefaultProxyConfig();
            // The auth info is looked up through the proxy config, so it must be fetched before
            // that config is removed.
            AuthInfo authInfo = null;
            if (proxyConfig != null) {
                authInfo = proxyConfig.findAuthInfo();
            }
            if (proxyConfig != null) {
                core.removeProxyConfig(proxyConfig);
            }
            if (authInfo != null) {
                core.removeAuthInfo(authInfo);
            }
            // If the removal left no default, the first remaining config is promoted; for example,
            // with configs [A, B] left, A becomes the default, and with none left nothing changes.
            if(core.getDefaultProxyConfig() == null){
                ProxyConfig[] prxCfgs = core.getProxyConfigList();

                if(prxCfgs.length > 0){
                    core.setDefaultProxyConfig(prxCfgs[0]);
                }
            }
        }
    }

    @JSMethod
    public void call(String user) {
        printLog("Method:[call:"+user+"]");
        Core core = LinphoneService.getCore();
        if(core != null){
            // interpretUrl turns a user name or SIP URI into an address; when it yields null, no
            // call is placed and nothing is reported.
            Address address = core.interpretUrl(user);
            // A null argument gives default parameters that are not tied to an existing call.
            CallParams params = core.createCallParams(null);

            if(address != null){
                core.inviteAddressWithParams(address,params);
            }
        }
    }

    @JSMethod
    public void answer(){
        printLog("Method:[answer]");
        Core core = LinphoneService.getCore();
        // The getCallsNb check guarantees that getCalls()[0] exists when no call is current.
        if(core != null && core.getCallsNb() > 0){
            Call call = core.getCurrentCall();
            if (call == null) {
                call = core.getCalls()[0];
            }

            // The parameters are derived from the call being accepted.
            CallParams params = core.createCallParams(call);
            call.acceptWithParams(params);
        }
    }

    @JSMethod
    public void terminate(){
        printLog("Method:[terminate]");
        Core core = LinphoneService.getCore();
        // Call selection works as in answer: the current call, otherwise the first call in the
        // list.
        if(core != null && core.getCallsNb() > 0){
            Call call = core.getCurrentCall();
            if (call == null) {
                call = core.getCalls()[0];
            }
            call.terminate();
        }

    }

    @JSMethod
    public void playKeySound() {
        printLog("Method:[playKeySound]");
        Core core = LinphoneService.getCore();
        if(core != null){
            // The tone is fixed: the first character of "1", played locally for 100 ms;
            // stopKeySound can end it early.
            String tone = "1";
            core.playDtmf(tone.subSequence(0, 1).charAt(0), 100);
        }
    }

    @JSMethod
    public void stopKeySound() {
        printLog("Method:[stopKeySound]");
        Core core = LinphoneService.getCore();
        if(core != null){
            core.stopDtmf();
        }
    }

    @JSMethod
    public void sendKeyCode(String keyCode){
        printLog("Method:[sendKeyCode："+ keyCode+"]");
        Core core = LinphoneService.getCore();
        if(core != null && core.getCallsNb() > 0){
            Call call = core.getCurrentCall();
            if (call == null) {
                call = core.getCalls()[0];
            }

            // The whole keyCode string is sent into the call as a sequence of DTMF digits.
            call.sendDtmfs(keyCode);
        }
    }

    @JSMethod
    public void setSpeakerphoneOn(Boolean enable){
        printLog("Method:[sendKeyCode："+ enable+"]");
        // Turning the speaker off also routes the hardware volume keys to the voice-call stream
        // and puts the audio manager into in-call mode.
        if(enable){
            getAudioManager().setSpeakerphoneOn(true);
        }else{
            getAudioManager().setSpeakerphoneOn(false);
            getContext().setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
            getAudioManager().setMode(AudioManager.MODE_IN_CALL);
        }
    }

    @JSMethod
    public void setMicEnable(Boolean enable){
        printLog("Method:[setMicEnable："+ enable+"]");
        Core core = LinphoneService.getCore();
        if(core != null){
            core.enableMic(enable);
        }
    }

    @JSMethod
    public void checkAudioStatus(JSCallback callback){
        // Reports PackageManager.PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1) under the key
        // state.
        int result = getContext().getPackageManager().checkPermission(Manifest.permission.RECORD_AUDIO,getContext().getPackageName());
        Map<String,Object> mapr = new HashMap<String, Object>();
        mapr.put("state",result);

        callback.invoke(mapr);
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        printLog("Event[onActivityResume]");

        // Stops the ConversationService started by the last pause, if there was one; intent stays
        // set, so destroy stops it again.
        if(intent!=null){
            getContext().stopService(intent);
        }
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        printLog("Event[onActivityPause]");
        // From Android O on, the service is started with startForegroundService, which obliges the
        // service to call startForeground promptly.
        intent = new Intent(getContext(), ConversationService.class);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            getContext().startForegroundService(intent);
        }else{
            getContext().startService(intent);
        }
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        printLog("Event[onActivityDestroy]");
        // Undoes the routing changes that setSpeakerphoneOn can make.
        getAudioManager().setSpeakerphoneOn(false);
        getAudioManager().setMode(AudioManager.MODE_NORMAL);
        getAudioManager().unloadSoundEffects();

        // Cancels the polling timer even if it has not yet reported, then detaches the Core
        // listener.
        serviceInitializeTask.destroy();
        removePhoneCoreListener();
        if(intent != null){
            getContext().stopService(intent);
        }
    }

    private void fireGlobalEvent(String eventName,int state,String message){
        fireGlobalEvent(eventName,state,message,null);
    }

    /**
     * Every payload has state and message; params entries are merged afterwards, so a params key
     * named state or message would overwrite them.
     */
    private void fireGlobalEvent(String eventName,int state,String message, Map<String,Object> params){
        Map<String,Object> map = new HashMap<>();
        map.put("state",state);
        map.put("message",message);
        if(params!=null)map.putAll(params);
        printLog(String.format("Event:[%s],state:[%d],message:[%s]",eventName,state,message));

        // No event is fired while the module has no Weex instance.
        if(mWXSDKInstance != null){
            mWXSDKInstance.fireGlobalEventCallback(eventName,map);
        }
    }

    private void printLog(String massage) {
        if(isDebug){
            Log.d("PhoneCore",massage);
        }
    }

    /**
     * Polls LinphoneService every 100 ms from the first run and fires one service-initialize
     * event: NOT_SUPPORT on x86 devices, SUCCESS once the service is ready, or UNKNOWN after
     * MAX_LOOP_COUNT runs that were not ready; with 30 runs, the 31st run, about 3 s in, reports
     * the error.
     */
    public class ServiceInitializeTask{
        private int MAX_LOOP_COUNT = 30;
        private int executeCount = 0;
        private long delay = 0;
        private long period = 100;
        private Timer timer;
        private TimerTask task;


        ServiceInitializeTask(){
            // A daemon timer, so it does not keep the process alive.
            timer = new Timer(true);
            task = new TimerTask() {
                @Override
                public void run() {

                    if(LinphoneService.isNotSupport()){
                        fireGlobalEvent(GlobalEvent.CURRENT_SERVICE_INITIALIZE_STATE_CHANGED,LinphoneServiceState.NOT_SUPPORT.toInt(),"device not support");
                        // Only the task is cancelled here; the timer thread remains until destroy
                        // cancels it.
                        task.cancel();
                    }else if (LinphoneService.isReady()){
                        fireGlobalEvent(GlobalEvent.CURRENT_SERVICE_INITIALIZE_STATE_CHANGED,LinphoneServiceState.SUCCESS.toInt(),"initialize success");
                        task.cancel();
                    }else if(executeCount>=MAX_LOOP_COUNT){
                        fireGlobalEvent(GlobalEvent.CURRENT_SERVICE_INITIALIZE_STATE_CHANGED,LinphoneServiceState.UNKNOWN.toInt(),"initialize error");
                        task.cancel();
                    }else{
                        executeCount = executeCount + 1;
                    }
                }
            };
        }

        void execute(){
            timer.schedule(task,delay,period);
        }

        void destroy(){
            if(timer != null){
                timer.cancel();
            }
        }
    }

    @Override
    public void destroy() {

    }

    /**
     * Forwards Core callbacks as global events, using the integer value of each registration or
     * call state as state.
     */
    class PhoneCoreListener extends CoreListenerStub{

        @Override
        public void onRegistrationStateChanged( Core core, ProxyConfig cfg,  RegistrationState state,  String message) {
            fireGlobalEvent(GlobalEvent.CURRENT_ACCOUNT_STATE_CHANGED,state.toInt(),message);
        }
        @Override
        public void onCallStateChanged( Core core,  Call call,  Call.State state,  String message) {
            Map<String,Object> map = new HashMap<String, Object>();
            // Only StreamsRunning adds the remote user name and display name, taken from the
            // Core's current call; when there is no current call, no event is fired for this
            // change.
            if(state == Call.State.StreamsRunning){
                Core lcore = LinphoneService.getCore();
                if(lcore != null){
                    Call lcall = lcore.getCurrentCall();
                    if(lcall == null)return;
                    Address address = lcall.getRemoteAddress();
                    map.put("userName",address.getUsername());
                    map.put("displayName",address.getDisplayName());
                }
            }

            fireGlobalEvent(GlobalEvent.CURRENT_CALL_STATE_CHANGED,state.toInt(),message,map);
        }
    }
    /**
     * Assumes the Weex instance's context is an Activity; any other context makes the cast throw
     * ClassCastException.
     */
    private Activity getContext(){
        return (Activity) mWXSDKInstance.getContext();
    }

    /**
     * Fetched lazily from the system on first use and cached.
     */
    private AudioManager getAudioManager(){
        if(audioManager==null){
            audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        }
        return audioManager;
    }
    /**
     * Needs a running Core; without one, nothing is attached and a later call can try again.
     */
    private void addPhoneCoreListener(){
        if(mCoreListener==null){
            if(LinphoneService.getCore()!=null){
                mCoreListener = new PhoneCoreListener();
                LinphoneService.getCore().addListener(mCoreListener);
            }
        }
    }

    /**
     * The field is cleared only when the Core still exists, so the listener can still be removed
     * later.
     */
    private void removePhoneCoreListener(){
        if(mCoreListener!=null){
            if(LinphoneService.getCore()!=null){
                LinphoneService.getCore().removeListener(mCoreListener);
                mCoreListener=null;
            }
        }
    }
}
