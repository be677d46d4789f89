// Stand-in for MobSDK: the privacy-consent hand-over, which here has no SDK server to reach and completes at once.
package com.mob;

public class MobSDK {
    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        if (callback != null) {
            callback.onComplete(null);
        }
    }
}
