/*
 * Fills a launch crash entity in the same event-numbered stages as JavaCrashHandler, after the
 * parent's handleEvent has run. Event 0 attaches a new header with base info but adds no tag
 * fields. Event 2 adds runtime info and then writes a device id into the header's JSON. Events 1,
 * 2 and 5 read the header attached at event 0, so event 0 must run first for a given entity.
 */
package com.ralnevan.insight.runtime.handler;

import android.content.Context;

import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.IoUtils;
import com.ralnevan.insight.deviceid.DeviceUuidProvider;
import com.ralnevan.insight.entity.CrashEntity;
import com.ralnevan.insight.entity.Header;
import com.common.decrypt_string;

import org.json.JSONObject;

final class LaunchCrashHandler extends BaseCrashHandler {
   LaunchCrashHandler(Context context, DataProvider dataProvider, Reporter reporter) {
      super(CrashType.LAUNCH, context, dataProvider, reporter);
   }

   @Override
   public final CrashEntity handleEvent(int event, CrashEntity entity) {
      entity = super.handleEvent(event, entity);
      switch(event) {
      case 0:
         Header newHeader = Header.create(this.context);
         newHeader.fillBaseInfo();
         entity.setHeader(newHeader);
         IoUtils.apply(entity, newHeader, this.crashType);
         break;
      case 1:
         Header header = entity.getHeader();
         header.fillDetailInfo();
         header.fillExtraInfo();
         break;
      case 2:
         // Runs outside the try, so a missing header fails here, while the device id step below
         // cannot abort the event.
         Header.fillRuntimeInfo(entity.getHeader());

         // Any failure reading the header JSON or fetching the device id is swallowed, and the
         // entity is returned without the id.
         try {
            JSONObject headerJson = entity.getHeader().getJson();
            headerJson.put(decrypt_string.decrypt(new int[]{}), DeviceUuidProvider.getDeviceId(this.context));
         } catch (Throwable ignored) {
            ;
         }
         break;
      case 3:
      case 4:
      default:
         break;
      case 5:
         Header.fillFinalInfo(entity.getHeader());
      }

      return entity;
   }
}
