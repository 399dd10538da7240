/*
 * Fills a Java crash entity in stages chosen by an event number, after
 * BaseCrashHandler.handleEvent has run for the same event. Event 0 adds two tag fields and
 * attaches a new header with base info. Event 1 adds detail and extra info, event 2 adds runtime
 * info and event 5 adds final info; events 3, 4 and any others add nothing here. Events 1, 2 and 5
 * read the header attached at event 0, so event 0 must come first for a given entity.
 */
package com.ralnevan.insight.runtime.handler;

import android.content.Context;

import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.IoUtils;
import com.ralnevan.insight.entity.CrashEntity;
import com.ralnevan.insight.entity.Header;
import com.common.decrypt_string;

final class JavaCrashHandler extends BaseCrashHandler {
   JavaCrashHandler(Context context, DataProvider dataProvider, Reporter reporter) {
      super(CrashType.JAVA, context, dataProvider, reporter);
   }

   @Override
   public final CrashEntity handleEvent(int event, CrashEntity entity) {
      // The parent runs first, and the entity it returns replaces the argument for the rest of the
      // method.
      entity = super.handleEvent(event, entity);
      switch(event) {
      case 0:
         entity.put(decrypt_string.decrypt(new int[]{}), 1);
         entity.put(decrypt_string.decrypt(new int[]{}), (Object) decrypt_string.decrypt(new int[]{}));
         Header newHeader = Header.create(this.context);
         newHeader.fillBaseInfo();
         entity.setHeader(newHeader);
         // Runs after the header is attached, so IoUtils.apply sees the entity, its new header and
         // this handler's crash type together.
         IoUtils.apply(entity, newHeader, this.crashType);
         break;
      case 1:
         Header header = entity.getHeader();
         header.fillDetailInfo();
         header.fillExtraInfo();
         break;
      case 2:
         Header.fillRuntimeInfo(entity.getHeader());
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
