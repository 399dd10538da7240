/*
 * A singleton that turns ad data into rendered dynamic views. It finds a template, parses it, and
 * renders it through a view factory using a fresh render context for each ad. There are two paths.
 * fetchTemplate uses packageStore, fed by local config. The reward path uses templateStore, fed by
 * a file loader plus an in-memory map of request records. getViewInternal tries a video-state
 * template, then a state-suffixed key, then the plain key, and each renderWithInfo call reports
 * one dispatch code. prefetchTemplate and mergeTemplateInfo prepare data ahead of rendering, and
 * two static flags read once at class load change how lookups and syncing behave.
 */
package com.qq.e.comm.plugin.dynamic;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.addata.AdRequest;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.prefs.ConfigStore;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.e.dl.ActionLoader;
import com.qq.e.dl.RenderContext;
import com.qq.e.dl.ViewListener;
import com.qq.e.dl.expr.ExpressionEngine;
import com.qq.e.dl.layout.ViewFactory;
import com.qq.e.dl.layout.render.DynamicRenderer;
import com.qq.e.dl.parser.Template;
import com.qq.e.dl.parser.TemplateCache;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExposureManager {

  /**
   * Read once when the class loads. It is true when bit 32 of the helper's int setting is set; the
   * default 15 lacks that bit. When true, getViewInternal resolves the plain key with resolveFile
   * instead of resolveResource.
   */
  private static final boolean disableLocalCache = (PluginManager.getInstance().getHelper()
      .getInt(
          decrypt_string.decrypt(
              new int[]{37818, 206, 213}), 15) & 32) != 0;

  /**
   * Read once at class load. When the config value (default 0) is 0, mergeTemplateInfo returns at
   * once, so syncing runs only when the config holds a nonzero value.
   */
  private static final boolean skipTemplateSync = ConfigStore.getIntConfigByKey(
      decrypt_string.decrypt(
          new int[]{27712, 38, 52, 48}),
      decrypt_string.decrypt(
          new int[]{48461, 12, 29, 29}),
      decrypt_string.decrypt(new int[]{1766}), 0) == 0;

  /**
   * Holds every builder registered in the constructor, and renders a template's root view in
   * renderView.
   */
  private final ViewFactory layoutEngine = new ViewFactory();
  /**
   * Request records keyed by template key, or by key plus state suffix. getViewInternal fills it,
   * and the map is shared by every caller of the singleton.
   */
  private final ConcurrentHashMap<String, AdRequest> memoryCache = new ConcurrentHashMap<>();
  /**
   * Request records for loadTemplate, keyed by template id. An entry is written when a template is
   * first parsed into packageStore and read back on later cache hits.
   */
  private final Map<String, AdRequest> fallbackCache = new HashMap<>();
  /**
   * Parsed templates for the reward path; getTemplateInfo writes them, and getViewInternal and
   * prefetchTemplate read them.
   */
  private final TemplateCache templateStore = new TemplateCache();
  private final PluginFileCache pendingLoader = new PluginFileCache();
  /**
   * Parsed templates for fetchTemplate. Only loadTemplate reads or writes this store, so it never
   * shares entries with templateStore.
   */
  private final TemplateCache packageStore = new TemplateCache();
  private final LocalConfigStore remoteLoader = new LocalConfigStore();
  private final ActionLoader loadListener = new ImageLoader();
  private final ViewListener viewListener = new AdViewListener();

  /**
   * The instance, and with it every builder registration, is created on the first getInstance
   * call, and class initialization guarantees that happens once.
   */
  private static class Holder {

    private static final ExposureManager INSTANCE = new ExposureManager();
  }

  public static ExposureManager getInstance() {
    return Holder.INSTANCE;
  }

  /**
   * Registers each component builder in the view factory under its type string, then installs the
   * function provider, all before getInstance first returns.
   */
  private ExposureManager() {
    final DynamicLoader.Factory dynamicLoader = new DynamicLoader.Factory();
    layoutEngine.registerBuilder(decrypt_string.decrypt(
        new int[]{37028, 227, 224, 240, 224, 232, 242, 205, 192, 193, 203, 242, 205, 193, 211}),
        dynamicLoader);
    final DynamicContainer.DynamicContainerFactory containerFactory = new DynamicContainer.DynamicContainerFactory();
    layoutEngine.registerBuilder(decrypt_string.decrypt(
        new int[]{10959, 136, 139, 155, 139, 131, 159, 189, 160, 168, 189, 170, 188, 188, 141, 186,
            187, 187, 160, 161}), containerFactory);
    final WidgetComponent.Factory widgetFactory = new WidgetComponent.Factory();
    layoutEngine.registerBuilder(decrypt_string.decrypt(
        new int[]{10501, 66, 65, 81, 65, 73, 83, 106, 105, 112, 104, 96, 83, 108, 96, 114}),
        widgetFactory);
    final PropertyComponent.Factory propertyFactory = new PropertyComponent.Factory();
    layoutEngine.registerBuilder(decrypt_string.decrypt(
        new int[]{56200, 207, 204, 220, 204, 196, 207, 233, 229, 237, 205, 230, 252, 250, 241, 222,
            225, 237, 255}), propertyFactory);
    final ProgressComponent.ProgressComponentFactory progressFactory = new ProgressComponent.ProgressComponentFactory();
    layoutEngine.registerBuilder(decrypt_string.decrypt(
        new int[]{64385, 198, 197, 213, 197, 205, 209, 243, 238, 230, 243, 228, 242, 242, 215, 232,
            228, 246}), progressFactory);
    final AppDownloadComponent.Factory downloadFactory = new AppDownloadComponent.Factory();
    layoutEngine.registerBuilder(decrypt_string.decrypt(
        new int[]{56747, 236, 239, 255, 239, 231, 239, 196, 220, 197, 199, 196, 202, 207, 251, 217,
            196, 204, 217, 206, 216, 216, 253, 194, 206, 220}), downloadFactory);
    final CountdownPanelComponent.ViewComponentFactory viewFactory = new CountdownPanelComponent.ViewComponentFactory();
    layoutEngine.registerBuilder(decrypt_string.decrypt(
        new int[]{52222, 185, 186, 170, 186, 178, 172, 155, 137, 159, 140, 154, 170, 151, 142, 168,
            151, 155, 137}), viewFactory);
    final ImageComponent.ImageComponentFactory imageFactory = new ImageComponent.ImageComponentFactory();
    layoutEngine.registerBuilder(decrypt_string.decrypt(
        new int[]{41141, 242, 241, 225, 241, 249, 244, 209, 249, 218, 210, 218, 227, 220, 208,
            194}), imageFactory);
    final ExtensionComponent.Factory extensionFactory = new ExtensionComponent.Factory();
    layoutEngine.registerBuilder(decrypt_string.decrypt(
        new int[]{27356, 155, 152, 136, 152, 144, 159, 136, 157, 138, 181, 185, 171}),
        extensionFactory);
    final TextComponent.TextComponentFactory textFactory = new TextComponent.TextComponentFactory();
    layoutEngine.registerBuilder(decrypt_string.decrypt(
        new int[]{32523, 76, 79, 95, 79, 71, 74, 123, 123, 66, 101, 109, 100, 93, 98, 110, 124}),
        textFactory);
    final VideoAdComponent.VideoAdComponentFactory videoAdFactory = new VideoAdComponent.VideoAdComponentFactory();
    layoutEngine.registerBuilder(decrypt_string.decrypt(
        new int[]{21693, 250, 249, 233, 249, 241, 237, 210, 205, 200, 205, 235, 212, 216, 202}),
        videoAdFactory);
    final LandingPageComponent.ComponentFactory landingFactory = new LandingPageComponent.ComponentFactory();
    layoutEngine.registerBuilder(decrypt_string.decrypt(
        new int[]{49493, 18, 17, 1, 17, 25, 25, 52, 59, 49, 60, 59, 50, 5, 52, 50, 48, 3, 60, 49,
            48, 58, 3, 60, 48, 34}), landingFactory);
    final OverlayComponent.Factory overlayFactory = new OverlayComponent.Factory();
    layoutEngine.registerBuilder(decrypt_string.decrypt(
        new int[]{45330, 85, 86, 70, 86, 94, 69, 119, 112, 68, 123, 119, 101}), overlayFactory);
    final MediaComponent.MediaFactory mediaFactory = new MediaComponent.MediaFactory();
    layoutEngine.registerBuilder(decrypt_string.decrypt(
        new int[]{62809, 30, 29, 13, 29, 21, 13, 46, 48, 42, 45, 15, 48, 60, 46}), mediaFactory);
    final ViewComponent.ViewFactory viewComponentFactory = new ViewComponent.ViewFactory();
    layoutEngine.registerBuilder(decrypt_string.decrypt(
        new int[]{38175, 88, 91, 75, 91, 83, 94, 106, 107, 112, 92, 115, 118, 124, 116, 73, 118,
            122, 104}), viewComponentFactory);
    final VideoComponent.VideoComponentFactory videoFactory = new VideoComponent.VideoComponentFactory();
    layoutEngine.registerBuilder(decrypt_string.decrypt(
        new int[]{27981, 10, 9, 25, 9, 1, 3, 34, 59, 40, 33, 29, 44, 42, 40, 27, 36, 40, 58}),
        videoFactory);
    final ArcViewComponent.Factory arcFactory = new ArcViewComponent.Factory();
    layoutEngine.registerBuilder(decrypt_string.decrypt(
        new int[]{8388, 131, 128, 144, 128, 136, 135, 173, 182, 167, 168, 161, 148, 182, 171, 163,
            182, 161, 183, 183, 146, 173, 161, 179}), arcFactory);
    // Set through a static setter, so the provider is installed on the engine as a whole rather
    // than per render.
    ExpressionEngine.setFunctionProvider(new AdFunctionProvider());
  }

  /**
   * Looks up the parsed template in packageStore. On a miss it loads the request from local
   * config, parses its body, and keeps the request in fallbackCache so later hits can hand it to
   * the controller. Returns null when no config exists, when parsing fails (reported with the
   * store's last error), or when rendering gives no root view. A parse that succeeds is reported
   * with code 0 before rendering starts.
   */
  private DynamicViewController loadTemplate(Context context, AdData adData, int type,
      String templateId) {
    Template cachedInfo = packageStore.get(templateId);
    final AdRequest requestInfo;

    if (cachedInfo == null) {
      requestInfo = remoteLoader.loadLocalConfig(type,
          templateId);
      if (requestInfo == null) {
        return null;
      }
      cachedInfo = packageStore.parse(templateId, requestInfo.fetchBody());
      fallbackCache.put(templateId, requestInfo);
    } else {
      requestInfo = fallbackCache.get(templateId);
    }

    if (cachedInfo == null) {
      ReportHelper.reportRetry(
          adData.getAdSource(), type, templateId,
          packageStore.getLastError());
      return null;
    }

    ReportHelper.reportRetry(adData.getAdSource(), type,
        templateId, 0);
    final DynamicRenderer contentView = loadAndRender(
        context, adData, type, templateId, cachedInfo);
    if (contentView == null) {
      return null;
    }

    return new DynamicViewController(contentView, adData,
        requestInfo);
  }


  /**
   * Parses a request body into templateStore under cacheKey. Returns null without parsing for a
   * null request, a positive errorCode or an empty body. A body that fails to parse sets errorCode
   * to 11, which renderWithInfo then reports as the dispatch code.
   */
  private Template getTemplateInfo(
      AdType type, AdRequest data,
      String cacheKey) {
    if (data == null) {
      return null;
    }

    String body = data.fetchBody();
    if (data.errorCode > 0) {
      return null;
    }

    if (TextUtils.isEmpty(body)) {
      return null;
    }

    Template template = templateStore.parse(cacheKey, body);

    if (template == null) {
      data.errorCode = 11;
    }

    return template;
  }


  /**
   * Renders the template and passes the outcome to reportFailure: code 1 when there is no renderer
   * or no root view, otherwise 0.
   */
  private DynamicRenderer loadAndRender(
      Context context, AdData adData, int type,
      String templateId, Template cachedInfo) {
    final DynamicRenderer contentView = renderView(
        context, adData, cachedInfo);
    if (contentView == null
        || contentView.getRootView() == null) {
      ReportHelper.reportFailure(adData.getAdSource(),
          type, templateId, 1);
      return null;
    }
    ReportHelper.reportFailure(adData.getAdSource(),
        type, templateId, 0);
    return contentView;
  }


  /**
   * Builds a new RenderContext for every render. The shared loader and view listener are wired
   * together with a per-ad adapter, action handler, config and report context. The button color is
   * set only when it is non-empty, so the context keeps its default otherwise.
   */
  private DynamicRenderer renderView(Context context,
      AdData adData, Template template) {
    final RenderContext pluginContext = new RenderContext(
        context);
    pluginContext.setLoader(loadListener);
    pluginContext.setViewListener(viewListener);
    final SensorActionAdapter pluginView = new SensorActionAdapter();
    pluginView.setReporter(adData);
    pluginContext.setAdapter(pluginView);
    final AdActionHandler actionHandler = new AdActionHandler();
    actionHandler.setAdData(adData);
    pluginContext.setActionHandler(actionHandler);
    final String buttonColor = ButtonColors.getButtonColor(adData);
    if (!TextUtils.isEmpty(buttonColor)) {
      pluginContext.setButtonColor(buttonColor);
    }
    pluginContext.setConfig(adData.getAdSource());
    pluginContext.setReportContext(ReportContext.create(adData));

    return layoutEngine.renderRoot(pluginContext, template);
  }

  /**
   * Reports exactly one dispatch code per call: 0 on success, 2 when rendering gives no root view,
   * or the request's errorCode when there is no template. Error 13 is first narrowed to 16 for
   * preloaded ads and 17 otherwise, and that value is written back into info. For example, a
   * request whose body failed to parse arrives with errorCode 11 and a null template, so 11 is
   * reported and null returned.
   */
  private DynamicRenderer renderWithInfo(Context context,
      AdRequest info, AdData adData, Template template) {
    final int errCode;
    if (template == null) {
      if (info.errorCode == 13) {
        info.errorCode =
            adData.isPreloaded() ? 16 : 17;
      }
      errCode = info.errorCode;
    } else {
      final DynamicRenderer contentView = renderView(context,
          adData, template);
      if (contentView == null
          || contentView.getRootView() == null) {
        errCode = 2;
      } else {
        ReportHelper.reportDispatch(0, adData, info);
        return contentView;
      }
    }

    ReportHelper.reportDispatch(errCode, adData, info);

    return null;
  }


  /**
   * Tries the primary template id, and when that gives no controller or no root view, one fallback
   * id. Both loads pass type 2 for loading and reporting; the caller's type only chooses the ids.
   */
  public DynamicViewController fetchTemplate(
      Context context, AdData data, int type) {
    final String tplId = TemplateIds.getPrimaryId(data, type);
    final DynamicViewController result = loadTemplate(context, data, 2, tplId);
    if (result == null || result.getRootView() == null) {
      final String newId = TemplateIds.getFallbackId(data, type);
      return loadTemplate(context, data, 2, newId);
    }
    return result;
  }


  /**
   * The video-state template attempt is enabled here, though TypeChecker can still turn it off.
   */
  public RewardController getView(Context context, AdData data) {
    return getViewWithFallback(context, data, true);
  }


  /**
   * Offline mode is always off on this path.
   */
  public RewardController getViewWithFallback(
      Context context, AdData data, boolean enableFallback) {
    return getViewInternal(context, data, enableFallback, false);
  }


  /**
   * Returns null for a null context or data. Tries up to three templates in order and returns the
   * first that renders: the video-state template, the type key with a separator and state number
   * appended, then the plain type key. RewardController gets false only for the video-state
   * template. The other two also copy their request into the ad through updateExtraInfo.
   */
  public RewardController getViewInternal(
      Context context, AdData data, boolean enableFallback, boolean enableOffline) {
    if (context == null || data == null) return null;

    final Pair<Boolean, String> pair = TypeChecker.buildLogMessage(data, enableOffline);
    // A true first flag from the checker disables the video-state attempt even when the caller
    // enabled it.
    enableFallback &= !pair.first;
    final String templateKey = pair.second;
    final AdRequest state = data.getVideoState();
    final AdType type = data.getAdSource();

    if (enableFallback && state != null) {
      // Only an already-parsed template is used here. A miss passes null to renderWithInfo, which
      // reports the state's errorCode and lets the key-based attempts run.
      final Template fbTemplate = templateStore.get(state.getKey());
      final DynamicRenderer renderView = renderWithInfo(context, state, data, fbTemplate);
      if (renderView != null) {
        return new RewardController(renderView, data, false);
      }
    }

    // Without a type key, neither remaining attempt can be built.
    if (TextUtils.isEmpty(templateKey)) return null;

    // Try the state-specific variant of the template before the plain one.
    final String suffix = state == null ? null : String.valueOf(state.getState());
    if (!TextUtils.isEmpty(suffix)) {
      // Example: key K and state 3 give K, then the separator, then 3, and that whole string is
      // used as both the cache key and the parse key.
      final String extendKey = templateKey + decrypt_string.decrypt(new int[]{23588, 123}) + suffix;
      Template template = templateStore.get(extendKey);
      // A cached record is reused; only on a miss is resolveFile asked for it, with its flag set
      // to true.
      AdRequest info = memoryCache.get(extendKey);
      if (info == null) {
        info = pendingLoader.resolveFile(type, extendKey, true);
      }

      // A positive errorCode skips this variant entirely, with no dispatch report and no caching,
      // and control falls through to the plain key.
      if (info.errorCode <= 0) {
        memoryCache.put(extendKey, info);
        if (template == null) {
          template = getTemplateInfo(type, info, extendKey);
        }
        DynamicRenderer extendedView = renderWithInfo(
            context,
            info, data, template);
        if (extendedView != null) {
          data.updateExtraInfo(info);
          return new RewardController(extendedView, data, true);
        }
      }
    }

    Template template =
        templateStore.get(templateKey);
    AdRequest info = memoryCache.get(templateKey);

    // On a cache miss, the static flag picks the loader. resolveFile's record is cached only when
    // it has no error. resolveResource is given a fresh request for the key, and any non-null
    // record it returns is cached; on null the fresh, uncached request is used.
    if (info == null) {
      if (disableLocalCache) {
        info = pendingLoader.resolveFile(type, templateKey, false);
        if (info.errorCode <= 0) {
          memoryCache.put(templateKey, info);
        }
      } else {
        info = new AdRequest(templateKey);
        final AdRequest fileInfo =
            pendingLoader.resolveResource(type, info, true);
        if (fileInfo != null) {
          memoryCache.put(templateKey, fileInfo);
          info = fileInfo;
        }
      }
    }

    // A template already in templateStore is reused as is; parsing happens only on a miss.
    if (template == null) {
      template = getTemplateInfo(type, info, templateKey);
    }

    final DynamicRenderer dynamicView =
        renderWithInfo(context, info, data, template);
    // There is no further fallback: a failure here returns null after renderWithInfo has reported
    // the reason.
    if (dynamicView == null) return null;
    data.updateExtraInfo(info);
    return new RewardController(dynamicView, data, true);
  }

  /**
   * Delegates to the file loader's listing for the given ad type.
   */
  public JSONArray getTemplatesJson(AdType type) {
    return pendingLoader.toJsonArray(type);
  }

  /**
   * Works only when a nested object of src has a key but an empty body. It copies the body, plus
   * one more field, into that object from the JSON the file loader returns for the key. Reports 0
   * on success, the loader's code when no JSON comes back, and 1000 when writing to the object
   * throws.
   */
  public void mergeTemplateInfo(AdType type, JSONObject src) {
    if (skipTemplateSync) return;

    JSONObject source = src.optJSONObject(
        decrypt_string.decrypt(
            new int[]{51757, 89, 93, 65, 114, 68, 67, 75, 66, 114, 67, 76, 89, 68, 91, 72}));
    if (source == null) return;

    String templateBody = source.optString(
        decrypt_string.decrypt(
            new int[]{27563, 207, 202, 223, 202}));
    if (!TextUtils.isEmpty(templateBody)) return;

    String templateKey = source.optString(
        decrypt_string.decrypt(
            new int[]{8154, 179, 190}));
    if (TextUtils.isEmpty(templateKey)) return;

    final Pair<Integer, JSONObject> pair =
        pendingLoader.loadJson(type, templateKey);
    final JSONObject tInfo = pair.second;

    if (tInfo == null) {
      ReportHelper.reportNotice(
          type, templateKey, pair.first);
      return;
    }

    try {
      templateBody = tInfo.optString(
          decrypt_string.decrypt(
              new int[]{27563, 207, 202, 223, 202}));
      source.put(
          decrypt_string.decrypt(
              new int[]{27563, 207, 202, 223, 202}),
          templateBody);
      source.put(
          decrypt_string.decrypt(
              new int[]{58501, 243, 224, 247}),
          tInfo.optString(
              decrypt_string.decrypt(
                  new int[]{58501, 243, 224, 247})));
      ReportHelper.reportNotice(type, templateKey, 0);
    } catch (JSONException e) {
      ReportHelper.reportNotice(type, templateKey, 1000);
    }
  }

  /**
   * Parses the ad's video-state template into templateStore ahead of getViewInternal. An empty
   * state record is resolved through the file loader, and parsed only if nothing is parsed yet. A
   * non-empty record is parsed when no template exists or the loader says it needs an update. Only
   * a parse that succeeds is passed to saveAndPrune.
   */
  public void prefetchTemplate(AdData adData) {
    if (adData == null) return;

    AdRequest videoState = adData.getVideoState();
    if (videoState == null) return;

    String templateKey = videoState.getKey();
    if (TextUtils.isEmpty(templateKey)) return;

    AdType type = adData.getAdSource();
    Template template = templateStore.get(templateKey);

    if (videoState.isEmpty()) {
      if (template == null) {
        getTemplateInfo(type,
            pendingLoader.resolveResource(type, videoState, false),
            templateKey);
      }
    } else if (template == null ||
        pendingLoader.needsUpdate(type, videoState)) {
      template = getTemplateInfo(
          type, videoState, templateKey);
      if (template != null) {
        pendingLoader.saveAndPrune(type, videoState);
      }
    }
  }

  /**
   * Delegates to the file loader's loadIndex for the given type. None of this class's own caches
   * are changed here.
   */
  public void clearCache(AdType type) {
    pendingLoader.loadIndex(type);
  }
}
