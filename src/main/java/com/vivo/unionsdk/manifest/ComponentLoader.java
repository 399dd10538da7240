/*
 * Builds an InstalledPackageInfo for this app's own activities, receivers, services, a list of
 * service names and the application meta-data. It does this by reflectively running a parser
 * class, named at runtime, on the installed APK. buildInfo picks the parser's constructor and read
 * method by API level, then reads fields of the parsed result. Each field goes to an add helper
 * that fills the info object. Small reflection helpers look up fields and methods and make them
 * accessible, and any failure along the way is logged and turns the result into null.
 */
package com.vivo.unionsdk.manifest;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.common.decrypt_string;
import com.vivo.unionsdk.InstalledPackageInfo;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class ComponentLoader {
   // Reads the components declared by this app by reflectively parsing its own APK.
   public static InstalledPackageInfo buildInfo(Context context) {
      ApplicationInfo appInfo = null;
      try {
         // If looking up our own package fails, buildInfo returns null instead of throwing.
         appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
      } catch (PackageManager.NameNotFoundException e) {
         // appInfo stays null
      }
      if (appInfo == null) {
         return null;
      }

      try {
         InstalledPackageInfo info = new InstalledPackageInfo();
         // Below API 21 the reader is built with the APK path, and its read method takes a file,
         // the path, display metrics and an int. From API 21 on, it uses a no-argument constructor
         // and a read method taking a file and an int.
         boolean legacyApi = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
         Class<?>[] constructorTypes = new Class[]{String.class};
         Object[] constructorArgs = new Object[]{appInfo.sourceDir};
         // Setting both arrays to null makes instantiate pick the no-argument constructor.
         if (!legacyApi) {
            constructorTypes = null;
            constructorArgs = null;
         }

         String readerClassName = decrypt_string.decrypt(new int[]{52355, 226, 237, 231, 241, 236, 234, 231, 173, 224, 236, 237, 247, 230, 237, 247, 173, 243, 238, 173, 211, 226, 224, 232, 226, 228, 230, 211, 226, 241, 240, 230, 241});
         Object packageReader = instantiate(readerClassName, constructorTypes, constructorArgs);

         String readMethodName = decrypt_string.decrypt(new int[]{16283, 235, 250, 233, 232, 254, 203, 250, 248, 240, 250, 252, 254});
         Method readMethod;
         if (legacyApi) {
            // findMethod uses getDeclaredMethod on the reader's runtime class, so the method must
            // be declared there directly, not inherited.
            readMethod = findMethod(packageReader, readMethodName, File.class, String.class, DisplayMetrics.class, int.class);
         } else {
            readMethod = findMethod(packageReader, readMethodName, File.class, int.class);
         }

         DisplayMetrics metrics = new DisplayMetrics();
         metrics.setToDefaults();
         Object parsedPackage;
         if (legacyApi) {
            // The returned object is the parsed package whose fields are read below. Both calls
            // pass 0 as the final int argument.
            parsedPackage = readMethod.invoke(packageReader, new File(appInfo.sourceDir), appInfo.sourceDir, metrics, 0);
         } else {
            parsedPackage = readMethod.invoke(packageReader, new File(appInfo.sourceDir), 0);
         }

         String activitiesField = decrypt_string.decrypt(new int[]{54447, 206, 204, 219, 198, 217, 198, 219, 198, 202, 220});
         // One helper fills both activities and receivers; the Boolean decides which list in info
         // receives each entry.
         addActivities(info, findDeclaredField(parsedPackage, activitiesField).get(parsedPackage), Boolean.FALSE);

         String receiversField = decrypt_string.decrypt(new int[]{26799, 221, 202, 204, 202, 198, 217, 202, 221, 220});
         addActivities(info, findDeclaredField(parsedPackage, receiversField).get(parsedPackage), Boolean.TRUE);

         String servicesField = decrypt_string.decrypt(new int[]{1572, 87, 65, 86, 82, 77, 71, 65, 87});
         addServices(info, findDeclaredField(parsedPackage, servicesField).get(parsedPackage));

         String namesField = decrypt_string.decrypt(new int[]{50431, 141, 154, 142, 138, 154, 140, 139, 154, 155, 175, 154, 141, 146, 150, 140, 140, 150, 144, 145, 140});
         // If the field holds something other than an ArrayList, the cast throws, and the catch
         // below turns that into a null result.
         addServiceNames(info, (ArrayList<String>) findDeclaredField(parsedPackage, namesField).get(parsedPackage));

         String bundleField = decrypt_string.decrypt(new int[]{19067, 22, 58, 11, 11, 54, 30, 15, 26, 63, 26, 15, 26});
         addBundle(info, (Bundle) findDeclaredField(parsedPackage, bundleField).get(parsedPackage));
         return info;
      } catch (Exception e) {
         // Logging and returning null here means callers get either a fully filled info or
         // nothing, never a partial result.
         LOG.e(decrypt_string.decrypt(new int[]{60205, 125, 76, 78, 70, 76, 74, 72, 125, 76, 95, 94, 72, 95}),
               decrypt_string.decrypt(new int[]{7981, 93, 76, 95, 94, 72, 125, 76, 78, 70, 76, 74, 72, 13, 72, 85, 78, 72, 93, 89, 68, 66, 67, 23, 13}), e);
         return null;
      }
   }

   /**
    * For each parsed component, reads its ActivityInfo from a declared field to get the class name
    * and theme. It then copies the component's public filter list into a new ComponentInfo. A null
    * list means no components, and a null filter list leaves that component without filters.
    */
   private static void addActivities(InstalledPackageInfo info, Object components, Boolean receivers) throws Exception {
      ArrayList<?> list = (ArrayList<?>) components;
      if (list == null) {
         return;
      }
      for (Object component : list) {
         ActivityInfo activityInfo = (ActivityInfo) findDeclaredField(component, decrypt_string.decrypt(new int[]{1080, 81, 86, 94, 87})).get(component);
         ComponentInfo componentInfo = new ComponentInfo(activityInfo.name);
         componentInfo.setTheme(activityInfo.theme);
         ArrayList<?> filters = (ArrayList<?>) findPublicField(component, decrypt_string.decrypt(new int[]{43004, 149, 146, 136, 153, 146, 136, 143})).get(component);
         if (filters != null) {
            for (IntentFilter filter : (ArrayList<IntentFilter>) filters) {
               componentInfo.addIntentFilter(filter);
            }
         }

         // Auto-unboxing: a null Boolean here would throw NullPointerException. Both callers pass
         // a constant.
         if (receivers) {
            info.addReceiver(componentInfo);
         } else {
            info.addActivity(componentInfo);
         }
      }
   }

   /**
    * A missing bundle skips setMetaData entirely.
    */
   private static void addBundle(InstalledPackageInfo info, Bundle bundle) {
      if (bundle == null) {
         return;
      }
      info.setMetaData(bundle);
   }

   /**
    * Each name becomes a plain ComponentBase with no theme or filters. Duplicates are added as
    * they appear.
    */
   private static void addServiceNames(InstalledPackageInfo info, ArrayList<String> names) {
      if (names == null) {
         return;
      }
      for (String name : names) {
         info.addServiceName(new ComponentBase(name));
      }
   }

   /**
    * Services keep only the class name from their ServiceInfo; filters and theme are not copied.
    */
   private static void addServices(InstalledPackageInfo info, Object components) throws Exception {
      ArrayList<?> list = (ArrayList<?>) components;
      if (list == null) {
         return;
      }
      for (Object component : list) {
         ServiceInfo serviceInfo = (ServiceInfo) findDeclaredField(component, decrypt_string.decrypt(new int[]{24192, 233, 238, 230, 239})).get(component);
         info.addService(new ComponentBase(serviceInfo.name));
      }
   }

   /**
    * Types and args must be both null or both set. A null types array selects the no-argument
    * constructor, and a null args array calls newInstance with no arguments.
    */
   private static Object instantiate(String className, Class<?>[] parameterTypes, Object[] args) throws Exception {
      Class<?> type = Class.forName(className);
      Constructor<?> constructor;
      if (parameterTypes == null) {
         constructor = type.getDeclaredConstructor();
      } else {
         constructor = type.getDeclaredConstructor(parameterTypes);
      }
      if (args == null) {
         return constructor.newInstance();
      }
      return constructor.newInstance(args);
   }

   /**
    * Resolves the field on the target's runtime class and makes it accessible, so non-public
    * fields of the parsed objects can be read. A missing field throws NoSuchFieldException, which
    * reaches buildInfo's catch.
    */
   private static Field findDeclaredField(Object target, String name) throws NoSuchFieldException {
      Field field = target.getClass().getDeclaredField(name);
      if (field == null) {
         field = target.getClass().getField(name);
      }
      field.setAccessible(true);
      return field;
   }

   /**
    * getField finds only public fields, including inherited ones. It is used for each component's
    * filter list.
    */
   private static Field findPublicField(Object target, String name) throws NoSuchFieldException {
      Field field = target.getClass().getField(name);
      field.setAccessible(true);
      return field;
   }

   /**
    * The varargs types must match the declared parameter list exactly, e.g. int.class and not
    * Integer.class.
    */
   private static Method findMethod(Object target, String name, Class<?>... parameterTypes) throws NoSuchMethodException {
      Method method = target.getClass().getDeclaredMethod(name, parameterTypes);
      method.setAccessible(true);
      return method;
   }
}
