/*
 * Forwards a fixed set of bridge calls to one AdSession. registerAll creates one handler per
 * decoded function name and registers it with the RequestManager; each handler remembers only its
 * name. When a call arrives, handle wraps the request data in an AdSession.Request tagged with a
 * fixed type and that name. It passes the request to the session's send with the argument 3 and
 * returns the session's reply unchanged. All handlers share the same session object, so the
 * session decides what each name does.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.core.RequestContext;
import com.bytedance.sdk.component.core.RequestManager;
import com.bytedance.sdk.component.core.SyncHandler;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.common.decrypt_string;

import org.json.JSONObject;

public class JsBridgeRegistry extends SyncHandler<JSONObject, JSONObject> {
  
  /**
   * Held strongly, unlike the weak references in the close and timer handlers, so each registered
   * handler keeps the session reachable for as long as the manager keeps the handler.
   */
  private AdSession adCore;
  
  /**
   * Fixed per instance and copied into every request this handler sends; it is the only value that
   * tells the forwarded calls apart.
   */
  private String functionName;
  
  /**
   * Both values are stored as given and neither is checked for null, so a null session shows up
   * only when handle calls send.
   */
  public JsBridgeRegistry(String functionName, AdSession adCore) {
    this.adCore = adCore;
    this.functionName = functionName;
  }
  
  /**
   * Registers thirty handlers in total: twenty-two through the reused local variables and eight
   * with inline names. Calling this again creates and registers a fresh set; whether that replaces
   * the earlier handlers is up to the manager.
   */
  public static void registerAll(RequestManager manager, AdSession adCore) {
    // Each name is decoded once, and the same string is both stored in the handler and used as the
    // registration key. In this block, the key a call arrives under therefore always equals the
    // name forwarded to the session.
    String functionName = decrypt_string.decrypt(new int[]{39769, 56, 41, 41, 16, 55, 63, 54});
    JsBridgeRegistry handler = new JsBridgeRegistry(functionName, adCore);
    manager.register(functionName, handler);
    functionName = decrypt_string.decrypt(new int[]{10575, 46, 43, 6, 33, 41, 32});
    handler = new JsBridgeRegistry(functionName, adCore);
    manager.register(functionName, handler);
    functionName = decrypt_string.decrypt(new int[]{32461, 189, 161, 172, 180, 172, 175, 161, 168, 146, 190, 185, 180, 161, 168});
    handler = new JsBridgeRegistry(functionName, adCore);
    manager.register(functionName, handler);
    functionName = decrypt_string.decrypt(new int[]{1613, 42, 40, 57, 25, 40, 32, 61, 33, 44, 57, 40, 4, 35, 43, 34});
    handler = new JsBridgeRegistry(functionName, adCore);
    manager.register(functionName, handler);
    functionName = decrypt_string.decrypt(new int[]{17172, 115, 113, 96, 64, 113, 89, 117, 125, 85, 112, 103});
    handler = new JsBridgeRegistry(functionName, adCore);
    manager.register(functionName, handler);
    functionName = decrypt_string.decrypt(new int[]{42055, 46, 52, 17, 46, 34, 48, 38, 37, 43, 34});
    handler = new JsBridgeRegistry(functionName, adCore);
    manager.register(functionName, handler);
    functionName = decrypt_string.decrypt(new int[]{61808, 23, 21, 4, 35, 19, 2, 21, 21, 30, 35, 25, 10, 21});
    handler = new JsBridgeRegistry(functionName, adCore);
    manager.register(functionName, handler);
    functionName = decrypt_string.decrypt(new int[]{1004, 139, 137, 152, 175, 128, 131, 159, 137, 174, 153, 152, 152, 131, 130, 165, 130, 138, 131});
    handler = new JsBridgeRegistry(functionName, adCore);
    manager.register(functionName, handler);
    functionName = decrypt_string.decrypt(new int[]{52814, 41, 43, 58, 24, 33, 34, 59, 35, 43});
    handler = new JsBridgeRegistry(functionName, adCore);
    manager.register(functionName, handler);
    functionName = decrypt_string.decrypt(new int[]{56471, 229, 242, 250, 248, 225, 242, 219, 248, 246, 243, 254, 249, 240});
    handler = new JsBridgeRegistry(functionName, adCore);
    manager.register(functionName, handler);
    functionName = decrypt_string.decrypt(new int[]{58421, 70, 80, 91, 81, 103, 80, 66, 84, 71, 81});
    handler = new JsBridgeRegistry(functionName, adCore);
    manager.register(functionName, handler);
    functionName = decrypt_string.decrypt(new int[]{1532, 143, 137, 158, 143, 159, 142, 149, 158, 153, 163, 157, 140, 140, 163, 157, 152});
    handler = new JsBridgeRegistry(functionName, adCore);
    manager.register(functionName, handler);
    functionName = decrypt_string.decrypt(new int[]{31415, 211, 216, 192, 217, 219, 216, 214, 211, 232, 214, 199, 199, 232, 214, 211});
    handler = new JsBridgeRegistry(functionName, adCore);
    manager.register(functionName, handler);
    functionName = decrypt_string.decrypt(new int[]{7892, 183, 181, 186, 183, 177, 184, 139, 176, 187, 163, 186, 184, 187, 181, 176, 139, 181, 164, 164, 139, 181, 176});
    handler = new JsBridgeRegistry(functionName, adCore);
    manager.register(functionName, handler);
    functionName = decrypt_string.decrypt(new int[]{62218, 127, 100, 121, 127, 104, 121, 105, 120, 99, 104, 111, 85, 107, 122, 122, 85, 107, 110});
    handler = new JsBridgeRegistry(functionName, adCore);
    manager.register(functionName, handler);
    functionName = decrypt_string.decrypt(new int[]{53338, 54, 59, 52, 62, 41, 57, 59, 42, 63, 5, 57, 54, 51, 57, 49});
    handler = new JsBridgeRegistry(functionName, adCore);
    manager.register(functionName, handler);
    functionName = decrypt_string.decrypt(new int[]{32714, 169, 166, 163, 169, 161, 143, 188, 175, 164, 190});
    handler = new JsBridgeRegistry(functionName, adCore);
    manager.register(functionName, handler);
    functionName = decrypt_string.decrypt(new int[]{38570, 216, 207, 196, 206, 207, 216, 238, 195, 206, 236, 195, 196, 195, 217, 194});
    handler = new JsBridgeRegistry(functionName, adCore);
    manager.register(functionName, handler);
    functionName = decrypt_string.decrypt(new int[]{44937, 237, 240, 231, 232, 228, 224, 234, 221, 251, 232, 234, 226});
    handler = new JsBridgeRegistry(functionName, adCore);
    manager.register(functionName, handler);
    functionName = decrypt_string.decrypt(new int[]{10112, 243, 235, 233, 240, 214, 233, 228, 229, 239});
    handler = new JsBridgeRegistry(functionName, adCore);
    manager.register(functionName, handler);
    functionName = decrypt_string.decrypt(new int[]{22047, 114, 106, 107, 122, 73, 118, 123, 122, 112});
    handler = new JsBridgeRegistry(functionName, adCore);
    manager.register(functionName, handler);
    // This is the last entry that uses the shared variables; neither is read after this point.
    functionName = decrypt_string.decrypt(new int[]{50673, 146, 153, 144, 159, 150, 148, 167, 152, 149, 148, 158, 162, 133, 144, 133, 148});
    handler = new JsBridgeRegistry(functionName, adCore);
    manager.register(functionName, handler);
    // the remaining handlers are built and registered with separately decoded names
    handler = new JsBridgeRegistry(decrypt_string.decrypt(new int[]{37601, 134, 132, 149, 162, 148, 147, 147, 132, 143, 149, 183, 136, 133, 132, 142, 178, 149, 128, 149, 132}), adCore);
    manager.register(decrypt_string.decrypt(new int[]{18613, 210, 208, 193, 246, 192, 199, 199, 208, 219, 193, 227, 220, 209, 208, 218, 230, 193, 212, 193, 208}), handler);
    handler = new JsBridgeRegistry(decrypt_string.decrypt(new int[]{26339, 144, 134, 141, 135, 188, 151, 134, 142, 130, 138, 188, 147, 145, 140, 135, 150, 128, 151, 188, 138, 135, 144}), adCore);
    manager.register(decrypt_string.decrypt(new int[]{16680, 91, 77, 70, 76, 119, 92, 77, 69, 73, 65, 119, 88, 90, 71, 76, 93, 75, 92, 119, 65, 76, 91}), handler);
    handler = new JsBridgeRegistry(decrypt_string.decrypt(new int[]{3147, 44, 46, 63, 6, 42, 63, 46, 57, 34, 42, 39, 6, 46, 63, 42}), adCore);
    manager.register(decrypt_string.decrypt(new int[]{35318, 145, 147, 130, 187, 151, 130, 147, 132, 159, 151, 154, 187, 147, 130, 151}), handler);
    handler = new JsBridgeRegistry(decrypt_string.decrypt(new int[]{14212, 225, 234, 224, 231, 229, 246, 224, 219, 232, 235, 229, 224}), adCore);
    manager.register(decrypt_string.decrypt(new int[]{31043, 38, 45, 39, 32, 34, 49, 39, 28, 47, 44, 34, 39}), handler);
    handler = new JsBridgeRegistry(decrypt_string.decrypt(new int[]{13131, 59, 42, 62, 56, 46, 28, 46, 41, 29, 34, 46, 60}), adCore);
    manager.register(decrypt_string.decrypt(new int[]{65373, 45, 60, 40, 46, 56, 10, 56, 63, 11, 52, 56, 42}), handler);
    handler = new JsBridgeRegistry(decrypt_string.decrypt(new int[]{9601, 241, 224, 244, 242, 228, 214, 228, 227, 215, 232, 228, 246, 213, 232, 236, 228, 243, 242}), adCore);
    manager.register(decrypt_string.decrypt(new int[]{10694, 182, 167, 179, 181, 163, 145, 163, 164, 144, 175, 163, 177, 146, 175, 171, 163, 180, 181}), handler);
    handler = new JsBridgeRegistry(decrypt_string.decrypt(new int[]{2252, 187, 169, 174, 186, 165, 169, 187, 147, 184, 165, 161, 169, 147, 184, 190, 173, 175, 167}), adCore);
    manager.register(decrypt_string.decrypt(new int[]{38934, 97, 115, 116, 96, 127, 115, 97, 73, 98, 127, 123, 115, 73, 98, 100, 119, 117, 125}), handler);
    handler = new JsBridgeRegistry(decrypt_string.decrypt(new int[]{43001, 152, 157, 176, 151, 159, 150, 170, 141, 152, 138, 145}), adCore);
    manager.register(decrypt_string.decrypt(new int[]{37298, 211, 214, 251, 220, 212, 221, 225, 198, 211, 193, 218}), handler);
  }
  
  @Override
  public JSONObject handle(JSONObject data, RequestContext context) throws Exception {
    // A new Request is built on each call, so concurrent calls to the same handler share no
    // request state through this method.
    AdSession.Request request = new AdSession.Request();
    // The type is the same decoded constant for every handler; only functionName and data vary
    // between requests.
    request.type = decrypt_string.decrypt(new int[]{29322, 233, 235, 230, 230});
    request.functionName = this.functionName;
    // The incoming data is passed as given, null included, without being copied here.
    request.data = data;
    // Whatever send returns, including null, becomes this handler's result, and any exception from
    // send propagates out of handle.
    return this.adCore.send(request, 3);
  }
}
