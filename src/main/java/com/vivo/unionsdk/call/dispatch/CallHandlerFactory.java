/*
 * Picks the handler object for an incoming SdkCall by comparing its call name with a fixed set of
 * names that are decoded at runtime through decrypt_string. Each known name maps to its own action
 * class, and any other name gets the logging action.
 */
package com.vivo.unionsdk.call.dispatch;

import com.common.decrypt_string;
import com.vivo.unionsdk.open.template.SdkCall;

public class CallHandlerFactory {

    /**
     * The checks run in order and the first equal name wins, so each name maps to exactly one
     * action. Because equals is called on the call name, a null name from getCall throws
     * NullPointerException instead of reaching the fallback.
     */
    public static CallHandler createCallHandler(SdkCall sdkCall) {
        String name = sdkCall.getCall();
        if (name.equals(decrypt_string.decrypt(new int[]{17107, 161, 182, 180, 186, 160, 167, 182, 161, 148,
                178, 190, 182, 135, 178, 160, 184, 144, 178, 191, 191, 177, 178, 176, 184}))) {
            return new SdkResultAction();
        }
        if (name.equals(decrypt_string.decrypt(new int[]{53209, 170, 188, 173, 157, 160, 183, 184, 180, 176,
                186, 138, 177, 182, 171, 173, 186, 172, 173, 170}))) {
            return new GameTaskAction();
        }
        if (name.equals(decrypt_string.decrypt(new int[]{40889, 200, 204, 220, 203, 192, 233, 209, 214, 215,
                220, 247, 204, 212, 235, 220, 202, 204, 213, 205}))) {
            return new ParamRequestAction();
        }
        if (name.equals(decrypt_string.decrypt(new int[]{22976, 175, 174, 135, 161, 173, 165, 148, 161, 179,
                171, 142, 175, 180, 169, 166, 185}))) {
            return new RealNameInfoAction();
        }
        if (name.equals(decrypt_string.decrypt(new int[]{19866, 235, 239, 255, 232, 227, 215, 233, 217, 242,
                251, 244, 244, 255, 246, 200, 255, 233, 239, 246, 238}))) {
            return new ShortcutStatusAction();
        }
        if (name.equals(decrypt_string.decrypt(new int[]{57013, 196, 192, 208, 199, 204, 243, 212, 214, 208,
                227, 208, 199, 220, 211, 204, 231, 208, 198, 192, 217, 193}))) {
            return new FaceVerifyAction();
        }
        if (name.equals(decrypt_string.decrypt(new int[]{31271, 64, 66, 83, 117, 66, 70, 75, 105, 70, 74, 66,
                110, 73, 65, 72}))) {
            return new GameTaskListenerAction();
        }
        // Any name that matches none of the decoded constants ends up here, so an unknown call
        // still gets a handler rather than null.
        return new CallLogAction();
    }
}
