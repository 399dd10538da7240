/*
 * Keeps one lazily created handler per CrashType and routes crash entities to it. getInstance
 * builds the singleton from ApmContext's context. The private constructor obtains the shared
 * DataProvider and a Reporter, and hands both to every handler it creates. processCallback passes
 * a null entity and a callback to the handler's process, while processEntity passes the given
 * entity without one. buildReport merges several entities into one report with a freshly filled
 * header.
 */
package com.ralnevan.insight.runtime.handler;

import android.content.Context;

import com.ralnevan.insight.ApmContext;
import com.ralnevan.insight.CrashLogger;
import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.entity.CrashEntity;
import com.ralnevan.insight.entity.Header;
import com.ralnevan.insight.runtime.ErrorReporter;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public final class CrashHandlerRegistry {
   private static volatile CrashHandlerRegistry instance;
   private Context context;
   private DataProvider dataProvider;
   private Reporter reporter;
   /**
    * Filled by getHandler, so each type gets at most one handler through that path; it is a plain
    * HashMap.
    */
   private Map<CrashType, BaseCrashHandler> handlers;

   /**
    * Returns the cached handler, or creates one for any of the eight listed types and caches it.
    * Any other type leaves the handler null, so nothing is cached and null is returned; callers
    * must exclude a null type beforehand, because switching on null throws.
    */
   private BaseCrashHandler getHandler(CrashType type) {
      BaseCrashHandler handler = this.handlers.get(type);
      if (handler != null) {
         return handler;
      } else {
         switch(type) {
         case JAVA:
            handler = new JavaCrashHandler(this.context, this.dataProvider, this.reporter);
            break;
         case LAUNCH:
            handler = new LaunchCrashHandler(this.context, this.dataProvider, this.reporter);
            break;
         case NATIVE:
            handler = new NativeCrashHandler(this.context, this.dataProvider, this.reporter);
            break;
         case ANR:
            handler = new AnrCrashHandler(this.context, this.dataProvider, this.reporter);
            break;
         case DART:
            handler = new DartCrashHandler(this.context, this.dataProvider, this.reporter);
            break;
         case ENSURE:
            handler = new EnsureCrashHandler(this.context, this.dataProvider, this.reporter);
            break;
         case CUSTOM_JAVA:
            handler = new CustomJavaCrashHandler(this.context, this.dataProvider, this.reporter);
            break;
         case ALL:
            handler = new AllCrashHandler(this.context, this.dataProvider, this.reporter);
            break;
         default:
            break;
         }

         if (handler != null) {
            this.handlers.put(type, handler);
         }

         return handler;
      }
   }

   /**
    * Throws IllegalArgumentException when ApmContext has no context yet, so that context must be
    * available before the first call.
    */
   public static CrashHandlerRegistry getInstance() {
      if (instance == null) {
         Context appContext = ApmContext.getContext();
         if (appContext == null) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{}));
         }

         instance = new CrashHandlerRegistry(appContext);
      }

      return instance;
   }

   /**
    * A null type or an unsupported type yields null. Otherwise the handler receives a null entity,
    * the callback and a true flag.
    */
   public final CrashEntity processCallback(CrashType type, BaseCrashHandler.EntityCallback callback) {
      if (type == null) {
         return null;
      } else {
         BaseCrashHandler handler = this.getHandler(type);
         return handler != null ? handler.process((CrashEntity)null, callback, true) : null;
      }
   }

   /**
    * A null type or an unsupported type returns the entity unchanged, so callers always get back
    * an entity.
    */
   public final CrashEntity processEntity(CrashType type, CrashEntity entity) {
      if (type == null) {
         return entity;
      } else {
         BaseCrashHandler handler = this.getHandler(type);
         return handler != null ? handler.process(entity, (BaseCrashHandler.EntityCallback)null, false) : entity;
      }
   }

   private CrashHandlerRegistry(Context context) {
      this.handlers = new HashMap();
      this.context = context;

      // If either call throws, the error is logged and reported and construction still finishes.
      // In that case dataProvider and/or reporter stay null and are passed as null to every
      // handler created later.
      try {
         this.dataProvider = DataProvider.getInstance();
         this.reporter = new Reporter(this.context);
      } catch (Throwable error) {
         CrashLogger.onError();
         ErrorReporter.report(error, decrypt_string.decrypt(new int[]{}));
      }

   }

   /**
    * The list must be non-null; an empty list returns null. Each entity's JSON is gathered into
    * one array under one key and the extra array goes under another. The header is then filled
    * with runtime, base, detail, extra and final info, in that order.
    */
   public final CrashEntity buildReport(List<CrashEntity> entities, JSONArray extra) {
      if (entities.isEmpty()) {
         return null;
      } else {
         CrashEntity report = new CrashEntity();
         JSONArray items = new JSONArray();
         Iterator iterator = entities.iterator();

         while(iterator.hasNext()) {
            CrashEntity entity = (CrashEntity)iterator.next();
            items.put(entity.getJson());
         }

         report.put(decrypt_string.decrypt(new int[]{}), items);
         report.put(decrypt_string.decrypt(new int[]{}), extra);
         Header header = Header.create(this.context);
         Header.fillRuntimeInfo(header);
         header.fillBaseInfo();
         header.fillDetailInfo();
         header.fillExtraInfo();
         Header.fillFinalInfo(header);
         report.setHeader(header);
         return report;
      }
   }
}
